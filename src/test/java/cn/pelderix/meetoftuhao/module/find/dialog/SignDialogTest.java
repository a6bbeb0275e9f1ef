package cn.pelderix.meetoftuhao.module.find.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.UserStats;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The daily sign-in popup on the nearby screen. Its sign-in answer (88) carries the result code and the sign object
 * under the same hidden key "", so the test answers with an empty object there (read as code 0); the popup shows
 * the reward and the day is stored (the date pattern is hidden, so the mark is the user id alone).
 */
@RunWith(RobolectricTestRunner.class)
public class SignDialogTest {

    @Test
    public void signInAnswerShowsThePopupOnceForTheDay() throws Exception {
        AppTestState.signedIn(7L);
        MyApplication.settings = new UserStats();
        // opened from the splash with its launch flag; the looper is not run (see NearbyActivityTest)
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class).putExtra("", true);
        NearbyActivity activity = Robolectric.buildActivity(NearbyActivity.class, launch).create().start().resume().get();

        activity.onRequestResult(new HttpResponse("{\"\":{}}"), 88);

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof SignDialog);
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.sign_dialog_reward_layout).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.sign_dialog_count_text).getVisibility());
        assertTrue(MyApplication.settings.isSignShown());
        assertEquals("7", PrefUtils.loadString(""));

        popup.findViewById(R.id.sign_dialog_close_btn).performClick();
        assertFalse(popup.isShowing());
    }
}
