/*
 * Binds the rd field of a StreamingQualityAdapter.SVH row to its rd_btn RadioButton, and clears it
 * on unbind.
 */
package com.pelridor.maharintl.features.details;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

public class StreamingQualityAdapter$SVH_ViewBinding implements Unbinder {
  private StreamingQualityAdapter.SVH target;

  public StreamingQualityAdapter$SVH_ViewBinding(StreamingQualityAdapter.SVH target,
      View source) {
    this.target = target;

    // Fails with an exception if the row layout has no RadioButton with id rd_btn.
    target.rd = Utils.findRequiredViewAsType(source, R.id.rd_btn, "field 'rd'", RadioButton.class);
  }

  @Override
  public void unbind() {
    StreamingQualityAdapter.SVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second unbind throws IllegalStateException.
    this.target = null;

    target.rd = null;
  }
}
