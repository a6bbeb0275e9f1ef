package cn.pelderix.meetoftuhao.module.agoracall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.module.agoracall.CallTestState;
import cn.pelderix.meetoftuhao.module.agoracall.CallTestState.CallScreen;
import cn.pelderix.meetoftuhao.module.agoracall.CallTestState.Extras;
import cn.pelderix.meetoftuhao.module.agoracall.CallTestState.Server;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The one-to-one voice call screen. The signalling server is played by the test (the stand-in has none); the
 * extras and system services the screen asks by hidden names are handed over by CallTestState.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSingleCallActivityTest {

    private CallScreen screen;

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            Method stopAll = ChatSingleCallActivity.class.getDeclaredMethod("stopAll");
            stopAll.setAccessible(true);
            stopAll.invoke(screen);
        }
        CallTestState.reset();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void after(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private CallScreen open(Intent intent) {
        screen = Robolectric.buildActivity(CallScreen.class, intent).create().start().get();
        return screen;
    }

    /** An invitation the signalling service pops, with the caller's details as buildDetailJson makes them. */
    private CallScreen incomingCall() {
        // under the hidden keys every value of the caller's details lands on "", the last one (video flag 1) kept
        return open(new Extras(app(), CallScreen.class).with(1001).with("ch-1").with("acc-9").with(9)
                .with("{\"\":1}"));
    }

    @Test
    public void outgoingCallShowsTheCalleeAndHangingUpEndsIt() throws Exception {
        CallTestState.signedInWithCoins(100, 10);
        Server server = CallTestState.signallingStarted(app());
        Agora agora = new Agora();
        AppTestState.set(agora, "channel", "ch-1");
        AppTestState.set(agora, "account", "acc-9");
        // as OthersHomeActivity opens it once the server has set up the call
        open(new Extras(app(), CallScreen.class).with(CallTestState.otherUser(9L, "Lily")).with(agora)
                .with(Boolean.FALSE).with(1002));

        assertEquals("Lily", ((TextView) screen.findViewById(R.id.yh_chat_video_voice_call_header_nick_name))
                .getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.yh_chat_voip_bottom_call_incoming).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.yh_chat_voip_bottom_call_connected).getVisibility());
        assertTrue(server.sent.contains("status acc-9"));

        screen.findViewById(R.id.yh_chat_voip_call_hang_up).performClick();
        idle();
        assertTrue(server.sent.contains("end ch-1 acc-9"));
        assertFalse(screen.isFinishing());
        after(1000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusingAnIncomingCallTellsTheCallerAndCloses() throws Exception {
        CallTestState.signedInWithCoins(100, 10);
        Server server = CallTestState.signallingStarted(app());
        incomingCall();
        // the phone vibrates, over and over, while it rings
        assertTrue(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // the caller's name as parsed from the details ("1", see incomingCall), with answer and refuse shown
        assertEquals("1", ((TextView) screen.findViewById(R.id.yh_chat_video_voice_call_header_nick_name))
                .getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.yh_chat_voip_bottom_call_connected).getVisibility());
        screen.findViewById(R.id.yh_chat_voip_call_refuse).performClick();
        idle();

        assertTrue(server.sent.contains("refuse ch-1 acc-9"));
        assertFalse(screen.findViewById(R.id.yh_chat_voip_call_refuse).isEnabled());
        after(1000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void acceptingAnIncomingCallAcceptsTheInvitationButTheChannelTokenCannotBeSigned() throws Exception {
        CallTestState.signedInWithCoins(100, 10);
        Server server = CallTestState.signallingStarted(app());
        CallTestState.pluginInstalled();
        incomingCall();

        screen.findViewById(R.id.yh_chat_voip_call_answer).performClick();
        idle();

        // the media channel's token is an HMAC under the hidden certificate and algorithm names: it cannot be
        // made, so the screen ends the invitation it accepts
        assertEquals(Arrays.asList("login 7", "end ch-1 acc-9", "accept ch-1 acc-9"), server.sent);
        assertFalse(screen.findViewById(R.id.yh_chat_voip_call_answer).isEnabled());
        after(1000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void acceptingWithLessThanAMinuteOfCoinsGoesToRechargeInstead() throws Exception {
        CallTestState.signedInWithCoins(5, 10);
        AppTestState.set(MyApplication.userDataConfig, "rechargeMode", 2);
        Server server = CallTestState.signallingStarted(app());
        CallTestState.pluginInstalled();
        incomingCall();

        screen.findViewById(R.id.yh_chat_voip_call_answer).performClick();
        idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("login 7"), server.sent);
        assertTrue(screen.findViewById(R.id.yh_chat_voip_call_answer).isEnabled());
        assertFalse(screen.isFinishing());
    }
}
