package cn.pelderix.meetoftuhao.module.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The photo preview of the publish screen: two photos taken with the camera (the picker's choices are all the hidden
 * string "", so each choice opens the camera), a tap on the first opens the preview with a page for each, and its
 * delete takes that photo off the publish screen. No camera writes the files here, so the pages decode nothing: a
 * decoded page stops in ImageLoader's handler, which finds view and bitmap in one map under the hidden key "".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailDialogTest {

    private static GridView grid;

    private static void takePhoto(PublishDynamicActivity activity) throws Exception {
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid)
                .findViewById(R.id.publish_image_item_img).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.personaldetail_editor_headdialog_album_rl).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Thread.sleep(2); // the camera file is named by the time
    }

    @Test
    public void previewShowsEachPhotoAndDeletesOne() throws Exception {
        User user = AppTestState.signedIn(2);
        AppTestState.set(user, "referrerId", 7);
        MyApplication.rootDir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        ActivityController<PublishDynamicActivity> controller = Robolectric.buildActivity(PublishDynamicActivity.class);
        AppTestState.serviceUnderHiddenName(controller.get(), Context.LAYOUT_INFLATER_SERVICE);
        PublishDynamicActivity activity = controller.setup().get();
        grid = (GridView) activity.findViewById(R.id.dynamic_publish_pic_gv);

        takePhoto(activity);
        takePhoto(activity);
        assertEquals(3, grid.getAdapter().getCount()); // two photos and "add"
        @SuppressWarnings("unchecked")
        List<String> photos = (List<String>) AppTestState.field(activity, "selectedPaths");
        String second = photos.get(1);

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.publish_image_item_img).performClick();
        ShadowLooper.idleMainLooper();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof PhotoDetailDialog);
        assertTrue(preview.isShowing());
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.photo_detail_viewpager)).getAdapter().getCount());

        preview.findViewById(R.id.photo_detail_del).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(preview.isShowing());
        assertEquals(1, photos.size());
        assertEquals(second, photos.get(0));
        assertEquals(2, grid.getAdapter().getCount());
        MyApplication.currentUser = null;
    }
}
