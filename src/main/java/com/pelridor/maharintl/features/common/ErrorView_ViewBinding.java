/*
 * Connects ErrorView's three view fields to the views with ids error_iv, error_message_tv and
 * click_tv under source, and sends taps on click_tv to onReloadButtonClick; unbind undoes both.
 */
package com.pelridor.maharintl.features.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

public class ErrorView_ViewBinding implements Unbinder {
  private ErrorView target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View viewClickTv;

  public ErrorView_ViewBinding(final ErrorView target, View source) {
    this.target = target;

    View view;
    target.errorIv = Utils.findRequiredViewAsType(source, R.id.error_iv, "field 'errorIv'", ImageView.class);
    target.errorMessageTv = Utils.findRequiredViewAsType(source, R.id.error_message_tv, "field 'errorMessageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_tv, "field 'clickTv' and method 'onReloadButtonClick'");
    target.clickTv = Utils.castView(view, R.id.click_tv, "field 'clickTv'", TextView.class);
    viewClickTv = view;
    // DebouncingOnClickListener suppresses a quick second tap, so a double tap does not call
    // onReloadButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ErrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws IllegalStateException instead of clearing the
    // fields again.
    this.target = null;

    target.errorIv = null;
    target.errorMessageTv = null;
    target.clickTv = null;

    viewClickTv.setOnClickListener(null);
    viewClickTv = null;
  }
}
