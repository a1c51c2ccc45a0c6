/*
 * Sends named analytics events through the Facebook SDK's AppEventsLogger, with one public method
 * per user action. Each method passes a fixed event name. Where a method takes a name argument, it
 * also passes a one-entry Bundle built by bundleOf that holds the name under a fixed parameter
 * key. logPlaylist instead appends the name to the event name itself. The logger is created once
 * in the constructor from the given Context and reused by every call.
 */
package com.pelridor.maharintl.utils;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public final class AppEventLogger {
    private final String tag;
    private final Context context;
    private final AppEventsLogger logger;

    public AppEventLogger(Context context) {
        this.context = context;
        this.logger = AppEventsLogger.newLogger(this.context);
        this.tag = "LoggerHelper";
    }

    /**
     * Wraps one string in a new Bundle under the given key; a null name is stored as a null value
     * rather than omitted.
     */
    public final Bundle bundleOf(String key, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(key, name);
        return bundle;
    }

    public final void logNotificationClick() {
        this.logger.logEvent("Notification Click");
    }

    public final void logCategory(String name) {
        // The event name keeps its trailing " - " and the category travels only in the
        // CATEGORY_NAME parameter, so all categories share one event name.
        this.logger.logEvent("Categories - ", bundleOf("CATEGORY_NAME", name));
    }

    public final void logPromoteView() {
        this.logger.logEvent("Promote View ");
    }

    public final void logCast(String name) {
        this.logger.logEvent("Cast - ", bundleOf("CAST_NAME", name));
    }

    public final void logLiveToolbarClick() {
        this.logger.logEvent("Live Click Toolbar");
    }

    public final void logDownloadButtonClick(String name) {
        this.logger.logEvent("Download Button Click", bundleOf("DOWNLOAD_BTN_CLICK", name));
    }

    public final void logLiveDrawerClick() {
        this.logger.logEvent("Live Click Drawer");
    }

    public final void logFreeDownload(String name) {
        this.logger.logEvent("DownloadFree", bundleOf("FREE_DOWNLOAD", name));
    }

    public final void logPaidDownload(String name) {
        this.logger.logEvent("DownloadPaid", bundleOf("PAID_DOWNLOAD", name));
    }

    public final void logStreamingButtonClick(String name) {
        this.logger.logEvent("Streaming Button Click", bundleOf("STREAMING_BTN_CLICK", name));
    }

    public final void logPaidStreaming(String name) {
        this.logger.logEvent("StreamingPaid", bundleOf("PAID_STREAMING", name));
    }

    public final void logFreeStreaming(String name) {
        this.logger.logEvent("StreamingFree", bundleOf("FREE_STREAMING", name));
    }

    /**
     * Unlike the other methods that take a name, this one puts the name into the event name, so
     * "Jazz" produces a distinct event "Playlist - Jazz" with no parameters.
     */
    public final void logPlaylist(String name) {
        this.logger.logEvent("Playlist - " + name);
    }
}
