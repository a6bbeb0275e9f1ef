/*
 * Starts the web page screen with one extra under the hidden key. Through Robolectric's WebView
 * shadow, it checks that the screen loaded that value as its URL. Because title, URL and referer
 * share the key, the single extra serves as all three.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmbedHtmlActivityTest {

    @Test
    public void loadsTheUrlItIsGiven() throws Exception {
        AppTestState.started();
        // title, url and referer are read under the same hidden key
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbedHtmlActivity.class)
                .putExtra("", "https://example.org/help");
        // setup() runs create, start and resume, so a load issued during start-up is already
        // recorded on the shadow.
        EmbedHtmlActivity activity = Robolectric.buildActivity(EmbedHtmlActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("https://example.org/help", shadowOf(webView).getLastLoadedUrl());
    }
}
