/*
 * Checks start-up: the application class fills the shared constants, namely the dashboard class,
 * month names for 12 months plus the previous-year ones, and seven day names. The splash screen
 * then starts the dashboard once its delay has passed in real time and the main looper is drained.
 */
package sanatan.tamil.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.core.Constants;

import lanvomex.common.activities.SplashScreen;
import lanvomex.tamil.LanvomexApp;
import lanvomex.tamil.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFillsConstantsAndSplashOpensDashboardAfterDelay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(LanvomexApp.class, app.getClass());
        assertEquals(DashboardActivity.class, Constants.pageClass);
        assertEquals(12 + Constants.previousYearMonths, Constants.monthNames.length);
        assertEquals(7, Constants.dayNames.length);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(splash.splashImage.getDrawable());

        // The splash waits in real time, so the test sleeps past its delay with a 500 ms margin,
        // then idles the main looper to run what was posted.
        Thread.sleep(splash.SPLASH_DELAY + 500L);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }
}
