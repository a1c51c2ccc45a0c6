// Part of the small RxDownload3 replacement: the status of a mission whose download failed, with the cause.
package zlc.season.rxdownload3.core;

public class Failed extends Status {

    private final Throwable throwable;

    public Failed(Status status, Throwable throwable) {
        super(status);
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
