package com.pelridor.maharintl;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.pelridor.maharintl.downloadmanager.DownloadNotificationFactory;
import com.pelridor.maharintl.downloadmanager.DownloadRecordTable;
import com.pelridor.maharintl.injection.component.AppComponent;
import com.pelridor.maharintl.injection.component.AppComponentProvider;
import com.pelridor.maharintl.injection.module.AppModule;
import com.pelridor.maharintl.injection.module.ApplicationModule;

import me.myatminsoe.mdetect.MDetect;
import timber.log.Timber;
import zlc.season.rxdownload3.core.DownloadConfig;

/**
 * The application: sets up storage, logging, font detection and the download manager, and holds
 * the app-level component that every screen's injector is built from.
 */
public class App extends Application {

    private AppComponentProvider component;

    /**
     * The App behind any context of this process.
     */
    public static App get(Context context) {
        // The cast holds only while App is the application class of the process; otherwise it
        // throws ClassCastException.
        return (App) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Hawk comes first: other parts (e.g. the notification factory) read it when created.
        Hawk.init(this).setEncryption(new NoEncryption()).build();
        Timber.plant(new Timber.DebugTree());
        MDetect.INSTANCE.init(this);
        Utils.init(this);

        // Downloads are recorded in the app's own table and shown with the app's notifications.
        DownloadConfig.Builder builder = DownloadConfig.Builder.create(this)
                .enableDb(true)
                .setDbActor(new DownloadRecordTable(this))
                .enableNotification(true)
                .setNotificationFactory(new DownloadNotificationFactory());
        // RxDownload's INSTANCE is usable only after this init; Application.onCreate runs before
        // any activity, so MovieDetails can use it from its own onCreate.
        DownloadConfig.INSTANCE.init(builder);
    }

    /**
     * The app-level component, built on first use. The base URL setting ends with a slash.
     */
    public AppComponentProvider getComponent() {
        // The null check is not locked, so the first call belongs on one thread. Later calls
        // return the same component.
        if (component == null) {
            component = AppComponent.builder()
                    .setAppModule(new ApplicationModule(this))
                    .setServiceModule(new AppModule(this, getString(R.string.base_url)))
                    .build();
        }
        return component;
    }

    /**
     * A data source factory for the player; a null meter leaves transfers uncounted.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The same meter goes to the outer factory and to the HTTP factory. The user agent uses
        // the package name as the app name.
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(this, getPackageName()), bandwidthMeter));
    }
}
