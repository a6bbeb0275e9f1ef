/*
 * Checks the photo picker against an in-memory media store. The nested provider keeps inserted
 * values in a static list. It answers every query with a one-column cursor over that list,
 * whatever the URI, projection or selection. The test registers it under the "media" authority,
 * inserts two values and waits for the grid to fill. It then selects the second item, finishes,
 * and reads the picked list from the result. The video picker test reuses the same provider and
 * list.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The photo picker lists the images MediaStore holds and hands back the picked ones. The query's column names
 * are hidden (""), so the media store of the test answers under the one column "" and each image's size and path
 * are the same value.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorActivityTest {

    public static class MediaProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates and the tests share one list;
         * the provider never empties it, so each test clears it before inserting.
         */
        public static final List<String> images = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The single column carries the hidden name, so the picker's lookups by that name all
            // find column 0 and read the same value for size and path.
            MatrixCursor cursor = new MatrixCursor(new String[]{""});
            for (String image : images) {
                cursor.addRow(new Object[]{image});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Keeps only the value under the hidden key, ignores any other keys, and returns the
            // given URI instead of a new row URI.
            images.add(values.getAsString(""));
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsTheStoredImagesAndReturnsThePickedOnes() throws Exception {
        AppTestState.started();
        MediaProvider.images.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        for (String image : new String[]{"20480", "40960"}) {
            ContentValues values = new ContentValues();
            values.put("", image);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class);
        intent.putExtra("", true);

        PhotoSelectorActivity activity = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.photo_choice_girdview);
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds for the background load to deliver both rows, running main-looper
        // tasks every 20 ms so the result reaches the grid.
        while (grid.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, grid.getAdapter().getCount());

        PhotoItemView second = (PhotoItemView) grid.getAdapter().getView(1, null, grid);
        // Clicking the image area of the second cell selects "40960"; idling the looper lets the
        // selection settle before finish is clicked.
        second.findViewById(R.id.item_photo_sdview).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.photo_choice_finish_ly).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> picked = shadowOf(activity).getResultIntent().getStringArrayListExtra("");
        // Only the clicked item comes back: one entry, "40960".
        assertEquals(1, picked.size());
        assertEquals("40960", picked.get(0));
    }
}
