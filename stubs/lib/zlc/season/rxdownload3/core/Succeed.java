// Part of the small RxDownload3 replacement: the status of a mission whose file is complete.
package zlc.season.rxdownload3.core;

public class Succeed extends Status {

    public Succeed(Status status) {
        super(status);
    }
}
