package com.pelridor.maharintl.utils.rx.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider {

    /**
     * Returns a new transformer on every call; nothing is cached.
     */
    public static <T> IoMainSchedulerTransformer<T> create() {
        return new IoMainSchedulerTransformer<>();
    }

    /**
     * Work on the io scheduler, results on the main thread; usable with both Single and
     * Observable compose.
     */
    public static <T> IoMainSchedulerTransformer<T> applySchedulers() {
        return new IoMainSchedulerTransformer<>();
    }

    /**
     * The Android main thread scheduler.
     */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * The io scheduler for background work.
     */
    public static Scheduler scheduler() {
        return Schedulers.io();
    }
}
