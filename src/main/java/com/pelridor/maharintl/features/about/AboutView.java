/*
 * Callbacks that AboutPresenter drives: a loading toggle, the loaded DetailTextModel, or an error
 * type string.
 */
package com.pelridor.maharintl.features.about;

import com.pelridor.maharintl.model.DetailTextModel;
import com.pelridor.maharintl.features.base.BaseView;

public interface AboutView extends BaseView {

    void showContent(DetailTextModel contents);


    void showLoading(boolean value);

    void showError(String errorType);


}
