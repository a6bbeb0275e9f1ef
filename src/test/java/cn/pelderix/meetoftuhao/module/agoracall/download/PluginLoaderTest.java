package cn.pelderix.meetoftuhao.module.agoracall.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.agoracall.CallTestState;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;

import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The call plugin: downloaded through the system DownloadManager and installed into the plugin host when the
 * download is done.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    private Application app;

    /**
     * The download service as the loader reads it: it asks each column of a task by the hidden name "", so the
     * one column named "" answers them all with the one status given, e.g. 8 (STATUS_SUCCESSFUL), read as 8 bytes too.
     */
    static class Downloads extends DownloadManager {
        private final int status;

        Downloads(Context context, int status) {
            super(context);
            this.status = status;
        }

        @Override
        public Cursor query(Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[]{""});
            cursor.addRow(new Object[]{status});
            return cursor;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = PluginLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        CallTestState.reset();
    }

    /** The app asks for the download service by the hidden name "". */
    private DownloadManager downloads(DownloadManager service) {
        AppTestState.serviceUnderHiddenName(app, service);
        return service;
    }

    @Test
    public void aCallButtonWithoutThePluginLoadsItButTheHiddenFileNameNamesTheDataFolder() throws Exception {
        CallTestState.signedInWithCoins(100, 10);
        DownloadManager service = downloads((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        assertFalse(AgoraCallHelper.ensurePluginReady());

        // the plugin file is the data folder plus the hidden name and suffix (""): that folder exists, so the
        // loader installs it instead of downloading, the host finds no plugin file there, and the loader is idle again
        ShadowDownloadManager shadow = Shadow.extract(service);
        assertEquals(0, shadow.getRequestCount());
        assertFalse(RePlugin.isPluginInstalled(""));
        assertEquals(0, PluginLoader.getInstance().loadState);
    }

    @Test
    public void theDownloadGoesToDownloadManagerAndTheFinishedFileIsInstalled() throws Exception {
        DownloadManager service = downloads(new Downloads(app, DownloadManager.STATUS_SUCCESSFUL));
        File plugin = new File(app.getExternalFilesDir(null), "call.apk");
        PluginLoader loader = PluginLoader.getInstance();

        loader.downloadPlugin(app, plugin.getPath(), "http://plugins.example/call.apk");

        assertEquals(2, loader.loadState);
        ShadowDownloadManager shadow = Shadow.extract(service);
        assertEquals(1, shadow.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadow.getRequest(0));
        assertEquals(Uri.parse("http://plugins.example/call.apk"), request.getUri());
        assertEquals(Uri.fromFile(plugin), request.getDestination());
        assertFalse(RePlugin.isPluginInstalled("call"));

        FileOutputStream out = new FileOutputStream(plugin);
        out.write(new byte[8]);
        out.close();
        // the system tells of the task's change under content://downloads/my_downloads/<id>, but the loader
        // listens under the hidden address "": that notice never reaches it
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/0"), null);
        assertFalse(RePlugin.isPluginInstalled("call"));
        assertEquals(2, loader.loadState);

        // the same notice under the address the loader listens to
        app.getContentResolver().notifyChange(Uri.parse("/0"), null);
        assertTrue(RePlugin.isPluginInstalled("call"));
        assertEquals(0, loader.loadState);
    }

    private DownloadTask callPlugin() {
        DownloadTask task = new DownloadTask();
        task.localPath = new File(app.getExternalFilesDir(null), "call.apk").getPath();
        task.url = "http://plugins.example/call.apk";
        return task;
    }

    @Test
    public void aDownloadStillWaitingIsNotQueuedTwice() throws Exception {
        DownloadManager service = downloads(new Downloads(app, DownloadManager.STATUS_PENDING));
        DownloadTaskManager manager = new DownloadTaskManager();
        manager.attach(app);

        long first = manager.enqueueDownload(callPlugin(), null);
        long second = manager.enqueueDownload(callPlugin(), null);

        assertEquals(first, second);
        assertEquals(1, ((ShadowDownloadManager) Shadow.extract(service)).getRequestCount());
    }
}
