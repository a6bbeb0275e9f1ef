package cn.pelderix.meetoftuhao.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WeChat pay callback tells the pay screens the result by an in-app broadcast and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private Intent answer(int errCode, String errStr) {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        activity.onResp(resp);
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), result.getPackage());
        return result;
    }

    @Test
    public void paidAnswerBroadcastsTheWeChatPayType() {
        Intent result = answer(BaseResp.ErrCode.ERR_OK, null);

        assertEquals(2, result.getIntExtra("", -1));
    }

    @Test
    public void unpaidAnswerBroadcastsTheError() {
        // every extra key is the hidden string "", so the last one written (the error text) is what the screens read
        Intent result = answer(BaseResp.ErrCode.ERR_USER_CANCEL, "cancelled");

        assertEquals("cancelled", result.getStringExtra(""));
    }
}
