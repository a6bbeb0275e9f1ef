package cn.pelderix.meetoftuhao.module.dynamic.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Publishing a dynamic with text and two photos: the queue holds it and the task compresses both photos into the
 * app's folder before handing them to the request layer. The publish screen itself stops in onCreate (its picker
 * dialog inflates through getSystemService("")), so the test hands the queue what the screen would. Republishing
 * photos that all have their addresses goes straight to the publish request.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishQueueTest {

    private static File photo(File dir, String name, long seed) throws Exception {
        Random random = new Random(seed);
        int[] pixels = new int[600 * 600];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 600, 600, Bitmap.Config.ARGB_8888);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void queuesTheDynamicAndCompressesBothPhotos() throws Exception {
        AppTestState.started();
        File appDir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        MyApplication.rootDir = appDir.getPath();
        File album = RuntimeEnvironment.getApplication().getCacheDir();
        File first = photo(album, "first.jpg", 1);
        File second = photo(album, "second.jpg", 2);
        assertTrue(first.length() > 100 * 1024);

        PublishStateBean state = new PublishStateBean();
        state.setType(1);
        state.setContent("two photos");
        List<PublishImgFileBean> images = new ArrayList<PublishImgFileBean>();
        for (File file : new File[]{first, second}) {
            PublishImgFileBean image = new PublishImgFileBean();
            image.setFilePath(file.getPath());
            images.add(image);
        }
        state.setImages(images);
        PublishQueue.pendingPublishes.clear();

        PublishQueue.enqueue(state);

        assertEquals(1, PublishQueue.pendingPublishes.size());
        assertEquals(state, PublishQueue.pendingPublishes.get(0));
        long end = System.currentTimeMillis() + 20000;
        while ((images.get(0).getCompressedPath() == null || images.get(1).getCompressedPath() == null)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        for (int i = 0; i < 2; i++) {
            String compressed = images.get(i).getCompressedPath();
            assertNotNull(compressed);
            File file = new File(compressed);
            assertTrue(file.exists());
            assertEquals(appDir.getPath(), file.getParent());
            assertTrue(file.length() < new File(images.get(i).getFilePath()).length());
        }
    }

    @Test
    public void republishingPhotosThatAllHaveAddressesStillPublishes() throws Exception {
        AppTestState.started();
        PublishStateBean state = new PublishStateBean();
        state.setType(1);
        state.setTags(new ArrayList<String>()); // the screen hands the topics it found, none here
        List<PublishImgFileBean> images = new ArrayList<PublishImgFileBean>();
        for (String url : new String[]{"http://img.example/first.jpg", "http://img.example/second.jpg"}) {
            PublishImgFileBean image = new PublishImgFileBean();
            image.setUrl(url);
            images.add(image);
        }
        state.setImages(images);
        PublishTask task = new PublishTask(state);

        ((Handler) AppTestState.field(task, "handler")).obtainMessage(114).sendToTarget(); // nothing left to upload
        long end = System.currentTimeMillis() + 20000;
        while (state.getStatus() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // the publish request went out; no server answers here, so its result is a failure
        assertEquals(2, state.getStatus());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
