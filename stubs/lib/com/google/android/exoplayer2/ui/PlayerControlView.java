// Stand-in for ExoPlayer 2.8's UI (com.google.android.exoplayer:exoplayer-ui): the media renderer is not
// rebuilt; lets the app's code run. PlayerView holds the controller layout itself; this names the
// listener type only.
package com.google.android.exoplayer2.ui;

public final class PlayerControlView {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private PlayerControlView() {
    }
}
