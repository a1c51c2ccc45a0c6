package com.pelridor.maharintl.features.version_update;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK from the given URL into Download/Mahar.apk on external storage, the file
 * VersionUpdateDialogFragment deletes before starting and installs afterwards. Progress is
 * reported in percent (0 to 100); the finished file's path goes to onDownloadFinished.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * Implemented by the screen that shows the download. Every call arrives on the main thread.
     */
    public interface DownloadCallback {
        void onFileSize(int length);

        void onProgressUpdate(int... values);

        void onDownloadStart();

        void onDownloadFinished(String result);
    }

    private static final String TAG = "DownloadTask";

    private final Context context;
    private final DownloadCallback callback;
    /**
     * Volatile because doInBackground writes it and onProgressUpdate reads it on the main thread.
     */
    private volatile int fileLength;
    /**
     * Read and written only on the main thread.
     */
    private boolean sizeReported;
    /**
     * Written in the background and read in onPostExecute; AsyncTask makes the write visible
     * there.
     */
    private String error;

    public DownloadTask(Context context, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onDownloadStart();
    }

    /**
     * Returns the saved file's path, or null when the download failed or was cancelled; a
     * partial file is deleted.
     */
    @Override
    protected String doInBackground(String... urls) {
        // Fixed name, so every download overwrites the previous file.
        File target = new File(Environment.getExternalStorageDirectory() + "/Download/", "Mahar.apk");
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        boolean done = false;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.connect();
            // Any status other than 200 fails. The code is kept for the toast.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                error = "Server returned HTTP " + connection.getResponseCode();
                return null;
            }
            // -1 when the server sends no length; then no progress is published.
            fileLength = connection.getContentLength();
            // Creates the Download folder if it is missing.
            target.getParentFile().mkdirs();
            input = connection.getInputStream();
            output = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(buffer)) != -1) {
                // Cancellation is checked once per 4096-byte block. The finally block removes the
                // partial file.
                if (isCancelled()) {
                    return null;
                }
                output.write(buffer, 0, count);
                total += count;
                if (fileLength > 0) {
                    // total is a long, so total * 100 cannot overflow. For example, 2,500,000 of
                    // 10,000,000 bytes gives 25.
                    publishProgress((int) (total * 100 / fileLength));
                }
            }
            // Set only after the last block is written.
            done = true;
            return target.getAbsolutePath();
        } catch (Exception e) {
            error = e.toString();
            Log.i(TAG, "download failed " + e);
            return null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Every early return or exception leaves done false, so no partial APK remains.
            if (!done) {
                target.delete();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The size is known once the first bytes arrive, so it is reported with the first update.
        if (!sizeReported) {
            sizeReported = true;
            callback.onFileSize(fileLength);
        }
        // Unboxes the values into the int array the callback takes.
        int[] progress = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            progress[i] = values[i];
        }
        callback.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            callback.onDownloadFinished(result);
        } else {
            // A cancelled task gets onCancelled instead, so no toast appears for it.
            Toast.makeText(context, "Download error: " + error, Toast.LENGTH_LONG).show();
        }
    }
}
