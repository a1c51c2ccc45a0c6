/*
 * Screen callbacks the browser presenter drives: render fetched content, show an error by type
 * string, and toggle loading.
 */
package com.pelridor.maharintl.features.web_browser;

import com.pelridor.maharintl.model.AppDetail;
import com.pelridor.maharintl.features.base.BaseView;

interface BrowserView extends BaseView {
    void showContent(AppDetail content);

    void showError(String errorType);

    void showLoading(boolean show);
}
