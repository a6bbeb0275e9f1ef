package cn.pelderix.meetoftuhao.module.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The birthday wheels. The date pattern is the hidden string "", so the minimum date parses to no year (0): the
 * year wheel then runs over the 82 years from 99 to 18 years before it.
 */
@RunWith(RobolectricTestRunner.class)
public class AgePickerDialogTest {

    @Test
    public void yearWheelSpans82YearsEnding18BeforeTheMinimumDate() {
        AgePickerDialog dialog = new AgePickerDialog(SexDialogTest.inflaterContext(), R.style.Dialog, "", "");
        WheelView years = (WheelView) dialog.findViewById(R.id.yearwheel);

        assertEquals(82, years.getAdapter().getItemsCount());
        assertEquals("-99", years.getAdapter().getItem(0));
        assertEquals("-18", years.getAdapter().getItem(81));
    }

    @Test
    public void confirmHandsTheWheelsValuesToTheListener() {
        AgePickerDialog dialog = new AgePickerDialog(SexDialogTest.inflaterContext(), R.style.Dialog, "", "");
        final List<String> picked = new ArrayList<String>();
        dialog.setOnBirthdayListener(new AgePickerDialog.AgeSelectListener() {
            @Override
            public void onSelected(StringBuffer birthday) {
                picked.add(birthday.toString());
            }
        });
        dialog.show();
        ((WheelView) dialog.findViewById(R.id.yearwheel)).setCurrentItem(70);
        ((WheelView) dialog.findViewById(R.id.monthwheel)).setCurrentItem(4);
        ((WheelView) dialog.findViewById(R.id.daywheel)).setCurrentItem(9);

        dialog.findViewById(R.id.personaldetail_birthdaydialog_true_btn).performClick();

        assertEquals(1, picked.size());
        assertEquals("-29" + "5" + "10", picked.get(0));
        assertFalse(dialog.isShowing());
    }
}
