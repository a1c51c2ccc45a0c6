/*
 * Connects each package row holder to its five views and releases them on unbind. Four views are
 * typed and line_v is a plain View. The constructor runs from PVH's ButterKnife.bind call, so
 * every id listed here must exist in the row layout.
 */
package com.pelridor.maharintl.features.details.payment_dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

public class PaymentTypeAdapter$PVH_ViewBinding implements Unbinder {
  private PaymentTypeAdapter.PVH target;

  public PaymentTypeAdapter$PVH_ViewBinding(PaymentTypeAdapter.PVH target,
      View source) {
    this.target = target;

    target.packageNameTv = Utils.findRequiredViewAsType(source, R.id.package_name_tv, "field 'packageNameTv'", TextView.class);
    target.packagePriceTv = Utils.findRequiredViewAsType(source, R.id.package_price_tv, "field 'packagePriceTv'", TextView.class);
    target.packageDesTv = Utils.findRequiredViewAsType(source, R.id.package_description_tv, "field 'packageDesTv'", TextView.class);
    target.buyView = Utils.findRequiredViewAsType(source, R.id.buy_view, "field 'buyView'", Button.class);
    target.view = Utils.findRequiredView(source, R.id.line_v, "field 'view'");
  }

  @Override
  public void unbind() {
    PaymentTypeAdapter.PVH target = this.target;
    // A second unbind throws because the first one nulls target. The fields are cleared so the
    // holder no longer keeps its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.packageNameTv = null;
    target.packagePriceTv = null;
    target.packageDesTv = null;
    target.buyView = null;
    target.view = null;
  }
}
