// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer:exoplayer): the media renderer is not rebuilt;
// lets the app's code run (the screens run, nothing is decoded).
// Estimates the bitrate from the transfers reported to it (the last completed one).
package com.google.android.exoplayer2.upstream;

import android.os.SystemClock;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {

    private long transferStartMs;
    private long bytesTransferred;
    private long bitrateEstimate = NO_ESTIMATE;

    public DefaultBandwidthMeter() {
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public synchronized void onTransferStart(Object source, DataSpec dataSpec) {
        transferStartMs = SystemClock.elapsedRealtime();
        bytesTransferred = 0;
    }

    @Override
    public synchronized void onBytesTransferred(Object source, int bytes) {
        bytesTransferred += bytes;
    }

    @Override
    public synchronized void onTransferEnd(Object source) {
        long elapsedMs = SystemClock.elapsedRealtime() - transferStartMs;
        if (elapsedMs > 0 && bytesTransferred > 0) {
            bitrateEstimate = bytesTransferred * 8000 / elapsedMs;
        }
    }
}
