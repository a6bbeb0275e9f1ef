/*
 * Writes a large JPEG to the cache folder and starts the image screen with its path. It waits for
 * the background work to finish, then confirms. The file handed back must be in
 * MyApplication.rootDir, smaller than the source, 800 pixels wide and a JPEG.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The date cover picked in CreateDate: a photo over 200 KB is scaled down and saved as a JPEG in the app's folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectImgActivityTest {

    @Test
    public void compressesThePickedPhotoAndHandsBackItsFile() throws Exception {
        AppTestState.started();
        // A fixed seed and random opaque pixels make the picture hard to compress, so even at
        // quality 100 its JPEG stays above 200 KB. A flat colour would shrink below that size.
        Random random = new Random(3);
        // 1600 × 1200 pixels, so the long side is 1600.
        int[] pixels = new int[1600 * 1200];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Precondition: the source must exceed 200 × 1024 bytes, so the screen takes its
        // compression path.
        assertTrue(picked.length() > 200 * 1024);

        // CreateDate's album branch puts the photo's path as the one extra
        Intent start = new Intent().putExtra(StringLookup.lookup(""), picked.getPath());
        SelectImgActivity activity = Robolectric.buildActivity(SelectImgActivity.class, start).setup().get();
        View progress = activity.findViewById(R.id.select_img_pb);
        // Polls for up to 20 seconds. Every 50 ms it runs pending main-looper tasks, so work
        // posted from a background thread can hide the progress view. The loop stops as soon as
        // the view is no longer VISIBLE.
        long end = System.currentTimeMillis() + 20000;
        while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());

        activity.findViewById(R.id.selectimg_btn2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra(StringLookup.lookup("")));
        // The result's parent folder must be MyApplication.rootDir itself, compared as File
        // objects.
        assertEquals(new File(MyApplication.rootDir), saved.getParentFile());
        // A smaller file than the source shows the picture was re-encoded, not copied.
        assertTrue(saved.length() < picked.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        assertEquals(800, bounds.outWidth); // halved until its long side is under twice 720
        assertEquals("image/jpeg", bounds.outMimeType);
    }
}
