/*
 * Builds the logged-in user's "mine" screen: avatar, name, coin balance, sign-in button, unread
 * badges and a menu of entries that open other activities. onCreate sends users with no current
 * user off through ActivityLauncher and finishes; otherwise it inflates the layout and initViews
 * binds every view and click handler. onResume then refills the views from
 * MyApplication.currentUser and asks the server for the coin balance (request 111), which
 * onRequestResult writes back into the user and the view. onStart and onDestroy share a
 * first-visit guidance flag in PrefUtils, gated by loadState.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class MineActivity extends BaseWithRedActivity {
	private TextView usernameTv, signBtn, signBtn2, useridTv, fansNewsTv, fcoinTv,
			gainFcoinNewsTv, giftNewsTv, phoneTv;;
	private RelativeLayout gainFcoinLayout, dateManageLayout, personalLayout,
			guidanceLayout, exchangeCodeLayout;
	private RelativeLayout prepaidLayout, vipLayout, settingLayout,
			cloakroomLayout, myFriendLayout, bookstoreLayout, phoneLayout;
	private ImageView headImg;
	private Boolean phoneBound = false;
	private String boundPhone;// 当前绑定的手机号
	private int loadState;// 用这个变量记录创建状态，如果有跳转转到登录页，再返回时不需要显示引导提示
	// 定义数字格式化引用对象
	Format numberFormat = new DecimalFormat(
			StringLookup.get(""));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the login check, so the unread count is cleared even when the user is sent
		// to log in.
		MyApplication.settings.setMineUnreadCount(0);
		Logger.log(StringLookup.get(""),
				StringLookup.get(""));
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startActivityOrLogin(getActivity2(),
					MineActivity.class);
			loadState = 1;// 记录未登录
			// Finishing inside onCreate makes Android skip onStart and onResume and go to
			// onDestroy, so only the logged-in branch ever reaches code that uses the views from
			// initViews.
			finish();
		} else {
			setContentView(R.layout.yh_user_mine);
			loadState = 0;// 记录已经登录
			initViews();// 加载各个控件信息
		}

	}

	/**
	 * 判断当天是否签到过，如果签到就不显示签到按钮
	 */
	private Boolean needsSignToday() {
		Boolean needSign;
		if (MyApplication.currentUser != null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					StringLookup.get(""));
			String dateStr = simpleDateFormat.format(new Date())
					+ MyApplication.currentUser.getUserId();
			if (dateStr.equals(PrefUtils
					.loadString(StringLookup.get("")))) {
				needSign = false;
			} else {
				needSign = true;
			}
		} else {
			needSign = false;
		}
		return needSign;
	}

	@Override
	protected void onResume() {
		Logger.log(StringLookup.get(""),
				StringLookup.get(""));
		super.onResume();
		MobclickAgent.onEvent(getActivity2(),
				StringLookup.get(""));
		// binding is the bottom bar created in initViews, which has already run because this path
		// is only reached after the logged-in branch of onCreate.
		binding.selectTab(binding.mineButton);
		if (MyApplication.currentUser != null) {
			// 加载显示头像信息
			Logger.log(StringLookup.get(""),
					MyApplication.currentUser.getSchool());
			// The string from getSchool() is used as the image source for the avatar, with the
			// default avatar drawable and size 200 passed to display.
			ImageLoader mfh = new ImageLoader(
					MyApplication.currentUser.getSchool(),
					StringLookup.get(""));
			mfh.display(headImg, R.drawable.login_avatar_default, 200);
			useridTv.setText(MyApplication.currentUser
					.getProvince());
			usernameTv.setText(MyApplication.currentUser
					.getProvince());
			// 设置金币额度
			if (MyApplication.currentUser.getLatitude() > 1000000) {
				fcoinTv.setText(numberFormat.format(1000000) + StringLookup.get(""));
			} else {
				fcoinTv.setText(""
						+ numberFormat.format(MyApplication.currentUser.getLatitude()));
			}
			// Exactly one of the two sign buttons is visible; both open SignActivity, so only
			// their look changes.
			if (signBtn != null && signBtn2 != null) {
				if (needsSignToday()) {
					signBtn.setVisibility(View.VISIBLE);
					signBtn2.setVisibility(View.GONE);
				} else {
					signBtn.setVisibility(View.GONE);
					signBtn2.setVisibility(View.VISIBLE);
				}
			}
		}
		updateDateState();// 更新小红点状态
		// Refreshes the balance on every resume; the answer arrives in onRequestResult under code
		// 111.
		ServerRequests.buildNoArgRequest().send(getActivity2(), 111,
				StringLookup.get(""));
	}

	@Override
	protected void onStart() {
		Logger.log(StringLookup.get(""),
				StringLookup.get(""));
		// 引导提示
		if (PrefUtils.loadBooleanOr(
				StringLookup.get(""),
				true) == true) {
			showGuidance();
		}
		super.onStart();
	}

	/**
	 * 引导提示
	 */
	private void showGuidance() {
		// Looked up here rather than in initViews, so showGuidance does not depend on initViews
		// having run.
		guidanceLayout = (RelativeLayout) findViewById(R.id.mine_guidance_rl);
		guidanceLayout.setVisibility(View.VISIBLE);// 显示蒙板
		// Any touch on the overlay hides it and saves false, and returning true consumes the touch
		// so views under the overlay do not get it.
		guidanceLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				guidanceLayout.setVisibility(View.GONE);// 隐藏蒙板
				PrefUtils.saveBoolean(
						StringLookup.get(""),
						false);
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		Logger.log(StringLookup.get(""),
				StringLookup.get(""));
		// Only a run that passed the login check (loadState 0) writes false here, so a visit that
		// was only a redirect to login leaves the guidance flag as it was.
		if (PrefUtils.loadBooleanOr(
				StringLookup.get(""),
				true) == true) {
			if (loadState == 0) {
				PrefUtils.saveBoolean(
						StringLookup.get(""),
						false);
			}
		}
		super.onDestroy();
	}

	void initViews() {
		// 初始化更新小红点
		giftNewsTv = (TextView) findViewById(R.id.user_mine_gift_news_tx);
		fansNewsTv = (TextView) findViewById(R.id.user_mine_fans_news_tx);
		gainFcoinNewsTv = (TextView) findViewById(R.id.user_mine_gain_fcoin_news_tx);
		fcoinTv = (TextView) findViewById(R.id.user_mine_fcoin_tx);
		// 初始化底部栏
		binding = new MainBottomBar(getActivity2(),
				findViewById(R.id.yh_bottom));
		// 资产管理
		gainFcoinLayout = (RelativeLayout) findViewById(R.id.user_mine_gain_fcion_rl);
		gainFcoinLayout.setOnClickListener(menuClickListener);
		dateManageLayout = (RelativeLayout) findViewById(R.id.user_mine_datemanage_rl);
		dateManageLayout.setOnClickListener(menuClickListener);
		personalLayout = (RelativeLayout) findViewById(R.id.user_mine_personal_rl);
		personalLayout.setOnClickListener(menuClickListener);
		settingLayout = (RelativeLayout) findViewById(R.id.user_mine_setting_rl);
		settingLayout.setOnClickListener(menuClickListener);
		// 初始化头像
		useridTv = (TextView) findViewById(R.id.user_mine_userid_tx);
		headImg = (ImageView) findViewById(R.id.user_mine_head_img);
		// 加载控件
		cloakroomLayout = (RelativeLayout) findViewById(R.id.user_mine_cloakroom_rl);
		cloakroomLayout.setOnClickListener(menuClickListener);
		myFriendLayout = (RelativeLayout) findViewById(R.id.user_mine_myfriment_rl);
		myFriendLayout.setOnClickListener(menuClickListener);
		bookstoreLayout = (RelativeLayout) findViewById(R.id.user_mine_bookstore_rl);
		bookstoreLayout.setOnClickListener(menuClickListener);
		vipLayout = (RelativeLayout) findViewById(R.id.user_mine_vip_rl);
		vipLayout.setOnClickListener(menuClickListener);
		prepaidLayout = (RelativeLayout) findViewById(R.id.user_mine_prepaid_rl);
		prepaidLayout.setOnClickListener(menuClickListener);
		// 初始化签到布局
		signBtn = (TextView) findViewById(R.id.user_mine_sign_btn);
		signBtn2 = (TextView) findViewById(R.id.user_mine_sign_btn2);
		signBtn.setOnClickListener(menuClickListener);
		signBtn2.setOnClickListener(menuClickListener);
		exchangeCodeLayout = (RelativeLayout) findViewById(R.id.user_mine_exchange_code_rl);
		exchangeCodeLayout.setOnClickListener(menuClickListener);
		// 初始化功能模块显示
		if (MyApplication.userDataConfig.isPayHidden()) {
			prepaidLayout.setVisibility(View.GONE);// 充值
			vipLayout.setVisibility(View.GONE);// vip
			bookstoreLayout.setVisibility(View.GONE);// 书城
			gainFcoinLayout.setVisibility(View.GONE);// 领取金币
		}
		// Applied after the pay check, so the bookstore entry is hidden in every case and its
		// click branch cannot be reached from the visible menu.
		bookstoreLayout.setVisibility(View.GONE);// 书城默认隐藏
		// The exchange-code entry stays visible only when the config exists and its flag is
		// exactly 1; any other value hides it.
		if (MyApplication.userDataConfig == null
				|| MyApplication.userDataConfig.getExchangeCodeFlag() != 1) {
			exchangeCodeLayout.setVisibility(View.GONE);// 兑换码
		}
		// The same isDataConfigEnabled test is repeated in the click handler, which shows a toast
		// instead of opening the screen.
		cloakroomLayout
				.setVisibility(!MyApplication.isDataConfigEnabled() ? View.VISIBLE
						: View.GONE);// 衣帽间

		// 绑定手机
		phoneTv = (TextView) findViewById(R.id.user_mine_phone_rl_tv);
		phoneLayout = (RelativeLayout) findViewById(R.id.user_mine_phone_rl);
		phoneLayout.setOnClickListener(menuClickListener);
		// 根据之前保存的数据判断当前绑定手机情况
		if (!TextUtils.isEmpty(PrefUtils
				.loadString(StringLookup.get("")))) {
			phoneBound = true;// 已经是绑定状态
			boundPhone = PrefUtils.loadString(StringLookup.get(""));
			phoneTv.setText(StringLookup.get(""));
		} else {
			phoneTv.setText(StringLookup.get(""));
			phoneBound = false;// 未绑定手机
		}
		// Found last, but still before onResume sets its text.
		usernameTv = (TextView) findViewById(R.id.user_mine_username_tx);
	}

	View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_mine_personal_rl:// 个人资料
				enterActivity(MeHomeActivity.class);
				break;

			case R.id.user_mine_sign_btn:// 签到按钮
				openActivity(SignActivity.class);
				break;
			case R.id.user_mine_sign_btn2:// 签到按钮
				openActivity(SignActivity.class);
				break;
			case R.id.user_mine_prepaid_rl:// 充值
				openActivity(PrepaidActivity.class);
				break;
			case R.id.user_mine_vip_rl:// vip
				// Chooses between two ways of opening VipActivity; the else path also clears
				// MyApplication.mainClass first.
				if (StringLookup.get("").equals(
						StringLookup.get(""))) {
					openActivityWithExtras(VipActivity.class,
							StringLookup.get(""),
							MineActivity.class,
							StringLookup.get(""),
							StringLookup.get(""));
				} else {
					MyApplication.mainClass = null;
					openActivityWithExtra(VipActivity.class,
							StringLookup.get(""),
							StringLookup.get(""));
				}

				break;
			case R.id.user_mine_gain_fcion_rl:// 获取金币
				// 友盟
				MobclickAgent.onEvent(getActivity2(),
						StringLookup.get(""));
				enterActivity(GainFcionActivity.class,
						StringLookup.get(""), StringLookup.get(""));
				break;
			case R.id.user_mine_datemanage_rl:// 管理约会
				MyApplication.settings.setUnreadDateCount(0);// 设置未读约会为0
				enterActivity(CreateDateListActivity.class);
				break;
			case R.id.user_mine_phone_rl:// 绑定手机号
				// A bound phone opens CashSetActivity with the stored number as an extra;
				// otherwise the user goes to PhoneBoundActivity.
				if (phoneBound) {
					openActivityWithExtra(CashSetActivity.class,
							StringLookup.get(""), boundPhone);
				} else {
					openActivity(PhoneBoundActivity.class);
				}
				break;
			case R.id.user_mine_setting_rl:// 系统设置
				enterActivity(SettingMainActivity.class);
				break;
			case R.id.user_mine_exchange_code_rl:// 兑换码
				openActivity(ExchangeCodeActivity.class);
				break;
			case R.id.user_mine_cloakroom_rl:// 衣帽间
				if (!MyApplication.isDataConfigEnabled()) {
					MobclickAgent.onEvent(getActivity2(),
							StringLookup.get(""));
					// Resets the shared viewed user and goods list to empty before PackageActivity
					// opens.
					MyApplication.viewedUser = null;
					MyApplication.goodsList = new Vector<>();
					enterActivity(PackageActivity.class);
				} else {
					showToast(StringLookup.get(""));
				}
				break;
			case R.id.user_mine_myfriment_rl:// 我的关注
				MyApplication.settings.setFollowUnreadCount(0);
				enterActivity(MyFollowsActivity.class);
				break;
			case R.id.user_mine_bookstore_rl:// 书城
				openActivityWithExtras(EmbedHtmlActivity.class,
						StringLookup.get(""),
						StringLookup.get(""),
						StringLookup.get(""),
						StringLookup.get(""));
				break;
			}
		}
	};

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so back presses are handled only by
		// exitOnDoubleBack.
		exitOnDoubleBack();
		return true;
	}

	@Override
	public void onRequestResult(HttpResponse resp, int requestCode) {
		// The base class sees every response before the request-code switch here.
		super.onRequestResult(resp, requestCode);
		JSONObject json = resp.getJson();
		switch (requestCode) {
		case 111:// 获取当前金币数
			int code = json
					.optInt(StringLookup.get(""));
			// Only a zero result code updates anything; other codes leave the stored user and the
			// coin text unchanged.
			if (code == 0) {
				Double tluoPoint = json
						.optDouble(StringLookup.get(""));
				tluoPoint = json
						.optDouble(StringLookup.get(""));
				if (tluoPoint != null&&MyApplication.currentUser!=null) {
					// Stores the new balance on the current user and saves it, then shows it with
					// the same 1000000 cap as onResume.
					MyApplication.currentUser.setLatitude(tluoPoint);
					MyApplication.saveUserData();
					if (MyApplication.currentUser.getLatitude() > 1000000) {
						fcoinTv.setText(numberFormat.format(1000000)
								+ StringLookup.get(""));
					} else {
						fcoinTv.setText("" + numberFormat.format(MyApplication.currentUser.getLatitude()));
					}
				}
			}
			break;
		case 222:
			code = json
					.optInt(StringLookup.get(""));
			if (code == 0) {
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailed(int requestCode) {
	}

	@Override
	public void updateDateState() {
		// 粉丝
		if (MyApplication.settings.getUnreadDateCount() > 0) {
			fansNewsTv.setVisibility(View.VISIBLE);
			fansNewsTv.setText(MyApplication.settings
					.getUnreadDateCount() + "");
		} else {
			fansNewsTv.setVisibility(View.GONE);
		}
		if (MyApplication.settings
				.getMineUnreadCount()
				+ MyApplication.settings
						.getFollowUnreadCount() > 0) {
		}
		// 礼物
		if (MyApplication.settings.hasGiftNews()) {
			giftNewsTv.setVisibility(View.VISIBLE);
		} else {
			giftNewsTv.setVisibility(View.GONE);
		}
		// 获取金币
		if (MyApplication.settings.isGainFcoinViewed()) {
			gainFcoinNewsTv.setVisibility(View.GONE);
		} else {
			gainFcoinNewsTv.setVisibility(View.VISIBLE);
		}
	}

}
