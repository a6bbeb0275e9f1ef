/*
 * Runs ProgressFileDownloader against a local LoopbackServer and checks three things: the path
 * passed to the callback, the downloaded contents, and that no temporary file is left behind.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import frame.LoopbackServer;
import frame.log.FileUtils;
import frame.log.KeyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A date's video, fetched the way the date detail fetches it: downloaded into the cache in the background, its local
 * path handed back on the screen's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressFileDownloaderTest {

    @Test
    public void aVideoIsFetchedIntoTheCache() throws Exception {
        final List<String> done = new ArrayList<String>();
        try (LoopbackServer server = new LoopbackServer(200, "date video", null)) {
            String url = server.url("/date.mp4");
            // The callback is posted through this main-looper handler, so the test must run that
            // looper to see it.
            ProgressFileDownloader fetcher = new ProgressFileDownloader(new Handler(Looper.getMainLooper()));
            // This first fetch returns null at once; the path arrives later through the callback.
            assertNull(fetcher.fetchFile(url, path -> done.add(path)));
            // Polls up to 100 times at 50 ms, about 5 s in all. Each round gives the background
            // download time and runs any queued main-thread work.
            for (int i = 0; i < 100 && done.isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            assertEquals(ProgressFileDownloader.appCacheDir + KeyUtils.toFileName(url), done.get(0));
            assertEquals("date video", FileUtils.readString(new FileInputStream(done.get(0))));
            // The temporary download has the same file name under externalDir. Once done, no file
            // whose name starts with that name remains there.
            File tmp = new File(ProgressFileDownloader.externalDir + KeyUtils.toFileName(url));
            assertEquals(0, tmp.getParentFile().list((dir, name) -> name.startsWith(tmp.getName())).length);
        }
    }
}
