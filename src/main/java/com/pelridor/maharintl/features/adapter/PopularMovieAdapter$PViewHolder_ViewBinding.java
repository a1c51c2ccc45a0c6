/*
 * Connects the five view fields of a PopularMovieAdapter.PViewHolder to the views of its row and
 * later drops them. ButterKnife.bind in the holder's constructor looks this class up by name and
 * runs its constructor, which fills each field from the source view; unbind then nulls them, and
 * it works only once.
 */
package com.pelridor.maharintl.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelridor.maharintl.R;

public class PopularMovieAdapter$PViewHolder_ViewBinding implements Unbinder {
  private PopularMovieAdapter.PViewHolder target;

  public PopularMovieAdapter$PViewHolder_ViewBinding(PopularMovieAdapter.PViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing, so both row layouts
    // the adapter inflates must contain all five ids.
    target.moviePoster = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_poster, "field 'moviePoster'", ImageView.class);
    target.movieTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
    target.freeBannerIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.free_banner_iv, "field 'freeBannerIv'", ImageView.class);
    target.exclusiveIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.exclusive_banner_iv, "field 'exclusiveIv'", ImageView.class);
    target.titleContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    PopularMovieAdapter.PViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviePoster = null;
    target.movieTitle = null;
    target.freeBannerIv = null;
    target.exclusiveIv = null;
    target.titleContainer = null;
  }
}
