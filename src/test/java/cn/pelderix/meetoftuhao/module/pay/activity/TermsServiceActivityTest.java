package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The terms of service as the register screen opens them: its title and text extras share the hidden key "", so
 * the last one (the terms text) is what the screen reads for both.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsServiceActivityTest {

    @Test
    public void showsTheTermsItIsGivenAndGoesBack() throws Exception {
        AppTestState.started();
        String terms = RuntimeEnvironment.getApplication().getString(R.string.terms_service_content_register);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsServiceActivity.class);
        intent.putExtra("", "");
        intent.putExtra("", terms);
        TermsServiceActivity activity = Robolectric.buildActivity(TermsServiceActivity.class, intent).setup().get();

        assertEquals(terms, ((TextView) activity.findViewById(R.id.terms_service_content_tv)).getText().toString());
        assertEquals(terms, ((TextView) activity.findViewById(R.id.terms_service_title_tv)).getText().toString());

        activity.findViewById(R.id.terms_service_back_ly).performClick();
        assertTrue(activity.isFinishing());
    }
}
