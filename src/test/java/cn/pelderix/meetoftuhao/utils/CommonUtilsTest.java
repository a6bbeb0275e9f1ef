package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /** The coins a date's price lets the user deduct: the whole price, or a tenth of the user's limit if that is less. */
    @Test
    public void amountLimitTakesFractionalPricesAndLimits() throws Exception {
        User user = new User();
        MyApplication.currentUser = user;
        AppTestState.set(user, "maxLimit", 55.5); // no parser fills it
        assertEquals(5, CommonUtils.computeAmountLimit(12.5));
        AppTestState.set(user, "maxLimit", 300.0);
        assertEquals(12, CommonUtils.computeAmountLimit(12.5));
        MyApplication.currentUser = null;
    }
}
