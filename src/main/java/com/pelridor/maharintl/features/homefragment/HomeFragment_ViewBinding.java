/*
 * Finds the home layout's views by id and stores them in a HomeFragment's fields, then wires three
 * "more" labels to the fragment's buttonClick. The constructor fails at once if an id is missing
 * or the view has the wrong type. It keeps the three clickable views so that unbind can remove
 * their listeners. unbind nulls every field it set and may run only once for each binding.
 */
package com.pelridor.maharintl.features.homefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.common.ErrorView;
import com.pelridor.maharintl.utils.banner.SimpleImageBanner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private HomeFragment target;

  /**
   * These three references exist only so unbind can remove the click listeners, because the
   * matching fragment fields are nulled before that happens.
   */
  private View latestMoreTextView;

  private View popularMoreTextView;

  private View tvNewMovieMoreView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable label: it is first found as a plain View, whose lookup message
    // names both the field and the click method, and is then cast for the field.
    View view;
    target.playlistFrame = Utils.findRequiredViewAsType(source, R.id.playlist_frame, "field 'playlistFrame'", LinearLayout.class);
    target.latestTextRoot = Utils.findRequiredViewAsType(source, R.id.latest_text_root, "field 'latestTextRoot'", ViewGroup.class);
    target.popularTextRoot = Utils.findRequiredViewAsType(source, R.id.popular_text_root, "field 'popularTextRoot'", ViewGroup.class);
    target.latestRv = Utils.findRequiredViewAsType(source, R.id.latest_rv, "field 'latestRv'", RecyclerView.class);
    target.latestFrame = Utils.findRequiredViewAsType(source, R.id.latest_frame, "field 'latestFrame'", ViewGroup.class);
    target.homeFragContainer = Utils.findRequiredViewAsType(source, R.id.home_frag_container, "field 'homeFragContainer'", ViewGroup.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    target.latestTv = Utils.findRequiredViewAsType(source, R.id.latest_text_view, "field 'latestTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.latest_more_text_view, "field 'latestMoreTv' and method 'buttonClick'");
    target.latestMoreTv = Utils.castView(view, R.id.latest_more_text_view, "field 'latestMoreTv'", TextView.class);
    latestMoreTextView = view;
    // The debouncing listener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three labels call the same handler, so buttonClick must tell them apart by the view
        // passed in, for example by its id.
        target.buttonClick(v);
      }
    });
    target.popularRv = Utils.findRequiredViewAsType(source, R.id.popular_rv, "field 'popularRv'", RecyclerView.class);
    target.rv_new_movie = Utils.findRequiredViewAsType(source, R.id.rv_new_movie, "field 'rv_new_movie'", RecyclerView.class);
    target.popularFrame = Utils.findRequiredViewAsType(source, R.id.popular_frame, "field 'popularFrame'", ViewGroup.class);
    target.allFrame = Utils.findRequiredViewAsType(source, R.id.all_frame, "field 'allFrame'", ViewGroup.class);
    target.allRv = Utils.findRequiredViewAsType(source, R.id.all_rv, "field 'allRv'", RecyclerView.class);
    target.alltextView = Utils.findRequiredViewAsType(source, R.id.all_text_view, "field 'alltextView'", TextView.class);
    target.allTextRoot = Utils.findRequiredViewAsType(source, R.id.all_text_root, "field 'allTextRoot'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.popular_more_text_view, "field 'popularMoreTv' and method 'buttonClick'");
    target.popularMoreTv = Utils.castView(view, R.id.popular_more_text_view, "field 'popularMoreTv'", TextView.class);
    popularMoreTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClick(v);
      }
    });
    target.popularTv = Utils.findRequiredViewAsType(source, R.id.popular_text_view, "field 'popularTv'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // sib receives the banner slider view.
    target.sib = Utils.findRequiredViewAsType(source, R.id.banner_slider, "field 'sib'", SimpleImageBanner.class);
    target.latestErrorTv = Utils.findRequiredViewAsType(source, R.id.latest_error_tv, "field 'latestErrorTv'", TextView.class);
    target.popularErrorTv = Utils.findRequiredViewAsType(source, R.id.popular_error_tv, "field 'popularErrorTv'", TextView.class);
  // The new-movie row is bound with the same pattern as the latest and popular rows: an error
  // text, a title and a clickable "more" label.
  target.tv_new_movie_error = Utils.findRequiredViewAsType(source, R.id.tv_new_movie_error, "field 'tv_new_movie_error'", TextView.class);
  target.tv_new_movie = Utils.findRequiredViewAsType(source, R.id.tv_new_movie, "field 'tv_new_movie'", TextView.class);
  // This is the third view whose click goes to buttonClick; it is saved in tvNewMovieMoreView
  // below.
  view = Utils.findRequiredView(source, R.id.tv_new_movie_more, "field 'tv_new_movie_more' and method 'buttonClick'");
  target.tv_new_movie_more = Utils.castView(view, R.id.tv_new_movie_more, "field 'tv_new_movie_more'", TextView.class);
  tvNewMovieMoreView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
    public void doClick(View v) {
    target.buttonClick(v);
    }
  });

    // A missing home_container fails the whole binding, just like the earlier required lookups.
    target.homeContainer = Utils.findRequiredViewAsType(source, R.id.home_container, "field 'homeContainer'", ViewGroup.class);
  }

  /**
   * A second call throws instead of passing silently.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call is stopped by the check above.
    this.target = null;

    target.playlistFrame = null;
    target.latestTextRoot = null;
    target.popularTextRoot = null;
    target.latestRv = null;
    target.latestFrame = null;
    target.homeFragContainer = null;
    target.errorView = null;
    target.latestTv = null;
    target.latestMoreTv = null;
    target.popularRv = null;
    target.rv_new_movie = null;
    target.popularFrame = null;
    target.allFrame = null;
    target.allRv = null;
    target.alltextView = null;
    target.allTextRoot = null;
    target.popularMoreTv = null;
    target.popularTv = null;
    target.frameLayout = null;
    target.progressBar = null;
    target.sib = null;
    target.latestErrorTv = null;
    target.popularErrorTv = null;
  target.tv_new_movie_error = null;
  target.tv_new_movie = null;
  target.tv_new_movie_more = null;
    target.homeContainer = null;

    // Listener removal has to use the saved references, because the fragment's latestMoreTv,
    // popularMoreTv and tv_new_movie_more were already nulled above.
    latestMoreTextView.setOnClickListener(null);
    latestMoreTextView = null;
    popularMoreTextView.setOnClickListener(null);
    popularMoreTextView = null;
  tvNewMovieMoreView.setOnClickListener(null);
  tvNewMovieMoreView = null;
  }
}
