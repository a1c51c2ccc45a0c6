/*
 * Fills the four view fields of a SearchMovieAdapter.SearchViewHolder from its row and clears them
 * again. ButterKnife.bind in the holder's constructor locates this class by name and runs its
 * constructor. unbind works once: it sets the target to null first, so a repeated call throws
 * IllegalStateException.
 */
package com.pelridor.maharintl.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelridor.maharintl.R;

public class SearchMovieAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private SearchMovieAdapter.SearchViewHolder target;

  public SearchMovieAdapter$SearchViewHolder_ViewBinding(
      SearchMovieAdapter.SearchViewHolder target, View source) {
    this.target = target;

    // Every id, free_movie_icon included, must exist in movie_items_small, the only layout the
    // adapter inflates.
    target.poster = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_poster, "field 'poster'", ImageView.class);
    target.mTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'mTitle'", TextView.class);
    target.freePoster = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.free_movie_icon, "field 'freePoster'", ImageView.class);
    target.titleContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SearchMovieAdapter.SearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
    target.mTitle = null;
    target.freePoster = null;
    target.titleContainer = null;
  }
}
