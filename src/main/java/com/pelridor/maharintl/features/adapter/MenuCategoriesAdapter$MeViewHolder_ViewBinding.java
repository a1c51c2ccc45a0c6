/*
 * Looks up the five views of a MenuCategoriesAdapter.MeViewHolder row by resource id, including
 * the free and exclusive banner images, and stores them in the holder. unbind sets all five back
 * to null, and it works only once after construction.
 */
package com.pelridor.maharintl.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

public class MenuCategoriesAdapter$MeViewHolder_ViewBinding implements Unbinder {
  private MenuCategoriesAdapter.MeViewHolder target;

  /**
   * Each lookup throws if the id is missing from the row or the view has another type. The quoted
   * field name is used in that error message.
   */
  public MenuCategoriesAdapter$MeViewHolder_ViewBinding(MenuCategoriesAdapter.MeViewHolder target, View source) {
    this.target = target;

    target.moviePoster = Utils.findRequiredViewAsType(source, R.id.movie_poster, "field 'moviePoster'", ImageView.class);
    target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", ViewGroup.class);
    target.freeBannerIv = Utils.findRequiredViewAsType(source, R.id.free_banner_iv, "field 'freeBannerIv'", ImageView.class);
    target.exclusiveIv = Utils.findRequiredViewAsType(source, R.id.exclusive_banner_iv, "field 'exclusiveIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenuCategoriesAdapter.MeViewHolder target = this.target;
    // A cleared binding has a null target, so a repeated unbind throws here and changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moviePoster = null;
    target.movieTitle = null;
    target.titleContainer = null;
    target.freeBannerIv = null;
    target.exclusiveIv = null;
  }
}
