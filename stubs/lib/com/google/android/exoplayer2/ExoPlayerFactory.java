// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer:exoplayer): the media renderer is not rebuilt;
// lets the app's code run (the screens run, nothing is decoded).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * Ignores its arguments, unlike ExoPlayer's factory.
     */
    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }

    /**
     * Ignores its arguments, unlike ExoPlayer's factory.
     */
    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
