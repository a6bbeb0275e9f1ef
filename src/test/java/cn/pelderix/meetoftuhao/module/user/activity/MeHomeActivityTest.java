package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import java.lang.ref.SoftReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeHomeActivityTest {

    private static String text(MeHomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Own profile (opened from Mine with no extras): onCreate asks for it; the answer becomes the current user. */
    @Test
    public void asksForTheProfileAndShowsTheAnswer() throws Exception {
        User me = AppTestState.signedIn(7L);
        me.setPhone("13800000000");
        me.setLongitude(0);
        Dialog before = ShadowDialog.getLatestDialog();
        MeHomeActivity activity = Robolectric.buildActivity(MeHomeActivity.class).setup().get();

        assertEquals("7", text(activity, R.id.user_me_home_user_id_tx));
        assertTrue(AppTestState.requestSentSince(before));

        // every field sits under the one hidden key: status 0, the user and the counts all read 5; the picture
        // wall's list under that key too (an array there, as no JSON text can hold it beside the user)
        final JSONArray wall = new JSONArray("[{\"\":\"http://img.example/w1.jpg\"}]");
        Bitmap picture = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        ImageLoader.bitmapCache.put("http://img.example/w1.jpg", new SoftReference<Bitmap>(picture));
        HttpResponse answer = new HttpResponse("{}");
        AppTestState.set(answer, "json", new JSONObject("{\"\":{\"\":5}}") {
            @Override
            public JSONArray optJSONArray(String name) {
                return wall;
            }
        });
        activity.onRequestResult(new HttpResponse("{\"\":{\"\":0}}"), 111); // no hometown, motto or height yet
        activity.onRequestResult(answer, 111);
        assertEquals(Long.valueOf(5), MyApplication.currentUser.getUserId());
        assertEquals("13800000000", MyApplication.currentUser.getPhone()); // kept from the signed-in user
        assertEquals("5", text(activity, R.id.user_me_home_nickname_tx));
        assertEquals("5", text(activity, R.id.user_me_home_date_no_tx));
        ImageView firstPicture = (ImageView) activity.findViewById(R.id.user_me_home_pic_img1);
        assertEquals(picture, ((BitmapDrawable) firstPicture.getDrawable()).getBitmap());
        for (int row : new int[] {R.id.user_me_home_hometown_rl, R.id.user_me_home_often_rl, R.id.user_me_home_height_weight_rl}) {
            assertEquals(View.VISIBLE, activity.findViewById(row).getVisibility());
        }
    }
}
