// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer:exoplayer): the media renderer is not rebuilt;
// lets the app's code run (the screens run, nothing is decoded).
// Opens a local file for reading, as the real one does, and gives its length; nothing reads on from it.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileDataSource implements DataSource {

    public static class FileDataSourceException extends IOException {
        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }

    private Uri uri;

    public FileDataSource() {
    }

    public long open(DataSpec dataSpec) throws FileDataSourceException {
        uri = dataSpec.uri;
        // The file is closed at once; the real source keeps it open until close().
        try (RandomAccessFile file = new RandomAccessFile(dataSpec.uri.getPath(), "r")) {
            return file.length();
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }
    }

    public Uri getUri() {
        return uri;
    }
}
