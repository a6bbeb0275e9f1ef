/*
 * Walks the registration form: pick male, type a name, and pick a birth year on the age wheel.
 * Then checks that the register button leaves a request pending and that the age dialog has
 * closed.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.user.view.AgePickerDialog;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    @Test
    public void aManWithNameAndAgeFromTheWheelSendsTheRegistration() throws Exception {
        AppTestState.started();
        RegistActivity activity = AppTestState.startedWith(RegistActivity.class, Context.LAYOUT_INFLATER_SERVICE);
        activity.dismissProgress();

        activity.findViewById(R.id.regist_man_btn).performClick();
        ((EditText) activity.findViewById(R.id.regist_editor_name_edt)).setText("Tom");
        activity.findViewById(R.id.regist_editor_age_ll).performClick();
        Dialog ageDialog = ShadowDialog.getLatestDialog();
        assertTrue(ageDialog instanceof AgePickerDialog);
        WheelView years = (WheelView) ageDialog.findViewById(R.id.yearwheel);
        // Index 80 is only a position on the year wheel; the test reads its value back instead of
        // assuming which year it holds.
        years.setCurrentItem(80);
        String year = years.getCurrentItemValue();
        ageDialog.findViewById(R.id.personaldetail_birthdaydialog_true_btn).performClick();

        String age = ((TextView) activity.findViewById(R.id.regist_editor_age_tx)).getText().toString();
        // The age text starts with the chosen year string, which shows the confirm button copied
        // the wheel value into the form.
        assertTrue(age.startsWith(year));
        activity.findViewById(R.id.regist_editor_regist_btn).performClick();

        assertTrue(AppTestState.waitingForRequest(activity));
        // After the register click, the picker must no longer be showing.
        assertEquals(false, ageDialog.isShowing());
    }
}
