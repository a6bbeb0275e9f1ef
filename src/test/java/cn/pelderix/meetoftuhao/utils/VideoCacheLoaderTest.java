/*
 * Plays a video URL through VideoCacheLoader against a LoopbackServer. It checks the request path,
 * the cached bytes, that the player is shown, and that the status and progress views are hidden.
 * The download runs off the main thread, so the test polls while running the main looper.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.view.TextureVideoView;

import frame.LoopbackServer;
import frame.log.FileUtils;
import frame.log.KeyUtils;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A dynamic's video, played the way a feed row plays it: downloaded once into the cache, then handed to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheLoaderTest {

    @Test
    public void aVideoIsDownloadedIntoTheCacheAndPlayed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TextView status = new TextView(context);
        ProgressBar progress = new ProgressBar(context);
        TextureVideoView player = new TextureVideoView(context);
        // The player starts hidden; its becoming VISIBLE is the signal the polling loop waits for.
        player.setVisibility(View.GONE);
        try (LoopbackServer server = new LoopbackServer(200, "video bytes", null)) {
            String url = server.url("/clip.mp4");
            // The second argument is the URL with "0" appended. The path check below shows that
            // only the first URL is requested.
            VideoCacheLoader loader = new VideoCacheLoader(url, url + 0);
            loader.play(status, player, progress);
            for (int i = 0; i < 100 && player.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            assertEquals("/clip.mp4", server.path);
            // isCached becomes true once the bytes are stored under cacheDir with the KeyUtils
            // file name for the URL.
            assertTrue(loader.isCached(url));
            assertEquals("video bytes", FileUtils.readString(
                    new FileInputStream(VideoCacheLoader.cacheDir + KeyUtils.toFileName(url))));
            assertEquals(View.VISIBLE, player.getVisibility());
            // No file starting with the temporary name remains under externalDir after the
            // download.
            File tmp = new File(VideoCacheLoader.externalDir + KeyUtils.toFileName(url));
            assertEquals(0, tmp.getParentFile().list((dir, name) -> name.startsWith(tmp.getName())).length);
            // Both helper views end up GONE once the player is shown.
            assertEquals(View.GONE, status.getVisibility());
            assertEquals(View.GONE, progress.getVisibility());
        }
    }
}
