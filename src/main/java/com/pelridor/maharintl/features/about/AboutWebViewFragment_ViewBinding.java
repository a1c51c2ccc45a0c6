/*
 * Binds and clears AboutWebViewFragment's six view fields in the ButterKnife style. The
 * constructor looks up each view in source by id and assigns it to the target.
 * findRequiredViewAsType fails when an id is missing or its view has the wrong type. unbind nulls
 * all six fields and drops the target, so a second call throws IllegalStateException.
 */
package com.pelridor.maharintl.features.about;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.common.ErrorView;

public class AboutWebViewFragment_ViewBinding implements Unbinder {
  private AboutWebViewFragment target;

  public AboutWebViewFragment_ViewBinding(AboutWebViewFragment target, View source) {
    this.target = target;

    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    target.progressFrame = Utils.findRequiredViewAsType(source, R.id.progress_frame, "field 'progressFrame'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.webFrame = Utils.findRequiredViewAsType(source, R.id.web_frame, "field 'webFrame'", ViewGroup.class);
    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBarLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AboutWebViewFragment target = this.target;
    // target doubles as the bound flag, and null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorView = null;
    target.progressFrame = null;
    target.progressBar = null;
    target.webView = null;
    target.webFrame = null;
    target.progressBarLoading = null;
  }
}
