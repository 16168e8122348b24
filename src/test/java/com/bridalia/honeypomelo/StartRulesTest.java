/*
 * Checks that the splash screen, launched from the package's launch intent, moves on to the main
 * screen and finishes itself both when its ad fails offline and when the user comes back after it
 * was stopped. splash runs the activity through setup and then idles the main looper so posted
 * work has run before the checks; assertOpensMain peeks at the next started activity without
 * consuming it.
 */
package com.bridalia.honeypomelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import com.bridalia.honeypomelo.activity.OpenScreenAdAty;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 1's rules: the splash goes on to the main screen when its ad fails and when the user comes back after a stop. */
public class StartRulesTest extends AppTest {
    private static ActivityController<OpenScreenAdAty> splash() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<OpenScreenAdAty> controller = Robolectric.buildActivity(OpenScreenAdAty.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void assertOpensMain(OpenScreenAdAty splash) {
        Intent next = shadowOf(splash).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adErrorOpensMainScreen() {
        offline();
        OpenScreenAdAty splash = splash().get();
        assertOpensMain(splash);
        // Offline, no ad view is added to the container.
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void returningAfterStopOpensMainScreen() {
        ActivityController<OpenScreenAdAty> controller = splash();
        OpenScreenAdAty splash = controller.get();
        // Online, the container shows the ad before the screen is stopped.
        assertTrue(text(splash.findViewById(R.id.container)).contains("Ad"));
        controller.pause().stop();
        // Stopping alone starts nothing; the move to the main screen comes only on return.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The full return cycle of restart, start and resume sends the splash on to the main
        // screen.
        controller.restart().start().resume();
        assertOpensMain(splash);
    }
}
