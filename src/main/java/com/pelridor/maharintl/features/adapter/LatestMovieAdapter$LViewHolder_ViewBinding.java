/*
 * Looks up the four views of a LatestMovieAdapter.LViewHolder row by resource id and stores them
 * in the holder's fields, and unbind sets those fields back to null. The constructor runs first,
 * and unbind can run only once after it, because a null target marks the cleared state.
 */
package com.pelridor.maharintl.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

public class LatestMovieAdapter$LViewHolder_ViewBinding implements Unbinder {
  private LatestMovieAdapter.LViewHolder target;

  /**
   * Each lookup throws if the id is missing from the row or the view has another type. The quoted
   * field name goes into that error message.
   */
  public LatestMovieAdapter$LViewHolder_ViewBinding(LatestMovieAdapter.LViewHolder target, View source) {
    this.target = target;

    target.poster = Utils.findRequiredViewAsType(source, R.id.movie_poster, "field 'poster'", ImageView.class);
    target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
    target.freePoster = Utils.findRequiredViewAsType(source, R.id.free_movie_icon, "field 'freePoster'", ImageView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    LatestMovieAdapter.LViewHolder target = this.target;
    // A second unbind finds target already null and throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
    target.movieTitle = null;
    target.freePoster = null;
    target.titleContainer = null;
  }
}
