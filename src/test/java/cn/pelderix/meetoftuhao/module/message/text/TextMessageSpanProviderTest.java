package cn.pelderix.meetoftuhao.module.message.text;

import static org.junit.Assert.assertEquals;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The text provider the app registers with the chat service renders a long message's summary (the line the
 * conversation list shows) cut to its first 100 characters.
 */
@RunWith(RobolectricTestRunner.class)
public class TextMessageSpanProviderTest {

    @Test
    public void registeredProviderCutsLongSummary() throws Exception {
        User user = AppTestState.signedIn(10001L);
        user.setCity("token-10001");
        RongIM.init(RuntimeEnvironment.getApplication());
        MyApplication.setupRongListeners();

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            longText.append("0123456789");
        }
        CharSequence summary = RongIM.getContentSummary(TextMessage.obtain(longText.toString()));

        assertEquals(longText.substring(0, 100), summary.toString());
    }
}
