package frame.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import frame.FrameTestApplication;
import frame.base.bean.PageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameTestApplication.class)
public class CacheAndPrefsTest {

    @Test
    public void objectCacheKeepsAPageInMemoryAndOnDisk() throws Exception {
        PageList<String> page = new PageList<String>();
        page.add("a");
        page.add("b");
        page.setHasMore(true);

        ObjectCache.put("page1", page);
        PageList<String> fromMemory = new ObjectCache<PageList<String>>().load("page1");
        assertEquals(2, fromMemory.size());

        ObjectCache.memory.evictAll();
        PageList<String> fromDisk = null;
        for (int i = 0; i < 100 && fromDisk == null; i++) {
            Thread.sleep(20);
            fromDisk = new ObjectCache<PageList<String>>().get("page1");
        }
        assertEquals("b", fromDisk.get(1));
        assertTrue(fromDisk.hasMore());

        ObjectCache.remove("page1");
        assertNull(new ObjectCache<PageList<String>>().read("page1"));
    }

    @Test
    public void prefsRoundTripUnderBothNames() {
        PrefUtils.saveString("city", "Chengdu");
        PrefUtils.put("age", 30);
        PrefUtils.putBoolean("vip", true);

        assertEquals("Chengdu", PrefUtils.get("city"));
        assertEquals(30, PrefUtils.loadInt("age"));
        assertTrue(PrefUtils.loadBoolean("vip"));
        assertEquals("none", PrefUtils.getString("missing", "none"));
    }
}
