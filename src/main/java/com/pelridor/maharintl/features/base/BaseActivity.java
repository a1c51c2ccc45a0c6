/*
 * Base for screens that inject dependencies, bind views and tie a presenter to the activity
 * lifecycle. onCreate sets the layout, binds views, picks an activity id, and finds or builds a
 * ComponentFactory in a static cache under that id before injecting and attaching the presenter.
 * onSaveInstanceState stores the id so a recreated activity finds the same component, and
 * onDestroy drops the entry unless a configuration change is under way. Each onResume checks
 * launchable non-system apps against the recorder_list resource and shows a warning dialog for
 * every match.
 */
package com.pelridor.maharintl.features.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.pelridor.maharintl.App;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.injection.component.ActivityMembersInjector;
import com.pelridor.maharintl.injection.component.ComponentFactory;
import com.pelridor.maharintl.injection.component.ComponentFactoryImpl;
import com.pelridor.maharintl.injection.module.ActivityModule;
import com.pelridor.maharintl.utils.dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so ids are unique across all subclasses for the life of the process.
     */
    private static final AtomicLong activityIdCounter = new AtomicLong();
    /**
     * Lives outside any activity instance, so an entry outlasts recreation. After process death
     * the map starts empty, a restored id finds nothing, and a new component is built.
     */
    private static final LongSparseArray<ComponentFactory> componentCache =
            new LongSparseArray<>();
    private long activityId;

    protected abstract void inject(ActivityMembersInjector injector);

    protected abstract int getLayoutId();

    protected abstract void attachPresenter();

    protected abstract void detachPresenter();

    /**
     * True when the FLAG_SYSTEM bit is set on the app that owns the resolved activity.
     */
    private boolean isSystemApp(ResolveInfo resolveInfo) {
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }


    /**
     * Lists every activity that answers MAIN with the LAUNCHER category and skips those of system
     * apps. Each remaining package found in recorder_list opens a warning, so an app with two
     * launcher activities gives two dialogs. It runs on every resume.
     */
    public void checkInstalledRecorders() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(mainIntent, 0);
        List<String> launcherPackages = new ArrayList<>();
        // Arrays.asList gives a fixed-size list; contains does a linear scan for each package.
        List<String> recorderPackageList = Arrays.asList(getResources().getStringArray(R.array.recorder_list));

        for (ResolveInfo info : pkgAppsList) {

            ActivityInfo activityInfo = info.activityInfo;

            if (!isSystemApp(info)) {
                launcherPackages.add(activityInfo.applicationInfo.packageName);

                if (recorderPackageList.contains(activityInfo.applicationInfo.packageName)) {

                    DialogUtils dialogUtils = new DialogUtils();
                    dialogUtils.showRecorderWarning(this);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, because ButterKnife.bind looks its views up inside
        // it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // A restored id finds the cached component again. A fresh launch takes the next counter
        // value, e.g. 0, then 1; the counter moves past a restored id, so no fresh launch takes it.
        activityId = savedInstanceState != null ? savedInstanceState.getLong("KEY_ACTIVITY_ID")
                : activityIdCounter.getAndIncrement();
        if (activityIdCounter.get() <= activityId) activityIdCounter.set(activityId + 1);

        // Create the ActivityComponent and reuses cached ConfigPersistentComponent if this is the result
        // of a configuration change.
        ComponentFactory component;
        // A null result means no component exists for this id yet, either on a fresh launch or
        // after process death.
        if (componentCache.get(activityId) == null) {
            timber.log.Timber.i("Creating new ConfigPersistentComponent id=%d", activityId);
            component = ComponentFactoryImpl.builder()
                    .setAppComponent(App.get(this).getComponent())
                    .build();
            componentCache.put(activityId, component);
        } else {
            timber.log.Timber.i("Reusing ConfigPersistentComponent id=%d", activityId);
            component = componentCache.get(activityId);
        }

        // Injection must come before attachPresenter, since subclasses attach the presenter that
        // injection sets.
        inject(component.activityComponent(new ActivityModule(this)));
        attachPresenter();
    }

    @Override
    protected void onDestroy() {
        // Keep the cached component when the activity is only being recreated for a configuration change.
        if (!isChangingConfigurations()) {
            timber.log.Timber.i("Clearing ConfigPersistentComponent id=%d", activityId);
            componentCache.remove(activityId);
        }

        // The presenter is detached after the cache decision and before super.onDestroy.
        detachPresenter();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home/up button finishes this activity instead of navigating to a
        // parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkInstalledRecorders();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads, which links the recreated instance to its cached
        // component.
        outState.putLong("KEY_ACTIVITY_ID", activityId);
    }
}
