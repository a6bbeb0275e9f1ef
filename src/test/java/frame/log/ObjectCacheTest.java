/*
 * Checks a cache that keeps objects in memory and on disk. A stored page is read back from memory.
 * After the memory layer is emptied, the page is read again from disk. After it is removed, read
 * returns null.
 */
package frame.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import frame.base.bean.PageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectCacheTest {

    @Test
    public void objectCacheKeepsAPageInMemoryAndOnDisk() throws Exception {
        PageList<String> page = new PageList<String>();
        page.add("a");
        page.add("b");
        page.setHasMore(true);

        ObjectCache.put("page1", page);
        PageList<String> fromMemory = new ObjectCache<PageList<String>>().load("page1");
        assertEquals(2, fromMemory.size());

        // With memory emptied, the later get can find the page only on disk. The loop polls for up
        // to 20 s, 1000 rounds of 20 ms.
        ObjectCache.memory.evictAll();
        PageList<String> fromDisk = null;
        for (int i = 0; i < 1000 && fromDisk == null; i++) { // the disk write runs in the background
            Thread.sleep(20);
            fromDisk = new ObjectCache<PageList<String>>().get("page1");
        }
        assertEquals("b", fromDisk.get(1));
        assertTrue(fromDisk.hasMore());

        ObjectCache.remove("page1");
        assertNull(new ObjectCache<PageList<String>>().read("page1"));
    }
}
