/*
 * Checks that the app's launch entry resolves to MainLooney, and that Robolectric can take that
 * activity through setup() without it finishing. The launch intent comes from the package manager,
 * so the test follows the manifest's declaration rather than a class named in code.
 */
package com.belvabex.looneytoonesdash.dashinglonney2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity. The README's start
 * command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherIntentStartsMainLooney() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity declares MAIN/LAUNCHER, so the
        // next line would then fail with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = launch.getComponent().getClassName();
        assertEquals(MainLooney.class.getName(), name);

        // The class is loaded from the resolved name, so the activity started is the one the
        // manifest names; asSubclass throws ClassCastException if that class is not an Activity.
        Activity started = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
                .setup().get();
        assertEquals(MainLooney.class, started.getClass());
        assertFalse(started.isFinishing());
        System.out.println("Started " + name);
    }
}
