// Part of the small RxDownload3 replacement: the status of a mission that is stopped before it finished.
package zlc.season.rxdownload3.core;

public class Suspend extends Status {

    public Suspend(Status status) {
        super(status);
    }
}
