// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer:exoplayer): the media renderer is not rebuilt;
// lets the app's code run (the screens run, nothing is decoded).
// Opens an HTTP(S) connection with the given user agent, as the real one does.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpDataSource implements DataSource {

    private final String userAgent;
    private final TransferListener<? super DefaultHttpDataSource> listener;
    private HttpURLConnection connection;
    private Uri uri;

    public DefaultHttpDataSource(String userAgent, TransferListener<? super DefaultHttpDataSource> listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        if (dataSpec.position != 0) {
            connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-");
        }
        connection.connect();
        int responseCode = connection.getResponseCode();
        if (responseCode < 200 || responseCode > 299) {
            close();
            throw new IOException("Response code: " + responseCode);
        }
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        long length = connection.getContentLength();
        return length >= 0 ? length : C.LENGTH_UNSET;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
            if (listener != null) {
                listener.onTransferEnd(this);
            }
        }
    }
}
