// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer:exoplayer): the media renderer is not rebuilt;
// lets the app's code run (the screens run, nothing is decoded).
// The stand-in player raises none.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    /**
     * No type check, unlike ExoPlayer.
     */
    public Exception getRendererException() {
        return (Exception) getCause();
    }
}
