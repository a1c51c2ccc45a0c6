// Stand-in for ExoPlayer 2.8's PlayerView (com.google.android.exoplayer:exoplayer-ui): the media renderer
// is not rebuilt; lets the app's code run. Nothing is drawn for the video. It holds a PlayerControlView
// with the app's controller layout: the layout named by the app:controller_layout_id attribute, else the
// app's res/layout/exo_player_control_view.xml (the real library's default name, which apps override).
// A touch toggles the controller, and it shows by itself on playback state changes (controllerAutoShow).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public class PlayerView extends FrameLayout {

    private final PlayerControlView controller;
    private final Player.EventListener stateListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (controllerAutoShow && useController) {
                controller.show();
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }
    };
    private Player player;
    private boolean useController = true;
    private boolean controllerAutoShow = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String pkg = context.getPackageName();
        int layoutId = 0;
        int attrId = getResources().getIdentifier("controller_layout_id", "attr", pkg);
        if (attrs != null && attrId != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
            layoutId = a.getResourceId(0, 0);
            a.recycle();
        }
        if (layoutId == 0) {
            layoutId = getResources().getIdentifier("exo_player_control_view", "layout", pkg);
        }
        controller = new PlayerControlView(context, layoutId);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player != null) {
            this.player.removeListener(stateListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(stateListener);
        }
        controller.setPlayer(player);
        if (player == null) {
            hideController();
        } else if (controllerAutoShow && useController) {
            showController();
        }
    }

    public Player getPlayer() {
        return player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) {
            hideController();
        }
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
        this.controllerAutoShow = controllerAutoShow;
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    public void showController() {
        if (useController) {
            controller.show();
        }
    }

    public void hideController() {
        controller.hide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!useController || player == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (controller.isVisible()) {
            hideController();
        } else {
            showController();
        }
        return true;
    }
}
