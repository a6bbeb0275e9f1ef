package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.AppTestState;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A nearby user's big avatar: "say hello" sends the greet request; once it is answered the greet cannot be repeated.
 * The user's photos the screen asks for follow the avatar, each page loading the picture the photo parser read.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadImageDetailActivityTest {

    @Test
    public void greetIsSentOnce() throws Exception {
        AppTestState.signedIn(1L);
        User other = new User();
        other.setUserId(42L);
        // no status value: the greet goes out all the same
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadImageDetailActivity.class);
        intent.putExtra("", other);
        HeadImageDetailActivity activity = Robolectric.buildActivity(HeadImageDetailActivity.class, intent).setup().get();

        assertTrue(activity.findViewById(R.id.photo_detail_sayhello_ll).isEnabled());
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.photo_detail_sayhello_ll).performClick();
        assertTrue(AppTestState.requestSentSince(before));

        activity.onRequestResult(new HttpResponse("{\"\":0}"), 118);
        assertFalse(activity.findViewById(R.id.photo_detail_sayhello_ll).isEnabled());

        activity.onRequestResult(new HttpResponse("{\"\":[{\"\":\"http://img.example/p1.jpg\"}]}"), 111);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = (ViewPager) activity.findViewById(R.id.photo_detail_viewpager);
        View second = pages.getChildAt(1);
        Object loads = ((SimpleDraweeView) second.findViewById(R.id.yh_user_photo_detail_item_sdvimg)).getController();
        // the photo's thumb first, its picture as the low-resolution stand-in: both the address the parser read
        assertEquals(2, String.valueOf(loads).split("uri=http://img.example/p1.jpg,", -1).length - 1);
    }
}
