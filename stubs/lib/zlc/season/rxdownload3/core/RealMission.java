// Part of the small RxDownload3 replacement: a mission at work. It downloads its file with OkHttp on a
// background thread (resuming a partial ".download" file with a Range request), reports every Status to its
// Flowable, stores it through the SQLiteActor and posts the NotificationFactory's notification.
package zlc.season.rxdownload3.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload3.database.SQLiteActor;
import zlc.season.rxdownload3.notification.NotificationFactory;

public class RealMission {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService DATABASE = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static ExecutorService downloads;

    private final Mission actual;
    private final FlowableProcessor<Status> processor = BehaviorProcessor.<Status>create().toSerialized();
    private Status status = new Normal(new Status());
    private int generation;
    private Call call;
    private long lastSaved;
    private long lastNotified;

    public RealMission(Mission actual) {
        this.actual = actual;
    }

    public Mission getActual() {
        return actual;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Flowable<Status> getFlowable() {
        return processor.onBackpressureLatest();
    }

    private File getFile() {
        return new File(actual.getSavePath(), actual.getSaveName());
    }

    private File getTempFile() {
        return new File(actual.getSavePath(), actual.getSaveName() + ".download");
    }

    /**
     * Gives the mission its stored state (or stores it), fills in a default name and folder, and reports the
     * status, checked against the file on disk.
     */
    public synchronized void init() {
        SQLiteActor db = DownloadConfig.INSTANCE.dbActor;
        boolean stored = db != null && db.read(this);
        if (actual.getSaveName() == null || actual.getSaveName().isEmpty()) {
            // The default name comes from the URL alone: a path ending in /files/app.apk gives
            // app.apk, and a URL with no last segment gives the decimal hashCode of the whole URL
            // string; the library can also take the name from the server's response.
            String name = Uri.parse(actual.getUrl()).getLastPathSegment();
            actual.setSaveName(name == null || name.isEmpty() ? String.valueOf(actual.getUrl().hashCode()) : name);
        }
        if (actual.getSavePath() == null || actual.getSavePath().isEmpty()) {
            Context context = DownloadConfig.INSTANCE.context;
            File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            actual.setSavePath(dir != null ? dir.getPath() : context != null ? context.getFilesDir().getPath() : "");
        }
        File file = getFile();
        if (file.exists()) {
            status = new Succeed(new Status(file.length(), file.length(), false));
        } else if (status instanceof Succeed) {
            status = new Normal(new Status());
        }
        if (db != null && !stored) {
            db.create(this);
        }
        emit(status, false);
    }

    /**
     * Queues the download unless it is queued, running or its file is complete.
     */
    public synchronized void start() {
        if (status instanceof Waiting || status instanceof Downloading
                || status instanceof Succeed && getFile().exists()) {
            return;
        }
        SQLiteActor db = DownloadConfig.INSTANCE.dbActor;
        if (status instanceof Deleted && db != null) {
            db.create(this);
        }
        final int run = ++generation;
        emit(new Waiting(status), true);
        downloads().execute(() -> download(run));
    }

    public synchronized void stop() {
        generation++;
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (status instanceof Waiting || status instanceof Downloading) {
            emit(new Suspend(status), true);
        }
    }

    /**
     * Stops, removes the row and, when asked, the files; reports Deleted.
     */
    public synchronized void delete(boolean deleteFile) {
        stop();
        if (deleteFile) {
            getFile().delete();
            getTempFile().delete();
        }
        SQLiteActor db = DownloadConfig.INSTANCE.dbActor;
        if (db != null) {
            db.delete(this);
        }
        emit(new Deleted(new Status()), true);
    }

    /**
     * Stops and forgets the mission (its row goes, its file stays).
     */
    public synchronized void clear() {
        stop();
        SQLiteActor db = DownloadConfig.INSTANCE.dbActor;
        if (db != null) {
            db.delete(this);
        }
        processor.onComplete();
    }

    private static synchronized ExecutorService downloads() {
        if (downloads == null) {
            // The pool size is read once, when the first download starts; this stub's
            // DownloadConfig.Builder has no setter for maxMission and init never sets it, so at
            // most 3 downloads run together, unlike the library, whose builder sets the limit.
            downloads = Executors.newFixedThreadPool(DownloadConfig.INSTANCE.maxMission);
        }
        return downloads;
    }

    private void download(int run) {
        File file = getFile();
        File temp = getTempFile();
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Can't create " + parent);
            }
            long done = temp.exists() ? temp.length() : 0;
            Request.Builder request = new Request.Builder().url(actual.getUrl());
            if (done > 0) {
                // A single connection resumes from the partial file's length, whereas the library
                // checks range support first and splits a ranged download into several parallel
                // pieces.
                request.header("Range", "bytes=" + done + "-");
            }
            Call newCall = CLIENT.newCall(request.build());
            synchronized (this) {
                if (run != generation) {
                    return;
                }
                call = newCall;
            }
            try (Response response = newCall.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + actual.getUrl());
                }
                boolean append = done > 0 && response.code() == 206;
                if (!append) {
                    done = 0;
                }
                long length = body.contentLength();
                long total = length < 0 ? 0 : done + length;
                boolean chunked = length < 0;
                actual.setRangeFlag(response.code() == 206 || "bytes".equals(response.header("Accept-Ranges")));
                if (!progress(run, new Downloading(new Status(done, total, chunked)))) {
                    return;
                }
                long lastEmit = System.currentTimeMillis();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp, append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - lastEmit >= 200) {
                            lastEmit = now;
                            if (!progress(run, new Downloading(new Status(done, total, chunked)))) {
                                return;
                            }
                        }
                    }
                }
                if (!chunked && done != total) {
                    throw new IOException("Incomplete download: " + done + " of " + total + " bytes");
                }
                synchronized (this) {
                    if (run != generation) {
                        return;
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!temp.renameTo(file)) {
                        throw new IOException("Can't rename " + temp + " to " + file);
                    }
                    call = null;
                    emit(new Succeed(new Status(done, done, false)), true);
                }
            }
        } catch (Exception e) {
            synchronized (this) {
                if (run == generation) {
                    call = null;
                    emit(new Failed(status, e), true);
                }
            }
        }
    }

    private synchronized boolean progress(int run, Status next) {
        if (run != generation) {
            return false;
        }
        emit(next, true);
        return true;
    }

    private synchronized void emit(final Status next, boolean notify) {
        status = next;
        processor.onNext(next);
        long now = System.currentTimeMillis();
        boolean progress = next instanceof Downloading;
        final SQLiteActor db = DownloadConfig.INSTANCE.dbActor;
        if (db != null && !(next instanceof Deleted) && (!progress || now - lastSaved >= 1000)) {
            lastSaved = now;
            DATABASE.execute(() -> db.update(this));
        }
        final NotificationFactory factory = DownloadConfig.INSTANCE.notificationFactory;
        final Context context = DownloadConfig.INSTANCE.context;
        if (notify && factory != null && context != null && (!progress || now - lastNotified >= 500)) {
            lastNotified = now;
            MAIN.post(() -> {
                Notification notification = factory.build(context, this, next);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notification != null && manager != null) {
                    manager.notify(hashCode(), notification);
                }
            });
        }
    }
}
