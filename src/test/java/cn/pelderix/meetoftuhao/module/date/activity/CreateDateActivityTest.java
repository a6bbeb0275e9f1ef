package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;
import frame.log.ObjectCache;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Creating a date: the type, day, time and payer pickers set the date being created and the create request carries
 * them; with the create quota used up the draft is kept and the user is sent to buy VIP; the publish button stays off
 * while a checked field is empty. The pickers inflate through getSystemService(""), so the test answers that name
 * with the layout inflater; the type and time labels are hidden strings, so the test types the type label.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateDateActivityTest {

    private static CreateDateActivity open(int dateLimit, int dateCount) throws Exception {
        AppTestState.signedIn(1L);
        MyApplication.userDataConfig = new UserDataConfig();
        AppTestState.set(MyApplication.userDataConfig, "dateLimit", dateLimit);
        MyApplication.userDataConfig.setDateCount(dateCount);
        ActivityController<CreateDateActivity> controller = Robolectric.buildActivity(CreateDateActivity.class);
        AppTestState.serviceUnderHiddenName(controller.get(), Context.LAYOUT_INFLATER_SERVICE);
        CreateDateActivity activity = controller.setup().get();
        // the type picker opens with the screen: pick "movie"
        ShadowDialog.getLatestDialog().findViewById(R.id.createdate_type_movie_tx).performClick();
        return activity;
    }

    private static void pickListItem(int viewId, int listId, int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(listId);
        list.getAdapter().getView(position, null, list).findViewById(R.id.createdate_item_time_ly).performClick();
    }

    private static void fill(CreateDateActivity activity, String theme) {
        ((EditText) activity.findViewById(R.id.createdate_dateType_et)).setText("Movie");
        activity.findViewById(R.id.createdate_date_btn).performClick();
        pickListItem(R.id.createdate_date_btn, R.id.date_createdate_date_listview, 2);
        activity.findViewById(R.id.createdate_time_btn).performClick();
        pickListItem(R.id.createdate_time_btn, R.id.date_createdate_time_item_listview, 1);
        activity.findViewById(R.id.createdate_paytypeYou_tx).performClick();
        ((EditText) activity.findViewById(R.id.createdate_address_et)).setText("Tea House");
        ((EditText) activity.findViewById(R.id.createdate_theme_et)).setText(theme);
    }

    @Test
    public void createRequestCarriesThePicks() throws Exception {
        CreateDateActivity activity = open(-1, 0);
        fill(activity, "Tea and talk");
        assertTrue(activity.findViewById(R.id.createdate_issue_btn).isEnabled());

        activity.findViewById(R.id.createdate_issue_btn).performClick();

        CreateDate sent = (CreateDate) AppTestState.field(activity, "createDate");
        assertEquals(2, sent.dateType);
        assertEquals(3, sent.timeType);
        assertEquals(1, sent.payType);
        assertEquals("Tea House", sent.address);
        assertEquals("Tea and talk", sent.theme);
        assertEquals("Movie", sent.dateLabel);

        activity.onRequestResult(new HttpResponse("{\"\":0}"), 112);
        assertEquals(DetailTestActivitiy.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, MyApplication.userDataConfig.getDateCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quotaUsedUpKeepsTheDraftAndAsksForVip() throws Exception {
        CreateDateActivity activity = open(1, 1);
        fill(activity, "Tea and talk");

        activity.findViewById(R.id.createdate_issue_btn).performClick();

        CreateDate draft = new ObjectCache<CreateDate>().get(StringLookup.lookup(""));
        assertSame(AppTestState.field(activity, "createDate"), draft);
        assertEquals("Tea and talk", draft.theme);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A picked photo goes to the cropper; the cropped copy, shown as the cover, is the file that publishing uploads. */
    @Test
    public void theCroppedCoverIsTheOneUploaded() throws Exception {
        CreateDateActivity activity = open(-1, 0);

        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("", "/sdcard/DCIM/beach.jpg"));
        activity.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("", "/sdcard/cache/beach-cropped.jpg"));

        assertEquals(new File("/sdcard/cache/beach-cropped.jpg"), AppTestState.field(activity, "picFile"));
    }

    @Test
    public void emptyThemeKeepsPublishOff() throws Exception {
        CreateDateActivity activity = open(-1, 0);
        fill(activity, "");

        assertFalse(activity.findViewById(R.id.createdate_issue_btn).isEnabled());
    }
}
