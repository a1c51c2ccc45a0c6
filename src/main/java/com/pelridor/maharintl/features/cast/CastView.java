/*
 * Callbacks through which CastPresenter drives the screen: show items, toggle loading, or show an
 * empty or server error.
 */
package com.pelridor.maharintl.features.cast;

import com.pelridor.maharintl.model.ContentPreview;
import com.pelridor.maharintl.features.base.BaseView;

import java.util.List;

public interface CastView extends BaseView {
    void showMovies(List<ContentPreview> movies);
    void showLoading(boolean state);
    void showEmptyError();
    void showServerError();
}
