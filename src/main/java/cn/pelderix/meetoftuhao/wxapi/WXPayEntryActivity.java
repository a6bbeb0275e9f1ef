/*
 * Activity that receives WeChat SDK callbacks: onCreate and onNewIntent both hand the intent to
 * api.handleIntent, which calls onReq or onResp. onResp acts only on response type 5, shows a
 * toast for success, cancel, communication error or other codes, broadcasts the result within this
 * app's package, then finishes.
 */
package cn.pelderix.meetoftuhao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付返回结果，带回调函数
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "");//微信的appid
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent returns the latest one once the SDK has
		// handled it.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType()==5){//微信支付返回结果的提示
			if(resp.errCode==0){
				showToast(StringLookup.lookup(""));//支付成功
				// setPackage limits delivery to receivers in this app; the success broadcast
				// carries only the integer extra 2, while failures add the code and message.
				sendBroadcast(new Intent(StringLookup.lookup("")).setPackage(getPackageName()).putExtra(StringLookup.lookup(""), 2));//发送支付结果的广播
			}else{
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					showToast(StringLookup.lookup(""));//支付取消
					break;
				case BaseResp.ErrCode.ERR_COMM:
					showToast(StringLookup.lookup(""));//支付错误
					break;
				default:
					showToast(StringLookup.lookup(""));
					break;
				}
				sendBroadcast(new Intent(StringLookup.lookup(""))
					.setPackage(getPackageName())
					.putExtra(StringLookup.lookup(""), 2)
					.putExtra(StringLookup.lookup(""), ""+resp.errCode)
					.putExtra(StringLookup.lookup(""), resp.errStr));//发出带错误信息的广播
			}
			// Reached only for type 5; other response types leave the activity open.
			WXPayEntryActivity.this.finish();
		}
	}
}
