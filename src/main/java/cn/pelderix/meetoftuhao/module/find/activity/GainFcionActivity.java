/*
 * Shows the current user's coin value and runs a once-per-day sign-in. With no current user,
 * onCreate hands off to ActivityLauncher.startActivityOrLogin and finishes; otherwise it binds
 * views and builds a SignDialog. If no marker is stored for today and this user, and
 * isMemberActive is false, it sends the sign-in request under code 88. onRequestResult fills the
 * dialog through showSignResult and saves the date-plus-user-id marker so later opens that day
 * skip the request. The click listener opens the sign, recharge and exchange screens, gating
 * exchange on a value of 10000 and on member status.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopupDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import frame.log.PrefUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GainFcionActivity extends BaseActivity{
	private LinearLayout backLayout;
	private RelativeLayout signLayout;
	private TextView fcoinText;
	private Button rechargeButton;
	private RelativeLayout exchangeLayout;
	private Sign todaySign;//今日签到信息

	/**
	 * A single dialog is built in onCreate and reused; showSignResult writes into its public views
	 * before onRequestResult shows it.
	 */
	private SignDialog signDialog;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if(MyApplication.currentUser==null){
			ActivityLauncher.startActivityOrLogin(getActivity2(), GainFcionActivity.class);
			finish();
		}else{
			setContentView(R.layout.yh_find_silver_coin);
			initViews();
			signDialog = new SignDialog(R.style.Dialog, GainFcionActivity.this);
			// A true result means today's marker has not been saved yet; active members never
			// trigger the automatic request even then.
			if(updateDateState()){
				if(MyApplication.currentUser!=null&&!MyApplication.isMemberActive()){
					showLoadingDialog(StringLookup.lookup(""));
					ServerRequests.buildSignInRequest().execute(getActivity2(), 88);
				}
			}
		}
		
	}



	/**
	 * Builds the marker from today's date, formatted with a looked-up pattern, followed by the
	 * user id, and compares it with the saved preference. If the date part is D and the id is 42,
	 * the marker is "D42"; a different or missing saved value returns true, and with no current
	 * user the result is false.
	 */
	private Boolean updateDateState() {
		Boolean isHasSignEvent=false;
		if (MyApplication.currentUser != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.lookup(""));
			String date = sdf.format(new Date())+MyApplication.currentUser.getUserId();
			if (!date.equals(PrefUtils.loadString(StringLookup.lookup("")))) {
				isHasSignEvent=true;
			}
		}
		return isHasSignEvent; 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a value changed on another screen through
		// MyApplication.updateLocation (as ExchangeBillActivity does before finishing) is shown on
		// return.
		fcoinText.setText(""+new DecimalFormat(StringLookup.lookup("")).format(MyApplication.currentUser.getLatitude()));
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one rather than the
		// one that created the activity.
		this.setIntent(intent);
	}
	
	@Override
	public void onRequestResult(HttpResponse res, int state) {
		switch (state) {
		case 88:
			//请求签到数据结果
			dismissProgress();
			// Status 0: parse the sign result, fill and show the dialog, mark the account as
			// signed in and save today's marker.
			if(res.getJson().optInt(StringLookup.lookup(""))==0){
				
					todaySign=BeanParser.parseSign(res.getJson());
					showSignResult(todaySign,res.getJson().optString(StringLookup.lookup("")));
					signDialog.show();
				if(!MyApplication.settings.isSignedIn()){
					MyApplication.settings.setSignedIn(true);
				}
				// Uses the same marker format as updateDateState, so on the next onCreate today
				// the comparison matches and no request is sent.
				SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.lookup(""));
				String date = sdf.format(new Date()) + MyApplication.currentUser.getUserId();
				PrefUtils.saveString(StringLookup.lookup(""), date);
			}else{
				// Status 2 saves the marker without any dialog; every other status only toasts the
				// message and saves nothing, so the request is sent again on the next open.
				if(res.getJson().optInt(StringLookup.lookup(""))==2){
					
					SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.lookup(""));
					String date = sdf.format(new Date()) + MyApplication.currentUser.getUserId();
					PrefUtils.saveString(StringLookup.lookup(""), date);

				}else{
					showToast(res.getJson().optString(StringLookup.lookup("")));
				}
			}
			break;
		}
		
	}


	/**
	 * Picks the dialog layout from the sign type. -1 shows the coin amount and a description. 0
	 * shows the coin amount only, adds the coin to the user's getLatitude value and shows a notice
	 * for non-members. Any other type hides the coin parts and loads a gift image. The amount is
	 * cast to int for display only: with a coin of 5.7 the dialog shows 5, but 5.7 is added.
	 */
	protected void showSignResult(final Sign todaySign,String notice) {
		if(todaySign.getType()==-1){
			signDialog.coinLayout.setVisibility(View.VISIBLE);
			signDialog.descriptionText.setVisibility(View.VISIBLE);
			signDialog.coinText.setText((int) todaySign.getCoin()+StringLookup.lookup(""));
			signDialog.descriptionText.setText(""+todaySign.getDescription());
			signDialog.giftImage.setVisibility(View.GONE);
		}else if(todaySign.getType()==0){
//			金币签到
			signDialog.coinLayout.setVisibility(View.VISIBLE);
			signDialog.descriptionText.setVisibility(View.GONE);
			signDialog.coinText.setText(""+(int) todaySign.getCoin()+StringLookup.lookup(""));
			signDialog.giftImage.setVisibility(View.GONE);
			// Only a positive coin changes the stored value and the on-screen text; zero or
			// negative leaves both unchanged.
			if(todaySign.getCoin()>0){
				MyApplication.updateLocation(null, MyApplication.currentUser.getLatitude()+todaySign.getCoin());
				fcoinText.setText(""+new DecimalFormat(StringLookup.lookup("")).format(MyApplication.currentUser.getLatitude()));
			}
			if(!MyApplication.isMemberActive()&&!TextUtils.isEmpty(notice)){
				signDialog.noticeText.setText(notice);
			}
			
		}else{
			signDialog.coinLayout.setVisibility(View.GONE);
			signDialog.descriptionText.setVisibility(View.VISIBLE);
			signDialog.descriptionText.setText(""+todaySign.getDescription());
			signDialog.coinTipView.setVisibility(View.GONE);
			signDialog.giftImage.setVisibility(View.VISIBLE);
			// Loads the gift image from the Sign's URL into the dialog, passing 300 as the display
			// argument.
			ImageLoader imageLoader = new ImageLoader(todaySign.getImageUrl(), null);
			imageLoader.display(signDialog.giftImage,300);
		}
	}

