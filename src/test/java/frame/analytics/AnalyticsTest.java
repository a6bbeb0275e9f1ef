/*
 * Records one tracked event, then checks that Analytics.report starts the upload service only when
 * its boolean argument is true.
 */
package frame.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.service.MyBackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void trackedEventsAreHandedToTheUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsTracker.trackPayClick();
        // One tracked click leaves one entry in the list that getMicrospot returns.
        assertEquals(1, Analytics.getMicrospot().size());

        Analytics.report(new User(), false);
        // With false, no service start is recorded.
        assertNull(shadowOf(app).getNextStartedService());

        Analytics.report(new User(), true);
        // With true, MyBackService is started with ACTION_UPLOAD_SPOT.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyBackService.class.getName(), started.getComponent().getClassName());
        assertEquals(MyBackService.ACTION_UPLOAD_SPOT, started.getAction());
    }
}
