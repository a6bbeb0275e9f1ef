package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two web pages load their URL: the gift-benefit page the one it is given, the VIP H5 list its own. */
@RunWith(RobolectricTestRunner.class)
public class GiftbenefitsActivityTest {

    @Test
    public void giftBenefitPageLoadsTheGivenUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftbenefitsActivity.class);
        intent.putExtra("", "https://example.com/gifts");
        GiftbenefitsActivity activity = Robolectric.buildActivity(GiftbenefitsActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("https://example.com/gifts", shadowOf(webView).getLastLoadedUrl());

        // a volume key leaves the page open; back closes it
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vipH5ListLoadsItsPage() throws Exception {
        AppTestState.signedIn(9L);
        VipH5DateListActivity activity = Robolectric.buildActivity(VipH5DateListActivity.class).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        WebView webView = (WebView) activity.findViewById(R.id.fragment_vip_city_date_wb);
        // the page address is the hidden base, the user's id and the hidden rest
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("9"));
    }
}
