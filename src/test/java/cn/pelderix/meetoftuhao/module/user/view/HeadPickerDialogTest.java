package cn.pelderix.meetoftuhao.module.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Camera or album: the choice goes to the listener (its name is the hidden string ""), then the dialog closes. */
@RunWith(RobolectricTestRunner.class)
public class HeadPickerDialogTest {

    @Test
    public void choosingTheAlbumTellsTheListenerAndCloses() {
        HeadPickerDialog dialog = new HeadPickerDialog(AppTestState.inflaterContext(), R.style.Dialog);
        final List<String> picked = new ArrayList<String>();
        dialog.setOnSelectedListener(picked::add);
        dialog.show();
        // not a VIP: no warning
        assertEquals(View.GONE, dialog.findViewById(R.id.personaldetail_editor_headdialog_warning_ll).getVisibility());

        dialog.findViewById(R.id.personaldetail_editor_headdialog_album_rl).performClick();

        assertEquals(1, picked.size());
        assertFalse(dialog.isShowing());
    }
}
