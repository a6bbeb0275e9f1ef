/*
 * Checks the video picker against a test media store. Videos inserted through the content resolver
 * land in the static list of the photo-picker test's provider. The picker loads them into its grid
 * in the background, and clicking a cell finishes the picker with that video as its result.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The video picker lists the videos MediaStore holds (the test's media store answers under the hidden column
 * name "", so path, duration and id are one value) and hands back the picked one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceVideoActivityTest {

    @Test
    public void listsTheStoredVideosAndReturnsThePickedOne() throws Exception {
        AppTestState.started();
        // The list is static and outlives a single test in the same JVM, so leftover rows would
        // change the expected count of 2.
        PhotoSelectorActivityTest.MediaProvider.images.clear();
        // Registers the provider under the "media" authority, which MediaStore URIs use, so both
        // the inserts and the picker's query reach it.
        Robolectric.setupContentProvider(PhotoSelectorActivityTest.MediaProvider.class, "media");
        for (String video : new String[]{"8000", "9000"}) {
            ContentValues values = new ContentValues();
            values.put("", video);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }

        ChoiceVideoActivity activity = Robolectric.buildActivity(ChoiceVideoActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.base_video_girdview);
        // The adapter is set only after loading finishes, so the test polls for up to 20 seconds,
        // running queued main-looper tasks every 20 ms. If time runs out the adapter stays null
        // and the count check throws a NullPointerException.
        long end = System.currentTimeMillis() + 20000;
        while (grid.getAdapter() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is the second inserted value, "9000", so that is the expected result.
        grid.getAdapter().getView(1, null, grid).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("9000", shadowOf(activity).getResultIntent().getStringExtra(""));
    }
}
