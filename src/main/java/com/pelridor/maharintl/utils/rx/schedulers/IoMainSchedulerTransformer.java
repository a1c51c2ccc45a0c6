/*
 * Upstream work runs on the io scheduler, and results are delivered on the Android main thread.
 */
package com.pelridor.maharintl.utils.rx.schedulers;

public class IoMainSchedulerTransformer<T> extends BaseSchedulerTransformer<T> {

    public IoMainSchedulerTransformer() {
        super(io.reactivex.schedulers.Schedulers.io(), io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
