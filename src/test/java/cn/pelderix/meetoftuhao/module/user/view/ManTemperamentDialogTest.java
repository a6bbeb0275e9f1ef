/*
 * Checks that tapping a temperament row in the men's dialog reports that row's number to the
 * listener and dismisses the dialog.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The men's temperaments are numbered 7 to 12 (the women's 1 to 6). */
@RunWith(RobolectricTestRunner.class)
public class ManTemperamentDialogTest {

    @Test
    public void pickingATemperamentPassesItsNumberAndCloses() {
        ManTemperamentDialog dialog = new ManTemperamentDialog(AppTestState.inflaterContext(), R.style.Dialog);
        final List<Integer> picked = new ArrayList<Integer>();
        dialog.setListener((name, number) -> picked.add(number));
        dialog.show();

        // This is the third row. With the men's numbers running 7 to 12, it maps to 7 + 2 = 9.
        dialog.findViewById(R.id.personaldetail_editor_manpiontdialog_temperament3_ll).performClick();

        assertEquals(1, picked.size());
        assertEquals(Integer.valueOf(9), picked.get(0));
        assertFalse(dialog.isShowing());
    }
}
