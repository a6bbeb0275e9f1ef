package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The date detail's header, shown from a date the app's parser read. The parser reads the date under "" as an
 * object and its reply and comment lists under "" as arrays, so the answer here answers both; the date's own values
 * all read its sponsor object. The header stops at the address colour (hidden), after the sponsor and the theme.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTestActivitiyHeaderTest {

    @Test
    public void headerShowsTheSponsorAndThemeTheParserRead() throws Exception {
        AppTestState.signedIn(1L);
        PrefUtils.saveString("", "");
        DetailTestActivitiy activity = Robolectric.buildActivity(DetailTestActivitiy.class).setup().get();
        // the category icons, which the app's start loads only in the process its hidden name finds
        Method icons = MyApplication.class.getDeclaredMethod("initCategoryIcons");
        icons.setAccessible(true);
        icons.invoke(RuntimeEnvironment.getApplication());

        String details = "{\"\":{\"\":\"3\"}}";
        JSONObject answer = new JSONObject("{\"\":" + details + "}") {
            @Override
            public JSONArray optJSONArray(String name) {
                return new JSONArray();
            }
        };
        AppointmentMessage date = BeanParser.parseAppointment(answer);
        // read by the header but filled by no parser
        User sponsor = date.getSponsor();
        sponsor.setOnlineState(0);
        sponsor.setPopularity(0);
        sponsor.setCredit(4.0);
        AppTestState.set(date, "byCar", 0);
        AppTestState.set(date, "publishTime", "");

        AppTestState.set(activity, "appointment", date);
        Method bindHeader = DetailTestActivitiy.class.getDeclaredMethod("bindHeaderData");
        bindHeader.setAccessible(true);
        try {
            bindHeader.invoke(activity);
            fail("the address text colour is hidden");
        } catch (InvocationTargetException stop) {
            assertEquals(StringIndexOutOfBoundsException.class, stop.getCause().getClass()); // Color.parseColor("")
        }

        assertEquals("3", ((TextView) activity.findViewById(R.id.detail_header_name_tx)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_header_vipLevel_img).getVisibility());
        assertEquals("3", ((TextView) activity.findViewById(R.id.dateList_item_age_tx)).getText().toString());
        assertEquals(new JSONObject(details).optString(""),
                ((TextView) activity.findViewById(R.id.detail_header_theme_tx)).getText().toString());

        // the same answer handed to the screen: the date's state lets it go on to its top bar; it stops at the
        // reply id, which no parser fills
        HttpResponse detail = new HttpResponse("{}");
        AppTestState.set(detail, "json", answer);
        try {
            activity.onRequestResult(detail, 222);
            fail("no parser fills the reply id");
        } catch (NullPointerException replyId) {
            assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_top_main_right_img).getVisibility());
        }
    }
}
