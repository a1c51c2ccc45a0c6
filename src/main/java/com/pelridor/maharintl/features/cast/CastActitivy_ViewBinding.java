package com.pelridor.maharintl.features.cast;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.common.ErrorView;

public class CastActitivy_ViewBinding implements Unbinder {
  private CastActitivy target;

  public CastActitivy_ViewBinding(CastActitivy target, View source) {
    this.target = target;

    target.recyclerView = butterknife.a.b_2.a(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.errorView = butterknife.a.b_2.a(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    target.progressBar = butterknife.a.b_2.a(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

}
