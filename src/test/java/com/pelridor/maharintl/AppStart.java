/*
 * Boots the app in Robolectric the way a phone's launcher would. It starts the replacement API
 * server, grants the storage and phone-state permissions, and resolves the package's launch intent
 * to the activity class that it builds. Once the server's data is stored, it prints the visible
 * view tree and saves a PNG of the decor view. The finally block stops the server whatever
 * happened.
 */
package com.pelridor.maharintl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelridor.maharintl.server.ApiServer;
import com.pelridor.maharintl.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the replacement API server on the base URL's port, then the launcher
 * activity that the manifest names, as a phone's launcher starts it; prints what the screen
 * shows and writes target/start-screen.png. Not part of the test run (its name ends in Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Written as a JUnit test only so the Robolectric runner supplies the Android environment; it
     * asserts nothing itself.
     */
    @Test
    public void start() throws Exception {
        // Started before anything else and stopped in finally, so the port is freed even when the
        // launch or the screenshot throws.
        ApiServer server = AppTestBase.startOnBaseUrlPort();
        try {
            // The user accepts the permission requests.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            // Asking the package manager for the launch intent means the screen opened is
            // whichever activity the manifest marks as the launcher, not a fixed class.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
            Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() creates, starts and resumes the activity and makes its window visible, so
            // the views exist before they are printed and drawn.
            Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
            AppTestBase.waitFor("the server's data", () -> com.orhanobut.hawk.Hawk.contains("categoies"));
            Thread.sleep(500);
            AppTestBase.waitFor("idle", () -> true);
            System.out.println("=== " + launcher.getSimpleName() + " (application " + RuntimeEnvironment.getApplication().getClass().getName() + ")");
            print(screen.getWindow().getDecorView(), "");
            View root = screen.getWindow().getDecorView();
            // Math.max(1, …) keeps createBitmap from being given a zero width or height, which it
            // rejects, when the decor view has no size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Prints a depth-first outline, two spaces deeper per level. A view that is not VISIBLE is
     * skipped with its whole subtree. Text views with text show it; other clickable views and
     * lists show only their class, with [control] and a row count. Views that match neither case
     * are not printed, but their children still are.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + name + (view.isClickable() ? " [control]" : "") + ": " + ((TextView) view).getText());
        } else if (view.isClickable() || view instanceof RecyclerView) {
            System.out.println(indent + name + (view.isClickable() ? " [control]" : "")
                    + (view instanceof RecyclerView ? " rows=" + ((RecyclerView) view).getAdapter().getItemCount() : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
