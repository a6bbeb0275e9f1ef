/*
 * Drives the flow from PayActivity1 to EventDetailsActivity for a signed-in user. A click on
 * payment's private prepaidText view is read back as the started intent. That same intent then
 * builds the notes screen, whose text and back button are checked.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The prepaid-offer notes: the payment screen's prepaid link opens them, and their back button closes them. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsActivityTest {

    @Test
    public void paymentsPrepaidLinkOpensTheNotesAndBackClosesThem() throws Exception {
        AppTestState.signedIn(7L);
        PayTag tag = new PayTag();
        tag.setPayType("");
        tag.setPrice("30");
        // The PayTag rides in as the intent extra the payment screen is built with.
        PayActivity1 payment = Robolectric
                .buildActivity(PayActivity1.class, new Intent().putExtra("", tag)).setup().get();

        ((View) AppTestState.field(payment, "prepaidText")).performClick();
        // Robolectric does not launch started activities; it only records the intent, which is
        // read back here.
        Intent next = shadowOf(payment).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), next.getComponent().getClassName());

        // Building the notes from the captured intent keeps any extras payment put on it, as a
        // real launch would.
        EventDetailsActivity notes = Robolectric.buildActivity(EventDetailsActivity.class, next).setup().get();
        // innerText gathers the text of the whole window, so the check holds wherever the layout
        // puts the notes string.
        assertTrue(shadowOf(notes.getWindow().getDecorView()).innerText()
                .contains(notes.getString(R.string.event_details_content)));
        notes.findViewById(R.id.event_details_back_ly).performClick();
        // isFinishing turns true once finish is called, which is how the back button is seen to
        // close the screen.
        assertTrue(notes.isFinishing());
    }
}
