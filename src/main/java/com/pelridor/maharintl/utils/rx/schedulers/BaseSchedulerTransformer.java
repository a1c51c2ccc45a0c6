package com.pelridor.maharintl.utils.rx.schedulers;

import io.b.aa;
import io.b.ab;
import io.b.p;
import io.b.u;
import io.b.v;
import io.b.x;
import io.b.y;

/**
 * Applies one scheduler pair to both stream types this class adapts.
 */
public abstract class BaseSchedulerTransformer<T> implements ab<T, T>, v<T, T> {

    private final x subscribeScheduler;
    private final x observeScheduler;

    protected BaseSchedulerTransformer(x subscribeScheduler,
                                       x observeScheduler) {
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
    }

    @Override
    public aa<T> a(y<T> upstream) {
        // The same pair as below, applied through the other stream type's methods.
        return upstream
                .b(subscribeScheduler)
                .a(observeScheduler);
    }

    @Override
    public u<T> a(p<T> upstream) {
        // Upstream work is subscribed on subscribeScheduler, and results reach downstream on
        // observeScheduler.
        return upstream
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }
}
