/*
 * Shows the signed-in user a horizontal pager of date invitations, loaded page by page from the
 * server, and handles daily sign-in, accepting an invitation and opening its details. onCreate
 * builds the views, and initViews installs DatePagerAdapter and sends the first-page request. Each
 * server reply returns through onRequestResult, keyed by request code: 111 settings, 21 first
 * page, 22 next page, 88 sign-in, 444 accept. The field messages backs the adapter, and replies
 * replace or extend cityData before handing its list to the adapter. Card taps record
 * selectedMessage and currentPosition, which the accept reply and onActivityResult later use to
 * update that card and move the pager back to it.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.h.NetworkUtil;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.date.view.ViewPagerTransform;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsTracker;
import frame.d.multipart.HttpResponse;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import frame.listener.ClickDelayListener;
import frame.log.Logger;
import frame.log.ObjectCache;
import frame.log.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EngageActivity extends BaseWithRedActivity implements View.OnClickListener{
	
	private ViewPagerTransform viewPager;
	private RelativeLayout yueLayout;
	private DatePagerAdapter adapter;
	private Sign sign;
	/**
	 * Backing list read by DatePagerAdapter.getCount and instantiateItem; insertThemePushes and
	 * setMessages both reassign this reference, so the pager shows whichever list was passed last.
	 */
	List<AppointmentMessage>messages = new ArrayList<AppointmentMessage>();
	private SignDialog signDialog;
	/**
	 * Cleared on pause and by handleBackKey; while it is false, a back press goes to
	 * exitOnDoubleBack and is consumed.
	 */
	private boolean  backPending = false;
	/**
	 * Set in onResume; onPause reports the whole seconds elapsed since then.
	 */
	private long startTime;
	/**
	 * Updated on page selection and on card taps; restored with setCurrentItem after the adapter
	 * is reattached.
	 */
	private int currentPosition;
	/**
	 * Request code for the details screen; onActivityResult compares against it as
	 * this.requestCode because its parameter has the same name.
	 */
	private final  int requestCode = 150;
	/**
	 * True after the pager reports state 0 and false after state 1; read only when a card is
	 * built, to set that card's clickability.
	 */
	private boolean scrollIdle = false;
	/**
	 * Card last tapped; null until a tap, and read by the 444 reply and by onActivityResult.
	 */
	private AppointmentMessage selectedMessage;

    /**
     * Holds the loaded list with its count and cursor; the cursor is sent as the start of the
     * next-page request.
     */
    private CityDate cityData = new CityDate();
    /**
     * Set to the item count by notifyDataSetChanged; each getItemPosition call uses one up and
     * returns POSITION_NONE. With 5 items, the next 5 calls force their pages to be rebuilt.
     */
    private int pendingRefreshCount = 0;
    /**
     * Card currently being bound in instantiateItem; it is only meaningful during that call.
     */
    private AppointmentMessage currentMessage;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no current user, hands off to ActivityLauncher and finishes before inflating, so
		// none of the view fields are set.
		if(MyApplication.currentUser==null){
			ActivityLauncher.startActivityOrLogin(getThisActivity(), DateListActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.activity_engage);
		initViews();
        // Settings request; its reply is handled under code 111 in onRequestResult.
        ServerRequests.buildSettingRequest().send(getThisActivity(), 111);
		signDialog = new SignDialog(R.style.Dialog, EngageActivity.this);
		PrefUtils.put(StringLookup.lookup(""), -1);
	}

	/**
	 * Writes nothing into outState; on recreation the pager and list are rebuilt by initViews and
	 * loadFirstPage.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	/**
	 *签到
	 */
	private void showCreateDatePrompt() {
		// Sends the sign-in request only for a logged-in user who is an active member; the reply
		// is handled under code 88.
		if(MyApplication.currentUser==null)return ;
		if(!MyApplication.isMemberActive())return ;
		ServerRequests.buildSignInRequest().send(getThisActivity(), 88);
	}

	@Override
	public void onRequestResult(HttpResponse response, int requestCode) {
		super.onRequestResult(response, requestCode);
		// Every branch reads its status with optInt, so a reply that lacks the status field reads
		// as 0 and takes the success path.
		JSONObject object = response.getJson();
		switch (requestCode) {
		case 111:
			// On success, stores the reply's string, or an empty string when that string is empty;
			// a failed reply also stores an empty string.
			if (object.optInt(StringLookup.lookup("")) == 0){
					if(!TextUtils.isEmpty(object.optString(StringLookup.lookup(""))))
						PrefUtils.put(StringLookup.lookup(""), object.optString(StringLookup.lookup("")));
					else
						PrefUtils.put(StringLookup.lookup(""), "");
			}else {
				PrefUtils.put(StringLookup.lookup(""), "");
			}
			break;
		case 21: //第一页
			if (object.optInt(StringLookup.lookup("")) == 0){
					// First page: parse, merge in theme pushes, give the list to the adapter, jump
					// to item 1 (ViewPager clamps this when fewer items exist), and cache
					// cityData.
					cityData = BeanParser.parseCityDate(object);
                    insertThemePushes(cityData.getMessages(), object);

                    adapter.setMessages(cityData.getMessages());
                    viewPager.setCurrentItem(1);
                    ObjectCache.save(StringLookup.lookup(""), cityData);
			}else
				showToast(object.optString(StringLookup.lookup("")));
			break;
		case 22: //加载更多
			if (object.optInt(StringLookup.lookup("")) == 0){
                    // Theme pushes are merged into the new batch only, so an afterGroupId can
                    // match only groups in this batch. insertThemePushes briefly points messages
                    // at the batch; setMessages on the merged list puts it back.
                    CityDate cityDate = BeanParser.parseCityDate(response.getJson());
                    insertThemePushes(cityDate.getMessages(), response.getJson());


                    cityData.getMessages().addAll(cityDate.getMessages());
				// The new page's count and cursor replace the old ones, so the next loadNextPage
				// continues from this page.
				cityData.setCount(cityDate.getCount());
				cityData.setCursor(cityDate.getCursor());
					adapter.setMessages(cityData.getMessages());
			}else {
				showToast(object.optString(StringLookup.lookup("")));
			}
			break;
		case 88: //签到
			dismissProgress();
			if (object.optInt(StringLookup.lookup("")) == 0){
                    // Fills and shows the sign-in dialog, then stores today's formatted date
                    // followed by the user id. With user id 42, that is the date text then "42",
                    // which shouldSign compares against.
                    sign = BeanParser.parseSign(object);
                    showSign(sign);
                    signDialog.show();
				if(!MyApplication.settings.hasSigned())
				MyApplication.settings.setSigned(true);
				SimpleDateFormat dateFormat = new SimpleDateFormat(StringLookup.lookup(""));
				Date date = new Date();
				String dateNowStr = dateFormat.format(date);
				PrefUtils.put(StringLookup.lookup(""), dateNowStr+MyApplication.currentUser.getUserId());
			}else{
				// Status 2 also stores today's marker, so shouldSign stops asking until the date
				// changes; other failures show the server's text.
				if(object.optInt(StringLookup.lookup(""))==2){
					SimpleDateFormat dateFormat = new SimpleDateFormat(StringLookup.lookup(""));
					Date date = new Date();
					String dateNowStr = dateFormat.format(date);
					PrefUtils.put(StringLookup.lookup(""), dateNowStr+MyApplication.currentUser.getUserId());
					}else
						showToast(object.optString(StringLookup.lookup("")));
			}
			break;
		case 444: //应约
			dismissProgress();
			if (object.optInt(StringLookup.lookup("")) == 0){
				if(!MyApplication.isVipUser()){
					// Only non-VIP users have their viewed-date count raised by one on each
					// accepted invitation.
					MyApplication.userDataConfig.setViewedDateCount(MyApplication.userDataConfig.getViewedDateCount() + 1);
					Logger.log(StringLookup.lookup(""),
							StringLookup.lookup("") + MyApplication.userDataConfig.getViewedDateCount());
				}
			ConversationHelper.saveConversationFlags(selectedMessage.getPartner().getUserId() + "", null, true, false, selectedMessage.getGroupId() + "");
			String content = StringLookup.lookup("");
			// Builds the message extra from the group id, a numeric id read from the reply and the
			// user's id; Long.parseLong throws if that reply field is absent or not numeric.
			String audExtra = JsonBuilder.buildRequestJson(StringLookup.lookup(""),
					selectedMessage.getGroupId().longValue(),
					Long.parseLong(object.optString(StringLookup.lookup(""))),
					MyApplication.currentUser.getUserId().longValue(),
					StringLookup.lookup(""));
			ConversationHelper.sendTextMessage(content, selectedMessage.getPartner().getUserId() + "", audExtra, null, 0);

			ConversationHelper.setConversationCount(selectedMessage.getPartner().getUserId() + "", Integer.valueOf(1));
			ConversationHelper.markConversationRead(selectedMessage.getPartner().getUserId() + "");
			AnalyticsTracker.trackDateAccepted();
			// Genderlimit 1 marks the card as accepted. setAdapter moves the pager to item 0, so
			// setCurrentItem(currentPosition) brings it back to the tapped card after the pages
			// are rebuilt.
			selectedMessage.setGenderLimit(1);
			adapter.notifyDataSetChanged();
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(currentPosition);
			showToast(StringLookup.lookup(""));

			} else
				showToast(object.optString(StringLookup.lookup("")));
			break;
		case 666:
			// Code 666 only closes the progress dialog; nothing else is done with the reply.
			dismissProgress();
			if (object.optInt(StringLookup.lookup("")) == 0){
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 非会员且有分数时跳转会员页，否则向服务器请求应约
	 */
	protected void requestAppointment(AppointmentMessage message) {
		// A non-VIP user is sent to VipActivity when the score truncates to a non-zero int. A
		// score of 2.5 becomes 2 and redirects; 0.7 becomes 0 and proceeds, as does a null score.
		Double score = message.getScore();
		if(!MyApplication.isVipUser() && (score != null && score.intValue() != 0)){
			this.openActivity(VipActivity.class);
			return;
		}
		// Shows a loading dialog and sends the join request; the reply comes back as code 444 and
		// closes the dialog.
		showLoadingDialog(StringLookup.lookup(""));
		ServerRequests//
                .buildJoinDateRequest(message.getGroupId(), null, null, null, 0L, 0)//
				.send(getThisActivity(), 444, StringLookup.lookup(""));
	}

	/**
	 * 加载第一页约会列表
	 */
    private void loadFirstPage() {
        // Chooses the gender to list: with no user 2, sex 0 gives 1, sex 1 gives 0, and null or
        // any other value gives 2.
        Integer selfGender = MyApplication.currentUser != null? MyApplication.currentUser.getSex() : 2;
        Integer filterGender = (selfGender != null && selfGender == 0)? 1: (selfGender != null && selfGender == 1)? 0: 2;

        // First-page request under code 21, with a fixed cursor and the filter values kept in
        // preferences.
        ServerRequests//
                .buildCityDateListRequest(StringLookup.lookup(""),
                        filterGender,
                        PrefUtils.get(StringLookup.lookup(""), 0),
                        PrefUtils.get(StringLookup.lookup(""), 0),
                        PrefUtils.get(StringLookup.lookup(""), -1),
                        PrefUtils.get(StringLookup.lookup(""), StringLookup.lookup("")),
                        PrefUtils.get(StringLookup.lookup("")),
                        PrefUtils.get(StringLookup.lookup("")))//
                .send(getThisActivity(), 21, StringLookup.lookup(""));
    }

	private void handleMessageClick(AppointmentMessage message) {
		// getOrderNo is unboxed here, so the card must carry an order number. Theme-push cards
		// have no partner and never get this click listener.
		int state = message.getOrderNo();
		// Tapping one's own invitation only shows a toast.
		if(message.getPartner().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()){
			showToast(StringLookup.lookup(""));
			return;
		}
		switch(state){
		case 0:
			// Sends a request only when genderLimit is 0; 1 shows a toast, and any other value
			// does nothing.
			if(message.getGenderLimit() == 0){
			requestAppointment(message);
			}else if(message.getGenderLimit() == 1)
				showToast(StringLookup.lookup(""));
			break;
		case 1:
			showToast(StringLookup.lookup(""));
			break;
		case 2:
			showToast(StringLookup.lookup(""));
			break;
		case 3:
			showToast(StringLookup.lookup(""));
			break;
		case 4:
		// States 4 to 6 share one toast; states outside 0 to 6 do nothing.
		case 5:
		case 6:
			showToast(StringLookup.lookup(""));
			break;
		
		}
	}

	/**
	 * 把主题约插入到约会列表里
	 */
	private void insertThemePushes(List<AppointmentMessage>messages, JSONObject responseJson) {
		List<DateThemePush> themePushes;
		// Each push becomes a card with no partner, a fixed photo and the push content as its
		// reply.
		themePushes = BeanParser.parseDateThemePushes(responseJson);
		for (int m = 0; m < themePushes.size(); m++) {
			DateThemePush dateThemePush = themePushes.get(m);
			AppointmentMessage message = new AppointmentMessage();
			message.setPhoto(StringLookup.lookup(""));
			message.setReply(dateThemePush.getContent());
			// A null afterGroupId appends the card and -1 puts it first. Any other value inserts
			// it right after the first card with that group id, or drops it when there is no
			// match. Example: [A(10), B(20)] with a push after 10 gives [A, P, B]. Two -1 pushes
			// end with the later one first.
			if (dateThemePush.getAfterGroupId() == null) {
				messages.add(message);
			} else {
				if (dateThemePush.getAfterGroupId() != -1L) {
					for (int l = 0; l < messages.size(); l++) {
						if (messages.get(l).getGroupId() != null && messages.get(l).getGroupId().equals(dateThemePush.getAfterGroupId())) {
							messages.add(l + 1, message);
							break;
						}
					}
				} else {
					messages.add(0, message);
				}
			}
		}
		// Points the adapter's list at the list just modified.
		this.messages = messages;
	}

	protected void showSign(Sign sign) {
		// Status -1 shows days and reward, status 0 shows days only, and any other status shows
		// the reward with a prize image loaded from the sign's URL and hides the reward icon.
		if (sign.getStatus() == -1) {
			signDialog.daysLayout.setVisibility(View.VISIBLE);
			signDialog.rewardText.setVisibility(View.VISIBLE);
			signDialog.daysText.setText(((int)sign.getSignDays())+StringLookup.lookup(""));
			signDialog.rewardText.setText(sign.getReward()+"");
			signDialog.prizeImage.setVisibility(View.GONE);
		}else if(sign.getStatus() == 0){
			signDialog.daysLayout.setVisibility(View.VISIBLE);
			signDialog.rewardText.setVisibility(View.GONE);
			signDialog.daysText.setText(((int)sign.getSignDays())+StringLookup.lookup(""));
			signDialog.prizeImage.setVisibility(View.GONE);
		}else{
			signDialog.daysLayout.setVisibility(View.GONE);
			signDialog.rewardText.setVisibility(View.VISIBLE);
			signDialog.rewardText.setText(sign.getReward()+"");
			signDialog.rewardIcon.setVisibility(View.GONE);
			signDialog.prizeImage.setVisibility(View.VISIBLE);
			ImageLoader bitmapLoader = new ImageLoader(sign.getImageUrl(),null);
			bitmapLoader.display(signDialog.prizeImage, 300);
		}
	}

	private void initViews() {
		viewPager = (ViewPagerTransform) findViewById(R.id.viewpager);
		yueLayout = (RelativeLayout) findViewById(R.id.datelist_publish_date_yue_rl);
		// Clicks on the create-date area reach onClick through ClickDelayListener.
		yueLayout.setOnClickListener(new ClickDelayListener(this, 500));
		// A negative margin pulls neighbouring pages 20 px closer together.
		viewPager.setPageMargin(-20);
		adapter = new DatePagerAdapter();
		viewPager.setAdapter(adapter);
		// Called after the adapter is set, because the code-21 reply calls adapter.setMessages.
		loadFirstPage();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				// Per ViewPager's scroll states, 0 is idle and 1 is dragging; other states leave
				// scrollIdle as it was.
				switch(state){
				case 0:
					scrollIdle = true;
					break;
				case 1:
					scrollIdle = false;
					break;
				default:
					break;
				}
				// 在倒数第二页开始拖动时加载下一页（拖动后的惯性滑动不再加载）
				if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 2 && state == 1) {
					logEvent(StringLookup.lookup(""));
					MobclickAgent.onEvent(getThisActivity(), StringLookup.lookup(""));
					if(NetworkUtil.isNetworkAvailable(getThisActivity()))
						loadNextPage();
					else
						showToastCentered(StringLookup.lookup(""));
				}
			}

		});
		binding = new MainBottomBar(this, findViewById(R.id.yh_bottom));
		// Forwards touches on the surrounding layout to the pager, so swipes there also move the
		// cards.
		findViewById(R.id.engage_viewpager_ll).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewPager.dispatchTouchEvent(event);
			}
		});
	}

    private void loadNextPage() {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        // Uses the same gender mapping as loadFirstPage; the request starts at cityData's cursor
        // and replies under code 22.
        Integer selfGender = MyApplication.currentUser != null? MyApplication.currentUser.getSex() : 2;
        Integer filterGender = (selfGender != null && selfGender == 0)? 1: (selfGender != null && selfGender == 1)? 0: 2;
        ServerRequests//
                .buildCityDateListRequest("" + cityData.getCursor(),
                        filterGender,
                        PrefUtils.get(StringLookup.lookup(""), 0),
                        PrefUtils.get(StringLookup.lookup(""), 0),
                        PrefUtils.get(StringLookup.lookup(""), -1),
                        PrefUtils.get(StringLookup.lookup(""), StringLookup.lookup("")),
                        PrefUtils.get(StringLookup.lookup("")),
                        PrefUtils.get(StringLookup.lookup("")))//
                .send(getThisActivity(), 22, StringLookup.lookup(""));
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume reads the latest one.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTime = System.currentTimeMillis();
		Intent intent = getIntent();
		String action = intent.getStringExtra(StringLookup.lookup(""));
		// Each resume reselects the date tab, logs the date count and sends a sign-in request if
		// today's marker is not yet stored.
		binding.selectTab(binding.dateButton);
		updateDateState();
		if(shouldSign()){
			showCreateDatePrompt();
		}
		// One-shot flag: it is cleared as soon as it is read, so the create-date area is hidden at
		// most once per time the flag is set, and only when config says so.
		if (PrefUtils.getBoolean(StringLookup.lookup(""))) {
			PrefUtils.put(StringLookup.lookup(""), false);
			if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isCreateDateHidden()) {
				yueLayout.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * 今天是否还未签到
	 */
	private Boolean shouldSign(){
		Boolean flag = false;
		if(MyApplication.currentUser==null)
			return false;
		
			// Compares today's formatted date plus user id with the stored marker; a missing or
			// different marker, such as yesterday's, returns true.
			SimpleDateFormat dateFormat = new SimpleDateFormat(StringLookup.lookup(""));
			Date date = new Date();
			String dateNowStr = dateFormat.format(date);
			String old = dateNowStr+MyApplication.currentUser.getUserId();
			String pre = PrefUtils.get(StringLookup.lookup(""));
			if(old.equals(pre))
				flag=false;
			else
				flag=true;
		return flag;
	}

	
	@Override
	protected void onPause() {
		// Reports the time on screen in whole seconds using long division, so 2500 ms reports 2.
		MobclickAgent.a(getThisActivity(), StringLookup.lookup(""),//
				null, Integer.parseInt(""+(System.currentTimeMillis()-startTime)/1000));
		backPending = false;
		super.onPause();
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// When not pending, consumes the key after exitOnDoubleBack; when pending, clears the flag
		// and returns false so the default handling goes ahead.
		if (backPending) {
			backPending = false;
		} else {
			exitOnDoubleBack();
			return true;
		}
		return false;
	}

	@Override
	public void updateDateState() {
		Logger.log(StringLookup.lookup(""), MyApplication.settings.getDateCount()+ StringLookup.lookup(""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.datelist_publish_date_yue_rl:
				// Clears five stored values before opening CreateDateActivity.
				PrefUtils.put(StringLookup.lookup(""), null);
				PrefUtils.put(StringLookup.lookup(""), null);
				PrefUtils.put(StringLookup.lookup(""), null);
				PrefUtils.put(StringLookup.lookup(""), null);
				PrefUtils.put(StringLookup.lookup(""), null);
				openActivity(CreateDateActivity.class);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds one card view per message in the activity's list; the view itself is the page's key
	 * object.
	 */
	class DatePagerAdapter extends PagerAdapter{

		@Override
		public int getItemPosition(Object object) {
            // Returns POSITION_NONE until the count set by notifyDataSetChanged is used up, which
            // makes ViewPager drop and rebuild pages that would otherwise be reused with stale
            // state.
            if (pendingRefreshCount > 0) {
                --pendingRefreshCount;

                return POSITION_NONE;
            }

			return super.getItemPosition(object);
		}

		@Override
		public void notifyDataSetChanged() {
            pendingRefreshCount = getCount();

			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Reads the activity's field, so reassigning messages changes the count at once.
			return messages.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = LayoutInflater.from(EngageActivity.this).inflate(
					R.layout.yh_engage_activity_viewpager_item, null);
			// Tags the view with its position; isViewFromObject works because the view itself is
			// returned as the key.
			view.setTag(position);

			SimpleDraweeView headImg = (SimpleDraweeView) view.findViewById(R.id.dateList_item_head_img);
			TextView nickNameText = (TextView) view.findViewById(R.id.dateList_item_nickName_tx);
			TextView ageText = (TextView) view.findViewById(R.id.dateList_item_age_tx);
			TextView doWhatText = (TextView) view.findViewById(R.id.dateList_item_doWhat_tx);
			TextView distanceText = (TextView) view.findViewById(R.id.dateList_item_distance_tx);
			TextView timeText = (TextView) view.findViewById(R.id.dateList_item_time_tx);
			TextView addressText = (TextView) view.findViewById(R.id.dateList_item_adress_tx);
			ImageView sexImg = (ImageView) view.findViewById(R.id.dateList_item_sex_img);
			ImageView itemImg = (ImageView) view.findViewById(R.id.dateList_item_iv);
			TextView temperamentText = (TextView) view.findViewById(R.id.dateList_item_temperament_tx);

			LinearLayout dateTextLayout = (LinearLayout) view.findViewById(R.id.dateList_item_date_text_ll);
			TextView dateTextNew = (TextView) view.findViewById(R.id.dateList_item_date_text_new);

			container.addView(view);
            // Theme-push cards have no partner, so they are returned with no data and no click
            // listeners.
            EngageActivity.this.currentMessage = messages.get(position);
			if (EngageActivity.this.currentMessage.getPartner() == null) {
				return view; // 插入的主题约没有发起人
			}

			headImg.setImageURI(Uri.parse(CommonUtils.ensureScheme(EngageActivity.this.currentMessage.getPartner().getHeadUrl())));
			
			headImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The partner's id is stored in preferences before the profile screen starts,
					// and the intent itself carries no extras.
					PrefUtils.put(StringLookup.lookup(""), messages.get(position).getPartner().getUserId().longValue());
					Intent intent = new Intent(EngageActivity.this, OthersHomeActivity.class);
					startActivity(intent);
				}
			});
			nickNameText.setText(EngageActivity.this.currentMessage.getPartner().getNickName());
			ageText.setText(String.valueOf(EngageActivity.this.currentMessage.getPartner().getAge().intValue()));
			if (EngageActivity.this.currentMessage.getPartner().getSex() == 0) {
				sexImg.setImageResource(R.drawable.icon_sex_woman);
			} else {
				sexImg.setImageResource(R.drawable.icon_sex_man);
			}
			doWhatText.setText(EngageActivity.this.currentMessage.getPlace());

			// Distance is divided by 1000, so 2500 shows as formatNumber(2.5); null shows 0.
			Double distance = EngageActivity.this.currentMessage.getPartner().getDistance();// 除以1000换算成公里
			distanceText.setText(String.format(getResources().getString(R.string.sponor_distance),//
					(distance != null && distance != Double.NaN) ? CommonUtils.formatNumber(distance / 1000) : 0D));

			String time = DateUtils.formatDateWithWeekday(EngageActivity.this.currentMessage.getDate(), StringLookup.lookup(""), null);

			// Join types 1 to 5 append their own suffix to the time, type 0 formats the date with
			// an extra argument, and any other type leaves the text as inflated.
			if (EngageActivity.this.currentMessage.getJoinType() == 1) {
				timeText.setText(time + StringLookup.lookup(""));
			}else if (EngageActivity.this.currentMessage.getJoinType() == 2) {
				timeText.setText(time + StringLookup.lookup(""));
			} else if (EngageActivity.this.currentMessage.getJoinType() == 3) {
				timeText.setText(time + StringLookup.lookup(""));
			} else if (EngageActivity.this.currentMessage.getJoinType() == 4) {
				timeText.setText(time + StringLookup.lookup(""));
			} else if(EngageActivity.this.currentMessage.getJoinType()==5){
				timeText.setText(time+StringLookup.lookup(""));
			}else if (EngageActivity.this.currentMessage.getJoinType() == 0) {
				timeText.setText(DateUtils.formatDateWithWeekday(EngageActivity.this.currentMessage.getDate(), StringLookup.lookup(""), StringLookup.lookup("")));
			}

			// A non-zero appointment time gives the address its background; otherwise the
			// background is removed, and each case sets its own text colour.
			if(EngageActivity.this.currentMessage.getAppointTime() != 0){
				addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
				addressText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			}else{
				addressText.setBackgroundResource(0);
				addressText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			}

			addressText.setText(EngageActivity.this.currentMessage.getContent());

			if(EngageActivity.this.currentMessage.getPartner().getMemberLevel()==5){
				itemImg.setVisibility(View.VISIBLE);
			}else{
				itemImg.setVisibility(View.GONE);
			}

			// The temperament is used as an index into MyApplication.temperamentLabels, so it must
			// be within that array's range.
			if(EngageActivity.this.currentMessage.getPartner().getTemperament()!=null)
			temperamentText.setText(MyApplication.temperamentLabels[EngageActivity.this.currentMessage.getPartner().getTemperament()]);
			else
				temperamentText.setVisibility(View.GONE);

			// GenderLimit 1 (accepted) takes priority over the order state. A null order number
			// hides the button; values outside 0 to 6 keep the inflated text.
			if(EngageActivity.this.currentMessage.getGenderLimit() != null && EngageActivity.this.currentMessage.getGenderLimit() == 1){
				dateTextNew.setText(StringLookup.lookup(""));
				dateTextLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
			}else if (EngageActivity.this.currentMessage.getOrderNo() != null){
			switch(EngageActivity.this.currentMessage.getOrderNo()){
				case 0:
					dateTextNew.setText(StringLookup.lookup(""));
					dateTextLayout.setBackgroundResource(R.drawable.yh_activity_engage);
					break;
				case 1:
					dateTextNew.setText(StringLookup.lookup(""));
					dateTextLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				case 2:
					dateTextNew.setText(StringLookup.lookup(""));
					dateTextLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				case 3:
					dateTextNew.setText(StringLookup.lookup(""));
					dateTextLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
				case 4:
				case 5:
				case 6:
					dateTextNew.setText(StringLookup.lookup(""));
					dateTextLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
					break;
			}

			}else{
				dateTextLayout.setVisibility(View.GONE);
			}

			dateTextLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					selectedMessage = messages.get(position);
					currentPosition = position;
					handleMessageClick(selectedMessage);
				}
			});

			// Clickability is fixed when the card is built, from the scroll state at that moment.
			if (scrollIdle) {
				view.setClickable(true);
			} else {
				view.setClickable(false);
			}
			// Opens details for result with code 150, passing the group id and partner id through
			// preferences; the result is applied to selectedMessage in onActivityResult.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedMessage = messages.get(position);
					currentPosition = position;
					UmengStatistics.reportDateDetailOpened();
					//约详情
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(EngageActivity.this, DetailTestActivitiy.class);
					PrefUtils.put(StringLookup.lookup(""), messages.get(position).getGroupId().longValue());
					PrefUtils.put(StringLookup.lookup(""), messages.get(position).getPartner().getUserId().longValue());
					PrefUtils.put(StringLookup.lookup(""),StringLookup.lookup(""));
					startActivityForResult(intent, requestCode);
				}



			});
			return view;
		}

		/**
		 * A null list keeps the current one but still rebuilds the pages.
		 */
		public void setMessages(List<AppointmentMessage> msgs) {
			if (msgs != null) {
			messages = msgs;
			}
			notifyDataSetChanged();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes exactly the view that instantiateItem added and returned.
			container.removeView((View) object);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// RESULT_OK marks the tapped card as accepted (1) and 507 resets it to 0. Both rebuild the
		// pages and return to the tapped card; selectedMessage was set by the tap that launched
		// the details screen.
		if (requestCode == this.requestCode) {
			if (resultCode == RESULT_OK) {
				selectedMessage.setGenderLimit(1);
				adapter.notifyDataSetChanged();
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(currentPosition);
			} else if (resultCode == 507){
				selectedMessage.setGenderLimit(0);
				adapter.notifyDataSetChanged();
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(currentPosition);
			}
		}
	}

}
