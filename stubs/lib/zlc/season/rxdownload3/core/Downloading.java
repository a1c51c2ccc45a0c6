// Part of the small RxDownload3 replacement: the status of a mission that is downloading.
package zlc.season.rxdownload3.core;

public class Downloading extends Status {

    public Downloading(Status status) {
        super(status);
    }
}
