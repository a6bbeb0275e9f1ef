package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.WantGoAdapter;

import frame.d.multipart.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WantGoActivityTest {

    /** Own list (opened from MeHome with no extras): the answer's places are listed, a tap opens the theme. */
    @Test
    public void listedPlacesOpenTheirThemeDetail() throws Exception {
        AppTestState.signedIn(7L);
        WantGoActivity activity = Robolectric.buildActivity(WantGoActivity.class).setup().get();

        // every field sits under the one hidden key: status 0, and a list of one place
        activity.onRequestResult(new HttpResponse("{\"\":[{\"\":5}]}"), 444);
        assertEquals(View.GONE, activity.findViewById(R.id.wantgo_lv_nullTx).getVisibility());
        WantGoAdapter adapter = (WantGoAdapter) AppTestState.field(activity, "adapter");
        assertEquals(1, adapter.getCount());

        adapter.getView(0, null, (ListView) activity.findViewById(R.id.wantgo_listview)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DateThemeDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Own list with nothing cached: the first answer is an error, then more places load into the list. */
    @Test
    public void placesLoadAfterAFailedFirstAnswer() throws Exception {
        AppTestState.signedIn(7L);
        WantGoActivity activity = Robolectric.buildActivity(WantGoActivity.class).setup().get();

        activity.onRequestResult(new HttpResponse("{\"\":1}"), 444);
        activity.onRequestResult(new HttpResponse("{\"\":[{\"\":5}]}"), 445);

        assertEquals(1, ((WantGoAdapter) AppTestState.field(activity, "adapter")).getCount());
    }
}
