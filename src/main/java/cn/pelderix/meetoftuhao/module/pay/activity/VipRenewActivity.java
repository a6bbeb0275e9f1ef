/*
 * Lists the VIP packages fetched from the server and passes the chosen one to PayActivity1.
 * onCreate binds the views, shows a loading dialog and sends request type 123. onRequestResult
 * parses the response into vip and fills the list through a VipTagAdapter that is given handler. A
 * selection arrives as handler message 123 whose obj is an index into vip.getVipTags(). The
 * handler turns that entry into a PayTag, starts PayActivity1 with it and finishes this screen.
 * The adapter gets the handler only after vip is set, so selections always see parsed data.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;

import frame.d.multipart.HttpResponse;

public class VipRenewActivity extends BaseActivity{
	
	private LinearLayout backLayout;
	private VipTagAdapter adapter;
	private ListView packageList;
	private PayTag payTag;
	private VipTag vipTag;
	private Vip vip;
	private Integer selectedIndex;
	private Boolean isVip = false;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123:
				// A null index is ignored; an index outside getVipTags() throws on get.
				selectedIndex =(Integer) msg.obj;
				if(selectedIndex != null){
					vipTag = (VipTag) vip.getVipTags().get(selectedIndex);
					payTag = new PayTag();
					payTag.setGoodsName(vipTag.getName());
					payTag.setGoodsId(vipTag.getId()+"");
					payTag.setPrice(vipTag.getPrice()+"");
					// This second setGoodsName overwrites the tag name set above with a looked-up
					// string.
					payTag.setGoodsName(StringLookup.lookup(""));
					// A vipFlag of 0 maps to false; any other value, including negatives, maps to
					// true.
					if (vipTag.getVipFlag() == 0) {
						isVip = false;
					} else {
						isVip = true;
					}
					payTag.setVip(isVip);
					Intent intent = new Intent();
					intent.setClass(VipRenewActivity.this, PayActivity1.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(StringLookup.lookup(""),payTag);
					intent.putExtras(bundle);
					startActivity(intent);
					// The screen is closed once PayActivity1 starts, so it is not left on the back
					// stack.
					finish();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_renew_main);
		updateDateState();
		showLoadingDialog("");
		// Request type 123 is matched in onRequestResult. The handler's message code 123 is a
		// separate channel that happens to use the same number.
		ServerRequests.buildIntRequestC(0).send(getActivity2(), 123);
 
	}
	
	private void updateDateState(){
		packageList = (ListView) findViewById(R.id.vip_renew_package_lv);
		backLayout = (LinearLayout) findViewById(R.id.vip_renew_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VipRenewActivity.this.finish();
			}
		});
	}
	

	@Override
	public void onRequestResult(HttpResponse resp, int requestType) {
		// The loading dialog is dismissed before the type check, so it closes for any response.
		dismissProgress();
		switch (requestType) {
		case 123:
			// optInt returns 0 when the field is missing, so a response without the looked-up
			// status field also takes the success path.
			if (resp.getJson().optInt(StringLookup.lookup("")) == 0) {
				vip =BeanParser.parseVip(resp.getJson());
				adapter =new VipTagAdapter(getActivity2(), vip.getVipTags(), handler);
				packageList.setAdapter(adapter);
				GainFcionActivity.setListViewHeight(packageList);
			} else {
				showToast(resp.getString(StringLookup.lookup("")));

			}
			break;

		default:
			break;
		}
	}

}
