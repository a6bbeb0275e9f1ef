/*
 * Robolectric tests that fill the static city tables on MyApplication, open the province/city
 * dialogs, and check the wheel contents and what the confirm button reports. Both tests write
 * shared static state, so the @After method clears it before any other test reads MyApplication.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The province/city wheels. The provinces are the hidden strings "", and the asset file and its keys are hidden,
 * so the test gives the city table (under the province "") that the asset would fill.
 */
@RunWith(RobolectricTestRunner.class)
public class HometownDialogTest {

    /**
     * Runs after each test and clears both static tables, so a table set here is not seen by later
     * tests.
     */
    @After
    public void forgetCities() {
        MyApplication.cachedMapP = null;
        MyApplication.locationCitiesByProvince = null;
    }

    @Test
    public void confirmingPassesTheShownProvinceAndCity() {
        HashMap<String, String[]> cities = new HashMap<String, String[]>();
        cities.put("", new String[]{"Hangzhou", "Ningbo"});
        // Set before the dialog is created and shown, so the city wheel finds two cities for the
        // province the province wheel starts on.
        MyApplication.cachedMapP = cities;
        HometownDialog dialog = new HometownDialog(AppTestState.inflaterContext(), R.style.Dialog);
        final List<String> picked = new ArrayList<String>();
        dialog.setListener((province, city) -> {
            picked.add(province);
            picked.add(city);
        });
        dialog.show();
        // The province wheel lists every entry of MyApplication.hometownProvinces, while the city
        // wheel holds only the two cities stored above.
        assertEquals(MyApplication.hometownProvinces.length,
                ((WheelView) dialog.findViewById(R.id.provincewheel)).getAdapter().getItemsCount());
        assertEquals(2, ((WheelView) dialog.findViewById(R.id.citywheel)).getAdapter().getItemsCount());

        // No wheel has been scrolled, so confirm reports each wheel's first item: the province
        // used as the table key, then "Hangzhou". The dialog then dismisses itself.
        dialog.findViewById(R.id.personaldetail_hometowndialog_sure_btn).performClick();

        assertEquals("", picked.get(0));
        assertEquals("Hangzhou", picked.get(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void locationDialogOpensOnTheCitiesOfTheGivenAddress() {
        HashMap<String, String[]> cities = new HashMap<String, String[]>();
        cities.put("", new String[]{"Hangzhou", "Ningbo"});
        cities.put("Hubei", new String[]{"Wuhan", "Yichang", "Xiangyang"});
        // The location dialog takes its cities from locationCitiesByProvince. Two provinces are
        // given, so the count of 3 can only come from "Hubei".
        MyApplication.locationCitiesByProvince = cities;

        // The third argument is the address. The city wheel is read without calling show().
        TextHometownDialog dialog = new TextHometownDialog(AppTestState.inflaterContext(), R.style.Dialog, "Hubei");

        assertEquals(3, ((WheelView) dialog.findViewById(R.id.citywheel)).getAdapter().getItemsCount());
    }
}
