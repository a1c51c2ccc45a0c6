/*
 * Connects every view field of MovieDetails to its view under source by resource id, and routes
 * clicks on twelve of those views to MovieDetails.buttonClick with the clicked view. Every lookup
 * is required: a missing id or a view of the wrong type stops binding with an exception whose
 * message names the field. The twelve clicked views are also kept in this object's own fields.
 * That way unbind can detach their listeners after clearing the target's fields, and unbind may be
 * called only once.
 */
package com.pelridor.maharintl.features.details;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import com.pelridor.maharintl.R;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

public class MovieDetails_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that the bindings were
   * already cleared.
   */
  private MovieDetails target;

  /**
   * One field per clickable view, holding the same View the listener was set on, so unbind can
   * still reach it after the target's fields are nulled.
   */
  private View viewPlayTrailer;

  private View viewFavDelete;

  private View viewFavSave;

  private View viewDownImg;

  private View viewDownloadedPlayImg;

  private View viewStrammingBtn;

  private View viewPoster;

  private View viewExpandTv;

  private View viewButtonToggle;

  private View viewHomeIv;

  private View viewShareIv;

  private View viewDetailIvFrame;

  public MovieDetails_ViewBinding(final MovieDetails target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast for the target field, stored here and
    // given its listener.
    View view;
    // Plain lookups like these only assign a field and attach no listener.
    target.strammingTv = Utils.findRequiredViewAsType(source, R.id.stramming_tv, "field 'strammingTv'", TextView.class);
    target.favoriteBtnTv = Utils.findRequiredViewAsType(source, R.id.favorite_tv, "field 'favoriteBtnTv'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScrollView'", ObservableScrollView.class);
    target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
    target.moviePrice = Utils.findRequiredViewAsType(source, R.id.movie_price, "field 'moviePrice'", TextView.class);
    // The description names both the field and buttonClick, so a failed lookup message points at
    // both uses.
    view = Utils.findRequiredView(source, R.id.play_trailer, "field 'playTrailerImg' and method 'buttonClick'");
    target.playTrailerImg = Utils.castView(view, R.id.play_trailer, "field 'playTrailerImg'", ImageView.class);
    viewPlayTrailer = view;
    // Every listener below calls the same buttonClick with the clicked view p0, so buttonClick has
    // to tell the twelve sources apart from p0 alone, and a new clickable view needs handling
    // there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // fav_delete and fav_save are separate views, and each passes itself as p0, so buttonClick
    // learns which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.fav_delete, "field 'favDelete' and method 'buttonClick'");
    target.favDelete = Utils.castView(view, R.id.fav_delete, "field 'favDelete'", ImageView.class);
    viewFavDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fav_save, "field 'favSave' and method 'buttonClick'");
    target.favSave = Utils.castView(view, R.id.fav_save, "field 'favSave'", ImageView.class);
    viewFavSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // The debouncing listeners suppress a quick second tap, so a double tap on a download or play
    // image reaches buttonClick once.
    view = Utils.findRequiredView(source, R.id.down_img, "field 'downImg' and method 'buttonClick'");
    target.downImg = Utils.castView(view, R.id.down_img, "field 'downImg'", ImageView.class);
    viewDownImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // downloaded_play_img is a separate view from down_img, so buttonClick sees the two as
    // different sources.
    view = Utils.findRequiredView(source, R.id.downloaded_play_img, "field 'downloadedPlayImg' and method 'buttonClick'");
    target.downloadedPlayImg = Utils.castView(view, R.id.downloaded_play_img, "field 'downloadedPlayImg'", ImageView.class);
    viewDownloadedPlayImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // stramming_btn must be an ImageView in the layout, or the cast fails.
    view = Utils.findRequiredView(source, R.id.stramming_btn, "field 'strammingBtn' and method 'buttonClick'");
    target.strammingBtn = Utils.castView(view, R.id.stramming_btn, "field 'strammingBtn'", ImageView.class);
    viewStrammingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // cast_tag and director_tag must be TagContainerLayout views from the androidtagview library,
    // or binding fails.
    target.castTitleTv = Utils.findRequiredViewAsType(source, R.id.cast_title_tv, "field 'castTitleTv'", TextView.class);
    target.castTagContainer = Utils.findRequiredViewAsType(source, R.id.cast_tag, "field 'castTagContainer'", TagContainerLayout.class);
    target.directorTitleTv = Utils.findRequiredViewAsType(source, R.id.director_title_tv, "field 'directorTitleTv'", TextView.class);
    target.directorTagContainer = Utils.findRequiredViewAsType(source, R.id.director_tag, "field 'directorTagContainer'", TagContainerLayout.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'codeTv'", TextView.class);
    target.lookTv = Utils.findRequiredViewAsType(source, R.id.look_tv, "field 'lookTv'", TextView.class);
    target.relatedRv = Utils.findRequiredViewAsType(source, R.id.related_rv, "field 'relatedRv'", RecyclerView.class);
    target.related_tv = Utils.findRequiredViewAsType(source, R.id.related_tv, "field 'related_tv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.backgroundBlurImg = Utils.findRequiredViewAsType(source, R.id.blurImage, "field 'backgroundBlurImg'", ImageView.class);
    // The poster, with id image, is clickable and reports itself to buttonClick in the same way as
    // the buttons.
    view = Utils.findRequiredView(source, R.id.image, "field 'mPoster' and method 'buttonClick'");
    target.mPoster = Utils.castView(view, R.id.image, "field 'mPoster'", ImageView.class);
    viewPoster = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    target.overviewTv = Utils.findRequiredViewAsType(source, R.id.overview, "field 'overviewTv'", TextView.class);
    // The expandable text and the toggle button both send clicks to buttonClick, so taps on either
    // arrive there, told apart only by p0.
    view = Utils.findRequiredView(source, R.id.expand_tv, "field 'expandableTextView' and method 'buttonClick'");
    target.expandableTextView = Utils.castView(view, R.id.expand_tv, "field 'expandableTextView'", ExpandableTextView.class);
    viewExpandTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_toggle, "field 'expandToggleBtn' and method 'buttonClick'");
    target.expandToggleBtn = Utils.castView(view, R.id.button_toggle, "field 'expandToggleBtn'", Button.class);
    viewButtonToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // expand_toggle_iv is bound without a listener, unlike button_toggle.
    target.toogleIv = Utils.findRequiredViewAsType(source, R.id.expand_toggle_iv, "field 'toogleIv'", ImageView.class);
    target.downloadedTv = Utils.findRequiredViewAsType(source, R.id.downloaded_tv, "field 'downloadedTv'", TextView.class);
    // container and related_frame_layout are bound as plain ViewGroup, so any layout type with
    // that id passes the cast.
    target.detailContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'detailContainer'", ViewGroup.class);
    target.trailerTv = Utils.findRequiredViewAsType(source, R.id.trailer_tv, "field 'trailerTv'", TextView.class);
    // home_iv and share_iv go through the same buttonClick path as the content buttons.
    view = Utils.findRequiredView(source, R.id.home_iv, "field 'homeIv' and method 'buttonClick'");
    target.homeIv = Utils.castView(view, R.id.home_iv, "field 'homeIv'", ImageView.class);
    viewHomeIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_iv, "field 'shareIv' and method 'buttonClick'");
    target.shareIv = Utils.castView(view, R.id.share_iv, "field 'shareIv'", ImageView.class);
    viewShareIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // toolbar must be the support-library Toolbar, not the platform one, or the cast fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.relatedFrame = Utils.findRequiredViewAsType(source, R.id.related_frame_layout, "field 'relatedFrame'", ViewGroup.class);
    // detail_iv_frame is a clickable ViewGroup, so taps on its area that no clickable child takes
    // go to buttonClick.
    view = Utils.findRequiredView(source, R.id.detail_iv_frame, "field 'detailIvPlayFrame' and method 'buttonClick'");
    target.detailIvPlayFrame = Utils.castView(view, R.id.detail_iv_frame, "field 'detailIvPlayFrame'", ViewGroup.class);
    viewDetailIvFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // The last three lookups attach no listener and complete binding.
    target.oldMoviePrice = Utils.findRequiredViewAsType(source, R.id.old_movie_price, "field 'oldMoviePrice'", TextView.class);
    target.freeBannerIv = Utils.findRequiredViewAsType(source, R.id.free_banner_iv, "field 'freeBannerIv'", ImageView.class);
    target.exclusiveIv = Utils.findRequiredViewAsType(source, R.id.exclusive_banner_iv, "field 'exclusiveIv'", ImageView.class);
  }

  /**
   * Undoes the constructor in two passes: first the target's fields, then the listeners on the
   * kept views.
   */
  @Override
  public void unbind() {
    MovieDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second call hits the check above and throws
    // IllegalStateException.
    this.target = null;

    // Nulling every field releases the views from MovieDetails; a field added to the constructor
    // must also be nulled here.
    target.strammingTv = null;
    target.favoriteBtnTv = null;
    target.mScrollView = null;
    target.movieTitle = null;
    target.moviePrice = null;
    target.playTrailerImg = null;
    target.favDelete = null;
    target.favSave = null;
    target.downImg = null;
    target.downloadedPlayImg = null;
    target.strammingBtn = null;
    target.castTitleTv = null;
    target.castTagContainer = null;
    target.directorTitleTv = null;
    target.directorTagContainer = null;
    target.codeTv = null;
    target.lookTv = null;
    target.relatedRv = null;
    target.related_tv = null;
    target.progressBar = null;
    target.backgroundBlurImg = null;
    target.mPoster = null;
    target.overviewTv = null;
    target.expandableTextView = null;
    target.expandToggleBtn = null;
    target.toogleIv = null;
    target.downloadedTv = null;
    target.detailContainer = null;
    target.trailerTv = null;
    target.homeIv = null;
    target.shareIv = null;
    target.toolbar = null;
    target.relatedFrame = null;
    target.detailIvPlayFrame = null;
    target.oldMoviePrice = null;
    target.freeBannerIv = null;
    target.exclusiveIv = null;

    // The anonymous listeners hold the target, so removing each one keeps a view that lives on
    // elsewhere from keeping MovieDetails reachable and still calling buttonClick.
    viewPlayTrailer.setOnClickListener(null);
    viewPlayTrailer = null;
    viewFavDelete.setOnClickListener(null);
    viewFavDelete = null;
    viewFavSave.setOnClickListener(null);
    viewFavSave = null;
    viewDownImg.setOnClickListener(null);
    viewDownImg = null;
    viewDownloadedPlayImg.setOnClickListener(null);
    viewDownloadedPlayImg = null;
    viewStrammingBtn.setOnClickListener(null);
    viewStrammingBtn = null;
    viewPoster.setOnClickListener(null);
    viewPoster = null;
    viewExpandTv.setOnClickListener(null);
    viewExpandTv = null;
    viewButtonToggle.setOnClickListener(null);
    viewButtonToggle = null;
    viewHomeIv.setOnClickListener(null);
    viewHomeIv = null;
    viewShareIv.setOnClickListener(null);
    viewShareIv = null;
    viewDetailIvFrame.setOnClickListener(null);
    viewDetailIvFrame = null;
  }
}
