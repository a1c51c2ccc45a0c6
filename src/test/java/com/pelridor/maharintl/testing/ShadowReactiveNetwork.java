package com.pelridor.maharintl.testing;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import io.reactivex.Observable;

/**
 * The test device's internet check: this machine's network is its loopback, so the library's
 * walled-garden ping of an outside host is replaced by the state a test sets (online by default).
 */
@Implements(ReactiveNetwork.class)
public class ShadowReactiveNetwork {
    /**
     * The field is static, and AppTestBase.startServer sets it back to true before each test.
     */
    public static boolean online = true;

    @Implementation
    public static Observable<Boolean> observeInternetConnectivity() {
        // The value is read once per call, so a later change does not reach observers that already
        // subscribed.
        return Observable.just(online);
    }
}
