// Part of the small RxDownload3 replacement: the status of a mission that is deleted.
package zlc.season.rxdownload3.core;

public class Deleted extends Status {

    public Deleted(Status status) {
        super(status);
    }
}
