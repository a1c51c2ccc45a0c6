// Part of the small RxDownload3 replacement: the status of a mission that is queued, waiting for a free download slot.
package zlc.season.rxdownload3.core;

public class Waiting extends Status {

    public Waiting(Status status) {
        super(status);
    }
}