/*通过布局文件找到控件，并设置控件的监听事件*/
	private void initViews() {
		backLayout=(LinearLayout) findViewById(R.id.find_gainficon_back_ly);
		backLayout.setOnClickListener(clickListener);
		signLayout=(RelativeLayout) findViewById(R.id.task_statu_sign);
		signLayout.setOnClickListener(clickListener);
		fcoinText=(TextView) findViewById(R.id.task_fcoin_tv);
		rechargeButton=(Button) findViewById(R.id.task_recharge_silver_btn);
		// The recharge button is hidden only when the user is not an active member and the config
		// is loaded with its switch at 0; a null config leaves the button visible and clickable.
		if(!MyApplication.isMemberActive() &&MyApplication.userDataConfig!=null&&MyApplication.userDataConfig.getRechargeSwitch()==0){
			rechargeButton.setVisibility(View.GONE);
		}else{
			rechargeButton.setVisibility(View.VISIBLE);
			rechargeButton.setOnClickListener(clickListener);
		}
		exchangeLayout=(RelativeLayout) findViewById(R.id.task_exchange_bill_btn);
		exchangeLayout.setOnClickListener(clickListener);
	}
	/**
	 * 监听事件集合
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_gainficon_back_ly:
				finish();
				break;
			case R.id.task_statu_sign:
				openActivity(SignActivity.class);	
				break;
			case R.id.task_recharge_silver_btn:
				openActivityWithExtra(RechargeVoiceActivity.class, StringLookup.lookup(""), 2);
				break;
			case R.id.task_exchange_bill_btn:
				// Below 10000 a popup is shown instead of the exchange screen. The span colors
				// characters 9 and 10 of the looked-up text, since the end index 11 is exclusive.
				if(MyApplication.currentUser.getLatitude()<10000){
					SpannableStringBuilder style=new SpannableStringBuilder(StringLookup.lookup(""));
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.subject_color)),9,11,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					//金币不足
					new CoinPopupDialog(GainFcionActivity.this).setContent(R.drawable.coin_pop_pic1,style).show();
				}else{
					// At 10000 or more, only active members reach ExchangeBillActivity; others get
					// the same popup with two colored ranges, characters 4–5 and 9–10.
					if(MyApplication.isMemberActive()){//VIP
						openActivity(ExchangeBillActivity.class);
					}else{
						//非VIP
						SpannableStringBuilder style=new SpannableStringBuilder(StringLookup.lookup(""));
						style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.subject_color)),4,6,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.subject_color)),9,11,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						new CoinPopupDialog(GainFcionActivity.this).setContent(R.drawable.coin_pop_pic1,style).show();
					
					}
				}
				break;
				
			default:
				break;
				
			}
		}
	};
	
	/**
	 * 动态计算ListView高度
	 */
	public static void setListViewHeight(ListView listView) {
		// Sets the ListView height to the sum of every item's measured height plus one divider
		// between each pair of items, so the whole list fits without scrolling. For example, 3
		// items of 100px with a 2px divider give 300 + 2×2 = 304. A null adapter leaves the height
		// unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {return; }
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 for both specs means UNSPECIFIED, so each item reports its natural height
			// rather than one bounded by the list.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
