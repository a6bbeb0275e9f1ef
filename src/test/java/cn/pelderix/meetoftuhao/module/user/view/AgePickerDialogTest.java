package cn.pelderix.meetoftuhao.module.user.view;

import static org.junit.Assert.assertEquals;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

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
        AgePickerDialog dialog = new AgePickerDialog(AppTestState.inflaterContext(), R.style.Dialog, "", "");
        WheelView years = (WheelView) dialog.findViewById(R.id.yearwheel);

        assertEquals(82, years.getAdapter().getItemsCount());
        assertEquals("-99", years.getAdapter().getItem(0));
        assertEquals("-18", years.getAdapter().getItem(81));
    }

    /** The minimum month and day are hidden behind the date pattern too, so the test sets them. */
    @Test
    public void lastYearKeepsDayAndMonthWithinTheMinimumDate() throws Exception {
        AgePickerDialog dialog = new AgePickerDialog(AppTestState.inflaterContext(), R.style.Dialog, "", "");
        WheelView years = (WheelView) dialog.findViewById(R.id.yearwheel);
        WheelView days = (WheelView) dialog.findViewById(R.id.daywheel);
        AppTestState.set(dialog, "minMonth", 5); // 10 June: the last year ends on 9 June
        AppTestState.set(dialog, "minDay", 10);
        days.setCurrentItem(19);

        years.setCurrentItem(81);
        assertEquals(9, days.getAdapter().getItemsCount());
        assertEquals("9", days.getCurrentItemValue());

        years.setCurrentItem(0);
        AppTestState.set(dialog, "minMonth", 0); // 1 January: the last year has no day at all
        AppTestState.set(dialog, "minDay", 1);
        years.setCurrentItem(81);
        assertEquals(80, years.getCurrentItem());
    }
}
