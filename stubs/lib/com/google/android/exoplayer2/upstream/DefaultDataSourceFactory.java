// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer:exoplayer): the media renderer is not rebuilt;
// lets the app's code run (the screens run, nothing is decoded).
// Nothing is loaded here, so no data source is ever asked for.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener,
                                    DataSource.Factory baseDataSourceFactory) {
    }

    @Override
    public DataSource createDataSource() {
        // Throws, where the real factory returns a DefaultDataSource.
        throw new UnsupportedOperationException("the stand-in player loads no media");
    }
}
