package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The date map shows the place it is given. Every extra key is the hidden "", so the one string given is the
 * title, the address and the marker title at once.
 */
@RunWith(RobolectricTestRunner.class)
public class DateMapActivityTest {

    @Test
    public void showsTheGivenPlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateMapActivity.class);
        intent.putExtra("", "Tea House");
        DateMapActivity activity = Robolectric.buildActivity(DateMapActivity.class, intent).setup().get();

        assertEquals("Tea House", ((TextView) activity.findViewById(R.id.yh_map_prompt_top_tx)).getText().toString());
        assertEquals("Tea House", ((TextView) activity.findViewById(R.id.yh_date_datemap_addr_tx)).getText().toString());
    }
}
