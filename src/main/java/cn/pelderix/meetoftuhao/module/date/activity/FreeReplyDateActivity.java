/*
 * The activity lets the user answer a date either with typed text or with a voice clip recorded
 * while holding a button, and can attach a paid gift picked from a horizontal list. onCreate reads
 * a target user id, requests the gift list (request tag 456) unless data config is enabled, and
 * binds the views; onResume reloads the reply, session and peer ids from preferences. Picking a
 * gift posts message 12 to the handler, which refreshes the balance row and the
 * insufficientBalance flag; that flag decides whether the reply button submits or opens a charge
 * dialog. Voice replies upload the file first (tag 455), then sendReply sends the join request
 * (tag 444), whose success updates counters and conversation state, sends a chat notice and
 * finishes.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import frame.analytics.AnalyticsTracker;
import frame.d.multipart.HttpResponse;
import frame.log.Logger;
import frame.log.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FreeReplyDateActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout messageRl;
	private EditText messageEt;
	private Button recordBtn;
	private Button playBtn; // 播放按钮
	private ImageView modeSwitchImg; // 切换输入方式
	private Button replyBtn; // 回复留言
	private RelativeLayout playLayout; // 播放布局
	private ImageView twinkleImg; // 闪光
	private AnimationDrawable speakAnimation; // 说话动画

	private Goods currentGoods;
	private ArrayList<Goods> giftList; // 商品列表
	private LinearLayout additionalGiftLayout; // 加钻一族
	private HorizontalListView giftListView; // 横向滚动列表
	private String giftSuffix;
	private ImageView additionalGiftTipImg; // 加钻的图片提示
	private LinearLayout additionalGiftTipLayout;
	private LinearLayout giftListLayout; // 加钻的列表布局
	private TextView additionalGiftPromptTx; // 提示语言
	private String giftBenefitsUrl;

	private ReplyData replyData; // 回复消息对象
	private LinearLayout backLayout; // 返回
	private TextView timeTx; // 录音的秒数
	private TextView themeTx;
	private long targetUserId;
	private Long replyId;
	private long sessionUserId;
	private long peerId;
	private TextView goChargeTx;
	private ConfirmDialog2 promptDialog; // 提示性dialog
	private RelativeLayout balanceRemindLayout; // 当前余额布局
	private TextView balanceCoinNumTx; // 余额数量
	private TextView replyRemindTx; // 回复的提示语

	/**
	 * Filled from a successful upload response (tag 455); sendReply treats an empty value as no
	 * voice and then sends null for both the URL and the length.
	 */
	public String uploadedAudioUrl = "";
	private boolean hasAdditionalGift;
	private boolean insufficientBalance;
	private String goChargeTag;
	private String audioName = "";
	public int replyMode = 0;
	public boolean enabled = true;
	/**
	 * The same handler is given to the gift adapter and to ConversationHelper.sendTextMessage
	 * (with code 1), so gift selections and send completions both arrive here on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12:
				currentGoods = (Goods) msg.obj;
				// A non-negative arg1 keeps the goods selected and shows its balance; a negative
				// one clears the selection and the insufficient flag, so the reply button goes
				// straight to submitReply.
				if (msg.arg1 >= 0) {
					balanceRemindLayout.setVisibility(View.VISIBLE);
					refreshBalance(currentGoods);
				} else {
					balanceRemindLayout.setVisibility(View.GONE);
					currentGoods = null;
					insufficientBalance = false;
				}
				break;
			case 1: // 消息发送成功之后
				// hasAdditionalGift is set by the 444 handler before the chat message is sent, so
				// conversation state is saved for the peer only when the sent reply carried a
				// gift.
				if (hasAdditionalGift) {
					ConversationHelper.saveConversationState(sessionUserId
							+ "", null, null, null, null, peerId + "", null,
							null, null);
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
		setContentView(R.layout.yh_date_free_replydate);
		// The target user id must be read before loadGiftList, which sends it in the request.
		targetUserId = PrefUtils.loadLong(StringLookup.get(""));
		if (!MyApplication.isDataConfigEnabled()) {
			loadGiftList();//请求礼物列表
		}
		// Binds the views that refreshBalance and onRequestResult write to.
		updateDateState();
	}
	/**
	 * Picks one of two balance sources through isFree: for zero-price goods it shows the user's
	 * latitude value and tests getAlternatePrice with exceedsUpperBound, otherwise it shows
	 * longitude and tests getPrice with exceedsLowerBound. Either way it sets the goChargeTx tag
	 * that onClick compares and the insufficientBalance flag that routes the reply button.
	 */
	protected void refreshBalance(Goods gift) {
		if (isFree(gift)) {
			balanceCoinNumTx
					.setText(CommonUtils
							.getFormattedString(
									getActivity2(),
									new String[] { CommonUtils
											.formatNumber(MyApplication.currentUser
													.getLatitude().doubleValue()) },
									R.string.free_reply_date_balance_remind)
							+ StringLookup.get(""));
			if (CommonUtils.exceedsUpperBound(gift.getAlternatePrice())) {
				goChargeTx.setVisibility(View.VISIBLE);
				goChargeTx
						.setTag(StringLookup.get(""));
				insufficientBalance = true;
			} else {
				goChargeTx.setVisibility(View.GONE);
				insufficientBalance = false;
			}
		} else {
			balanceCoinNumTx.setText(CommonUtils
					.getFormattedString(
							getActivity2(),
							new String[] { CommonUtils
									.formatNumber(MyApplication.currentUser
											.getLongitude().doubleValue()) },
							R.string.free_reply_date_balance_remind)
					+ StringLookup.get(""));
			if (CommonUtils.exceedsLowerBound(gift.getPrice())) {
				goChargeTx.setVisibility(View.VISIBLE);
				goChargeTx
						.setTag(StringLookup.get(""));
				insufficientBalance = true;
			} else {
				goChargeTx.setVisibility(View.GONE);
				insufficientBalance = false;
			}
		}
	}

	/**
	 * Reads the currentGoods field, not the argument, so currentGoods must be non-null; true only
	 * for a price of exactly 0.0.
	 */
	private boolean isFree(Goods gift) {
		return currentGoods.getPrice() == 0.0;
	}
	private void loadGiftList() {
		// The loading dialog stays up until the tag 456 branch of onRequestResult calls
		// dismissProgress.
		showLoadingDialog(StringLookup.get(""));
		ServerRequests.buildReplyGiftListRequest(targetUserId).execute(
				getActivity2(), 456,
				StringLookup.get(""));
	}

	@Override
	protected void onResume() {
		// Reloaded on every resume so values saved by other screens before this one comes back are
		// used for the next reply.
		replyId = PrefUtils.loadLong(StringLookup.get(""));
		sessionUserId = PrefUtils.loadLong(StringLookup.get(""));
		giftSuffix = PrefUtils.loadString(StringLookup.get(""));
		peerId = PrefUtils.loadLong(StringLookup.get(""));
		// Recomputes the balance row for a selected gift, for example after the recharge screen
		// opened from goChargeTx returns.
		if (currentGoods != null) {
			refreshBalance(currentGoods);
		}
		super.onResume();
	}

	void updateDateState() {
		goChargeTx = (TextView) findViewById(R.id.date_replydate_gocharge_tx);
		balanceCoinNumTx = (TextView) findViewById(R.id.date_replydate_balance_coin_num_tx);
		balanceRemindLayout = (RelativeLayout) findViewById(R.id.date_replydate_balance_remind_rl);
		replyRemindTx = (TextView) findViewById(R.id.date_replydate_reply_remind_tx);
		additionalGiftPromptTx = (TextView) findViewById(R.id.date_replydate_additional_gift_promt_tx);
		giftListLayout = (LinearLayout) findViewById(R.id.date_replydate_gift_hlv_ll);
		additionalGiftTipImg = (ImageView) findViewById(R.id.date_replydate_additional_gift_tine_img);
		additionalGiftTipLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_tine_ll);
		additionalGiftLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_ll);
		giftListView = (HorizontalListView) findViewById(R.id.date_replydate_gift_hlv);
		// The gift row is a third of the screen width tall; a 1080 px wide screen gives 360 px.
		int height=MyApplication.deviceInfo.screenWidth/3;
		giftListView.getLayoutParams().height=height;
		
		timeTx = (TextView) findViewById(R.id.date_replydate_time_tx);
		themeTx = (TextView) findViewById(R.id.date_replydate_theme_tx);
		backLayout = (LinearLayout) findViewById(R.id.setting_replydate_back_ly);
		backLayout.setOnClickListener(this);
		messageEt = (EditText) findViewById(R.id.date_replydate_message_et);
		messageRl = (RelativeLayout) findViewById(R.id.date_replydate_message1_rl);
		playLayout = (RelativeLayout) findViewById(R.id.date_replydate_play_rl);

		// 切换输入方式
		modeSwitchImg = (ImageView) findViewById(R.id.date_replydate_message1_right_img);
		// The tag on this image is the input-mode state that switchInputMode advances and
		// submitReply reads to choose upload or direct send.
		modeSwitchImg.setTag(StringLookup.get(""));
		modeSwitchImg.setOnClickListener(this);

		// 回复留言
		replyBtn = (Button) findViewById(R.id.date_replydate_reply_btn);
		replyBtn.setOnClickListener(this);

		// 长按说话
		recordBtn = (Button) findViewById(R.id.date_replydate_record_btn);
		// A touch listener instead of a click listener, because recording lasts from finger down
		// to finger up.
		recordBtn.setOnTouchListener(recordTouchListener);

		// 播放
		playBtn = (Button) findViewById(R.id.date_replydate_play_btn);
		playBtn.setOnClickListener(this);

		// 加钻的图片
		additionalGiftTipLayout.setOnClickListener(this);
		goChargeTx.setOnClickListener(this);

		additionalGiftPromptTx.setOnClickListener(this);

		twinkleImg = (ImageView) findViewById(R.id.date_replydate_twinkle_img);
		speakAnimation = (AnimationDrawable) getResources().getDrawable(
				R.drawable.content_chat_speak_animation);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_replydate_back_ly:// 返回
			InputMethodManager imm = (InputMethodManager) getSystemService(StringLookup.get(""));
			// getCurrentFocus supplies the window token, so the keyboard is hidden only when some
			// view has focus.
			if (imm.isActive() && getActivity2().getCurrentFocus() != null) { // 隐藏软键盘
				imm.hideSoftInputFromWindow(getActivity2()
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
			break;
		case R.id.date_replydate_message1_right_img:// 切换输入方式
			// Passes the current state tag; switchInputMode moves to the next state and stores its
			// tag.
			switchInputMode(modeSwitchImg.getTag());
			break;
		case R.id.date_replydate_play_btn: // 播放录音
			// recordPath is set only once startRecording has run, so nothing plays before a first
			// recording.
			if (recordPath != null) {
				playAudio(recordPath); // 播放录音地址
			}
			break;
		case R.id.date_replydate_additional_gift_tine_ll:
			// The gift list, its prompt and the reply hint are toggled together; the statistics
			// call fires only when the list opens.
			if (giftListLayout.getVisibility() == View.VISIBLE) {
				giftListLayout.setVisibility(View.GONE);
				additionalGiftPromptTx.setVisibility(View.GONE);
				replyRemindTx.setVisibility(View.GONE);
			} else {
				UmengStatistics.reportAddGiftClick();
				giftListLayout.setVisibility(View.VISIBLE);
				additionalGiftPromptTx.setVisibility(View.VISIBLE);
				replyRemindTx.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.date_replydate_additional_gift_promt_tx:
			// The URL comes from the gift list response; with no URL the prompt does nothing.
			if (!TextUtils.isEmpty(giftBenefitsUrl)) {
				openActivityWithExtra(GiftbenefitsActivity.class,
						StringLookup.get(""), giftBenefitsUrl);
			}
			break;
		case R.id.date_replydate_gocharge_tx:
			// The tag is set by refreshBalance; both branches open the same recharge screen, but
			// only the second also reports a statistics event.
			goChargeTag = (String) goChargeTx.getTag();
			if (TextUtils.equals(goChargeTag, StringLookup.get(""))) { // 去充值
				openActivityWithClassExtra(RechargeVoiceActivity.class,
						StringLookup.get(""),
						FreeReplyDateActivity.class);
			} else if (TextUtils.equals(goChargeTag, StringLookup.get(""))) { // 去充值
				UmengStatistics.reportSectionD();
				openActivityWithClassExtra(RechargeVoiceActivity.class,
						StringLookup.get(""),
						FreeReplyDateActivity.class);
			}
			break;
		case R.id.date_replydate_reply_btn: // 回复留言
			InputMethodManager imm2 = (InputMethodManager) getSystemService(StringLookup.get(""));
			if (imm2.isActive()) { // 隐藏软键盘
				imm2.hideSoftInputFromWindow(messageEt.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// With too little balance the reply is not sent; the dialog's confirm button comes
			// back to the jm_main_prompt_confirm_btn case below.
			if (!insufficientBalance) {
				submitReply();
			} else {
				showChargeDialog();
			}
			break;
		case R.id.jm_main_prompt_confirm_btn:
			// Confirming the dialog drops the gift, so sendReply sends goods id 0 and the reply
			// goes out without it.
			currentGoods = null;
			submitReply();
			break;
		case R.id.jm_main_prompt_cancle_btn: // 取消
			if (promptDialog != null && promptDialog.isShowing()) {
				promptDialog.dismiss();
			}
			break;
		}
	}

	/**
	 * When the mode tag matches one looked-up value, the file at recordPath is uploaded (tag 455)
	 * and sendReply runs from that response; any other tag sends at once. The progress dialog
	 * shown here is closed by the 444 branch or by a failed upload.
	 */
	private void submitReply() {
		showLoadingWithTitle(StringLookup.get(""),
				StringLookup.get(""));
		if (TextUtils.equals((String) modeSwitchImg.getTag(),
				StringLookup.get(""))) {
			ServerRequests.buildFileUploadRequest(new File(recordPath))
					.execute(getActivity2(), 455,
							StringLookup.get(""));
		} else {
			sendReply();
		}
	}
	/**
	 * A new dialog is built on each call and kept in promptDialog so the cancel case and the 444
	 * success branch can dismiss it; both buttons route back to onClick.
	 */
	private void showChargeDialog() {
		promptDialog = new ConfirmDialog2(getActivity2(), R.style.Dialog);
		promptDialog.confirmBtn.setText(StringLookup.get(""));
		promptDialog.contentTx.setText(StringLookup.get(""));
		promptDialog.confirmBtn.setTextColor(getResources().getColor(
				R.color.subject_color));
		promptDialog.cancelBtn.setOnClickListener(this);
		promptDialog.confirmBtn.setOnClickListener(this);
		promptDialog.show();
	}

	/**
	 * Text is sent only while the edit box is visible, otherwise null. For example, a 7 second
	 * clip already uploaded sends its URL with length "7", while a text reply leaves the URL empty
	 * so both become null. The gift id is 0 when no goods is selected; the response comes back as
	 * tag 444.
	 */
	public void sendReply() {
		String msg = null;
		
		if (messageEt.getVisibility() == View.VISIBLE) {
			msg = messageEt.getText().toString(); // 输入的内容
		}

		String url = uploadedAudioUrl;
		String lengthTime = String.valueOf(recordSeconds); // 录音的时长
		if (uploadedAudioUrl.equals("") || uploadedAudioUrl == null) {
			url = null;
			lengthTime = null;
		}
		ServerRequests.buildJoinDateRequest(replyId, msg, url,
				lengthTime, currentGoods == null ? 0l
						: currentGoods.getId(), 0).execute(getActivity2(),
				444, StringLookup.get(""));
	}
	/**
	 * A four-state machine on the tag: each branch sets which of the edit box, record button and
	 * playback layout is visible, the switch icon and the next tag; a tag matching none leaves
	 * everything unchanged. The recording code sets a tag and calls this method to jump to a
	 * chosen state.
	 */
	protected void switchInputMode(Object mTag) {
		String tag = (String) mTag;
		if (TextUtils.equals(tag, StringLookup.get(""))) {
			messageEt.setVisibility(View.GONE);
			recordBtn.setVisibility(View.VISIBLE);
			modeSwitchImg.setTag(StringLookup.get(""));
			modeSwitchImg
					.setBackgroundResource(R.drawable.btn_date_free_replydate_word);
			// Leaving text entry also hides the keyboard from the edit box.
			InputMethodManager imm = (InputMethodManager) getSystemService(StringLookup.get(""));
			imm.hideSoftInputFromWindow(messageEt.getWindowToken(),
					InputMethodManager.RESULT_UNCHANGED_SHOWN);
		} else if (TextUtils.equals(tag, StringLookup.get(""))) {
			messageEt.setVisibility(View.VISIBLE);
			recordBtn.setVisibility(View.GONE);
			modeSwitchImg.setTag(StringLookup.get(""));
			modeSwitchImg
					.setBackgroundResource(R.drawable.btn_date_free_replydate_voice);
		} else if (TextUtils.equals(tag, StringLookup.get(""))) {
			messageEt.setVisibility(View.GONE);
			playLayout.setVisibility(View.GONE);
			recordBtn.setVisibility(View.VISIBLE);
			modeSwitchImg.setTag(StringLookup.get(""));
			modeSwitchImg
					.setBackgroundResource(R.drawable.btn_date_free_replydate_word);
		} else if (TextUtils.equals(tag, StringLookup.get(""))) {
			messageEt.setVisibility(View.GONE);
			recordBtn.setVisibility(View.GONE);
			playLayout.setVisibility(View.VISIBLE);
			modeSwitchImg.setTag(StringLookup.get(""));
			modeSwitchImg
					.setBackgroundResource(R.drawable.x_yh_btn_leave_message_deleat);
		}
	}
	@Override
	public void onRequestResult(HttpResponse result, int ttag) {
		JSONObject jsonObj = result.getJson();
		// The integer tag passed to each execute call picks the branch: 444 for the reply, 455 for
		// the audio upload, 456 for the gift list.
		switch (ttag) {
		case 444:
			dismissProgress();
			// A zero status field means success; any other value shows the server's message and
			// keeps the screen open.
			if (jsonObj.optInt(StringLookup.get("")) == 0) {
				showToast(StringLookup.get(""));
				// replyData is built from the response so it can be handed to the detail screen or
				// returned to the caller.
				replyData = new ReplyData(); // 创建replyData的对象
				List<User> userList = BeanParser.parseUserList(jsonObj); // 解析用户信息
				replyData.setUsers(userList);
				ReplyMessage replyMessage = new ReplyMessage();
				replyMessage.setContent(jsonObj
						.optString(StringLookup.get("")));

				// The message object is new, so this falls to a fresh Goods that carries the
				// amount from the response.
				Goods goods = (replyMessage.getGoods() == null) ? new Goods()
						: replyMessage.getGoods();
				goods.setAmount(jsonObj.optLong(StringLookup.get("")));
				replyMessage.setGoods(goods);
				replyData.setMessage(replyMessage); // 把解析的对象赋值给replayData
				// Non-VIP users have their local reply count raised by one for each successful
				// reply.
				if (!MyApplication.isVipUser()) {
					MyApplication.userDataConfig.setReplyCount(MyApplication.userDataConfig.getReplyCount() + 1);
					Logger.log(StringLookup.get(""), StringLookup.get("")
							+ MyApplication.userDataConfig.getReplyCount());
				}
				if (promptDialog != null && promptDialog.isShowing()) {
					promptDialog.dismiss();
				}
				MyApplication.updateLocation(
						jsonObj.optDouble(StringLookup.get("")),
						jsonObj.optDouble(StringLookup.get("")));

				// Two preferences keyed by replyId decide the exit: on a match, the stored number
				// is logged, the marker is cleared and the detail screen opens without history;
				// otherwise index 0 is logged and replyData is returned with RESULT_OK.
				if (TextUtils
						.equals(PrefUtils.loadString(StringLookup.get("")
								+ replyId),StringLookup.get(""))) {
					UmengStatistics.logChoiceIndexed(Integer.parseInt(PrefUtils
							.loadString(StringLookup.get("")
									+ replyId)));
					PrefUtils.saveString(StringLookup.get("")
							+ replyId, null);
					openActivityNoHistoryWithExtra(
							DetailTestActivitiy.class, StringLookup.get(""),
							replyData);
				} else {
					UmengStatistics.logChoiceIndexed(0);
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putSerializable(StringLookup.get(""),
							replyData);
					intent.putExtras(b);
					setResult(Activity.RESULT_OK, intent);
				}
				// Reset before being recomputed from the goods id; the handler's case 1 reads it
				// after sendTextMessage finishes, and it also picks the message text that includes
				// giftSuffix.
				hasAdditionalGift = false;
				ConversationHelper.saveConversationFlags(sessionUserId + "",
						null, true, false, replyId.longValue() + "");
				if (goods != null && goods.getId() != 0L) {
					UmengStatistics.reportReplySentWithGift();
					hasAdditionalGift = true;
				}
				String msg = hasAdditionalGift ? StringLookup.get("")
						+ giftSuffix
						+ StringLookup.get("")
						: StringLookup.get("");

				// The notification payload combines replyId, a numeric id parsed from the response
				// and the current user id, and is sent with the chat message.
				String notificationUrl = JsonBuilder.buildRequestJson(
						StringLookup.get(""), replyId,
						Long.parseLong(jsonObj
								.optString(StringLookup.get(""))),
						MyApplication.currentUser.getUserId(),
						StringLookup.get(""));
				ConversationHelper.sendTextMessage(msg, sessionUserId + "",
						notificationUrl, handler, 1);
				ConversationHelper.setConversationCount(sessionUserId + "", 1);
				ConversationHelper.markConversationShown(sessionUserId + "");
				AnalyticsTracker.trackReplySent();
				// The screen closes right after the send is started; the handler still receives
				// code 1 when sending completes.
				finish();
			} else {
				showToast(result.getString(StringLookup.get("")));
			}
			break;
		case 455:
			// The progress dialog is kept open on success because sendReply continues the same
			// submission; only a failed upload dismisses it here.
			if (result.getJson().optInt(StringLookup.get("")) == 0) {
				uploadedAudioUrl = result.getJson().optString(
						StringLookup.get(""));
				audioName = result.getJson().optString(StringLookup.get(""));
				sendReply();
			} else {
				dismissProgress();
				showToast(result.getString(StringLookup.get("")));
			}
			break;
		case 456: // 请求加钻一族列表
			dismissProgress();
			if (result.getJson().optInt(StringLookup.get("")) == 0) {
				giftList = BeanParser.parseGoodsList(result.getJson());
				// The gift block is shown only for a non-empty list and only while data config is
				// disabled.
				if (giftList != null && giftList.size() > 0) {
					showGiftList(giftList);
					additionalGiftLayout
							.setVisibility(MyApplication
									.isDataConfigEnabled() ? View.GONE
									: View.VISIBLE);
				} else {
					additionalGiftLayout.setVisibility(View.GONE);
				}
				giftBenefitsUrl = result.getJson().optString(
						StringLookup.get(""));
			} else {
				showToast(result.getString(StringLookup.get("")));
			}
			break;
		}
	}
	/**
	 * The adapter gets the handler, so a tapped gift comes back as message 12.
	 */
	private void showGiftList(ArrayList<Goods> goodsList) {
		AdditionalGiftsAdapter adapter = new AdditionalGiftsAdapter(
				getActivity2(), handler, goodsList);
		giftListView.setAdapter(adapter);
	}
	/**
	 * recorder is non-null only during a recording; recordPath is one fixed file under external
	 * storage, so each new take replaces the last.
	 */
	private MediaRecorder recorder = null; // 录音
	public String recordPath = null; // 录音地址
	private boolean isRecording = false; // 是否录音

	Date recordStartDate;
	Date recordEndDate;
	/**
	 * The start time is stamped on ACTION_DOWN before startRecording; every duration is the end
	 * time minus this value.
	 */
	long recordStartMillis;
	long recordEndMillis;
	int recordSeconds;

	/**
	 * Does nothing while a recorder exists; ACTION_DOWN sets recorder to null first so a fresh one
	 * is built for each press.
	 */
	public void startRecording() { // 开始录音
		if (recorder == null) {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recordPath = Environment.getExternalStorageDirectory()
					+ StringLookup.get("");
			File file = new File(recordPath);
			// The parent directories are created and any old file is removed before the recorder
			// writes to the path.
			file.getParentFile().mkdirs();
			if (file.exists()) {
				file.delete();
			}
			recorder.setOutputFile(recordPath);
			try {
				recorder.prepare();
				recorder.start();
				// Set only after start succeeds, so a failed prepare leaves ACTION_UP and
				// ACTION_MOVE with nothing to finish.
				isRecording = true;
			} catch (Exception e) {
				e.printStackTrace();
				showToast(StringLookup.get(""));
			}
		}
	}

	private void stopRecording() {
		isRecording = false;
		// stop and release each have their own try, since MediaRecorder.stop throws when no valid
		// audio was captured and release must still run.
		try {
			recorder.stop();
		} catch (Exception ignored) {
		}
		try {
			recorder.release();
		} catch (Exception ignored) {
		}
		recorder = null;
	}

	/**
	 * Takes under 1000 ms show a toast and leave the mode unchanged; otherwise the seconds are
	 * truncated, so 3500 ms becomes 3, and the screen moves to the state set here.
	 */
	private void finishRecording() {
		stopRecording();
		recordEndDate = new Date();
		recordEndMillis = recordEndDate.getTime();
		if (recordEndMillis - recordStartMillis < 1000) {
			showToast(StringLookup.get(""));
		} else {
			recordSeconds = (int) ((recordEndMillis - recordStartMillis) / 1000);
			modeSwitchImg.setTag(StringLookup.get(""));
			switchInputMode(modeSwitchImg.getTag());
			twinkleImg
					.setBackgroundResource(R.drawable.content_chat_speak_1);
			timeTx.setText(String.valueOf(recordSeconds)
					+ StringLookup.get(""));
		}
	}

	/**
	 * Runs on each finger move; at 40,000 ms or more the recording stops by itself, so 41,200 ms
	 * shows 41 and a later ACTION_UP finds isRecording false.
	 */
	private void checkRecordTimeout() {
		recordEndDate = new Date();
		recordEndMillis = recordEndDate.getTime();
		if (recordEndMillis - recordStartMillis >= 1000 * 40) {
			stopRecording();
			recordSeconds = (int) ((recordEndMillis - recordStartMillis) / 1000);
			modeSwitchImg.setTag(StringLookup.get(""));
			switchInputMode(modeSwitchImg.getTag());
			timeTx.setText(String.valueOf(recordSeconds)
					+ StringLookup.get(""));
		}
	}

	private MediaPlayer mediaPlayer = null; // 音频播放器
	/**
	 * Any earlier player is released first so only one plays; the speaking animation runs until
	 * the completion listener restores the still image.
	 */
	private void playAudio(String filePath) {
		if (filePath != null) {
			try {
				if (mediaPlayer != null)
					mediaPlayer.release();
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepare();
				mediaPlayer.start();
				twinkleImg.setBackgroundDrawable(speakAnimation);
				speakAnimation.start();
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer arg0) {
								speakAnimation.stop();
								twinkleImg
										.setBackgroundResource(R.drawable.content_chat_speak_1);
							}
						});
			} catch (Exception e) {
				mediaPlayer.release();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Nulling the field lets playAudio and later calls know there is no player to release.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// 长按说话
	/*
	 * 判断用户是否点击区域内，根据x，y坐标是否在指定的区域里，若按下时候坐标在指定区域，离开的坐标不在指定区域 语音无意义
	 */
	View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
		// Filled on ACTION_DOWN in the view's own coordinates, which match getX and getY, so later
		// moves can be tested against the button's visible area.
		private Rect visibleRect = new Rect();

		@Override
		public boolean onTouch(View view, MotionEvent e) { // 触摸屏幕时
			int action = e.getAction();
			float x = e.getX();
			float y = e.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				view.getLocalVisibleRect(visibleRect); // 手指按下屏幕
				// A recording left running from an earlier press is stopped and released before a
				// new one starts.
				if (isRecording) {
					try {
						recorder.stop();
					} catch (Exception ignored) {
					}
					try {
						recorder.release();
					} catch (Exception ignored) {
					}
				}
				recorder = null;
				recordStartDate = new Date();
				recordStartMillis = recordStartDate.getTime();
				startRecording();// 开始录音
				break;
			case MotionEvent.ACTION_UP: // 手指离开屏幕
				if (isRecording) {
					finishRecording(); // 结束录音
				}
				break;
			case MotionEvent.ACTION_MOVE: // 手指从按这个点不在指定的区域里，重新录音
				if (isRecording) {
					// Moving the finger outside the button cancels the take; the timeout check
					// still runs for this move.
					if (x > visibleRect.right || x < visibleRect.left
							|| y < visibleRect.top || y > visibleRect.bottom) {
						stopRecording();
						showToast(StringLookup.get(""));
					}
					checkRecordTimeout();
				}
				break;
			}
			// Returning false lets the Button's own touch handling run too; a clickable button
			// keeps receiving the move and up events.
			return false;
		}
	};

	@Override
	protected void onPause() {
		// Releasing on pause stops playback when the screen leaves the foreground.
		try {
			releasePlayer();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			releasePlayer();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed;
		switch (event.getKeyCode()) {
		// Enter and D-pad center are consumed for the whole activity, so they reach neither the
		// edit box nor the buttons.
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			consumed = true;
			break;
		default:
			consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}
}
