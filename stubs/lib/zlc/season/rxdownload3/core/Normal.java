// Part of the small RxDownload3 replacement: the status of a mission that is not started yet.
package zlc.season.rxdownload3.core;

public class Normal extends Status {

    public Normal(Status status) {
        super(status);
    }
}
