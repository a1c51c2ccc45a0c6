package com.pelridor.maharintl.utils.rx.schedulers;

public class SchedulerProvider {

    /**
     * Returns a new transformer on every call; nothing is cached.
     */
    public static <T> IoMainSchedulerTransformer<T> create() {
        return new IoMainSchedulerTransformer<>();
    }
}
