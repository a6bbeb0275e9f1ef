/*
 * Runnable that logs the key, then stores one key/value pair first in ObjectCache's memory store
 * and then in its disk store.
 */
package frame.log;

import cn.pelderix.meetoftuhao.StringLookup;

class CacheWriteTask implements Runnable {

    public String key;
    public Object value;

    public CacheWriteTask(String k, Object v) {
        key = k;
        value = v;
    }

    @Override
    public void run() {
        Logger.logInfo(StringLookup.lookup(""), StringLookup.lookup("") + key);
        ObjectCache.memory.put(key, value);
        ObjectCache.disk.put(key, value);
    }
}
