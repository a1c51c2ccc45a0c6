package com.pelridor.maharintl.splash;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import com.pelridor.maharintl.features.service.OnClearFromRecentService;
import com.pelridor.maharintl.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J45: OnClearFromRecentService, started by the splash, ends itself when the task is swiped away. */
public class ClearFromRecentTest extends AppTestBase {

    @Test
    public void serviceHearsTaskRemovalAndStopsItself() throws Exception {
        // registered so that it outlives the task and is told about its removal
        ServiceInfo info = app().getPackageManager().getServiceInfo(
                new ComponentName(app(), OnClearFromRecentService.class), 0);
        assertEquals(0, info.flags & ServiceInfo.FLAG_STOP_WITH_TASK);

        OnClearFromRecentService service = Robolectric.buildService(OnClearFromRecentService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(), 0, 1));
        assertFalse(shadowOf(service).isStoppedBySelf());
        service.onTaskRemoved(new Intent());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
