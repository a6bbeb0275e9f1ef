/*
 * Checks that tapping the woman row in the sex dialog calls the listener exactly once and
 * dismisses the dialog.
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

@RunWith(RobolectricTestRunner.class)
public class SexDialogTest {

  @Test
  public void pickingASexTellsTheListenerAndCloses() {
    SexDialog dialog = new SexDialog(AppTestState.inflaterContext(), R.style.Dialog);
    final List<String> picked = new ArrayList<>();
    // The listener gets one string per pick. The method reference collects each string so the test
    // can count them.
    dialog.setListener(picked::add);
    dialog.show();

    dialog.findViewById(R.id.personaldetail_editor_sexdialog_womanll).performClick();

    assertEquals(1, picked.size());
    assertFalse(dialog.isShowing());
  }
}
