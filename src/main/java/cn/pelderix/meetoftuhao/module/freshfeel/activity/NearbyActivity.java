/*
 * Shows a one-page list of nearby users and reacts to row taps, which the list adapter posts to
 * the shared Handler as numbered messages. On create it sends users without a session to login;
 * otherwise it sets up the bottom bar and pager, requests settings, and either asks for a hometown
 * or posts message 50 to build the list. Most handler messages send a ServerRequests call with a
 * request code, and onRequestResult switches on that code (88 sign-in, 111 settings, 118 greeting,
 * 222 appointment, 331 call charge, 401 chat fee). The fields user, appointment and clickPosition
 * carry state from a tap to its server reply, so a reply always acts on the most recently tapped
 * user or appointment.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.dialog.AppointmentPopupDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyListFragment;
import cn.pelderix.meetoftuhao.module.freshfeel.nearby.NearbyUserAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.view.TextHometownDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import frame.analytics.AnalyticsTracker;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import frame.log.Logger;
import frame.log.ObjectCache;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class NearbyActivity extends BaseWithRedActivity {
	private List<Fragment> fragments;
	private ViewPager viewPager;
	/**
	 * Shared with the adapter built in initFragments, so the adapter and the list fragment both
	 * read this one page list.
	 */
	PageList<User> userPage = new PageList<User>();// 用户数据源
	private NearbyListFragment listFragment;
	private String userKey = StringLookup.lookup("");
	/**
	 * Loaded in prepareChat from a preference keyed by the appointment's group id, then compared
	 * again when reply 401 arrives.
	 */
	private String pendingAction;
	private Sign sign;
	private ObjectCache<ConcurrentHashMap<String,Object>> mapStore = new ObjectCache<ConcurrentHashMap<String, Object>>();
	private SignDialog signView;
	/**
	 * Read from a boolean intent extra that defaults to false; when true, initData skips the
	 * hometown dialog even if no location is saved.
	 */
	private boolean launchFlag;
	/**
	 * A new dialog is created for each message 32; reply 222 fills it later through
	 * bindAppointmentView.
	 */
	private AppointmentPopupDialog popupDialog;
	/**
	 * Last user tapped in the list, set by messages 32, 41, 34, 35 and 33; startCallCharge, reply
	 * 331 and sendGreetMessage read it, so a call or greeting always targets the latest tap.
	 */
	private User user;
	/**
	 * Null until reply 222 succeeds; messages 456 and 789, prepareChat, requestChatFee and reply
	 * 401 all read it.
	 */
	public AppointmentMessage appointment;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * List index of the last row tapped through messages 41 or 34, and -1 before any tap; reply
	 * 118 stores it so message 28 can update that row.
	 */
	private int clickPosition = -1;
	private TextHometownDialog loginDialog;
	private String[] cityInfo;
	/**
	 * Debounce timestamp for message 34; it advances only when a tap is accepted.
	 */
	private long lastClickTime = 0;
	private ConcurrentHashMap<String,Object> cacheMap;
	/**
	 * Set to 0 when showLoginDialog opens the hometown dialog.
	 */
	private int loginState = 1;
	/**
	 * Debounce timestamp used by isRapidClick.
	 */
	private long lastCheckTime = 0;
	private Agora agora;

	/**
	 * 支付请求
	 */
	private void showPayDialog(final int payType, final int chargeType) {
		// payType 1 comes from message 41 when the user has enough call coins, and 2 when they do
		// not.
		final PayFcoinPromptDialog payDialog = new PayFcoinPromptDialog(getActivity2(), payType);
		payDialog.setListener(new PayFcoinPromptDialog.PayFcoinPromptListener() {
			@Override
			public void onExit() {
				payDialog.dismiss();
			}

			@Override
			public void onStay() {
				// Type 1 starts the charged call and type 2 opens the recharge screen; any other
				// type only closes the dialog.
				switch (payType) {
					case 1:
						startCallCharge(chargeType, 0);
						payDialog.dismiss();
						break;
					case 2:
						openActivityWithExtra(RechargeVoiceActivity.class, StringLookup.lookup(""), 1);
						payDialog.dismiss();
						break;
				}
				payDialog.dismiss();
			}
		});
		payDialog.show();
	}

	private void startCallCharge(int chargeType, int productType) {
		// The request goes out only when the plugin is ready and the signalling client reports
		// online as 1; otherwise nothing happens and no loading dialog appears. The user field
		// must already be set by message 41.
		if (AgoraCallHelper.ensurePluginReady() && SignalingService.agoraSignal != null &&
				SignalingService.agoraSignal.isOnline() == 1) {
			showLoadingDialog(StringLookup.lookup(""));
			ServerRequests.startVoiceCall(user.getUserId().longValue(), chargeType, productType)
					.send(getActivity2(), 331, StringLookup.lookup(""));
		}
	}

	/**
	 * 限制快速点击
	 *
	 * @return true是频繁点击，false不是
	 */
	private boolean isRapidClick(int clickSpeed) {
		long currentTime = System.currentTimeMillis();
		boolean is = false;
		// The absolute difference is used, so a clock that jumps backwards still counts as a rapid
		// click. Example with clickSpeed 1000: last accepted tap at 10000, tap at 10600 gives true
		// and keeps 10000; a tap at 11200 gives false and stores 11200.
		if (Math.abs(currentTime - lastCheckTime) < clickSpeed) {
			is = true;
		} else {
			lastCheckTime = currentTime;
		}

		return is;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a current user, login is launched and this screen finishes before any layout or
		// data setup.
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startActivityOrLogin(getActivity2(), NearbyActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_nearby_main);
			// Must run before initData, because message 50, which initData may post, uses the
			// pager and bottom bar found here.
			showCreateDatePrompt();
			initData();
			AnalyticsTracker.trackNearbyShown();
		}
	}

	private void showCouponPage() {
		// 显示优惠券获取页面
		if (GainCouponActivity.hasSavedCoupon()) {
			openActivity(GainCouponActivity.class);
		}
	}

	private void initData() {
		// Reply 111 either saves a string preference or clears it to an empty string.
		ServerRequests.buildSettingRequest().send(getActivity2(), 111);
		signView = new SignDialog(R.style.Dialog, NearbyActivity.this);
		launchFlag = getIntent().getBooleanExtra(StringLookup.lookup(""), false);

		// The dialog appears only when the launch flag is false and either both coordinates are
		// empty or the city is empty. Example: latitude saved, longitude empty, city saved gives
		// no dialog; city empty always gives the dialog.
		if (!launchFlag && (TextUtils.isEmpty(MyApplication.getSavedLatitude()) && TextUtils.isEmpty(MyApplication.getSavedLongitude()) ||
				TextUtils.isEmpty(MyApplication.getSavedCity()))) {
			showLoginDialog();
		} else {
			handler.obtainMessage(50).sendToTarget();
		}

	}

	private void showLoginDialog() {
		loginState = 0;

		MyApplication.getCachedMapP();
		loginDialog = new TextHometownDialog(NearbyActivity.this, R.style.Dialog, StringLookup.lookup(""));
		loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back is handled on key-up and the event is consumed, so the dialog cannot be
				// dismissed with back; it runs the double-back exit instead.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()
						== KeyEvent.ACTION_UP) {
					exitOnDoubleBack();
					return true;
				}
				return false;
			}
		});
		loginDialog.setOnSelectedListener(new TextHometownDialog.TextHometownListener() {
			@Override
			public void onSelected(String pickedProvince, String pickedCity) {
				// For the two province names matched here, the city is the lookup key; for every
				// other province, the province itself is the key.
				if (pickedProvince.equals(StringLookup.lookup("")) || pickedProvince.equals(StringLookup.lookup(""))) {
					// The cached map must contain the chosen name, because cityInfo is indexed
					// right away; elements 1 and 0 are saved as two separate preferences.
					cityInfo = MyApplication.getCachedMapP().get(pickedCity);
					PrefUtils.saveString(StringLookup.lookup(""), pickedCity);
				} else {
					cityInfo = MyApplication.getCachedMapP().get(pickedProvince);
					PrefUtils.saveString(StringLookup.lookup(""), pickedProvince);
				}

				PrefUtils.saveString(StringLookup.lookup(""), cityInfo[1]);
				PrefUtils.saveString(StringLookup.lookup(""), cityInfo[0]);

				// Appends the looked-up suffix only when it is missing, so the saved city name
				// always ends with it.
				if (!pickedCity.endsWith(StringLookup.lookup(""))) {
					pickedCity += StringLookup.lookup("");
				}
				PrefUtils.saveString(StringLookup.lookup(""), pickedCity);
				PrefUtils.saveString(StringLookup.lookup(""), "");
				PrefUtils.saveString(StringLookup.lookup(""), pickedCity);
				// The base-info request (reply 666) needs a known user id.
				if (MyApplication.getCurrentUserId() != null) {
					ServerRequests.buildBaseInfoRequest().send(getActivity2(), 666);
				}

				// The list is built only after a hometown is chosen, through the same message 50
				// path initData uses.
				handler.obtainMessage(50).sendToTarget();
			}
		});
		loginDialog.show();
	}

	private void requestSignIn() {
		// 用户签到接口
		if (MyApplication.currentUser != null) ServerRequests.buildSignInRequest().send(getActivity2(), 88);
	}

	@Override protected void onResume() {
		super.onResume();
		// Two flags are read. When the second is set, only message 28 is posted; otherwise message
		// 28 follows the first flag, and then the tab is selected and sign-in may be requested.
		boolean pendingRefresh = PrefUtils.loadBooleanOr(StringLookup.lookup(""), false);
		if (PrefUtils.loadBooleanOr(StringLookup.lookup(""), false)) {

			handler.obtainMessage(28, StringLookup.lookup("")).sendToTarget();

		} else {
			if (pendingRefresh) {
				handler.obtainMessage(28, StringLookup.lookup("")).sendToTarget();
			}
			// 设置当前显示页面
			binding.selectTab(binding.cityButton);
			// 请求签到
			if (needDailySign()) requestSignIn();
		}
	}

	private Boolean needDailySign() {
		// Only a current user with status 1 can sign in.
		if (MyApplication.currentUser == null ||
				MyApplication.currentUser.getStatus().intValue() != 1) {
			return false;
		}
		// The key is today's date, in the looked-up pattern, followed by the user id; reply 88
		// saves the same form on codes 0 and 2, so sign-in is requested once per formatted date
		// per user.
		String id = new SimpleDateFormat(StringLookup.lookup("")).format(new Date()) + MyApplication.currentUser.getUserId();
		if (id.equals(PrefUtils.loadString(StringLookup.lookup("")))) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void updateDateState() {

	}

	protected void checkChatPermission(User user) {
		// Reply 118 handles the result; a null user status is sent as a looked-up default.
		showLoadingDialog(null);
		ServerRequests
				.buildSayHelloRequest("" + user.getUserId().longValue(), (user.getStatus() == null ? StringLookup.lookup("") : user.getStatus() + ""), 1)
				.send(getActivity2(), 118, StringLookup.lookup(""));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onRequestResult(HttpResponse response, int requestType) {
		JSONObject result = response.getJson();
		switch (requestType) {

			case 88:// 签到
				dismissProgress();
				// Code 0 shows the sign dialog and saves the day key; code 2 saves the key without
				// a dialog; any other code shows the server message.
				if (response.getJson().optInt(StringLookup.lookup("")) == 0) {
					sign = BeanParser
							.parseSign(response.getJson());
					showSignState(sign);
					signView.show();
					if (!MyApplication.settings.isSignShown()) {
						MyApplication.settings.setSignShown(true);
					}

					SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.lookup(""));
					String day = sdf.format(new Date());
					PrefUtils.saveString(StringLookup.lookup(""), day
							+ MyApplication.currentUser.getUserId());
				} else if (response.getJson().optInt(StringLookup.lookup("")) == 2) {

					SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.lookup(""));
					String day = sdf.format(new Date());
					PrefUtils.saveString(StringLookup.lookup(""), day
							+ MyApplication.currentUser.getUserId());
				} else {
					showToast(response.getJson().optString(
							StringLookup.lookup("")));
				}
				break;

			case 110://获取声网token
				// Request 110 is also sent from the failure branch of reply 331 to report call
				// state; only a code 0 reply is parsed here.
				if (result.optInt(StringLookup.lookup("")) == 0) {
					agora = BeanParser.parseAgoraFull(response.getJson());
					int currentUid = agora.getUid();
					Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + currentUid);
				}
				break;

			case 111:
				// The string is saved only when the code is 0 and the value is non-empty;
				// otherwise the same preference is cleared.
				if (response.getJson().optInt(StringLookup.lookup("")) == 0
						&& !TextUtils.isEmpty(response.getJson().optString(StringLookup.lookup("")))) {
					PrefUtils.saveString(StringLookup.lookup(""), response.getJson().optString(StringLookup.lookup("")));
				} else {

					PrefUtils.saveString(StringLookup.lookup(""), "");
				}
				break;

			case 118:
				dismissProgress();
				// On success the row index is saved, message 28 updates that row's state, and the
				// greeting is sent as an IM text.
				if (result.optInt(StringLookup.lookup("")) == 0) {
					showToast(StringLookup.lookup(""));
					PrefUtils.saveBoolean(StringLookup.lookup(""), true);
					PrefUtils.saveString(StringLookup.lookup(""), clickPosition + "");
					handler.obtainMessage(28, StringLookup.lookup("")).sendToTarget();
					sendGreetMessage(BeanParser.parseGreet(response.getJson()));
					AnalyticsTracker.trackGreetSent();
				} else {
					String msg = result.optString(StringLookup.lookup(""));
					showToast(msg);
				}
				break;

			case 222:
				dismissProgress();
				if (result.optInt(StringLookup.lookup("")) == 0) {
					appointment = (AppointmentMessage) BeanParser.parseAppointment(response.getJson());

					appointment.getPrice().longValue();
					// A logged-in user is not shown their own appointment; a guest always sees the
					// popup filled.
					if (isLoggedIn()) {
						if (appointment.getPartner().getUserId().longValue() != MyApplication.getCurrentUserId().longValue()) {
							bindAppointmentView(appointment);
						}
					} else {
						bindAppointmentView(appointment);
					}
				} else {

					String msg = response.getString(StringLookup.lookup(""));
					showToast(msg);
				}
				break;
			case 331:
				dismissProgress();
				if (result.optInt(StringLookup.lookup("")) == 0) {
					// Only when the inner field is 1 is the call opened; the user's gender is set
					// to 1 before the user is passed to the call screen.
					if (result.optInt(StringLookup.lookup("")) == 1) {
						AnalyticsTracker.trackCallChargeSuccess();
						agora = BeanParser.parseAgoraBasic(response.getJson());
						String callerId = agora.getCallerId();
						String channelName = agora.getChannelName();
						// When the channel equals the caller id, the break leaves the whole
						// switch, so the location update below is skipped.
						if (TextUtils.equals(channelName, callerId)) {
							showToast(StringLookup.lookup(""));
							break;
						}
						// 调取声网聊天
						user.setGender(1);
						openActivityWithFourExtras(
								ChatSingleCallActivity.class, StringLookup.lookup(""),
								user, StringLookup.lookup(""), agora,
								StringLookup.lookup(""), false,
								StringLookup.lookup(""), 1002);
					} else {
						AnalyticsTracker.trackCallChargeFailed();
						showToast(StringLookup.lookup(""));
					}

					// Updates only the second location argument, passing null for the first, and
					// only when the field is present.
					if (!result.isNull(StringLookup.lookup(""))) {
						MyApplication.updateLocation(null, result.optDouble(StringLookup.lookup("")));
					}
				} else {
					showToast(StringLookup.lookup(""));
					// After a failed charge, call state is reported through request 110.
					ServerRequests.buildReportCallStateRequest(2, 4, System.currentTimeMillis(), 0, 0).send(
							getActivity2(), 110, StringLookup.lookup(""));
				}
				break;
			case 401:
				dismissProgress();
				if (result.optInt(StringLookup.lookup("")) == 0) {
					// Only non-VIP users have their local chat count raised by one.
					if (!MyApplication.isVipUser()) {
						MyApplication.userDataConfig
								.setChatCount(MyApplication.userDataConfig.getChatCount() + 1);
						Logger.log(StringLookup.lookup(""),
								StringLookup.lookup("")
										+ MyApplication.userDataConfig.getChatCount());
					}

					MyApplication.updateLocation(result.optDouble(StringLookup.lookup("")), result
							.optDouble(StringLookup.lookup("")));

					UmengStatistics.logChoiceIndexed(0);
					String recipientUserId = StringLookup.lookup("");
					// The reply must carry the parsed field as a decimal string, because
					// Long.parseLong throws on an empty or non-numeric value.
					String pendingExtra = JsonBuilder.buildRequestJson(StringLookup.lookup(""),
							appointment.getGroupId().longValue(),
							Long.parseLong(result.optString(StringLookup.lookup(""))),
							MyApplication.currentUser.getUserId().longValue(),
							StringLookup.lookup(""));
					// 自动发送文本消息
					ConversationHelper.sendTextMessage(
							recipientUserId,
							"" + appointment.getPartner().getUserId().longValue(),
							pendingExtra, null, 0);

					// Sets the partner's conversation count to 1 and marks the conversation as
					// shown, so it appears in the chat list.
					ConversationHelper.setConversationCount(
							"" + appointment.getPartner().getUserId().longValue(),
							Integer.valueOf(1));
					ConversationHelper.markConversationShown("" + appointment.getPartner().getUserId().longValue());

					AnalyticsTracker.trackChatFeePaid();

					// When the pending action matches, the preference keyed by the group id is
					// cleared to null.
					if (TextUtils.equals(pendingAction,
							StringLookup.lookup(""))) {
						PrefUtils.saveString(StringLookup.lookup("")
								+ appointment.getGroupId().longValue(), null);
					}

					showToast(StringLookup.lookup(""));
				} else {
					String message = result.optString(StringLookup.lookup(""));
					showToast(message);
				}
				break;

			case 666:
				dismissProgress();
				if (response.getJson().optInt(StringLookup.lookup("")) == 0) {
				}
				break;
		}
	}

	/*
	 * 显示签到信息和奖励
	 */
	protected void showSignState(Sign sign2) {
		// State -1 shows the reward and day count, state 0 shows only the reward, and any other
		// state hides the reward and hint and loads the sign icon.
		if (sign2.getSignState() == -1) {
			signView.rewardLayout.setVisibility(View.VISIBLE);
			signView.countText.setVisibility(View.VISIBLE);
			signView.rewardText.setText((int) sign2.getReward()
					+ StringLookup.lookup(""));
			signView.countText.setText(sign2.getSignDays() + "");
			signView.iconImage.setVisibility(View.GONE);
		} else if (sign2.getSignState() == 0) {
			signView.rewardLayout.setVisibility(View.VISIBLE);
			signView.countText.setVisibility(View.GONE);
			signView.rewardText.setText((int) sign2.getReward()
					+ StringLookup.lookup(""));
			signView.iconImage.setVisibility(View.GONE);
		} else {
			signView.rewardLayout.setVisibility(View.GONE);
			signView.countText.setVisibility(View.VISIBLE);
			signView.countText.setText(sign2.getSignDays() + "");
			signView.hintView.setVisibility(View.GONE);
			signView.iconImage.setVisibility(View.VISIBLE);
			new ImageLoader(sign2.getIcon(), null).display(signView.iconImage, 300);
		}
	}

	protected void sendGreetMessage(final Greet record) {
		// Captured as final so the async send callback can record it in the conversation state.
		final Integer greetType = record.getGreetType();
		TextMessage myTextMessage = TextMessage.obtain(record.getContent());
		myTextMessage.setExtra(record.getExtra());
		// The message is sent only while the IM client is connected; otherwise a toast is shown
		// and nothing is sent.
		if (RongIM.getInstance().getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			RongIM.getInstance().sendMessage(
					Conversation.ConversationType.PRIVATE,
					user.getUserId() + "", myTextMessage, null, null,
					new RongIMClient.SendMessageCallback() {

						@Override
						public void onSuccess(Integer arg0) {
							handleSendSuccess(arg0);
						}

						private void handleSendSuccess(Integer arg0) {

							// Reuses the cacheMap field, which message 34 also overwrites.
							cacheMap = ConversationHelper.getConversationState(user.getUserId() + "");
							// With no cached state, a new map of five entries is stored; otherwise
							// the existing state is updated field by field.
							if (cacheMap == null) {
								// 写入本地缓存
								cacheMap = new ConcurrentHashMap<String, Object>();
								cacheMap.put(StringLookup.lookup(""),
										user.getEducation() == null ? StringLookup.lookup("")
												: "" + user.getEducation().intValue());
								cacheMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
								cacheMap.put(StringLookup.lookup(""), greetType == null ?
										StringLookup.lookup("") :
										"" + greetType.intValue());
								cacheMap.put(StringLookup.lookup(""), true);
								cacheMap.put(StringLookup.lookup(""),
										user.getStatus() == null ? StringLookup.lookup("")
												: "" + user.getStatus().intValue());

								ConversationHelper.putConversationState(user.getUserId() + "", cacheMap);
							} else {
								ConversationHelper.saveConversationState(user.getUserId() + "", null, greetType == null ?
												StringLookup.lookup("") :
												"" + greetType.intValue(), true,

										user.getEducation() == null ? StringLookup.lookup("")
												: "" + user.getEducation().intValue(),

										user.getStatus() == null ? StringLookup.lookup("")
												: "" + user.getStatus().intValue(), null, null, null
								);

							}

							ConversationHelper.setConversationCount("" + user.getUserId(),
									Integer.valueOf(1));

							// Fetches at most the two latest messages, and removes the
							// conversation on the UI thread when one or none comes back.
							RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
									user.getUserId() + "", 2,
									new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
										@Override public void onSuccess(List<io.rong.imlib.model.Message> messages) {
											if (messages == null || messages.size() <= 1) {
												runOnUiThread(new Runnable() {
													@Override public void run() {
														RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), null);
													}
												});

											}
										}
										@Override public void onError(RongIMClient.ErrorCode errorCode) {}
									});

						}

						// Send failures are ignored and no toast is shown.
						@Override
						public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {

						}
					}, null);
		} else {
			showToast(StringLookup.lookup(""));
		}
	}

	private void bindAppointmentView(AppointmentMessage record) {
		popupDialog.actionButton.setTag(StringLookup.lookup(""));
		// The avatar URI comes from the partner's getSchool value after ensureScheme, and the name
		// comes from getProvince.
		popupDialog.avatarImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(record
				.getPartner().getSchool())));
		popupDialog.nameText.setText(record.getPartner().getProvince());
		// The VIP icon is shown only when the partner's getHeight is positive.
		if (record.getPartner().getHeight() > 0) {
			popupDialog.vipIcon
					.setVisibility(View.VISIBLE);
		} else {
			popupDialog.vipIcon.setVisibility(View.GONE);
		}
		// Status 0 gets the woman badge; every other status gets the man badge.
		if (record.getPartner().getStatus() == 0) {
			popupDialog.sexLayout
					.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			popupDialog.sexIcon
					.setImageResource(R.drawable.icon_sex_woman);
		} else {
			popupDialog.sexLayout
					.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			popupDialog.sexIcon
					.setImageResource(R.drawable.icon_sex_man);
		}
		popupDialog.verifyText.setText(record.getPartner()
				.getVerifyStatus() + "");
		DecimalFormat df = new DecimalFormat(StringLookup.lookup(""));

		// The distance is divided by 1000 before formatting. Example: 2350 becomes 2.35, then the
		// looked-up DecimalFormat pattern is applied.
		String distance = df.format(record.getPartner().getDistance().doubleValue() / 1000.0);
		popupDialog.distanceText.setText(distance + StringLookup.lookup(""));
		popupDialog.photoText.setText(record.getPhoto()
				+ "");
		popupDialog.placeText.setText(record.getPlace() + "");
		String date = DateUtils.formatDateWithWeekday(record.getDate(),
				StringLookup.lookup(""), null);

		// Join types 1 to 5 append a suffix to the date, type 0 reformats the date with a second
		// argument, and any other value leaves dateText unchanged.
		int type = record.getJoinType();
		if (type == 1) {
			popupDialog.dateText.setText(date + StringLookup.lookup(""));
		} else if (type == 2) {
			popupDialog.dateText.setText(date + StringLookup.lookup(""));
		} else if (type == 3) {
			popupDialog.dateText.setText(date + StringLookup.lookup(""));
		} else if (type == 4) {
			popupDialog.dateText.setText(date + StringLookup.lookup(""));
		} else if (type == 5) {
			popupDialog.dateText.setText(date + StringLookup.lookup(""));
		} else if (type == 0) {
			popupDialog.dateText.setText(DateUtils.formatDateWithWeekday(
					record.getDate(), StringLookup.lookup(""),
					StringLookup.lookup("")));
		}

		popupDialog.contentText.setText(record
				.getContent()
				+ "");
		// Gender limit 1 greys out and disables the action button; every other value enables it.
		if (record.getGenderLimit() == 1) {
			popupDialog.actionButton
					.setBackgroundResource(R.drawable.nearby_btn_is_bg);
			popupDialog.actionButton.setClickable(false);
			popupDialog.actionButton.setText(
					StringLookup.lookup(""));
		} else {
			popupDialog.actionButton
					.setBackgroundResource(R.drawable.nearby_btn_bg);
			popupDialog.actionButton.setClickable(true);
			popupDialog.actionButton.setText(StringLookup.lookup(""));
		}
	}

	@Override
	protected void onDestroy() {
		// The default is true, so the flag is also written false when it was never stored.
		if (PrefUtils.loadBooleanOr(StringLookup.lookup(""), true)) {
			PrefUtils.saveBoolean(StringLookup.lookup(""), false);
		}
		super.onDestroy();
	}

	void showCreateDatePrompt() {
		viewPager = (ViewPager) findViewById(R.id.nearby_viewpager);

		binding = new MainBottomBar(this, findViewById(R.id.yh_bottom));
		// Tapping the current tab again posts message 30, which scrolls the list to the top and
		// completes its refresh.
		binding.setTabListener(new MainBottomBar.TabListener() {
			@Override
			public void onTabReselected() {
				handler.obtainMessage(30).sendToTarget();
			}
		});

	}

	private void initFragments() {
		// Each call builds a fresh list holding one fragment; message 50 calls this.
		fragments = new ArrayList<Fragment>();
		// The adapter receives the handler, so row taps reach this activity as handler messages.
		PageListAdapter<User> userAdapter = createUserAdapter(userPage, userKey); // 定义用户adapter
		listFragment = new NearbyListFragment(userAdapter, userKey); // 定义用户列表fragment
		fragments.add(listFragment);
	}

	private void initPager() {
		// Reads the fragments list, so initFragments must run first, as it does in message 50.
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}
			@Override public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	private PageListAdapter<User> createUserAdapter(PageList<User> userPage, String key) {
		return new NearbyUserAdapter(getActivity2(), userPage, key, handler);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				default:
					break;
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super is deliberately not called
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		exitOnDoubleBack();
		return true;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 28: {
					// 刷新列表中被点击用户的状态
					Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
					// msg.obj selects which flag to set on the row saved by reply 118.
					String state = (String) msg.obj;
					String positionText = PrefUtils.loadString(StringLookup.lookup(""));
					Logger.log(StringLookup.lookup(""), "");
					if (!TextUtils.isEmpty(positionText) && listFragment != null
							&& listFragment.adapter != null && listFragment.adapter.getPageList() != null) {
						// The saved text must be a decimal number. Example: "3" with five items
						// updates item 3; with three items nothing changes.
						int index = Integer.parseInt(positionText);
						Vector items = listFragment.adapter.getPageList().getItems();
						if (items != null && items.size() > index) {
							User item = (User) items.get(index);
							// One looked-up state sets greet state 2 and the other sets follow
							// state 1; any other state only re-stores the item and refreshes the
							// list.
							if (TextUtils.equals(state, StringLookup.lookup(""))) {
								item.setGreetState(2);
							} else if (TextUtils.equals(state, StringLookup.lookup(""))) {
								item.setFollowState(1);
							}
							items.set(index, item);
							listFragment.adapter.getPageList().setItems(items);
							listFragment.adapter.notifyDataSetChanged();
						}
					}
					PrefUtils.loadStringOr(StringLookup.lookup(""), null);
					break;
				}

				case 30:// 回到列表顶部并刷新
					if (listFragment != null && listFragment.listView != null) {
						// Scrolls only when the list is not already at the top, but refresh
						// completion runs every time.
						if (listFragment.listView.getFirstVisiblePosition() > 0) {
							CommonUtils.resetListViewScroll(listFragment.listView);
							listFragment.listView.setSelectionFromTop(0, 0);
						}
						listFragment.listView.completeRefreshAndNotify();
					}
					break;

				case 32:
					UmengStatistics.logAppointmentDialogShown();
					user = (User) msg.obj;
					popupDialog = new AppointmentPopupDialog(NearbyActivity.this, R.style.Dialog, handler);
					// The appointment id is saved to preferences and read straight back as the
					// request's id; reply 222 fills the popup.
					PrefUtils.saveLong(StringLookup.lookup(""), user.getAppointmentId().longValue());
					ServerRequests.buildAppointmentRequest(PrefUtils.loadLong(StringLookup.lookup("")),
							MyApplication.getSavedLatitude(), MyApplication.getSavedLongitude(), 5, true)
							.send(getActivity2(), 222, StringLookup.lookup(""));
					// The popup and loading dialog appear before the reply, which later dismisses
					// the progress and binds the data.
					popupDialog.show();
					showLoadingDialog(StringLookup.lookup(""));
					break;

				case 41:// 语音通话
					// Allows one call attempt per second, and checks login before the user or
					// position is stored.
					if (!isRapidClick(1000)) {
						if (!isLoggedIn()) {
							gotoLogin();
							break;
						}
						user = (User) msg.obj;
						clickPosition = msg.arg1;
						if (AgoraCallHelper.ensurePluginReady()) {
							// Example: 50 coins with a price of 30 opens pay dialog type 1 to
							// start the call; 20 coins opens type 2 for recharge.
							if (MyApplication.currentUser.getCallCoins() >= MyApplication.userDataConfig.getCallPrice()) {
								showPayDialog(1, 1);
								break;
							}
							AnalyticsTracker.trackCallCoinShortage();
							showPayDialog(2, 1);
							break;
						}
						showToast(StringLookup.lookup(""));
					}
					break;

				case 50:
					initFragments();
					initPager();
					showCouponPage();
					break;

				case 456://进入详情页面
					if (appointment != null) {
						Intent intent = new Intent();
						// CLEAR_TOP is set, and the group and partner ids travel through
						// preferences rather than intent extras.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(NearbyActivity.this, DetailTestActivitiy.class);
						PrefUtils.saveLong(StringLookup.lookup(""), appointment.getGroupId().longValue());
						PrefUtils.saveLong(StringLookup.lookup(""), appointment.getPartner().getUserId().longValue());
						PrefUtils.saveString(StringLookup.lookup(""), StringLookup.lookup(""));
						startActivity(intent);
					}
					break;

				case 789:
					// Without a session the handler returns at once instead of breaking out.
					if (!isLoggedIn()) {
						gotoLogin();
						return;
					}
					if (appointment != null) {
						UmengStatistics.logChoiceMapped(1);

						onUserClicked();
					}

					break;

				case 34://点击跳转到聊天
					if (!isLoggedIn()) {
						gotoLogin();
						return;
					}
					long currentTime = System.currentTimeMillis();

					// Taps within 1500 ms of the last accepted one are ignored; a rejected tap
					// leaves lastClickTime unchanged.
					if ((currentTime - lastClickTime) > 1500) {
						lastClickTime = currentTime;
						user = (User) msg.obj;
						clickPosition = msg.arg1;
						String isGreet;
						cacheMap = ConversationHelper.getConversationState(user.getUserId() + "");
						// The greet flag comes from the cached conversation state, or a looked-up
						// default when no state or an empty value is found.
						if (cacheMap != null) {
							isGreet = (String) cacheMap.get(StringLookup.lookup(""));
							if (TextUtils.isEmpty(isGreet)) {
								isGreet = StringLookup.lookup("");
							}
						} else {
							isGreet = StringLookup.lookup("");
						}
						// A greeting is requested only when the flag and the user's video count
						// both match looked-up values; otherwise a private chat opens when the IM
						// client is connected.
						if (TextUtils.equals(isGreet, StringLookup.lookup("")) && TextUtils.equals("" +
								user.getVideoCount(), StringLookup.lookup(""))) {
							UmengStatistics.logSessionStart();
							checkChatPermission(user);
						} else if (RongIM.getInstance().getCurrentConnectionStatus()
								.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
							RongIM.getInstance()
									.startPrivateChat(NearbyActivity.this.getActivity2(), "" + user
											.getUserId(), user.getProvince());
						} else {
							showToast(StringLookup.lookup(""));
						}
					}
					break;

				case 35://点击跳转到大头贴查看大图
					if (!isLoggedIn()) {
						gotoLogin();
						return;
					}
					user = (User) msg.obj;
					int position = msg.arg1;
					// Resets two flags and stores the tapped row index as text before opening the
					// large image with the user as an extra.
					PrefUtils.saveBoolean(StringLookup.lookup(""), false);
					PrefUtils.saveBoolean(StringLookup.lookup(""), false);
					PrefUtils.saveString(StringLookup.lookup(""), position + "");
					Intent intent = new Intent(NearbyActivity.this, HeadImageDetailActivity.class);
					intent.putExtra(StringLookup.lookup(""), user);
					startActivity(intent);
					break;

				case 33:
					if (!isLoggedIn()) {
						gotoLogin();
						return;
					}
					user = (User) msg.obj;
					// Opens a private chat directly, without the greet check or debounce used by
					// message 34.
					if (RongIM.getInstance().getCurrentConnectionStatus()
							.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
						RongIM.getInstance().startPrivateChat(
								getActivity2(), "" + user.getUserId(),
								user.getProvince());
					} else {
						showToast(StringLookup.lookup(""));
					}

					break;
			}
		}
	};

	private boolean isLoggedIn() {
		return MyApplication.currentUser != null;
	}

	private void gotoLogin() {
		ActivityLauncher.startActivityOrLoginWithExtra(getActivity2(), LoginEnterActivity.class);
	}

	private void onUserClicked() {
		// The order number and the getHeightMax flag decide the outcome; only order 0 with gender
		// limit 0 reaches prepareChat.
		int ordno = appointment.getOrderNo();
		int flag = appointment.getHeightMax();
		// The user's own appointment gets a toast and nothing else.
		if (appointment.getPartner().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
			showToast(StringLookup.lookup(""));
		} else {
			// Flag 1 stops here with a toast, before the order number is checked.
			if (flag == 1) {
				showToast(StringLookup.lookup(""));
				return;
			}

			switch (ordno) {
				case 0:
					// Gender limit 1 shows a toast; any other value besides 0 does nothing.
					if (appointment.getGenderLimit() == 0) {
						prepareChat();
					} else if (appointment.getGenderLimit() == 1) {
						showToast(StringLookup.lookup(""));
					}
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

				// Orders 4, 5 and 6 fall through to one shared toast; orders above 6 do nothing.
				case 4:

				case 5:

				case 6:
					showToast(StringLookup.lookup(""));
					break;
			}
		}
	}

	protected void prepareChat() {
		// The score must not be null, because the comparison below unboxes it.
		Double price = appointment.getScore();
		String labelParams = appointment.getPlace();
		// The place, partner id and group id are saved for later screens before any fee decision
		// is made.
		PrefUtils.saveString(StringLookup.lookup(""), labelParams);
		PrefUtils.saveLong(StringLookup.lookup(""), appointment.getPartner().getUserId().longValue());
		PrefUtils.saveLong(StringLookup.lookup(""), appointment.getGroupId().longValue());
		int enableOnlineDate = MyApplication.userDataConfig.getChatLimit();
		int enableOnlineDateNumber = MyApplication.userDataConfig.getChatCount();
		Logger.log(StringLookup.lookup(""), StringLookup.lookup("")
				+ enableOnlineDateNumber
				+ StringLookup.lookup("") + enableOnlineDate);
		pendingAction = PrefUtils.loadString(StringLookup.lookup("")
				+ appointment.getGroupId());
		// VIP users always pay directly; a non-VIP user goes to the VIP screen only when the score
		// is non-zero and the pending action does not match.
		if (MyApplication.isVipUser()) {
			requestChatFee();
		} else {
			if (price != 0 && !TextUtils.equals(pendingAction,
					StringLookup.lookup(""))) {
				openActivityWithClassExtra(VipActivity.class,
						StringLookup.lookup(""), NearbyActivity.class);
			} else {
				requestChatFee();
			}
		}
	}

	private void requestChatFee() {
		// Sends the join request with the appointment's group id; reply 401 updates counts and
		// sends the automatic message.
		showLoadingDialog(StringLookup.lookup(""));
		// 聊天扣费接口
		ServerRequests
				.buildJoinDateRequest(Long.valueOf(appointment.getGroupId().longValue()), null,
						null, null, 0L, 0).send(getActivity2(), 401,
				StringLookup.lookup(""));
	}

}
