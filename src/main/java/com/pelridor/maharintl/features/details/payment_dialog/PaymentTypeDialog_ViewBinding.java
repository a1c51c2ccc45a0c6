/*
 * Wires the dialog's six fields to views in its inflated layout and routes taps on close_btn and
 * close_iv to btnEvent, which dismisses the dialog. ButterKnife.bind in onCreateView runs this
 * constructor, so every listed id must exist in whichever of the three payment layouts was
 * inflated. unbind reverses the work by clearing the fields and removing both click listeners.
 */
package com.pelridor.maharintl.features.details.payment_dialog;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

public class PaymentTypeDialog_ViewBinding implements Unbinder {
  private PaymentTypeDialog target;

  private View viewCloseBtn;

  private View viewCloseIv;

  public PaymentTypeDialog_ViewBinding(final PaymentTypeDialog target, View source) {
    this.target = target;

    View view;
    target.subRv = Utils.findRequiredViewAsType(source, R.id.sub_rv, "field 'subRv'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // close_btn is both a field and a click target, so it is fetched once, cast to Button, and
    // kept in viewCloseBtn for unbinding.
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'btnEvent'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", Button.class);
    viewCloseBtn = view;
    // DebouncingOnClickListener ignores a tap that comes right after another, so a double tap
    // becomes one btnEvent call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnEvent();
      }
    });
    target.subcontentFrame = Utils.findRequiredViewAsType(source, R.id.subscribe_content_frame, "field 'subcontentFrame'", ViewGroup.class);
    target.subscibePlanTv = Utils.findRequiredViewAsType(source, R.id.subscribe_plan_term_tv, "field 'subscibePlanTv'", TextView.class);
    target.subAgreeCheckBox = Utils.findRequiredViewAsType(source, R.id.subscribe_plan_cb, "field 'subAgreeCheckBox'", AppCompatCheckBox.class);
    // close_iv has no field; it is kept here only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'btnEvent'");
    viewCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnEvent();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentTypeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subRv = null;
    target.progressBar = null;
    target.closeBtn = null;
    target.subcontentFrame = null;
    target.subscibePlanTv = null;
    target.subAgreeCheckBox = null;

    // The listeners are removed because they reach the dialog through target.
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewCloseIv.setOnClickListener(null);
    viewCloseIv = null;
  }
}
