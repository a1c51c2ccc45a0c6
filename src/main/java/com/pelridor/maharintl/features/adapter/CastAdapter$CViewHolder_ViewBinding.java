/*
 * Binds the four view fields of CastAdapter.CViewHolder from a row view by id and type, and unbind
 * clears them again. The constructor stores the target and assigns poster, movieTitle, freePoster
 * and titleContainer. unbind nulls those fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.pelridor.maharintl.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

public class CastAdapter$CViewHolder_ViewBinding implements Unbinder {
  private CastAdapter.CViewHolder target;

  public CastAdapter$CViewHolder_ViewBinding(CastAdapter.CViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at construction if the id is absent or the view found is not of the given
    // class.
    target.poster = Utils.findRequiredViewAsType(source, R.id.movie_poster, "field 'poster'", ImageView.class);
    target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
    target.freePoster = Utils.findRequiredViewAsType(source, R.id.free_movie_icon, "field 'freePoster'", ImageView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CastAdapter.CViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
    target.movieTitle = null;
    target.freePoster = null;
    target.titleContainer = null;
  }
}
