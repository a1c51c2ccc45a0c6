/*
 * Applies a fixed scheduler pair to Single and Observable streams through compose. Subscription
 * and upstream work run on the first scheduler, and emissions reach downstream on the second.
 * Subclasses supply both through the protected constructor.
 */
package com.pelridor.maharintl.utils.rx.schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public abstract class BaseSchedulerTransformer<T> implements SingleTransformer<T, T>, ObservableTransformer<T, T> {

    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;

    protected BaseSchedulerTransformer(Scheduler subscribeScheduler,
                                       Scheduler observeScheduler) {
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // observeOn affects only operators after it, so everything composed after this transformer
        // runs on observeScheduler.
        return upstream
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }
}
