// Part of the small RxDownload3 replacement: builds the notification shown for a mission's status
// (null shows nothing). RxDownload posts it under the mission's hashCode.
package zlc.season.rxdownload3.notification;

import android.app.Notification;
import android.content.Context;

import zlc.season.rxdownload3.core.RealMission;
import zlc.season.rxdownload3.core.Status;

public interface NotificationFactory {
    Notification build(Context context, RealMission mission, Status status);
}
