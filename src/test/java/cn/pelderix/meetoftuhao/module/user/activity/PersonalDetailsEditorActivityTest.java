/*
 * Tests the profile editor's pickers and its save reply. The picker tests click a row, take the
 * dialog Robolectric records as latest, act inside it and check what the editor shows. The save
 * test calls onRequestResult directly with request code 112 and checks the value stored on
 * MyApplication.currentUser.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaritalStatusDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsEditorActivityTest {

    /**
     * Returns the text of the TextView with the given id as a String.
     */
    private static String text(PersonalDetailsEditorActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void heightAndWeightPickerFillsBothFields() throws Exception {
        AppTestState.signedIn(7L);
        PersonalDetailsEditorActivity activity = AppTestState.startedWith(PersonalDetailsEditorActivity.class, Context.LAYOUT_INFLATER_SERVICE);

        activity.findViewById(R.id.personaldetail_editor_heightweight_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The height and weight fields below are looked up on this dialog, so this first checks
        // that the row opened a HeightWeightDialog.
        assertTrue(dialog instanceof HeightWeightDialog);
        ((EditText) dialog.findViewById(R.id.personaldetail_heightdialog_edt)).setText("172");
        ((EditText) dialog.findViewById(R.id.personaldetail_weightdialog_edt)).setText("60");
        dialog.findViewById(R.id.personaldetail_heightweightdialog_true_btn).performClick();

        // Uses contains rather than equals, because the editor shows each value as a decimal (172
        // becomes 172.0), possibly with text around it.
        assertTrue(text(activity, R.id.personaldetail_editor_height_text).contains("172.0"));
        assertTrue(text(activity, R.id.personaldetail_editor_weight_text).contains("60.0"));
    }

    @Test
    public void maritalStatusPickerReplacesTheHint() throws Exception {
        AppTestState.signedIn(7L);
        PersonalDetailsEditorActivity activity = AppTestState.startedWith(PersonalDetailsEditorActivity.class, Context.LAYOUT_INFLATER_SERVICE);

        activity.findViewById(R.id.personaldetail_editor_maritalstatus_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaritalStatusDialog);
        dialog.findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll).performClick();

        // Picking married hides the hint text; the chosen status itself is not checked here.
        assertEquals(View.GONE, activity.findViewById(R.id.personaldetail_editor_maritalstatushint_text).getVisibility());
    }

    /** Saving the profile of a user whose stored nickname is empty stores the nickname the answer gives. */
    @Test
    public void saveAnswerFillsAnEmptyStoredNickname() throws Exception {
        // signedIn returns the current user object, and that field is cleared before the activity
        // starts, so the editor opens with it empty.
        User me = AppTestState.signedIn(7L);
        me.setProvince(null); // the nickname, as the user parser files it
        PersonalDetailsEditorActivity activity = AppTestState.startedWith(PersonalDetailsEditorActivity.class, Context.LAYOUT_INFLATER_SERVICE);

        AppTestState.set(MyApplication.userDataConfig, "enabled", false); // read here, filled by no parser
        activity.onRequestResult(new HttpResponse("{\"\":{\"\":5}}"), 112); // every value under the one hidden key
        // The stored value is the string "5", although the reply carries the number 5.
        assertEquals("5", MyApplication.currentUser.getProvince());
    }
}
