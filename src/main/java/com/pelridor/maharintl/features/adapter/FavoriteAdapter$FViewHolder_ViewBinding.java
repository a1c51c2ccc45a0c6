/*
 * Fills FavoriteAdapter.FViewHolder's poster, movieTitle, freePoster and titleContainer from the
 * row view, and clears them again. The constructor keeps the target for unbind, which nulls the
 * four fields and the target. Calling unbind twice throws IllegalStateException.
 */
package com.pelridor.maharintl.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

public class FavoriteAdapter$FViewHolder_ViewBinding implements Unbinder {
  private FavoriteAdapter.FViewHolder target;

  public FavoriteAdapter$FViewHolder_ViewBinding(FavoriteAdapter.FViewHolder target, View source) {
    this.target = target;

    // The ids match CastAdapter's row binding because both holders inflate movie_items_small. A
    // missing or mistyped view fails here.
    target.poster = Utils.findRequiredViewAsType(source, R.id.movie_poster, "field 'poster'", ImageView.class);
    target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
    target.freePoster = Utils.findRequiredViewAsType(source, R.id.free_movie_icon, "field 'freePoster'", ImageView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    FavoriteAdapter.FViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
    target.movieTitle = null;
    target.freePoster = null;
    target.titleContainer = null;
  }
}
