/*
 * Finds each view that UrlPlayerActivity marks with @BindView inside a given root view and stores
 * it in the matching field; Utils.findRequired* fails when an id is missing. unbind clears the
 * same fields.
 */
package com.pelridor.maharintl.features.Player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class UrlPlayerActivity_ViewBinding implements Unbinder {
  private UrlPlayerActivity target;

  public UrlPlayerActivity_ViewBinding(UrlPlayerActivity target, View source) {
    this.target = target;

    target.topFrame = Utils.findRequiredViewAsType(source, R.id.top_frame, "field 'topFrame'", ViewGroup.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'bar'", ProgressBar.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", PlayerView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'closeBtn'", ImageView.class);
    target.maharLogo = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'maharLogo'", ImageView.class);
    target.scroll = Utils.findRequiredView(source, R.id.scroll_v, "field 'scroll'");
    target.movieNameTv = Utils.findRequiredViewAsType(source, R.id.movie_name_tv, "field 'movieNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UrlPlayerActivity target = this.target;
    // unbind works once: the first call drops the target reference, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topFrame = null;
    target.bar = null;
    target.playerView = null;
    target.closeBtn = null;
    target.maharLogo = null;
    target.scroll = null;
    target.movieNameTv = null;
  }
}
