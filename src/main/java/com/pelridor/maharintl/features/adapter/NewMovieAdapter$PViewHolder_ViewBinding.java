package com.pelridor.maharintl.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

/**
 * Binds the holder's four views from the row. Every id must be present in the layout chosen by the
 * adapter.
 */
public class NewMovieAdapter$PViewHolder_ViewBinding implements Unbinder {
  private NewMovieAdapter.PViewHolder target;

  public NewMovieAdapter$PViewHolder_ViewBinding(NewMovieAdapter.PViewHolder target, View source) {
    this.target = target;

    target.moviePoster = Utils.findRequiredViewAsType(source, R.id.movie_poster, "field 'moviePoster'", ImageView.class);
    target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
    target.freePoster = Utils.findRequiredViewAsType(source, R.id.free_movie_icon, "field 'freePoster'", ImageView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    NewMovieAdapter.PViewHolder target = this.target;
    // unbind is allowed once. After that, any call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeat call is caught even if clearing a field fails.
    this.target = null;

    target.moviePoster = null;
    target.movieTitle = null;
    target.freePoster = null;
    target.titleContainer = null;
  }
}
