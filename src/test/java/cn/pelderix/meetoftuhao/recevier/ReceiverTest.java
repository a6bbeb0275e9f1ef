/*
 * Calls Receiver.onReceive directly with the application context, then uses Robolectric's shadow
 * to check which service it started or stopped.
 */
package cn.pelderix.meetoftuhao.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.pelderix.meetoftuhao.service.NewsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    @Test
    public void startActionStartsNewsService() {
        Application app = RuntimeEnvironment.getApplication();
        // every action is a hidden string, so the first branch (start the service) answers the broadcast
        new Receiver().onReceive(app, new Intent(""));

        Intent started = shadowOf(app).getNextStartedService();
        // The started intent targets NewsService and carries the same action as the broadcast, and
        // no stop request was recorded.
        assertEquals(NewsService.class.getName(), started.getComponent().getClassName());
        assertEquals("", started.getAction());
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
