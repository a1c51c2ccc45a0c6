/*
 * Binds the activity's seven view fields to views found by id under a given root, shaped as
 * ButterKnife's Unbinder. The constructor fails for any id that is missing or of another type, so
 * the layout must contain all seven. unbind clears its target reference first and then nulls each
 * field; a second unbind throws IllegalStateException because target is already null. The
 * presenter field is not bound here; it comes from injection.
 */
package com.pelridor.maharintl.features.web_browser;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.common.ErrorView;

public class MaharBrowserActivity_ViewBinding implements Unbinder {
    private MaharBrowserActivity target;

    public MaharBrowserActivity_ViewBinding(MaharBrowserActivity target, View source) {
        this.target = target;

        // The descriptive string only names the field in the exception message when the lookup
        // fails.
        target.errorView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
        target.progressFrame = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_frame, "field 'progressFrame'", FrameLayout.class);
        target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.webView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.webFrame = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.web_frame, "field 'webFrame'", ViewGroup.class);
        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressBarLoading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBarLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        MaharBrowserActivity target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorView = null;
        target.progressFrame = null;
        target.progressBar = null;
        target.webView = null;
        target.webFrame = null;
        target.toolbar = null;
        target.progressBarLoading = null;
    }
}
