package cn.pelderix.meetoftuhao.module.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import cn.pelderix.meetoftuhao.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SexDialogTest {

  /** The app asks for the layout inflater by a hidden service name; the test hands it over. */
  static Context inflaterContext() {
    final Context app = RuntimeEnvironment.getApplication();
    return new ContextWrapper(app) {
      @Override
      public Object getSystemService(String name) {
        return name.isEmpty() ? LayoutInflater.from(app) : super.getSystemService(name);
      }
    };
  }

  @Test
  public void pickingASexTellsTheListenerAndCloses() {
    SexDialog dialog = new SexDialog(inflaterContext(), R.style.Dialog);
    final List<String> picked = new ArrayList<>();
    dialog.setListener(picked::add);
    dialog.show();

    dialog.findViewById(R.id.personaldetail_editor_sexdialog_womanll).performClick();

    assertEquals(1, picked.size());
    assertFalse(dialog.isShowing());
  }
}
