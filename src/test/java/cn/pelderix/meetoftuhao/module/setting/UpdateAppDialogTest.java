package cn.pelderix.meetoftuhao.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The version check in Settings. Its answer carries the result code and the version under the same hidden key "",
 * so a success (code 0) reads as version 0, never newer than the app: no update is offered and the "new" mark is
 * set from the (hidden) saved state. The test then hands the screen a newer version as that answer would, and the
 * update dialog shows its notes and sends "update" to the download address.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppDialogTest {

    @Test
    public void versionCheckAndUpdateDialog() throws Exception {
        AppTestState.signedIn(7L);
        // the dialog asks for the layout inflater by a hidden name
        SettingMainActivity activity = AppTestState.startedWith(SettingMainActivity.class, Context.LAYOUT_INFLATER_SERVICE);

        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.setting_main_version_rl).performClick();
        assertTrue(AppTestState.requestSentSince(before));
        Dialog waiting = ShadowDialog.getLatestDialog();

        activity.onRequestResult(new HttpResponse("{\"\":0}"), 113);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        assertEquals(waiting, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_main_version_news_tx).getVisibility());

        UpdateInfo newer = new UpdateInfo();
        newer.setVersion("99");
        newer.setDescription("bug fixes");
        newer.setUrl("http://dl.example/app.apk");
        AppTestState.set(activity, "updateInfo", newer);
        activity.showUpdateDialog();

        UpdateAppDialog dialog = (UpdateAppDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("bug fixes", ((TextView) dialog.findViewById(R.id.base_updateapp_cont_tx)).getText().toString());
        dialog.findViewById(R.id.base_updateapp_right_btn).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://dl.example/app.apk", download.getDataString());
        assertFalse(dialog.isShowing());
    }
}
