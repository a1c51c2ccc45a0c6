// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer:exoplayer): the media renderer is not rebuilt;
// lets the app's code run (the screens run, nothing is decoded).
// Describes a track; no track is ever found here, so none is created.
package com.google.android.exoplayer2;

public final class Format {

    public final int bitrate;
    public final int height;

    private Format(int bitrate, int height) {
        this.bitrate = bitrate;
        this.height = height;
    }
}
