// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer:exoplayer): the media renderer is not rebuilt;
// lets the app's code run (the screens run, nothing is decoded).
// Describes a track; no track is ever found here, so none is created.
package com.google.android.exoplayer2;

public final class Format {

    public final String id;
    public final int bitrate;
    public final int width;
    public final int height;

    Format(String id, int bitrate, int width, int height) {
        this.id = id;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
    }
}
