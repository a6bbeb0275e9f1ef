package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Incoming video-chat screen as CommandMessageHandler starts it (all extras under the key "", the last one the cached
 * video path, here none): a user who is no member taps accept and is sent to the VIP screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {

    @Test
    public void acceptWithoutMembershipOpensVip() throws Exception {
        AppTestState.signedIn(10001L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra("", "http://img.example/her.jpg").putExtra("", "her").putExtra("", "20001")
                .putExtra("", 45).putExtra("", 1).putExtra("", 0).putExtra("", (String) null);
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();

        activity.findViewById(R.id.yh_conversation_video_call_receive_tv).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), started.getComponent().getClassName());
        activity.finish();
    }
}
