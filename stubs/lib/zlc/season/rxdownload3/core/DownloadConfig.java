// Part of the small RxDownload3 replacement: the download settings App gives once (database actor,
// notification factory); RxDownload reads them.
package zlc.season.rxdownload3.core;

import android.content.Context;

import zlc.season.rxdownload3.database.SQLiteActor;
import zlc.season.rxdownload3.notification.NotificationFactory;

public final class DownloadConfig {

    public static final DownloadConfig INSTANCE = new DownloadConfig();

    Context context;
    SQLiteActor dbActor;
    NotificationFactory notificationFactory;
    int maxMission = 3;

    private DownloadConfig() {
    }

    /**
     * Takes the settings of the builder; the database is kept only when enabled (and opened at once, so its
     * table exists before the app's own helpers open the file), likewise the notifications.
     */
    public void init(Builder builder) {
        context = builder.context;
        dbActor = builder.enableDb ? (builder.dbActor != null ? builder.dbActor : new SQLiteActor(context)) : null;
        if (dbActor != null) {
            dbActor.init();
        }
        notificationFactory = builder.enableNotification ? builder.notificationFactory : null;
    }

    /**
     * The database actor, or null when the database is off.
     */
    public SQLiteActor getDbActor() {
        return dbActor;
    }

    /**
     * The library's builder also sets the mission limit and default folder; this stub takes only
     * database and notification settings.
     */
    public static final class Builder {
        private final Context context;
        private boolean enableDb;
        private SQLiteActor dbActor;
        private boolean enableNotification;
        private NotificationFactory notificationFactory;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Builder enableDb(boolean enableDb) {
            this.enableDb = enableDb;
            return this;
        }

        public Builder setDbActor(SQLiteActor dbActor) {
            this.dbActor = dbActor;
            return this;
        }

        public Builder enableNotification(boolean enableNotification) {
            this.enableNotification = enableNotification;
            return this;
        }

        public Builder setNotificationFactory(NotificationFactory notificationFactory) {
            this.notificationFactory = notificationFactory;
            return this;
        }
    }
}
