package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyListFragment;
import cn.pelderix.meetoftuhao.module.user.view.TextHometownDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.log.PrefUtils;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The city pick on first run: with no city saved the nearby screen asks for one before it shows its list. The city
 * tables come from an asset under a hidden name, so the test gives them (the cities under the province "" and the
 * picked city's coordinates); every value is saved under the one hidden pref key, so the city name is what stays.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyCityPickTest {

    @After
    public void forgetCities() {
        MyApplication.cachedMapP = null;
        MyApplication.locationCitiesByProvince = null;
    }

    @Test
    public void pickingACityOnFirstRunSavesItAndShowsTheNearbyList() throws Exception {
        AppTestState.signedIn(7L);
        HashMap<String, String[]> cities = new HashMap<String, String[]>();
        cities.put("", new String[]{"Hangzhou", "Ningbo"});
        MyApplication.locationCitiesByProvince = cities;
        HashMap<String, String[]> places = new HashMap<String, String[]>();
        places.put("Hangzhou", new String[]{"120.15", "30.27"});
        MyApplication.cachedMapP = places;

        NearbyActivity activity = AppTestState.startedWith(NearbyActivity.class, Context.LAYOUT_INFLATER_SERVICE);
        Dialog pick = ShadowDialog.getLatestDialog();
        assertTrue(pick instanceof TextHometownDialog);
        assertTrue(pick.isShowing());

        pick.findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();
        assertFalse(pick.isShowing());
        assertEquals("Hangzhou", PrefUtils.loadString(""));

        // the list's network check asks for the connectivity service under the same hidden name
        AppTestState.serviceUnderHiddenName(activity, Context.CONNECTIVITY_SERVICE);
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.nearby_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof NearbyListFragment);
    }
}
