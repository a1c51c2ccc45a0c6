// Part of the small RxDownload3 replacement: the helper that disposes a subscription.
package zlc.season.rxdownload3.helper;

import io.reactivex.disposables.Disposable;

public final class UtilsKt {

    private UtilsKt() {
    }

    /**
     * Disposes the subscription unless it is null or already disposed.
     */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
