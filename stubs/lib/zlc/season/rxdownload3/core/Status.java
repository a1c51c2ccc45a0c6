// Part of the small RxDownload3 replacement: the state of a mission with its downloaded and total sizes.
// The subclasses (Normal, Waiting, Downloading, Suspend, Failed, Succeed, Deleted) say which state it is.
package zlc.season.rxdownload3.core;

import java.util.Locale;

public class Status {

    private long downloadSize;
    private long totalSize;
    private boolean chunkFlag;

    public Status() {
    }

    public Status(long downloadSize, long totalSize, boolean chunkFlag) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
        this.chunkFlag = chunkFlag;
    }

    public Status(Status status) {
        this(status.downloadSize, status.totalSize, status.chunkFlag);
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * True when the server did not say the size (chunked transfer).
     */
    public boolean getChunkFlag() {
        return chunkFlag;
    }

    /**
     * "downloaded/total", e.g. "1.50 MB/700.00 MB".
     */
    public String formatString() {
        return formatSize(downloadSize) + "/" + formatSize(totalSize);
    }

    /**
     * The downloaded share, e.g. "12.34%".
     */
    public String percent() {
        double percent = totalSize <= 0 ? 0 : downloadSize * 100.0 / totalSize;
        return String.format(Locale.US, "%.2f%%", percent);
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}
