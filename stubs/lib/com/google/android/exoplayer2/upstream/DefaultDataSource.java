// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer:exoplayer): the media renderer is not rebuilt;
// lets the app's code run (the screens run, nothing is decoded).
// Reads local files itself and hands every other URI to the base data source, as the real one does.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public final class DefaultDataSource implements DataSource {

    private final TransferListener<? super DataSource> listener;
    private final DataSource baseDataSource;
    private DataSource dataSource;

    public DefaultDataSource(Context context, TransferListener<? super DataSource> listener,
                             DataSource baseDataSource) {
        this.listener = listener;
        this.baseDataSource = baseDataSource;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String scheme = dataSpec.uri.getScheme();
        dataSource = scheme == null || "file".equals(scheme) ? new FileDataSource(listener) : baseDataSource;
        return dataSource.open(dataSpec);
    }

    @Override
    public Uri getUri() {
        return dataSource == null ? null : dataSource.getUri();
    }

    @Override
    public void close() throws IOException {
        if (dataSource != null) {
            try {
                dataSource.close();
            } finally {
                dataSource = null;
            }
        }
    }
}
