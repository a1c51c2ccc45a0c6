/*
 * Looks up the dialog's RecyclerView in the given root view, stores it in the dialog's rv field,
 * and nulls that field again on unbind. findRequiredViewAsType fails if streaming_rv is missing or
 * has another type.
 */
package com.pelridor.maharintl.features.details.StreamingQualityDialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

public class StreamingQualityDialog_ViewBinding implements Unbinder {
  private StreamingQualityDialog target;

  public StreamingQualityDialog_ViewBinding(StreamingQualityDialog target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.streaming_rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StreamingQualityDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
