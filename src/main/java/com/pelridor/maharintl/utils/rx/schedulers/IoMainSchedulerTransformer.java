package com.pelridor.maharintl.utils.rx.schedulers;

public class IoMainSchedulerTransformer<T> extends BaseSchedulerTransformer<T> {

    /**
     * The scheduler pair is fixed here; callers cannot choose others.
     */
    public IoMainSchedulerTransformer() {
        super(io.b.j.a_2.b(), io.b.a.b.a_2.a());
    }
}
