package com.pelridor.maharintl;

import android.view.View;

import com.pelridor.maharintl.features.splash.SplashActivity;
import com.pelridor.maharintl.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void launcherReachesLoginChoicesWithServerData() {
        assertTrue(app() instanceof App);
        grantStartPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View login = splash.findViewById(R.id.login);
        assertEquals(View.VISIBLE, login.getVisibility());
        waitFor("categories cached", () -> com.orhanobut.hawk.Hawk.contains("categoies"));
    }
}
