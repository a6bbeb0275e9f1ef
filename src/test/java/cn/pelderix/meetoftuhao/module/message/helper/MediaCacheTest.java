/*
 * Runs MediaCache.downloadFile against a local LoopbackServer that answers 200 with a fixed body.
 * It then checks the returned path, the cache lookup, the file's bytes and the path the server was
 * asked for. Finally it checks that no leftover file carrying the url's temporary name stays
 * beside the cache entry.
 */
package cn.pelderix.meetoftuhao.module.message.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import frame.LoopbackServer;
import frame.log.FileUtils;
import frame.log.KeyUtils;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video of a video-call invitation, cached the way the command handler caches it before opening the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCacheTest {

    @Test
    public void anInvitationVideoIsDownloadedIntoTheCache() throws Exception {
        // try-with-resources closes the server even when an assertion fails, so its port is not
        // held into the next test.
        try (LoopbackServer server = new LoopbackServer(200, "invite video", null)) {
            String url = server.url("/invite.mp4");
            MediaCache cache = new MediaCache();

            String path = cache.downloadFile(url);

            // downloadFile must return the same location getCachePath computes for the url, so
            // callers may use either one.
            assertEquals(cache.getCachePath(url), path);
            assertTrue(cache.isCached(url));
            assertEquals("invite video", FileUtils.readString(new FileInputStream(path)));
            // server.path records the request path the server received, which shows the url's path
            // was sent as given.
            assertEquals("/invite.mp4", server.path);
            // The temporary name is sdCardDir plus KeyUtils.toFileName(url); the next line counts
            // entries in its folder whose names start with it.
            File tmp = new File(MediaCache.sdCardDir + KeyUtils.toFileName(url));
            // A count of zero means the download left no partial or renamed-aside file under that
            // name.
            assertEquals(0, tmp.getParentFile().list((dir, name) -> name.startsWith(tmp.getName())).length);
        }
    }
}
