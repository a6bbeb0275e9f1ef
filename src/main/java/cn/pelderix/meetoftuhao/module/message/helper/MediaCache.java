/*
 * Downloads a URL into a local cache file and tells whether a URL is already cached. getCachePath,
 * isCached and downloadFile all build the same path, cacheDir plus KeyUtils.toFileName(url), so
 * they agree on where a URL's file lives. downloadFile streams the HTTP body into a timestamped
 * temporary file under sdCardDir, copies that into the cache path, and deletes the temporary file
 * in its finally block.
 */
package cn.pelderix.meetoftuhao.module.message.helper;

import android.os.Environment;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.log.FileUtils;
import frame.log.KeyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class MediaCache {
    /**
     * Joined to file names by plain string concatenation, so any path separator between directory
     * and name has to come from this value.
     */
    public static final String cacheDir = MyApplication.audioDir + StringLookup.lookup("");
    public static final String sdCardDir = Environment.getExternalStorageDirectory() + StringLookup.lookup("");

    public String getCachePath(String url) {
        return cacheDir + KeyUtils.toFileName(url);
    }

    public boolean isCached(String url) {
        return new File(getCachePath(url)).exists();
    }

    /**
     * Returns the cache path at once when the file exists. It returns null on a non-200 status or
     * on any exception, which is only printed.
     */
    public String downloadFile(String url) {
        FileOutputStream fos = null;
        InputStream is = null;
        File cacheFile = new File(getCachePath(url));
        if (cacheFile.exists()) {
            return cacheFile.getPath();
        }
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File sdDir = new File(sdCardDir);
        if (!sdDir.exists()) {
            sdDir.mkdirs();
        }
        // The millisecond suffix keeps two downloads of the same URL from writing the same
        // temporary file.
        String tmpFile = sdCardDir + KeyUtils.toFileName(url) + System.currentTimeMillis();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // Only status 200 counts as success; any other code falls through to the final return
            // null and nothing is copied into the cache.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                fos = new FileOutputStream(tmpFile);
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                File from = new File(tmpFile);
                // The copy runs only after the read loop has ended, so an exception while reading
                // leaves nothing at the cache path and isCached stays false.
                FileUtils.copyFile(from, cacheFile);
                return cacheFile.getPath();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 临时文件用完即删（成功或失败）
            new File(tmpFile).delete();
        }
        return null;
    }
}
