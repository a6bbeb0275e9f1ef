/*
 * Drives the user's own photo wall through its handlers directly. First comes an empty first page
 * (code 111), then the photo screen's result (request 551) with four pictures. Then edit mode, one
 * selected cell, a confirmed delete and the delete reply (code 223). PicAdapter puts three
 * pictures in a row, so its count drops from 2 to 1 when four pictures become three.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.date.view.ActionDialog;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.user.adapter.PicAdapter;

import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoAndPhotoActivityTest {

    private static Pic pic(long id) {
        Pic pic = new Pic();
        pic.setId(id);
        pic.setUrl("http://img.example/" + id + ".jpg");
        return pic;
    }

    @Test
    public void ownWallShowsThePicturesAndDeletesTheSelectedOne() throws Exception {
        AppTestState.signedIn(7L);
        // Saved after signedIn and before buildActivity, so the wall owner matches the signed-in
        // id 7 when setup runs.
        PrefUtils.saveLong(StringLookup.lookup(""), 7L); // the wall's owner: me
        VideoAndPhotoActivity activity = Robolectric.buildActivity(VideoAndPhotoActivity.class).setup().get();

        activity.onRequestResult(new HttpResponse("{\"\":0}"), 111); // the wall's first page: empty
        // the photo screen hands back the wall's pictures
        ArrayList<Pic> pics = new ArrayList<Pic>();
        for (long id = 1; id <= 4; id++) {
            pics.add(pic(id));
        }
        activity.onActivityResult(551, Activity.RESULT_OK, new Intent().putExtra(StringLookup.lookup(""), pics));
        ListView list = (ListView) activity.findViewById(R.id.user_videoandphoto_photo_gw);
        // ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer
        // views, so the PicAdapter is unwrapped with getWrappedAdapter.
        PicAdapter adapter = (PicAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, adapter.getCount()); // four pictures, three a row

        activity.findViewById(R.id.user_videoandphoto_edit_ly).performClick();
        // Edit mode shows the bottom bar that holds the delete action.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_videoandphoto_bottom_ly).getVisibility());
        View firstRow = adapter.getView(0, null, list);
        // With three cells per row, cell2 of row 0 holds the second picture.
        firstRow.findViewById(R.id.user_pic_item_cell2).performClick();
        activity.findViewById(R.id.user_videoandphoto_delete_ly).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ActionDialog);
        confirm.findViewById(R.id.action_dialog_confirm_btn).performClick();
        assertTrue(AppTestState.waitingForRequest(activity));

        activity.onRequestResult(new HttpResponse("{\"\":0}"), 223);
        assertEquals(1, adapter.getCount()); // three pictures left: one row
        // After the delete reply, edit mode ends and the bottom bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.user_videoandphoto_bottom_ly).getVisibility());
        // Three pictures remain, so the only row fills all three cells and cell3 is visible.
        assertEquals(View.VISIBLE, adapter.getView(0, null, list).findViewById(R.id.user_pic_item_cell3).getVisibility());
    }
}
