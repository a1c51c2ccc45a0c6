/*
 * Static setters that place an adapter and a presenter into CastActitivy's package-private fields
 * for the injection component.
 */
package com.pelridor.maharintl.features.cast;

import com.pelridor.maharintl.features.adapter.CastAdapter;

public final class CastActivityInjector {
    public static void setAdapter(CastActitivy castActitivy, CastAdapter adapter) {
        castActitivy.adapter = adapter;
    }

    public static void setPresenter(CastActitivy activity, CastPresenter presenter) {
        activity.presenter = presenter;

    }
}
