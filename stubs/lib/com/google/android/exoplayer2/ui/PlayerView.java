// Stand-in for ExoPlayer 2.8's PlayerView (com.google.android.exoplayer:exoplayer-ui): the media renderer
// is not rebuilt; lets the app's code run. Nothing is drawn for the video. It holds the app's controller
// layout, res/layout/exo_player_control_view.xml (the real library's default name, which apps override),
// shown unless the controller is turned off; it does not show or hide by itself, so no visibility change
// is reported.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {

    private Player player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, getResources().getIdentifier("exo_player_control_view", "layout", context.getPackageName()),
                this);
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Only kept; the real view attaches the player's video and controller.
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setUseController(boolean useController) {
        getChildAt(0).setVisibility(useController ? VISIBLE : GONE);
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
    }
}
