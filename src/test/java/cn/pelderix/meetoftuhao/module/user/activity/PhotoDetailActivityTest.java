package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.date.view.ActionDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.d.multipart.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The wall opens its pictures full screen. Its three extras (list, index, "own wall") share the hidden key, so the
 * test puts the list alone, as the brief of the job says; the "own wall" flag then reads false and the delete button
 * is hidden, so the test clicks it as the owner would.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    @Test
    public void showsTheWallPicturesAndDeletesTheShownOne() throws Exception {
        AppTestState.signedIn(7L);
        ArrayList<Pic> pics = new ArrayList<Pic>(BeanParser.parsePics(new JSONObject(
                "{\"\":[{\"\":\"http://img.example/1.jpg\"},{\"\":\"http://img.example/2.jpg\"},{\"\":\"http://img.example/3.jpg\"}]}")));
        Intent start = new Intent().putExtra(StringLookup.lookup(""), pics);
        PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, start).setup().get();

        assertEquals("13", ((TextView) activity.findViewById(R.id.yh_user_photo_detail_top_tx)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.yh_user_photo_detail_del).getVisibility());
        SimpleDraweeView first = (SimpleDraweeView) activity.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
        // the picture and, as its preview, the thumb the parser read under the same hidden key
        assertEquals(2, String.valueOf(first.getController()).split("uri=http://img.example/1.jpg,", -1).length - 1);

        activity.findViewById(R.id.yh_user_photo_detail_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ActionDialog);
        confirm.findViewById(R.id.action_dialog_confirm_btn).performClick();
        assertTrue(AppTestState.requestSentSince(confirm));

        activity.onRequestResult(new HttpResponse("{\"\":0}"), 223);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<Pic> left = (List<Pic>) shadowOf(activity).getResultIntent().getSerializableExtra(StringLookup.lookup(""));
        assertEquals(2, left.size());
        assertEquals("http://img.example/2.jpg", left.get(0).getPicUrl());
    }
}
