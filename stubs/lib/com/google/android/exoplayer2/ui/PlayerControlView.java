// Stand-in for ExoPlayer 2.8's UI (com.google.android.exoplayer:exoplayer-ui): the media renderer is not
// rebuilt; lets the app's code run. The controller shows the app's controller layout; its exo_play /
// exo_pause buttons (when the layout has them) set playWhenReady, as in the real controller. Shown, it
// hides again after 5 s while playing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerControlView extends FrameLayout {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private static final int SHOW_TIMEOUT_MS = 5000;

    private final View playButton;
    private final View pauseButton;
    private final Runnable hideAction = this::hide;
    private Player player;
    private VisibilityListener visibilityListener;

    PlayerControlView(Context context, int controllerLayoutId) {
        super(context);
        if (controllerLayoutId != 0) {
            LayoutInflater.from(context).inflate(controllerLayoutId, this);
        }
        playButton = findById("exo_play");
        pauseButton = findById("exo_pause");
        if (playButton != null) {
            playButton.setOnClickListener(v -> setPlayWhenReady(true));
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(v -> setPlayWhenReady(false));
        }
        setVisibility(GONE);
    }

    private View findById(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
        updatePlayPause();
    }

    void setPlayer(Player player) {
        this.player = player;
        updatePlayPause();
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /** Shows the controller; it hides after the timeout unless playback is paused, idle or ended. */
    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(VISIBLE);
            }
        }
        updatePlayPause();
        removeCallbacks(hideAction);
        boolean playing = player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != Player.STATE_ENDED;
        if (playing) {
            postDelayed(hideAction, SHOW_TIMEOUT_MS);
        }
    }

    public void hide() {
        removeCallbacks(hideAction);
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(GONE);
            }
        }
    }

    private void updatePlayPause() {
        boolean playing = player != null && player.getPlayWhenReady();
        if (playButton != null) {
            playButton.setVisibility(playing ? GONE : VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(playing ? VISIBLE : GONE);
        }
    }
}
