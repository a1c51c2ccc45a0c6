/*
 * Binds and releases the four view fields of a RelatedMovieAdapter.RViewHolder. ButterKnife.bind,
 * called from the holder's constructor, finds this class by name. Its constructor fills each field
 * from the row, and unbind clears the target reference and nulls every field.
 */
package com.pelridor.maharintl.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelridor.maharintl.R;

public class RelatedMovieAdapter$RViewHolder_ViewBinding implements Unbinder {
  private RelatedMovieAdapter.RViewHolder target;

  public RelatedMovieAdapter$RViewHolder_ViewBinding(RelatedMovieAdapter.RViewHolder target,
      View source) {
    this.target = target;

    // The movie_items_new layout that the adapter inflates must hold all four ids, free_movie_icon
    // included, or the lookup fails with an error naming the field.
    target.moviePoster = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_poster, "field 'moviePoster'", ImageView.class);
    target.freePoster = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.free_movie_icon, "field 'freePoster'", ImageView.class);
    target.movieTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
    target.titleContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RelatedMovieAdapter.RViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviePoster = null;
    target.freePoster = null;
    target.movieTitle = null;
    target.titleContainer = null;
  }
}
