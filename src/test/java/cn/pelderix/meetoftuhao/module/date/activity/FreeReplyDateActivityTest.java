package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.AppTestState;

import frame.d.multipart.HttpResponse;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Replying to a date. The text/voice mode tags are hidden strings and equal, so a reply always takes the voice
 * path: the recording is uploaded first, then the reply (text and voice) is sent; its answer hands the reply back to
 * the detail. The answer then stops on its hidden key: "" is read as the replier list (an array) and as the reply
 * id (a number) in one answer. The recording is a file the test provides (nothing records under Robolectric), and the
 * screen's getSystemService("") answers with the input method service it hides the keyboard with.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeReplyDateActivityTest {

    @Test
    public void voiceReplyIsUploadedThenSent() throws Exception {
        AppTestState.signedIn(1L);
        ActivityController<FreeReplyDateActivity> controller = Robolectric.buildActivity(FreeReplyDateActivity.class);
        AppTestState.serviceUnderHiddenName(controller.get(), Context.INPUT_METHOD_SERVICE);
        FreeReplyDateActivity activity = controller.setup().get();
        activity.dismissProgress();
        File recording = File.createTempFile("reply", ".amr", RuntimeEnvironment.getApplication().getCacheDir());
        activity.recordPath = recording.getPath();

        ((EditText) activity.findViewById(R.id.date_replydate_message_et)).setText("See you there");
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.date_replydate_reply_btn).performClick();
        assertTrue(AppTestState.requestSentSince(before));
        // a refused recording ends the wait, and the reply can be sent again
        activity.onRequestResult(new HttpResponse("{\"\":1}"), 455);
        assertFalse(AppTestState.waitingForRequest(activity));
        activity.findViewById(R.id.date_replydate_reply_btn).performClick();
        assertTrue(AppTestState.waitingForRequest(activity));

        activity.onRequestResult(new HttpResponse("{\"\":\"http://voice.example/1.amr\"}"), 455);
        assertEquals("http://voice.example/1.amr", activity.uploadedAudioUrl);

        try {
            activity.onRequestResult(new HttpResponse("{\"\":[]}"), 444);
        } catch (NumberFormatException hiddenKey) {
            // Long.parseLong("[]") for the reply id
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getSerializableExtra("") instanceof ReplyData);
    }
}
