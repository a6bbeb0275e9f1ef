/*
 * Drives the sign-in calendar by calling the activity's request callback directly with code 77 and
 * a crafted sign log. It checks the grid's cell count and which cells open the sign dialog. It
 * also checks how a missed day is drawn and that an empty log leaves the counter at zero.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Test
    public void calendarShowsTheDaysAndAnUnsignedDayOpensTheSignDialog() throws Exception {
        AppTestState.signedIn(7L);
        // Setup runs the lifecycle to resumed, and the test then supplies the server's answer
        // instead of waiting for a request.
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        // the server's sign log (every key is the hidden ""): three days, the first two signed
        activity.onRequestResult(new HttpResponse("{\"\":[{\"\":true},{\"\":true},{\"\":false}]}"), 77);

        GridView calendar = (GridView) activity.findViewById(R.id.find_sign_gridview);
        // There is one cell per log entry, so three entries give three cells.
        assertEquals(3, calendar.getAdapter().getCount());

        // Keeps the latest dialog so that a tap which opens nothing can be detected by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        calendar.getAdapter().getView(0, null, calendar).performClick(); // signed already: nothing to sign
        ShadowLooper.idleMainLooper();
        // The dialog is the same object as before, so tapping the signed day showed no new dialog.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        // The third entry is unsigned, so tapping it shows the sign dialog.
        calendar.getAdapter().getView(2, null, calendar).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SignDialog);
        assertTrue(dialog.isShowing());

        // an unsigned day before the first signed one is marked missed, whichever cell the grid draws first
        SignActivity another = Robolectric.buildActivity(SignActivity.class).setup().get();
        another.onRequestResult(new HttpResponse("{\"\":[{\"\":false},{\"\":true}]}"), 77);
        GridView days = (GridView) another.findViewById(R.id.find_sign_gridview);
        // Requesting cell 1 before cell 0 checks that the missed mark does not depend on state
        // left over from drawing cells in order.
        days.getAdapter().getView(1, null, days);
        View first = days.getAdapter().getView(0, null, days);
        // A missed day hides its date and shows the missed overlay in its place.
        assertEquals(View.GONE, first.findViewById(R.id.find_sign_date_tx).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.find_sign_miss_rl).getVisibility());
    }

    @Test
    public void anEmptySignLogShowsNoSignedDays() throws Exception {
        AppTestState.signedIn(7L);
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();

        // The log array is empty, so the adapter holds no cells and the signed-day counter stays
        // at zero.
        activity.onRequestResult(new HttpResponse("{\"\":[]}"), 77);

        assertEquals(0, ((GridView) activity.findViewById(R.id.find_sign_gridview)).getAdapter().getCount());
        assertEquals("0", ((TextView) activity.findViewById(R.id.yh_find_sign_main_numday)).getText().toString());
    }
}
