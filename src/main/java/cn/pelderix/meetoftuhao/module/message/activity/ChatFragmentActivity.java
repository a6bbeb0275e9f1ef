/*
 * Runs a one-to-one chat screen: a ConversationFragment shows the messages, and a bottom panel
 * shows whichever input or prompt an integer state selects through switchState. The state is
 * chosen from three sources: a per-conversation map held by ConversationHelper, a MessageExtra
 * cached under a preference-stored key, and server replies. onChatRefresh posts uiHandler message
 * 11, which branches on the extra type and the stored status. Server calls carry numeric act
 * codes, and onRequestResult handles their replies by updating the map, the user data and the
 * state. Failed sends and unanswered status updates are kept in preferences so that restoreDraft
 * can resend them on the next resume. Gift, option and accept-gift panels come from ViewStubs
 * inflated on first use, and presents appear in a PopupWindow.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.c.UserInfoDao;
import cn.pelderix.meetoftuhao.listener.ChatListener;
import cn.pelderix.meetoftuhao.chat.ChatSender;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.GiftsAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.OptionAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.message.fragment.ConversationFragment;
import cn.pelderix.meetoftuhao.module.message.helper.MessageQuota;
import cn.pelderix.meetoftuhao.module.message.helper.MessageRecall;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsTracker;
import frame.listener.ClickDelayListener;
import frame.d.multipart.HttpResponse;
import frame.log.Logger;
import frame.log.ObjectCache;
import frame.log.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for view clicks, ViewStub inflation and present-list item clicks. It
 * is also the ChatListener that ChatSender calls. onResume registers it and onPause clears it, so
 * refresh and title callbacks arrive only between those two calls.
 */
public class ChatFragmentActivity extends BaseActivity implements View.OnClickListener, ViewStub.OnInflateListener,
		AdapterView.OnItemClickListener, ChatListener {

	/**
	 * Bottom-panel states passed to switchState. applyMainState, applyDateState and
	 * applyBottomState switch on the literal numbers, so changing any of these values means
	 * changing those case labels too.
	 */
	private int stateNone = 0;
	private int stateNormal = 1;
	private int stateGiftPrompt = 2;
	private int stateBuyVip = 3;
	private int stateQuickReply = 4;
	private int stateOptions = 5;
	private int stateAcceptGift = 6;
	private int stateFreeChat = 7;
	private int stateReplyDate = 8;
	private int stateAgreeDate = 9;
	private int stateTempPrompt = 10;

	/**
	 * When false, the next onResume skips its onChatRefresh call. It is cleared only when a
	 * new-day status request (act 100) is sent, because that reply refreshes by itself; onPause
	 * sets it back to true.
	 */
	private boolean needsRefresh = true;

	private ConversationFragment conversationFragment = null;

	private LinearLayout backLayout;
	private LinearLayout tempPromptLayout;
	private TextView tempPromptText;
	private RelativeLayout quickReplyLayout;
	private RelativeLayout commonBottomLayout;
	private LinearLayout agreeDatePromptLayout;
	private TextView agreeDatePromptText;
	private RelativeLayout optionGroupLayout;
	private RelativeLayout sayHelloLayout;
	private RelativeLayout dateOperationLayout;
	private RelativeLayout bottomCoverLayout;
	private ViewStub acceptGiftStub;
	private ViewStub optionGroupStub;
	private LinearLayout replyDatePromptLayout;
	private LinearLayout giftPromptLayout;
	private LinearLayout buyVipLayout;
	private LinearLayout freeChatLayout;
	private TextView buyVipPromptText, giftPromptText, replyDatePromptText, freeChatPromptText;
	private ViewStub giftStub;
	private Button acceptGiftAcceptButton, acceptGiftCancelButton;
	/**
	 * Height used to lift the present popup above the gift button. Zero means it has not been
	 * measured yet, so openGiftPanel measures it on the first show only.
	 */
	private int popupHeight;

	/**
	 * Key of the MessageExtra last handled by uiHandler message 11. The send callbacks and the act
	 * 202 reply use it to rewrite or drop that cached extra.
	 */
	private String extraKey;

	private TextView optionHelloText;
	private TextView quickReplyText;
	private SimpleDraweeView acceptGiftImage;
	private Button giftCancelButton, giftGiveButton;
	private HorizontalListView giftListView;
	private LinearLayoutForListView optionListView;

	/**
	 * Per-conversation state map from ConversationHelper. It is re-read before most decisions
	 * instead of being reused, and it can be null when nothing is stored for the target.
	 */
	private ConcurrentHashMap<String, Object> conversationCache;
	private ObjectCache<MessageExtra> extraCache;
	/**
	 * Extra loaded in message 11; it stays null when nothing is cached under the key. Message 3,
	 * act 204, acts 401 and 402, and the option and date clicks dereference it, so they depend on
	 * message 11 having found one.
	 */
	private MessageExtra messageExtra;

	private PopupWindow presentPopup;
	/**
	 * isGiftAffordable is set by uiHandler message 12 and decides whether the give button orders
	 * the gift or opens recharge. isPendingSync marks a status update sent by message 3 whose act
	 * 200 reply must still choose the buy-VIP prompt.
	 */
	private boolean isActive, isGiftAffordable, isPendingSync;
	private Goods currentGoods;
	private Greet greet;
	/**
	 * User passed to the call screen. It comes from startCall, loadUserInfo or the act 601 reply,
	 * and act 331 opens the call only when it is set.
	 */
	private User callUser;
	private PresentAdapter presentAdapter;
	private GiftsAdapter giftAdapter;
	/**
	 * Present chosen in the popup. It is reset to the first item each time the popup opens and
	 * cleared when sending fails.
	 */
	private Present selectedPresent;
	private String title;
	/**
	 * Target user id taken from the intent. Every preference key, server call and message send in
	 * this screen uses it.
	 */
	public String targetId;

	/**
	 * Inflation flags set in onInflate. They stop a stub from being inflated twice and gate every
	 * VISIBLE call on it.
	 */
	private boolean optionGroupInflated = false;

	private boolean giftInflated = false;
	private boolean acceptGiftInflated = false;
	private TextView chatNameText;
	private LinearLayout tipsLayout;
	private TextView reportText;
	private ImageView tipsCloseImage;
	/**
	 * Set by the free-chat click. The next successful act 200 reply clears it and adds one to the
	 * free-chat used count.
	 */
	private boolean isFreeChatPending;
	private TextView giftRechargeText;
	private TextView giftBalanceText;
	private int presentsState = 0;// 0:none 1:load
	/**
	 * Holds one of two looked-up currency markers chosen in message 12. The give button compares
	 * it to pick the recharge analytics and the gift type of the order.
	 */
	String giftCurrency = "";
	private LinearLayout bottomMenuLayout;
	private RelativeLayout giftButtonLayout;
	private RelativeLayout voiceButtonLayout;

	/**
	 * Handles the decisions that touch views. what 3 re-checks the stored status and may start a
	 * status update; 10 sends a tapped question option; 11 recomputes the bottom state from cached
	 * data; 12 recalculates the gift balance line for a selected goods item. Any other what is
	 * ignored.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Fallback for the money-price comparison in case 12 when the user's getLatitude()
			// value is null.
			double balance = 0.0;

			switch (msg.what) {
			// Saves the current extra's message id into the draft fields. It then either starts a
			// status update (act 200) and leaves the choice to that reply, or picks normal or
			// buy-VIP from the stored status at once. It reads messageExtra, so it expects message
			// 11 to have set one.
			case 3: {
				isPendingSync = false;
				conversationCache = ConversationHelper.getConversationState(targetId);

				String status = (String) conversationCache.get(StringLookup.lookup(""));
				ConversationHelper.saveConversationDraft(targetId, null,
						"" + messageExtra.getMessageId(), Boolean.valueOf(true));

				// When either comparison with the looked-up status values fails, a status value is
				// stored and a cached update is sent. isPendingSync then tells the act 200 reply
				// to show the buy-VIP prompt if the new status is not accepted.
				if (!TextUtils.equals(status, StringLookup.lookup(""))
						|| !TextUtils.equals(status, StringLookup.lookup(""))) {
					ConversationHelper.saveConversationDraft(targetId, StringLookup.lookup(""), null, null);
					isPendingSync = true;
					requestStatusUpdate(1, 200, null, true);
				}
				// Skipped while that update is in flight, so the state is not chosen here from the
				// old status.
				if (!isPendingSync) {
					if ((MyApplication.isVipUser() && TextUtils.equals(status, StringLookup.lookup("")))
							|| TextUtils.equals(status, StringLookup.lookup(""))) {
						switchState(stateNormal, null);
					} else {
						switchState(stateBuyVip, MyApplication.userDataConfig.getFreeChatPrompt());
					}
				}
				break;
			}
			// A question option was tapped. Its content is sent as a text message with the extra's
			// content attached, using limit mode 1, so the send callback clears the options and
			// picks the state again. Channel type 1 also reports the option code through act 102,
			// whose reply only logs or shows a toast.
			case 10: {
				QuestionOption option = (QuestionOption) msg.obj;
				sendTextMessage(option.getContent(), messageExtra.getContent(), 1);
				ConversationHelper.markConversationShown(targetId);

				if (messageExtra.getChannelType() == 1) {
					ServerRequests.updateChatStatus(targetId, option.getCode(), messageExtra.getOrderType())
							.execute(getActivity2(), 102, StringLookup.lookup(""));
					AnalyticsTracker.trackOptionReplied();
				}
				break;
			}
			// Central refresh. It reads the conversation map and the cached extra for the posted
			// key, then chooses the bottom state. With no extra, stored flags decide; otherwise
			// each extra type has its own branch.
			case 11: {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + targetId);

				extraKey = (String) msg.obj;
				Logger.log(StringLookup.lookup("") + targetId + StringLookup.lookup(""), "" + extraKey);

				conversationCache = ConversationHelper.getConversationState(targetId);
				// An empty map replaces a missing one, so each get below returns null instead of
				// throwing.
				if (conversationCache == null)
					conversationCache = new ConcurrentHashMap<>();

				String status = (String) conversationCache.get(StringLookup.lookup(""));
				Boolean hasCall = (Boolean) conversationCache.get(StringLookup.lookup(""));
				String oldText = (String) conversationCache.get(StringLookup.lookup(""));
				String sendStatus = (String) conversationCache.get(StringLookup.lookup(""));
				Logger.log(StringLookup.lookup(""),
						StringLookup.lookup("") + status
								+ StringLookup.lookup("") + hasCall
								+ StringLookup.lookup("") + oldText
								+ StringLookup.lookup("") + sendStatus);
				// isActive is true only when the status equals the looked-up enabled value.
				isActive = isEnabledStatus(status);

				if (extraCache == null)
					extraCache = new ObjectCache<>();
				Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + extraKey);
				messageExtra = extraCache.get(extraKey);

				String extraType = messageExtra != null ? messageExtra.getExtraType() : null;
				// Shortcut to normal input. Example: an active status with a null extra makes
				// checkExtraState return true, so the panel goes to normal without reading any
				// flags. An extra of an excluded type always falls through to its branch below.
				if ((isActive || MessageQuota.isUnderLimit(targetId)) && checkExtraState(messageExtra, extraType)) {
					switchState(stateNormal, null);
					break;
				}
				// No extra is cached, so the call flag, status, stored text and send status
				// decide. When the status matches but the stored text equals neither compared
				// value, no branch switches, and the panel keeps its previous state.
				if (messageExtra == null) {
					Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
					if (hasCall != null && hasCall) {
						if (TextUtils.equals(status, StringLookup.lookup(""))) {
							if (TextUtils.equals(oldText, StringLookup.lookup(""))) {
								switchState(stateGiftPrompt, MyApplication.userDataConfig.getGiftPrompt());
							} else if (TextUtils.equals(oldText, StringLookup.lookup(""))) {
								if (MyApplication.isVipUser()) {
									switchState(stateNormal, null);
								} else {
									switchState(stateBuyVip, MyApplication.userDataConfig.getBuyVipPrompt());
								}
							}
						} else {
							// A non-empty send status equal to the looked-up value asks for the
							// gift prompt. Any other value lets VIP status or the stored status
							// allow normal input.
							if (!TextUtils.isEmpty(sendStatus)
									&& TextUtils.equals(sendStatus, StringLookup.lookup(""))) {
								Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
								switchState(stateGiftPrompt, MyApplication.userDataConfig.getGiftPrompt());
							} else {
								Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
								if (MyApplication.isVipUser()
										|| TextUtils.equals(status, StringLookup.lookup(""))) {
									switchState(stateNormal, null);
								} else {
									switchState(stateBuyVip, MyApplication.userDataConfig.getBuyVipPrompt());
								}
							}
						}
					} else {
						if (TextUtils.equals(status, StringLookup.lookup(""))
								|| (MyApplication.isVipUser() && TextUtils.equals(status, StringLookup.lookup("")))) {
							switchState(stateNormal, null);
						} else {
							switchState(stateBuyVip, MyApplication.userDataConfig.getBuyVipPrompt());
						}
					}
					break;
				}
				// Question-type extra. The reply text from its JSON content is stored with the
				// flag false; a looked-up default is used when the content does not parse or lacks
				// the field. With options the option panel opens. Without options, a VIP chats
				// normally, a non-VIP with the callable flag gets stateNone, and everyone else
				// gets the buy-VIP prompt.
				if (TextUtils.equals(extraType, StringLookup.lookup(""))) {
					JSONObject json;
					try {
						json = new JSONObject(messageExtra.getContent());
					} catch (JSONException e) {
						e.printStackTrace();
						json = null;
					}
					// optString returns an empty string for a missing field, so the isEmpty check
					// covers missing and blank values alike.
					String repliedText = json != null
							&& !TextUtils.isEmpty(json.optString(StringLookup.lookup(""))) ? json
							.optString(StringLookup.lookup(""))
							: StringLookup.lookup("");
					ConversationHelper.saveConversationState(targetId, null, repliedText, Boolean.valueOf(false), null,
							null, null, null, null);
					if (messageExtra.getOptions() != null) {
						Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
						switchState(stateOptions, null);
					} else {
						if (MyApplication.isVipUser()) {
							switchState(stateNormal, null);
						} else {
							Boolean callable = (Boolean) conversationCache.get(StringLookup.lookup(""));
							if (callable != null && callable) {
								switchState(stateNone, null);
							} else {
								switchState(stateBuyVip, MyApplication.userDataConfig.getBuyVipPrompt());
							}
						}
					}
				} else if (TextUtils.equals(extraType, StringLookup.lookup(""))) {
					Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
					Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + messageExtra.getContent());

					String sendType;
					// The count becomes the send type only when both content and count exist; for
					// example, a count of 3 gives the text 3.
					if (messageExtra.getContent() != null && messageExtra.getCount() != null) {
						sendType = "" + messageExtra.getCount().intValue();
					} else {
						sendType = StringLookup.lookup("");
					}
					// A VIP stores the send type and chats. When the send type equals the
					// looked-up value, requestFreeChat asks for a greeting instead, and
					// Integer.parseInt needs that value to be numeric. Everyone else stores the
					// type, sends a cached status update and sees the buy-VIP prompt.
					if (MyApplication.isVipUser()) {
						ConversationHelper.saveConversationState(targetId, StringLookup.lookup(""), sendType,
								Boolean.valueOf(true), null, null, null, null, null);
						switchState(stateNormal, null);
					} else if (TextUtils.equals(sendType, StringLookup.lookup(""))) {
						Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
						requestFreeChat(Integer.parseInt(sendType));
					} else {
						ConversationHelper.saveConversationState(targetId, StringLookup.lookup(""), sendType,
								Boolean.valueOf(true), null, null, null, null, null);
						requestStatusUpdate(1, 200, null, true);
						switchState(stateBuyVip, MyApplication.userDataConfig.getBuyVipPrompt());
					}
				} else if (TextUtils.equals(extraType, StringLookup.lookup(""))) {
					Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
					// The decision waits for server time. The act 204 reply compares it with the
					// extra's timestamp and picks the accept-gift panel or a prompt.
					updateDateState();
				} else if (TextUtils.equals(extraType, StringLookup.lookup(""))) {
					// If the status differs from the looked-up value, it is saved with a flag and
					// a cached update is sent. The state below still comes from the status read
					// earlier, not from that update.
					if (!TextUtils.equals(status, StringLookup.lookup(""))) {
						ConversationHelper.saveConversationFlags(targetId, StringLookup.lookup(""), null,
								Boolean.valueOf(true), null);
						requestStatusUpdate(1, 200, null, true);
					}
					if (!TextUtils.equals(status, StringLookup.lookup("")) && !MyApplication.isVipUser()) {
						switchState(stateBuyVip, MyApplication.userDataConfig.getTempPrompt());
					} else {
						switchState(stateNormal, null);
					}
				} else if (TextUtils.equals(extraType, StringLookup.lookup(""))) {
					// The callable flag and a second flag decide. When callable is not true and
					// the second flag is null, no branch matches and the panel stays as it was.
					Boolean callable = (Boolean) conversationCache.get(StringLookup.lookup(""));
					Boolean hasFlag = (Boolean) conversationCache.get(StringLookup.lookup(""));
					if (callable != null && callable) {
						if ((MyApplication.isVipUser() && TextUtils.equals(status, StringLookup.lookup("")))
								|| TextUtils.equals(status, StringLookup.lookup(""))) {
							switchState(stateNormal, null);
						} else {
							switchState(stateBuyVip, MyApplication.userDataConfig.getTempPrompt());
						}
					} else if (hasFlag != null && !hasFlag) {
						if (TextUtils.equals(status, StringLookup.lookup(""))
								|| (MyApplication.isVipUser() && TextUtils.equals(status, StringLookup.lookup("")))
								|| MyApplication.isMemberActive()) {
							switchState(stateNormal, null);
						} else {
							switchState(stateBuyVip, MyApplication.userDataConfig.getBuyVipPrompt());
						}
					} else if (hasFlag != null && hasFlag) {
						switchState(stateAgreeDate, MyApplication.userDataConfig.getOptionPrompt());
					}
				} else if (TextUtils.equals(extraType, StringLookup.lookup(""))) {
					StringLookup.lookup("");
				} else if (TextUtils.equals(extraType, StringLookup.lookup(""))) {
					// Reply-date extra. The stored peer uid is compared with the extra's peer id,
					// where 0 counts as no peer. On a match, the action flag decides: when set,
					// status or membership chooses normal or buy-VIP; when not set, the reply-date
					// prompt shows. A new peer always gets the reply-date prompt.
					Boolean actionAvailable = (Boolean) conversationCache.get(StringLookup.lookup(""));
					String oldUid = (String) conversationCache.get(StringLookup.lookup(""));
					String newUid = messageExtra.getPeerId() != 0L ? "" + messageExtra.getPeerId() : null;
					if (TextUtils.equals(oldUid, newUid)) {
						if (actionAvailable != null && actionAvailable) {
							if ((MyApplication.isVipUser() && TextUtils.equals(status, StringLookup.lookup("")))
									|| TextUtils.equals(status, StringLookup.lookup(""))
									|| MyApplication.isMemberActive()) {
								switchState(stateNormal, null);
							} else {
								switchState(stateBuyVip, MyApplication.userDataConfig.getTempPrompt());
							}
						} else {
							switchState(stateReplyDate, MyApplication.userDataConfig.getReplyDatePrompt());
						}
					} else {
						// refresh uid and action flags
						ConversationHelper.saveConversationFlags(targetId, null, Boolean.valueOf(false),
								Boolean.valueOf(false), newUid);
						switchState(stateReplyDate, MyApplication.userDataConfig.getReplyDatePrompt());
					}
				} else if (TextUtils.equals(extraType, StringLookup.lookup(""))) {
					// Date-approve extra, following the same pattern but keyed by the extra's
					// message id. A new id is stored with the action flag false and shows the
					// temporary prompt.
					Boolean actionAvailable = (Boolean) conversationCache.get(StringLookup.lookup(""));
					if (TextUtils.equals((String) conversationCache.get(StringLookup.lookup("")),
							"" + messageExtra.getMessageId())) {
						if (actionAvailable != null && actionAvailable) {
							if ((MyApplication.isVipUser() && TextUtils.equals(status, StringLookup.lookup("")))
									|| TextUtils.equals(status, StringLookup.lookup(""))) {
								switchState(stateNormal, null);
							} else {
								switchState(stateBuyVip, MyApplication.userDataConfig.getFreeChatPrompt());
							}
						} else {
							switchState(stateTempPrompt, MyApplication.userDataConfig.getDateApprovePrompt());
						}
					} else {
						ConversationHelper.saveConversationDraft(targetId, StringLookup.lookup(""),
								"" + messageExtra.getMessageId(), Boolean.valueOf(false));
						switchState(stateTempPrompt, MyApplication.userDataConfig.getDateApprovePrompt());
					}
				} else if (TextUtils.equals(extraType, StringLookup.lookup(""))) {
					// Same status check and cached update as uiHandler message 3, followed by an
					// immediate choice between normal and buy-VIP.
					if (!TextUtils.equals(status, StringLookup.lookup(""))
							|| !TextUtils.equals(status, StringLookup.lookup(""))) {
						ConversationHelper.saveConversationFlags(targetId, StringLookup.lookup(""), null, null, null);
						requestStatusUpdate(1, 200, null, true);
					}
					if ((MyApplication.isVipUser() && TextUtils.equals(status, StringLookup.lookup("")))
							|| TextUtils.equals(status, StringLookup.lookup(""))) {
						switchState(stateNormal, null);
					} else {
						switchState(stateBuyVip, MyApplication.userDataConfig.getFreeChatPrompt());
					}
				}
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				break;
			}
			// Recomputes the gift panel for the selected goods. A non-zero coin price picks the
			// coin currency and compares it with the user's getLongitude() value; otherwise the
			// money price is compared with getLatitude(). Example: coin price 50 with
			// getLongitude() 30 gives compare > 0, so the recharge text appears and
			// isGiftAffordable is false.
			case 12: {
				currentGoods = (Goods) msg.obj;
				String displayPrice;
				if (isPositive(currentGoods.getCoinPrice(), currentGoods.getMoneyPrice())) {
					giftCurrency = StringLookup.lookup("");
					// The line shows the formatted user value that the price is compared with,
					// plus a looked-up suffix, not the goods price.
					displayPrice = CommonUtils.formatNumber(MyApplication.currentUser.getLongitude().doubleValue())
							+ StringLookup.lookup("");
					if (Double.compare(currentGoods.getCoinPrice(), MyApplication.currentUser.getLongitude() == null
							? 0.0 : MyApplication.currentUser.getLongitude().doubleValue()) > 0) {
						giftRechargeText.setVisibility(View.VISIBLE);
						giftGiveButton.setTag(StringLookup.lookup(""));
						giftGiveButton.setText(StringLookup.lookup(""));
						isGiftAffordable = false;
					} else {
						giftRechargeText.setVisibility(View.GONE);
						giftGiveButton.setTag(StringLookup.lookup(""));
						giftGiveButton.setText(StringLookup.lookup(""));
						isGiftAffordable = true;
					}
				} else {
					giftCurrency = StringLookup.lookup("");
					displayPrice = CommonUtils.formatNumber(MyApplication.currentUser.getLatitude().doubleValue())
							+ StringLookup.lookup("");
					if (Double.compare(currentGoods.getMoneyPrice(), MyApplication.currentUser.getLatitude() != null
							? MyApplication.currentUser.getLatitude().doubleValue() : balance) > 0) {
						giftRechargeText.setVisibility(View.VISIBLE);
						isGiftAffordable = false;
						giftGiveButton.setText(StringLookup.lookup(""));
						giftGiveButton.setTag(StringLookup.lookup(""));
					} else {
						giftRechargeText.setVisibility(View.GONE);
						giftGiveButton.setTag(StringLookup.lookup(""));
						giftGiveButton.setText(StringLookup.lookup(""));
						isGiftAffordable = true;
					}
				}
				giftBalanceText.setText(StringLookup.lookup("") + displayPrice);
				break;
			}
			default:
				break;
			}
		}
	};
	private TextView acceptGiftNameText;
	private TextView acceptGiftCoinText;
	private TextView acceptGiftDescText;

	/**
	 * Order matters here. Views are bound before initFromIntent fills them and sets targetId, and
	 * initConversation reads the title already placed in chatNameText. On a new day the status
	 * request (act 100) goes first, and needsRefresh is cleared so the first onResume does not
	 * post a second refresh.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengStatistics.reportChatScreenOpen();
		setContentView(R.layout.activity_test2_fragment);
		bindViews();
		initFromIntent();
		initInitialState();
		if (isNewDay()) {
			// force server status update
			needsRefresh = false;
			showLoadingDialog(null);
			requestStatusUpdate(-1, 100, null, false);
		}
		initConversation();
		restoreExtra();
	}

	/**
	 * Marks a pending extra as seen when the screen opens. The extra is found under a preference
	 * key built from the user id and targetId. Only an unexpired extra of one of four looked-up
	 * types is marked notified, reported to analytics by channel type 1 or 2, and written back
	 * with handled set. The local extraKey and messageExtra shadow the fields, which this method
	 * leaves untouched.
	 */
	private void restoreExtra() {
		if (!MessageQuota.isUnderLimit(targetId)) {
			AnalyticsTracker.trackChatOpen();
		}
		String extraKey = PrefUtils.loadString(StringLookup.lookup("")
				+ MyApplication.getCurrentUserId().longValue() + targetId);
		MessageExtra messageExtra = new ObjectCache<MessageExtra>().get(extraKey);
		if (messageExtra != null
				&& !messageExtra.isExpired()
				&& (TextUtils.equals(messageExtra.getExtraType(), StringLookup.lookup(""))
				|| TextUtils.equals(messageExtra.getExtraType(), StringLookup.lookup(""))
				|| TextUtils.equals(messageExtra.getExtraType(), StringLookup.lookup(""))
				|| TextUtils.equals(messageExtra.getExtraType(), StringLookup.lookup("")))) {
			ConversationHelper.markConversationNotified(targetId);

			if (TextUtils.equals(messageExtra.getExtraType(), StringLookup.lookup(""))) {
				if (messageExtra.getChannelType() == 1) {
					AnalyticsTracker.trackMessageThree();
				} else if (messageExtra.getChannelType() == 2) {
					AnalyticsTracker.trackMessageTwo();
				}
			} else if (TextUtils.equals(messageExtra.getExtraType(), StringLookup.lookup(""))) {
				if (messageExtra.getChannelType() == 1) {
					AnalyticsTracker.trackMessageOne();
				} else if (messageExtra.getChannelType() == 2) {
					AnalyticsTracker.trackMessageTwo();
				}
			}
			messageExtra.setHandled(true);
			ObjectCache.put(extraKey, messageExtra);
		}
	}

	// false when the extra is one of the special types
	protected boolean checkExtraState(MessageExtra extra, String extraType) {
		// Each later step only turns result false on a match, so a null extra yields true.
		// Example: a null extra gives true at the first step, the following steps keep it, and
		// true is returned; an extra of any compared type returns false.
		boolean result = extra == null || !TextUtils.equals(extraType, StringLookup.lookup(""));
		result = extra != null && TextUtils.equals(extraType, StringLookup.lookup("")) ? false : result;
		result = extra != null && TextUtils.equals(extraType, StringLookup.lookup("")) ? false : result;
		result = extra != null && TextUtils.equals(extraType, StringLookup.lookup("")) ? false : result;
		return extra == null || !TextUtils.equals(extraType, StringLookup.lookup("")) ? result : false;
	}

	/**
	 * Reuses one ConversationFragment across onNewIntent calls. The conversation type is the last
	 * path segment of the intent data, upper-cased with Locale.US (private becomes PRIVATE), and
	 * defaults to PRIVATE when there is no data. valueOf throws IllegalArgumentException for a
	 * segment that names no type.
	 */
	private void initConversation() {
		if (conversationFragment == null) {
			conversationFragment = new ConversationFragment();
		}
		Conversation.ConversationType mConversationType = getIntent().getData() != null
				? Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment()
						.toUpperCase(Locale.US))
				: Conversation.ConversationType.PRIVATE;
		// A reused fragment has its old messages cleared before the URI for the new target is set.
		if (conversationFragment.getMessageAdapter() != null) {
			conversationFragment.getMessageAdapter().clear();
			conversationFragment.getMessageAdapter().notifyDataSetChanged();
		}
		// The URI carries the package name, the conversation type in lower case, targetId and the
		// current title.
		Uri uri = Uri
				.parse(StringLookup.lookup("") + getApplicationInfo().packageName)
				.buildUpon()
				.appendPath(StringLookup.lookup(""))
				.appendPath(mConversationType.getName().toLowerCase())
				.appendQueryParameter(StringLookup.lookup(""), targetId)
				.appendQueryParameter(StringLookup.lookup(""), chatNameText.getText().toString()).build();
		conversationFragment.setUri(uri);

		// replace swaps in the fragment each time, and commit schedules the transaction instead of
		// running it at once.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.conversation_layout, conversationFragment);
		transaction.commit();
	}

	/**
	 * Shows the loading dialog and asks for server time. The act 204 reply compares that time with
	 * messageExtra's timestamp, so the extra must still be set when the reply arrives.
	 */
	protected void updateDateState() {
		showLoadingDialog(null);
		ServerRequests.buildServerTimeRequest().execute(getActivity2(), 204);
	}

	/**
	 * Registers this screen with ChatSender and recomputes gift affordability from the current
	 * user values if the gift list exists. It then refreshes the bottom state unless a new-day
	 * request is pending, and leaves the buy-VIP prompt if the user is now VIP. restoreDraft then
	 * resends anything that failures left in preferences.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ChatSender.getInstance().setListener(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, StringLookup.lookup(""));

		Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + targetId);

		if (giftInflated) {
			Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			// giftInflated becomes true only after the act 201 reply has set currentGoods, so the
			// posted goods is non-null.
			sendGoodsUpdate();
		}
		if (needsRefresh) {
			onChatRefresh(PrefUtils.loadString(StringLookup.lookup("")
					+ MyApplication.getCurrentUserId().longValue() + targetId));
		}
		// Only a visible buy-VIP prompt triggers this. The update is cached, so restoreDraft can
		// resend it if no reply arrives.
		if (buyVipLayout.getVisibility() == View.VISIBLE && MyApplication.isVipUser()) {
			requestStatusUpdate(1, 200, null, true);
			ConversationHelper.saveConversationState(targetId, StringLookup.lookup(""), null, null, null, null, null,
					null, null);
			switchState(stateNormal, null);
		}
		restoreDraft();
		MessageRecall.processPendingMessages(targetId);
	}

	/**
	 * Resends what earlier failures stored. The first entry holds a failed text message as four
	 * parts joined by a looked-up separator: text, extra, mode and message id. split must give at
	 * least four parts, or indexing throws. The second entry holds a cached status update (state
	 * and phrase), resent as act 300 so its errors stay silent.
	 */
	@Override
	public void restoreDraft() {
		//restore old message
		String str = PrefUtils.loadString(StringLookup.lookup("")
				+ MyApplication.currentUser.getUserId().longValue() + targetId);
		if (!TextUtils.isEmpty(str)) {
			String[] params = str.split(StringLookup.lookup(""));
			sendDraftMessage(params[0], params[1], params[2], params[3]);
		}
		String paramStr = PrefUtils.loadString(StringLookup.lookup("")
				+ MyApplication.currentUser.getUserId().longValue() + targetId);
		if (!TextUtils.isEmpty(paramStr)) {
			String[] params = paramStr.split(StringLookup.lookup(""));
			requestPaymentDetail(params[0], params[1], 300);
		}
	}

	/**
	 * Deletes the earlier local copy by its numeric id, skipping a non-numeric id, and sends the
	 * text again. Success clears the stored draft. Failure stores it again with the new message
	 * id, so the next resume deletes this newer failed copy instead.
	 */
	private void sendDraftMessage(final String message, final String extra, final String oldText, String oldMsgId) {
		try {
			int messageId = Integer.parseInt(oldMsgId);
			RongIM.getInstance().deleteMessages(new int[] { messageId }, null);
		} catch (NumberFormatException e) {
			// silent
		}
		TextMessage textMessage = TextMessage.obtain(message);
		if (!TextUtils.isEmpty(extra)) {
			textMessage.setExtra(extra);
		}
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
				"" + targetId, textMessage, null, null,
				new RongIMClient.SendMessageCallback() {

					@Override
					public void onSuccess(Object o) {
						handleSent((Integer) o);
					}

					@Override
					public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
						Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
						PrefUtils.saveString(StringLookup.lookup("")
										+ MyApplication.currentUser.getUserId().longValue() + targetId,
								message + StringLookup.lookup("") + extra + StringLookup.lookup("")
										+ oldText + StringLookup.lookup("") + integer);
					}

					private void handleSent(Integer integer) {
						Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
						PrefUtils.saveString(StringLookup.lookup("")
								+ MyApplication.currentUser.getUserId().longValue() + targetId, null);
					}
				}, null);
	}

	/**
	 * The order id must parse as an int; otherwise nothing is sent and no error is shown.
	 */
	private void requestPaymentDetail(String orderId, String orderType, int actid) {
		try {
			int oid = Integer.parseInt(orderId);
			ServerRequests.updateChatStatus(targetId, oid, orderType).execute(this, actid);
		} catch (NumberFormatException e) {
			// silent
		}
	}

	/**
	 * Errors for act 300, the background resend of a cached status update, are dropped; every
	 * other act goes to the base handling.
	 */
	@Override
	public void handleErrorCode(int act) {
		if (act != 300) {
			super.handleErrorCode(act);
		}
	}

	/**
	 * Posts currentGoods to uiHandler message 12, which dereferences it, so it must be set before
	 * this is called.
	 */
	private void sendGoodsUpdate() {
		uiHandler.obtainMessage(12, currentGoods).sendToTarget();
	}

	/**
	 * With intent data, the title and targetId come from its query parameters, and the title is
	 * saved so a later intent without data can restore it. Without data, targetId keeps its
	 * previous value, which is null on a first launch. The report text, the first-time tips and
	 * the voice and gift buttons are then shown or hidden by quota, membership and helper checks.
	 */
	private void initFromIntent() {
		title = "";
		if (getIntent().getData() != null) {
			title = getIntent().getData().getQueryParameter(StringLookup.lookup(""));
			targetId = getIntent().getData().getQueryParameter(StringLookup.lookup(""));
			MyApplication.pendingUrl = targetId;
			chatNameText.setText(title);
			PrefUtils.saveString(StringLookup.lookup(""), title);

		} else {
			title = PrefUtils.loadString(StringLookup.lookup(""));
			if (title == null)
				title = "";
		}

		if (MessageQuota.shouldCount(targetId)) {
			reportText.setVisibility(View.VISIBLE);
			// The tips show once only: the preference defaults to true and is flipped to false the
			// first time.
			if (PrefUtils.loadBooleanOr(StringLookup.lookup(""), true)) {
				PrefUtils.saveBoolean(StringLookup.lookup(""), false);
				tipsLayout.setVisibility(View.VISIBLE);
			}
		}

		voiceButtonLayout.setVisibility(MyApplication.isMemberActive() && AgoraCallHelper.isReady()
				&& !MessageQuota.isUnderLimit(targetId) ? View.VISIBLE : View.GONE);
		giftButtonLayout.setVisibility((MyApplication.isMemberActive()
				&& MyApplication.isDataConfigEnabled() && !MessageQuota.isUnderLimit(targetId)) ?
				View.VISIBLE : View.GONE);
	}

	/**
	 * Sets a provisional state from quota and VIP status only. The message 11 refresh or the act
	 * 100 reply replaces it once cached data and server status are read.
	 */
	private void initInitialState() {
		if (MessageQuota.isUnderLimit(targetId) || MyApplication.isVipUser()) {
			switchState(stateNormal, null);
		} else {
			switchState(stateBuyVip, MyApplication.userDataConfig.getFreeChatPrompt());
		}
	}

	/**
	 * setIntent must come first, because initFromIntent and initConversation read getIntent().
	 * Unlike onCreate, this path does not run restoreExtra or initInitialState.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initFromIntent();
		if (isNewDay()) {
			needsRefresh = false;
			showLoadingDialog(null);
			requestStatusUpdate(-1, 100, null, false);
		}
		initConversation();
	}

	/**
	 * Decides whether to request fresh server status. If no last chat time is stored for this user
	 * and target, or compareDates returns a negative result, the stored current time is saved and
	 * the day counts as new. Zero or a positive result does not count as new. Both values must
	 * parse as longs once a last time exists. The computed answer is used only when the
	 * conversation map exists and one of its fields equals the looked-up value; otherwise the
	 * result is true.
	 */
	private boolean isNewDay() {
		String lastChatMills = PrefUtils.loadString(StringLookup.lookup("")
				+ MyApplication.getCurrentUserId().longValue() + targetId);
		String nowMills = PrefUtils.loadString(StringLookup.lookup(""));
		boolean newDay;
		if (TextUtils.isEmpty(lastChatMills)) {
			PrefUtils.saveString(StringLookup.lookup("")
					+ MyApplication.getCurrentUserId().longValue() + targetId, nowMills);
			newDay = true;
		} else {
			int result = CommonUtils.compareDates(
					new Date(Long.parseLong(lastChatMills)),
					new Date(Long.parseLong(nowMills)));
			if (result == 0) {
				newDay = false;
			} else if (result < 0) {
				PrefUtils.saveString(StringLookup.lookup("")
						+ MyApplication.getCurrentUserId().longValue() + targetId, nowMills);
				newDay = true;
			} else {
				newDay = false;
			}
		}
		ConcurrentHashMap<String, Object> conversationCache = ConversationHelper.getConversationState(targetId);
		return conversationCache != null && TextUtils.equals(StringLookup.lookup(""),
				(String) conversationCache.get(StringLookup.lookup(""))) ? newDay : true;
	}

	/**
	 * Single entry point for bottom-panel changes. stateNone and stateBuyVip become stateNormal
	 * whenever MessageQuota.canSendMore is true, after the limit dialog is shown. The prompt text
	 * is set for the resulting state, so a supplied buy-VIP prompt is dropped in that case. The
	 * state then selects one of three containers and its apply method, and the free-chat and
	 * option-state checks can call switchState again.
	 */
	private void switchState(int state, String content) {
		if ((state == stateNone || state == stateBuyVip) && MessageQuota.canSendMore(targetId)) {
			MessageQuota.showLimitDialog(this);
			state = stateNormal;
		}

		setPromptText(state, content);

		if (state == stateOptions || state == stateQuickReply || state == stateGiftPrompt
				|| state == stateAcceptGift) {
			commonBottomLayout.setVisibility(View.GONE);
			dateOperationLayout.setVisibility(View.GONE);
			sayHelloLayout.setVisibility(View.VISIBLE);
			applyBottomState(state);

		} else if (state == stateReplyDate || state == stateAgreeDate) {
			commonBottomLayout.setVisibility(View.GONE);
			sayHelloLayout.setVisibility(View.GONE);
			dateOperationLayout.setVisibility(View.VISIBLE);
			applyDateState(state);

		} else {
			dateOperationLayout.setVisibility(View.GONE);
			sayHelloLayout.setVisibility(View.GONE);
			commonBottomLayout.setVisibility(View.VISIBLE);
			applyMainState(state);
		}
	}

	/**
	 * Empty or null content keeps the previous prompt text; only five states have a prompt view.
	 */
	private void setPromptText(int state, String content) {
		if (!TextUtils.isEmpty(content)) {
			if (state == stateGiftPrompt) {
				giftPromptText.setText(content);
			} else if (state == stateBuyVip) {
				buyVipPromptText.setText(content);
			} else if (state == stateReplyDate) {
				replyDatePromptText.setText(content);
			} else if (state == stateAgreeDate) {
				agreeDatePromptText.setText(content);
			} else if (state == stateTempPrompt) {
				tempPromptText.setText(content);
			}
		}
	}

	/**
	 * Case labels are the values of stateNone, stateNormal, stateBuyVip, stateFreeChat and
	 * stateTempPrompt; any other value changes nothing here.
	 */
	private void applyMainState(int state) {
		switch (state) {
		case 0:
			quickReplyLayout.setVisibility(View.GONE);
			optionGroupStub.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			tempPromptLayout.setVisibility(View.GONE);
			// stateNone hides every prompt and shows the bottom cover instead; it does not hide
			// the gift stubs.
			bottomCoverLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			bottomCoverLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.GONE);
			optionGroupStub.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			tempPromptLayout.setVisibility(View.GONE);

			if (acceptGiftInflated) {
				acceptGiftStub.setVisibility(View.GONE);
			}
			if (giftInflated) {
				giftStub.setVisibility(View.GONE);
			}
			break;
		case 3:
			bottomCoverLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.GONE);
			optionGroupStub.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			tempPromptLayout.setVisibility(View.GONE);
			// Buy-VIP leaves the prompt and free-chat layouts to checkFreeChatLimit, which may
			// switch to normal or free-chat instead.
			checkFreeChatLimit();
			if (giftInflated) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				giftStub.setVisibility(View.GONE);
			}
			break;
		case 7:
			bottomCoverLayout.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.VISIBLE);
			tempPromptLayout.setVisibility(View.GONE);
			// Shows the remaining free chats, limit minus used, between looked-up texts; for
			// example, limit 3 and used 1 show 2.
			freeChatPromptText.setText(StringLookup.lookup("")
					+ (MyApplication.userDataConfig.getFreeChatLimit() - MyApplication.userDataConfig.getFreeChatUsed())
					+ StringLookup.lookup(""));
			break;
		case 10:
			quickReplyLayout.setVisibility(View.GONE);
			optionGroupStub.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			bottomCoverLayout.setVisibility(View.GONE);
			tempPromptLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows exactly one of the reply-date and agree-date prompts; other states change nothing.
	 */
	private void applyDateState(int state) {
		switch (state) {
		case 8:
			agreeDatePromptLayout.setVisibility(View.GONE);
			replyDatePromptLayout.setVisibility(View.VISIBLE);
			break;
		case 9:
			replyDatePromptLayout.setVisibility(View.GONE);
			agreeDatePromptLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Case labels are stateGiftPrompt, stateQuickReply, stateOptions and stateAcceptGift. Setting
	 * GONE on a ViewStub never inflates it, but VISIBLE or INVISIBLE would. VISIBLE is therefore
	 * set only after the matching inflated flag is true, and the first showing goes through the
	 * inflate method instead.
	 */
	private void applyBottomState(int state) {
		switch (state) {
		case 2:
			bottomCoverLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.GONE);
			optionGroupStub.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			if (giftInflated) {
				giftStub.setVisibility(View.GONE);
			}
			// Send mode 1 shows the gift prompt. Any other mode skips it, and updateOptionState
			// picks normal or buy-VIP again.
			if (MyApplication.userDataConfig.getSendMode() == 1) {
				giftPromptLayout.setVisibility(View.VISIBLE);
			} else {
				updateOptionState();
			}
			break;
		case 4:
			bottomCoverLayout.setVisibility(View.GONE);
			optionGroupStub.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.VISIBLE);
			if (giftInflated) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				giftStub.setVisibility(View.GONE);
			}
			break;
		case 5:
			bottomCoverLayout.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.GONE);
			if (optionGroupInflated) {
				optionGroupStub.setVisibility(View.VISIBLE);
			} else {
				// The first show inflates the option group. stateOptions is chosen only when the
				// extra has options, which showOptionGroup reads.
				showOptionGroup(messageExtra);
			}
			break;
		case 6:
			bottomCoverLayout.setVisibility(View.GONE);
			giftPromptLayout.setVisibility(View.GONE);
			buyVipLayout.setVisibility(View.GONE);
			freeChatLayout.setVisibility(View.GONE);
			quickReplyLayout.setVisibility(View.GONE);
			if (optionGroupInflated) {
				optionGroupStub.setVisibility(View.GONE);
			}
			if (acceptGiftInflated) {
				// On later shows the panel is rebound only when both the current goods and the
				// extra's goods exist, using the extra's subtitle.
				if (currentGoods != null && messageExtra.getGoods() != null) {
					bindAcceptGift(messageExtra.getSubtitle());
				}
				acceptGiftStub.setVisibility(View.VISIBLE);
			} else {
				showAcceptGift(messageExtra);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Re-reads the map and leaves the panel unchanged when no state is stored. Otherwise status,
	 * VIP status or membership allow normal input, and everyone else gets the buy-VIP prompt.
	 */
	private void updateOptionState() {
		conversationCache = ConversationHelper.getConversationState(targetId);
		if (conversationCache != null) {
			String status = (String) conversationCache.get(StringLookup.lookup(""));
			if ((MyApplication.isVipUser() && TextUtils.equals(status, StringLookup.lookup("")))
					|| TextUtils.equals(status, StringLookup.lookup(""))
					|| MyApplication.isMemberActive()) {
				switchState(stateNormal, null);
			} else {
				switchState(stateBuyVip, MyApplication.userDataConfig.getBuyVipPrompt());
			}
		}
	}

	/**
	 * Example: limit 5 and used 5 show the buy-VIP prompt and hide the free-chat offer; limit 5
	 * and used 2 switch to stateFreeChat, whose panel shows 3 left.
	 */
	private void checkFreeChatLimit() {
		if (MyApplication.userDataConfig.getFreeChatLimit() == -1) {
			switchState(stateNormal, null); //no limit
		} else if (MyApplication.userDataConfig.getFreeChatUsed() >= MyApplication.userDataConfig.getFreeChatLimit()) {
			UmengStatistics.reportSectionJ2();
			buyVipLayout.setVisibility(View.VISIBLE);
			freeChatLayout.setVisibility(View.GONE); //has used free-chat
		} else {
			switchState(stateFreeChat, null);
		}
	}

	/**
	 * Asks the server for a greeting (act 101). The phrase comes from the conversation map, with a
	 * looked-up default when it is empty, and stays null when no map exists.
	 */
	private void requestFreeChat(int state) {
		String messagePhrase = null;
		showLoadingDialog(null);
		conversationCache = ConversationHelper.getConversationState(targetId);
		if (conversationCache != null) {
			messagePhrase = (String) conversationCache.get(StringLookup.lookup(""));

			if (TextUtils.isEmpty(messagePhrase))
				messagePhrase = StringLookup.lookup("");
		}
		ServerRequests.getGreet(targetId, messagePhrase, state).execute(getActivity2(), 101,
				StringLookup.lookup(""));
	}

	/**
	 * Accepts or declines the gift. The act 202 reply updates balances and drops the cached extra.
	 */
	private void requestAcceptGift(Goods goods, boolean accept) {
		showLoadingDialog(StringLookup.lookup(""));
		ServerRequests.handleGift(goods.getId(), accept).execute(
				getActivity2(), 202, StringLookup.lookup(""));
	}

	/**
	 * targetId must parse as a long, or Long.parseLong throws before the request is sent; the
	 * reply arrives as act 201.
	 */
	private void requestGoodsList() {
		showLoadingDialog(StringLookup.lookup(""));
		ServerRequests.getGiftGoods(Long.parseLong(targetId)).execute(getActivity2(),
				201, StringLookup.lookup(""));
	}

	/**
	 * Orders the gift. The act 203 reply carries the record id used to send the gift message.
	 */
	private void requestGiftOrder(int channel, long goodsId, int giftType, String targetId2, int voiceDelivery) {
		showLoadingDialog(StringLookup.lookup(""));
		ServerRequests.buyGift(goodsId, giftType, voiceDelivery, Long.parseLong(targetId2), channel, 0L).execute(
				getActivity2(), 203, StringLookup.lookup(""));
	}

	/**
	 * Sends the status update with the given act. For act 200 with doCache, state and phrase are
	 * also written to a per-user, per-target preference. Every act 200 or 300 reply clears that
	 * entry first, so it remains only when no reply came, and restoreDraft then resends it as act
	 * 300.
	 */
	private void requestStatusUpdate(int state, int act, String phrase, boolean doCache) {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + targetId);
		showLoadingDialog(null);
		ServerRequests.updateChatStatus(targetId, state, phrase).execute(this, act);
		if (doCache && act == 200) {
			PrefUtils.saveString(StringLookup.lookup("")
					+ MyApplication.currentUser.getUserId().longValue() + targetId,
					state + StringLookup.lookup("") + phrase);
		}
	}

	/**
	 * Dispatches every server reply by its act code. errcode comes from the reply JSON, with zero
	 * meaning success. Most branches hide the loading dialog first and show the server's message
	 * as a toast on failure.
	 */
	@Override
	public void onRequestResult(HttpResponse hr, int act) {
		JSONObject json = hr.getJson();
		int errcode = json.optInt(StringLookup.lookup(""));
		switch (act) {
		// New-day status reply: it stores the status and extra id, updates isActive, then runs the
		// refresh that onResume skipped.
		case 100: {
			dismissProgress();
			if (errcode == 0) {
				int extraId = json.optInt(StringLookup.lookup(""));
				String status = json.optString(StringLookup.lookup(""));
				ConversationHelper.saveConversationState(targetId, status, null, null, "" + extraId, null, null,
						null, null);
				isActive = isEnabledStatus(status);
				onChatRefresh(PrefUtils.loadString(StringLookup.lookup("")
						+ MyApplication.getCurrentUserId().longValue() + targetId));
			} else {
				showToast(hr.getJson().optString(StringLookup.lookup("")));
			}
			break;
		}
		case 300:
		// The cached-update entry is cleared before errcode is checked, so a failed reply drops it
		// too. An accepted status switches to normal. Otherwise only a choice deferred by message
		// 3 becomes the buy-VIP prompt, and every other case keeps the current panel.
		case 200: {
			dismissProgress();
			PrefUtils.saveString(StringLookup.lookup("")
					+ MyApplication.currentUser.getUserId().longValue() + targetId, null);
			if (errcode == 0) {
				int extraId = json.optInt(StringLookup.lookup(""));
				String status = json.optString(StringLookup.lookup(""));
				isActive = isEnabledStatus(status);
				if ((MyApplication.isVipUser() && TextUtils.equals(status, StringLookup.lookup("")))
						|| TextUtils.equals(status, StringLookup.lookup(""))) {
					switchState(stateNormal, null);
				} else if (isPendingSync) {
					isPendingSync = false;
					switchState(stateBuyVip, MyApplication.userDataConfig.getFreeChatPrompt());
				}
				ConversationHelper.saveConversationState(targetId, status, null, null, "" + extraId, null, null,
						null, null);
				// Counts a free chat only after its status update succeeds; for example, used 1
				// becomes 2, which checkFreeChatLimit later compares with the limit.
				if (isFreeChatPending) {
					isFreeChatPending = false;
					MyApplication.userDataConfig.setFreeChatUsed(MyApplication.userDataConfig.getFreeChatUsed() + 1);
				}
			} else {
				showToast(hr.getJson().optString(StringLookup.lookup("")));
			}
			break;
		}
		// Greeting reply. A non-empty text is offered as a quick reply; otherwise the user gets
		// normal input if VIP, or the buy-VIP prompt. Every success case then sends a status
		// update and saves the greeting score, or a looked-up default when there is no score.
		case 101: {
			dismissProgress();
			if (errcode == 0) {
				greet = BeanParser.parseGreet(hr.getJson());
				if (!TextUtils.isEmpty(greet.getText())) {
					// quick reply
					quickReplyText.setText(greet.getText());
					switchState(stateQuickReply, null);
				} else {
					if (MyApplication.isVipUser()) {
						switchState(stateNormal, null);
					} else {
						switchState(stateBuyVip, MyApplication.userDataConfig.getBuyVipPrompt());
						UmengStatistics.reportPageThree();
					}
				}
				requestStatusUpdate(1, 200, null, true);
				ConversationHelper.saveConversationState(targetId, StringLookup.lookup(""),
						greet != null && greet.getScore() != null ? "" + greet.getScore().intValue()
								: StringLookup.lookup(""),
						Boolean.valueOf(true), null, null, null, null, null);
			} else {
				showToast(hr.getJson().optString(StringLookup.lookup("")));
			}
			break;
		}
		case 102: {
			if (errcode == 0) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			} else {
				showToast(hr.getJson().optString(StringLookup.lookup("")));
			}
			break;
		}
		case 110: {
			if (json.optInt(StringLookup.lookup("")) == 0) {
				int value = BeanParser.parseAgoraFull(hr.getJson()).getValue();
				Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + value);
			}
			break;
		}
		// Goods list reply. The first item becomes currentGoods and the list replaces the gift
		// prompt; a null or empty list changes nothing.
		case 201: {
			dismissProgress();
			if (errcode == 0) {
				ArrayList<Goods> goodsList = BeanParser.parseGoodsList(json);
				if (goodsList != null && goodsList.size() > 0) {
					currentGoods = goodsList.get(0);
					giftPromptLayout.setVisibility(View.GONE);
					if (giftInflated) {
						giftAdapter.setGoods(goodsList);
						giftStub.setVisibility(View.VISIBLE);
					} else {
						showGiftList(goodsList);
					}
				}
			} else {
				showToast(hr.getJson().optString(StringLookup.lookup("")));
			}
			break;
		}
		// Gift accept or decline reply. Fields from the reply update the user's weight and, for
		// user status 0 or 1, setBalance or setCoins. The user data is then saved, the cached
		// extra removed and the map flag cleared, so the refresh that follows finds no extra for
		// this key.
		case 202: {
			dismissProgress();
			if (errcode == 0) {
				if (!json.isNull(StringLookup.lookup(""))) {
					MyApplication.currentUser.setWeight(Integer.valueOf(json.optInt(StringLookup.lookup(""))));
				}
				if (!json.isNull(StringLookup.lookup(""))) {
					if (MyApplication.currentUser.getStatus().intValue() == 0) {
						MyApplication.currentUser.setBalance(Long.valueOf(json.optLong(StringLookup.lookup(""))));
					} else if (MyApplication.currentUser.getStatus().intValue() == 1) {
						MyApplication.currentUser.setCoins(Long.valueOf(json.optLong(StringLookup.lookup(""))));
					}
				}
				MyApplication.saveUserData();
				ObjectCache.remove(extraKey);
				ConversationHelper.saveConversationState(targetId, null, null, Boolean.valueOf(false), null, null,
						null, null, null);
				onChatRefresh(PrefUtils.loadString(StringLookup.lookup("")
						+ MyApplication.getCurrentUserId().longValue() + targetId));
			} else {
				showToast(hr.getJson().optString(StringLookup.lookup("")));
			}
			break;
		}
		// Gift order reply. A non-zero record id sends the gift message, and a zero or missing one
		// sends nothing. The timestamp goes onto currentGoods, and two doubles from the reply go
		// to updateLocation.
		case 203: {
			dismissProgress();
			long imGiftId = 0L;
			if (errcode == 0) {
				UmengStatistics.reportSectionM();
				if (!json.isNull(StringLookup.lookup(""))) {
					int weight = json.optInt(StringLookup.lookup(""));
					MyApplication.currentUser.setWeight(Integer.valueOf(weight));
				}
				if (!json.isNull(StringLookup.lookup(""))) {
					imGiftId = json.optLong(StringLookup.lookup(""));
				}
				if (!json.isNull(StringLookup.lookup(""))) {
					currentGoods.setTimestamp(json.optLong(StringLookup.lookup("")));
				}
				if (imGiftId != 0L) {
					sendGiftMessage(currentGoods, imGiftId);
				}
				MyApplication.updateLocation(Double.valueOf(json.optDouble(StringLookup.lookup(""))),
						Double.valueOf(json.optDouble(StringLookup.lookup(""))));
			} else {
				showToast(hr.getJson().optString(StringLookup.lookup("")));
			}
			break;
		}
		// Server-time reply for a gift extra. While the server time is still before the extra's
		// timestamp, the accept-gift panel opens with the extra's goods as currentGoods. Otherwise
		// the flag is cleared, and only a matching status together with VIP gives normal input.
		case 204: {
			dismissProgress();
			if (errcode == 0) {
				String dateStr = json.optString(StringLookup.lookup(""));
				long messageTime = messageExtra.getTimestamp();
				Date nowDate = CommonUtils.parseDate(dateStr, StringLookup.lookup(""));
				Date messageDate = new Date(messageTime);

				if (messageExtra.getGoods() != null) {
					currentGoods = messageExtra.getGoods();
				}
				if (nowDate.before(messageDate)) {
					// show accept-gift
					Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
					switchState(stateAcceptGift, null);
				} else {
					String status = (String) ConversationHelper.getConversationState(targetId).get(
							StringLookup.lookup(""));
					ConversationHelper.saveConversationState(targetId, null, null,
							Boolean.valueOf(false), null, null, null, null, null);
					if (TextUtils.equals(status, StringLookup.lookup(""))) {
						if (MyApplication.isVipUser()) {
							switchState(stateNormal, null);
						} else {
							switchState(stateBuyVip, MyApplication.userDataConfig.getBuyVipPrompt());
						}
					} else {
						switchState(stateBuyVip, MyApplication.userDataConfig.getBuyVipPrompt());
					}
				}
			} else {
				showToast(hr.getJson().optString(StringLookup.lookup("")));
			}
			break;
		}
		// Call start reply; a looked-up field equal to 1 means accepted. An equal channel name and
		// token end in a toast and break, which also skips the location update below. The call
		// screen opens only when callUser was loaded. When errcode shows failure, the call state
		// is reported through act 110.
		case 331: {
			dismissProgress();
			JSONObject json1 = hr.getJson();
			if (json1.optInt(StringLookup.lookup("")) == 0) {
				if (json1.optInt(StringLookup.lookup("")) == 1) {
					AnalyticsTracker.trackCallAccepted();

					Agora agora = BeanParser.parseAgoraBasic(hr.getJson());
					if (TextUtils.equals(agora.getChannelName(), agora.getToken())) {
						showToast(StringLookup.lookup(""));
						break;
					}
					if (callUser != null) {
						openActivityWithFourExtras(ChatSingleCallActivity.class,
								StringLookup.lookup(""), callUser,
								StringLookup.lookup(""), agora,
								StringLookup.lookup(""), Boolean.valueOf(false),
								StringLookup.lookup(""), Integer.valueOf(1002));
					} else {
						showToast(StringLookup.lookup(""));
					}
				} else {
					AnalyticsTracker.trackCallRejected();
					showToast(StringLookup.lookup(""));
				}
				if (!json1.isNull(StringLookup.lookup(""))) {
					MyApplication.updateLocation(null, Double.valueOf(json1.optDouble(StringLookup.lookup(""))));
				}
			} else {
				showToast(StringLookup.lookup(""));
				ServerRequests.buildReportCallStateRequest(2, 4, System.currentTimeMillis(), 0, 0).execute(getActivity2(),
						110, StringLookup.lookup(""));
			}
			break;
		}
		// Reply-date success. It stores the peer id with the action flag, counts a use for non-VIP
		// users and picks the state again from the stored status. It then sends a text message
		// whose JSON payload holds the peer id, the returned message id and the user's id.
		case 401: {
			dismissProgress();
			if (errcode == 0) {
				showToast(StringLookup.lookup(""));
				ConversationHelper.saveConversationFlags(targetId, null, Boolean.valueOf(true), Boolean.valueOf(false),
						"" + messageExtra.getPeerId());
				if (!MyApplication.isVipUser()) {
					MyApplication.userDataConfig.setReplyDateUsed(MyApplication.userDataConfig.getReplyDateUsed() + 1);
					Logger.log(StringLookup.lookup(""),
							StringLookup.lookup("") + MyApplication.userDataConfig.getReplyDateUsed());
				}
				conversationCache = ConversationHelper.getConversationState(targetId);
				if (conversationCache != null) {
					String status = (String) conversationCache.get(StringLookup.lookup(""));
					isActive = isEnabledStatus(status);
					if (!TextUtils.equals(status, StringLookup.lookup(""))
							&& (!MyApplication.isVipUser() || !TextUtils.equals(status, StringLookup.lookup("")))
							&& !MyApplication.isMemberActive()) {
						switchState(stateBuyVip, MyApplication.userDataConfig.getTempPrompt());
					} else {
						switchState(stateNormal, null);
					}
				}
				long msgId = json.optLong(StringLookup.lookup(""));
				String payload = JsonBuilder.buildRequestJson(StringLookup.lookup(""),
						messageExtra.getPeerId(), msgId, MyApplication.currentUser.getUserId().longValue(),
						StringLookup.lookup(""));
				ConversationHelper.sendTextMessage(StringLookup.lookup(""), targetId, payload, uiHandler, 1);
				ConversationHelper.markConversationShown(targetId);
				if (messageExtra.getChannelType() == 1) {
					AnalyticsTracker.trackMessageFour();
				}
				// clear extra
				if (TextUtils.equals(
						PrefUtils.loadString(StringLookup.lookup("") + messageExtra.getPeerId()),
						StringLookup.lookup(""))) {
					PrefUtils.saveString(StringLookup.lookup("") + messageExtra.getPeerId(), null);
				}
			} else {
				showToast(hr.getJson().optString(StringLookup.lookup("")));
			}
			break;
		}
		// Agree-date success. It counts a use unless the limit is -1 and stores the flag, plus a
		// status value when the status differs. It then picks the state again and sends a text
		// message built from the peer id and the returned message id.
		case 402: {
			dismissProgress();
			if (errcode == 0) {
				showToast(StringLookup.lookup(""));
				if (MyApplication.userDataConfig.getAgreeDateLimit() != -1) {
					MyApplication.userDataConfig.setAgreeDateUsed(MyApplication.userDataConfig.getAgreeDateUsed() + 1);
				}
				conversationCache = ConversationHelper.getConversationState(targetId);
				String status = (String) conversationCache.get(StringLookup.lookup(""));
				if (!TextUtils.equals(status, StringLookup.lookup(""))) {
					ConversationHelper.saveConversationFlags(targetId, StringLookup.lookup(""), null,
							Boolean.valueOf(true), null);
				} else {
					ConversationHelper.saveConversationFlags(targetId, null, null, Boolean.valueOf(true), null);
				}
				if (!TextUtils.equals(status, StringLookup.lookup("")) && !MyApplication.isVipUser()) {
					switchState(stateBuyVip, MyApplication.userDataConfig.getTempPrompt());
				} else {
					switchState(stateNormal, null);
				}
				long msgId = json.optLong(StringLookup.lookup(""));
				String payload = JsonBuilder.buildPairJson(StringLookup.lookup(""),
						messageExtra.getPeerId(), msgId);
				ConversationHelper.sendTextMessage(StringLookup.lookup(""), targetId, payload, uiHandler, 2);
			} else {
				showToast(hr.getJson().optString(StringLookup.lookup("")));
			}
			break;
		}
		// Presents reply. When the looked-up flag is true and the list is non-empty, the popup is
		// built and openGiftPanel, which now finds it, shows it. A false flag hides the gift
		// button instead.
		case 501: {
			dismissProgress();
			if (errcode == 0) {
				if (json.optBoolean(StringLookup.lookup(""))) {
					presentsState = 1;
					List<Present> presentList = BeanParser.parsePresentList(json);
					if (presentList != null && presentList.size() > 0) {
						showPresentPopup(presentList);
						openGiftPanel();
					}
				} else {
					presentsState = 0;
					giftButtonLayout.setVisibility(View.GONE);
				}
			} else {
				showToast(hr.getJson().optString(StringLookup.lookup("")));
			}
			break;
		}
		// Present sent: the selected present is announced as a custom message. On failure the
		// selection is cleared, so the give button asks for a choice again.
		case 502: {
			dismissProgress();
			if (errcode == 0) {
				if (selectedPresent != null) {
					sendCustomMessage(selectedPresent.getTypeCode(), selectedPresent.getTitle(),
							selectedPresent.getContent(), selectedPresent.getCount(),
							selectedPresent.getPrice());
				}
				MyApplication.updateLocation(null, Double.valueOf(json.optDouble(StringLookup.lookup(""))));
			} else {
				showToast(hr.getJson().optString(StringLookup.lookup("")));
				selectedPresent = null;
			}
			break;
		}
		// User info reply: it saves the info locally and builds callUser the same way loadUserInfo
		// does, so a later call attempt can use it.
		case 601: {
			dismissProgress();
			if (errcode == 0) {
				UserInfo userInfo = BeanParser.parseRongUserInfo(json);
				UserInfoDao.save(userInfo);
				callUser = new User();
				callUser.setGender(1);
				callUser.setUserId(Long.valueOf(targetId));
				callUser.setProvince(userInfo.getName());
				callUser.setStatus(Integer.valueOf(0));
				callUser.setVerifyStatus(Integer.valueOf(22));
				callUser.setSchool(userInfo.getPortraitUri().toString());
				callUser.setLifestyle(MyApplication.getSavedTextI());
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Fills callUser from the in-memory cache first, then the local store, and asks the server
	 * (act 601) only when both miss. The server path is asynchronous, so the voice click that
	 * calls this continues with callUser still null, and the act 331 reply then shows a toast
	 * instead of opening the call.
	 */
	private void loadUserInfo() {
		UserInfo userInfo = MyApplication.userInfoCache.get(targetId);
		if (userInfo == null) {
			userInfo = UserInfoDao.findById(targetId);
		}
		if (userInfo == null) {
			ServerRequests.getUserInfo(targetId).execute(getActivity2(), 601);
		} else if (userInfo != null) {
			callUser = new User();
			callUser.setGender(1);
			callUser.setUserId(Long.valueOf(targetId));
			callUser.setProvince(userInfo.getName());
			callUser.setStatus(Integer.valueOf(0));
			callUser.setVerifyStatus(Integer.valueOf(22));
			callUser.setSchool(userInfo.getPortraitUri().toString());
			callUser.setLifestyle(MyApplication.getSavedTextI());
		}
	}

	/**
	 * Active means the status equals one looked-up value; message 11 and replies 100, 200 and 401
	 * use this to set isActive.
	 */
	private boolean isEnabledStatus(String status) {
		return TextUtils.equals(status, StringLookup.lookup(""));
	}

	/**
	 * Must run before anything calls switchState, because the apply methods use these fields
	 * without null checks. The three ViewStubs get this activity as inflate listener, so onInflate
	 * can record each inflation.
	 */
	private void bindViews() {
		tempPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_temp_prompt_ll);
		tempPromptText = (TextView) findViewById(R.id.yh_chat_temp_prompt_tx);
		commonBottomLayout = (RelativeLayout) findViewById(R.id.conversation_common_buttom_rl);
		replyDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_replydate_prompt_ll);
		replyDatePromptText = (TextView) findViewById(R.id.yh_chat_replydate_prompt_tx);
		sayHelloLayout = (RelativeLayout) findViewById(R.id.conversation_sayhello_buttom_rl);
		dateOperationLayout = (RelativeLayout) findViewById(R.id.conversation_dateOperation_buttom_rl);
		freeChatPromptText = (TextView) findViewById(R.id.yh_chat_free_chat_promt_tx);
		agreeDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_agreedate_prompt_ll);
		agreeDatePromptText = (TextView) findViewById(R.id.yh_chat_agreedate_prompt_tx);
		freeChatLayout = (LinearLayout) findViewById(R.id.yh_chat_free_chat_ll);
		acceptGiftStub = (ViewStub) findViewById(R.id.yh_chat_accept_gift_viewstub);
		giftPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_gift_prompt_ll);
		giftPromptText = (TextView) findViewById(R.id.yh_chat_gift_prompt_tx);
		buyVipLayout = (LinearLayout) findViewById(R.id.yh_chat_buyvip_prompt_ll);
		buyVipPromptText = (TextView) findViewById(R.id.yh_chat_buyvip_prompt_tx);
		optionGroupStub = (ViewStub) findViewById(R.id.yh_chat_option_group_viewstub);
		giftStub = (ViewStub) findViewById(R.id.yh_chat_gift_viewstub);
		quickReplyLayout = (RelativeLayout) findViewById(R.id.yh_chat_quick_reply_rl);
		quickReplyText = (TextView) findViewById(R.id.yh_chat_quick_reply_content_tx);
		chatNameText = (TextView) findViewById(R.id.chat_name);
		backLayout = (LinearLayout) findViewById(R.id.yh_chat_back_ly);
		bottomCoverLayout = (RelativeLayout) findViewById(R.id.yh_chat_buttom_cover_rl);

		backLayout.setOnClickListener(this);
		bottomCoverLayout.setOnClickListener(this);
		quickReplyLayout.setOnClickListener(this);
		optionGroupStub.setOnInflateListener(this);
		buyVipLayout.setOnClickListener(this);
		giftPromptLayout.setOnClickListener(this);
		giftStub.setOnInflateListener(this);
		acceptGiftStub.setOnInflateListener(this);
		freeChatLayout.setOnClickListener(this);
		replyDatePromptLayout.setOnClickListener(this);
		agreeDatePromptLayout.setOnClickListener(this);
		tempPromptLayout.setOnClickListener(this);

		reportText = (TextView) findViewById(R.id.conversation_top_report_tv);
		tipsLayout = (LinearLayout) findViewById(R.id.conversation_tips_ll);
		tipsCloseImage = (ImageView) findViewById(R.id.conversation_tips_close_iv);
		reportText.setOnClickListener(this);
		tipsCloseImage.setOnClickListener(this);
		bottomMenuLayout = (LinearLayout) findViewById(R.id.yh_conversation_bottom_menu_layout);
		voiceButtonLayout = (RelativeLayout) findViewById(R.id.yh_chat_bottom_voice_btn);
		giftButtonLayout = (RelativeLayout) findViewById(R.id.yh_chat_bottom_gift_btn);
		voiceButtonLayout.setOnClickListener(this);
		giftButtonLayout.setOnClickListener(this);
	}

	private RelativeLayout acceptGiftLayout;

	/**
	 * Inflates the accept-gift stub, which works once only: a second inflate throws
	 * IllegalStateException because the stub has left its parent, so callers check
	 * acceptGiftInflated first. currentGoods is taken from the extra before binding reads it.
	 */
	private void showAcceptGift(MessageExtra extra) {
		currentGoods = extra.getGoods();
		acceptGiftStub.inflate();
		acceptGiftLayout = (RelativeLayout) findViewById(R.id.conversation_accept_gift_main_rl);
		acceptGiftCancelButton = (Button) findViewById(R.id.jm_conversation_accept_gift_cacle_btn);
		acceptGiftAcceptButton = (Button) findViewById(R.id.jm_conversation_accept_gift_accept_btn);
		acceptGiftImage = (SimpleDraweeView) findViewById(R.id.jm_conversation_accept_gift_img);
		acceptGiftCoinText = (TextView) findViewById(R.id.jm_conversation_accept_gift_coin_num_tx);
		acceptGiftNameText = (TextView) findViewById(R.id.jm_conversation_accept_gift_name_tx);
		acceptGiftDescText = (TextView) findViewById(R.id.conversation_accept_gift_desc_tx);
		acceptGiftCancelButton.setOnClickListener(this);
		acceptGiftAcceptButton.setOnClickListener(this);
		acceptGiftLayout.setOnClickListener(this);
		String subtitle = extra != null ? extra.getSubtitle() : "";
		bindAcceptGift(subtitle);
	}

	/**
	 * A non-zero money price is shown as is; otherwise the coin price times 100 is shown, so 1.5
	 * becomes 150. Each is followed by a looked-up label, and the subtitle sits between two
	 * looked-up strings.
	 */
	private void bindAcceptGift(String subTitle) {
		acceptGiftImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(currentGoods.getImage())));
		String giftText;
		double displayPrice;
		if (currentGoods.getMoneyPrice() != 0.0) {
			giftText = StringLookup.lookup("");
			displayPrice = currentGoods.getMoneyPrice();
		} else {
			giftText = StringLookup.lookup("");
			displayPrice = currentGoods.getCoinPrice() * 100.0;
		}
		acceptGiftNameText.setText(currentGoods.getName());
		acceptGiftCoinText.setText(CommonUtils.formatNumber(displayPrice) + giftText);
		acceptGiftDescText.setText(StringLookup.lookup("") + subTitle + StringLookup.lookup(""));
	}

	/**
	 * With one option, the screen shows a single full-size tappable label. Its click, wrapped in
	 * ClickDelayListener, posts uiHandler message 10 with that option. Several options go to an
	 * OptionAdapter that receives uiHandler, and the hello text is hidden when it is empty.
	 */
	private void showOptionGroup(MessageExtra extra) {
		final List options = extra.getOptions();
		optionGroupStub.inflate();
		optionGroupLayout = (RelativeLayout) findViewById(R.id.jm_conversation_option_group_rl);
		optionGroupLayout.setOnClickListener(this);
		optionListView = (LinearLayoutForListView) findViewById(R.id.jm_conversation_option_llforlv);
		optionHelloText = (TextView) findViewById(R.id.jm_conversation_option_hello_content_tx);
		if (options.size() == 1) {
			optionHelloText.setText(((QuestionOption) options.get(0)).getLabel());
			optionHelloText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			optionHelloText.setTextSize(18);
			optionHelloText.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			optionHelloText.setLayoutParams(params);
			optionHelloText.setBackgroundColor(Color.parseColor(StringLookup.lookup("")));
			optionHelloText.setOnClickListener(new ClickDelayListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					uiHandler.obtainMessage(10, options.get(0)).sendToTarget();
				}
			}));
			optionListView.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(messageExtra.getHelloText())) {
				optionHelloText.setVisibility(View.GONE);
			} else {
				optionHelloText.setText(messageExtra.getHelloText());
			}
			OptionAdapter optionAdapter = new OptionAdapter(this, uiHandler, options);
			optionListView.setAdapter(optionAdapter);
		}
	}

	/**
	 * Inflates the gift stub once and sizes the list to a third of the screen width, so 1080 px
	 * gives 360. It then posts message 12 for the first goods, so the balance line and the give
	 * button are set before any tap.
	 */
	private void showGiftList(ArrayList<Goods> goodsList) {
		giftStub.inflate();
		giftCancelButton = (Button) findViewById(R.id.jm_conversation_gifts_cancle_btn);
		giftGiveButton = (Button) findViewById(R.id.jm_conversation_gifts_give_btn);
		giftRechargeText = (TextView) findViewById(R.id.jm_conversation_gifts_recharge_tx);
		giftBalanceText = (TextView) findViewById(R.id.jm_conversation_gifts_balance_tx);
		giftGiveButton.setOnClickListener(this);
		giftCancelButton.setOnClickListener(this);
		giftListView = (HorizontalListView) findViewById(R.id.jm_conversation_gifts_hlv);
		giftListView.getLayoutParams().height = MyApplication.deviceInfo.screenWidth / 3;
		LinearLayout giftLayout = (LinearLayout) findViewById(R.id.jm_conversation_gift_ll);
		giftAdapter = new GiftsAdapter(this, uiHandler, goodsList);
		giftListView.setAdapter(giftAdapter);
		uiHandler.obtainMessage(12, goodsList.get(0)).sendToTarget();
		giftLayout.setOnClickListener(this);
	}

	/**
	 * Picks the coin currency whenever the coin price is non-zero.
	 */
	private boolean isPositive(double coin, double money) {
		return coin != 0.0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_chat_back_ly:
			finish();
			break;
		case R.id.conversation_top_report_tv:
			// Shows the loading dialog for 500 ms and then a toast; no request is sent.
			showLoadingDialog(null);
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
					showToast(StringLookup.lookup(""));
				}
			}, 500L);
			break;
		case R.id.conversation_tips_close_iv:
			tipsLayout.setVisibility(View.GONE);
			break;
		case R.id.yh_chat_bottom_voice_btn: {
			// callUser may still be null after this when the info has to come from the server.
			if (callUser == null) {
				loadUserInfo();
			}
			if (AgoraCallHelper.isReady()) {
				// A getLatitude() value at or above the call threshold opens the dialog in mode 1,
				// whose stay button starts the call. Otherwise membership, vipMode and payMode
				// send the user to recharge or to the VIP screen.
				if (MyApplication.currentUser.getLatitude() >= MyApplication.userDataConfig.getCallThreshold()) {
					showRechargeDialog(1, 1);
				} else {
					AnalyticsTracker.trackVoiceCall();
					if (MyApplication.isMemberActive() || MyApplication.userDataConfig == null) {
						showRechargeDialog(2, 1);
					} else {
						if ((MyApplication.userDataConfig.getVipMode() == 1
								&& PrefUtils.loadBoolean(StringLookup.lookup("")))
								|| MyApplication.userDataConfig.getVipMode() == 2) {
							showToast(StringLookup.lookup(""));
							openActivity(VipActivity.class);
						} else if (MyApplication.userDataConfig.getPayMode() == 1) {
							openActivityWithExtra(QuickPayFcoinActivity.class, StringLookup.lookup(""), Integer.valueOf(1));
						} else {
							showRechargeDialog(2, 1);
						}
					}
				}
			} else {
				showToast(StringLookup.lookup(""));
			}
			break;
		}
		case R.id.yh_chat_bottom_gift_btn: {
			openGiftPanel();
			break;
		}
		case R.id.jm_conversation_accept_gift_cacle_btn:
			requestAcceptGift(currentGoods, false);
			break;
		case R.id.jm_conversation_accept_gift_accept_btn:
			requestAcceptGift(currentGoods, true);
			break;
		case R.id.yh_chat_buyvip_prompt_ll:
			AnalyticsTracker.trackVipClick();
			// Opens the VIP screen with this class and targetId as extras. For two extra types it
			// reports analytics by channel type and adds a boolean extra.
			Intent buyVipIntent = new Intent(this, VipActivity.class);

			if (messageExtra != null) {
				String extraType = messageExtra.getExtraType();

				if (TextUtils.equals(extraType, StringLookup.lookup(""))) {
					if (messageExtra.getChannelType() == 1) {
						AnalyticsTracker.trackVipPromptOne();
					} else if (messageExtra.getChannelType() == 2) {
						AnalyticsTracker.trackPayAction();
					}
				} else if (TextUtils.equals(extraType, StringLookup.lookup(""))) {
					if (messageExtra.getChannelType() == 1) {
						AnalyticsTracker.trackVipPromptTwo();
					} else if (messageExtra.getChannelType() == 2) {
						AnalyticsTracker.trackPayAction();
					}
				}
				if (TextUtils.equals(extraType, StringLookup.lookup(""))
						|| TextUtils.equals(extraType, StringLookup.lookup(""))) {
					UmengStatistics.reportPageFour();
					buyVipIntent.putExtra(StringLookup.lookup(""), true);
				}
			}
			buyVipIntent.putExtra(StringLookup.lookup(""), ChatFragmentActivity.class);
			buyVipIntent.putExtra(StringLookup.lookup(""), targetId);
			startActivity(buyVipIntent);
			break;
		case R.id.yh_chat_free_chat_ll:
			// Marks the free chat as pending and sends an uncached status update with state 2; the
			// act 200 reply counts the use.
			isFreeChatPending = true;
			requestStatusUpdate(2, 200, StringLookup.lookup(""), false);
			break;
		case R.id.yh_chat_temp_prompt_ll:
			ConversationHelper.sendTextMessage(StringLookup.lookup(""), targetId,
					JsonBuilder.buildSingleJson(StringLookup.lookup("")), uiHandler, 3);
			break;
		case R.id.yh_chat_replydate_prompt_ll: {
			UmengStatistics.logChoiceMapped(2);
			// Example: limit 3 and used 3 open the VIP screen, while used 2 sends the reply (act
			// 401) with the extra's peer id. A limit of -1 always sends.
			if (MyApplication.userDataConfig.getReplyDateLimit() == -1) {
				showLoadingDialog(StringLookup.lookup(""));
				ServerRequests.replyDate(Long.valueOf(messageExtra.getPeerId()), null, null, null, 0L, 0).execute(
						getActivity2(), 401, StringLookup.lookup(""));
			} else if (MyApplication.userDataConfig.getReplyDateUsed() >= MyApplication.userDataConfig.getReplyDateLimit()) {
				showToast(StringLookup.lookup(""));
				openActivityWithExtras(VipActivity.class, StringLookup.lookup(""), ChatFragmentActivity.class,
						StringLookup.lookup(""), targetId);
			} else {
				showLoadingDialog(StringLookup.lookup(""));
				ServerRequests.replyDate(Long.valueOf(messageExtra.getPeerId()), null, null, null, 0L, 0).execute(
						getActivity2(), 401, StringLookup.lookup(""));
			}
			break;
		}
		case R.id.yh_chat_agreedate_prompt_ll: {
			UmengStatistics.logChoiceCount(2);
			// Agree-date works the same way, with -1 skipping the limit check. The request uses
			// the extra's sender and peer ids, and the reply arrives as act 402.
			if (MyApplication.userDataConfig.getAgreeDateLimit() != -1) {
				if (MyApplication.userDataConfig.getAgreeDateUsed() >= MyApplication.userDataConfig.getAgreeDateLimit()) {
					showToast(StringLookup.lookup(""));
					openActivityWithExtras(VipActivity.class, StringLookup.lookup(""), ChatFragmentActivity.class,
							StringLookup.lookup(""), targetId);
					break;
				}
			}
			showLoadingDialog(StringLookup.lookup(""));
			ServerRequests.agreeDate("" + messageExtra.getSenderId(), messageExtra.getPeerId(), null, null)
					.execute(getActivity2(), 402, StringLookup.lookup(""));
			break;
		}
		case R.id.yh_chat_gift_prompt_ll:
			UmengStatistics.reportChatGiftPromptClick();
			requestGoodsList();
			break;
		case R.id.yh_chat_quick_reply_rl:
			UmengStatistics.reportChatQuickReplyClick();
			// greet is set only by the act 101 reply, which is also what shows this quick-reply
			// panel.
			sendTextMessage(greet.getText(), greet.getExtra(), 2);
			break;
		case R.id.jm_conversation_gifts_give_btn:
			UmengStatistics.reportChatGiveGiftClick();
			// An unaffordable gift opens recharge, with analytics for one currency only. An
			// affordable one is ordered with gift type 1 when the currency equals the compared
			// marker, and 0 otherwise.
			if (!isGiftAffordable) {
				if (TextUtils.equals(giftCurrency, StringLookup.lookup(""))) {
					UmengStatistics.reportSectionK();
					openActivityWithClassExtra(RechargeVoiceActivity.class, StringLookup.lookup(""), ChatFragmentActivity.class);
				} else {
					openActivityWithClassExtra(RechargeVoiceActivity.class, StringLookup.lookup(""), ChatFragmentActivity.class);
				}
			} else {
				requestGiftOrder(2, currentGoods.getId(),
						!TextUtils.equals(giftCurrency, StringLookup.lookup("")) ? 0 : 1, targetId, 0);
			}
			break;
		case R.id.jm_conversation_gifts_cancle_btn:
			giftStub.setVisibility(View.GONE);
			// Cancelling hides the list and returns to the gift prompt state.
			switchState(stateGiftPrompt, MyApplication.userDataConfig.getGiftPrompt());
			break;
		case R.id.jm_conversation_presents_recharge_ll:
			openActivityWithClassExtra(RechargeVoiceActivity.class, StringLookup.lookup(""), ChatFragmentActivity.class);
			break;
		case R.id.jm_conversation_presents_give_btn:
			// Needs a selection. The popup closes and, when targetId is non-empty, the present is
			// sent as act 502.
			if (selectedPresent != null) {
				presentPopup.dismiss();
				if (!TextUtils.isEmpty(targetId)) {
					requestPresentSend(Long.parseLong(targetId), null, selectedPresent.getTypeCode());
				}
			} else {
				showToast(StringLookup.lookup(""));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the gift as a rich content message whose extra is buildGiftJson's output. Success
	 * shows a toast, hides the gift list, sets the map flag and refreshes; an error leaves
	 * everything unchanged.
	 */
	private void sendGiftMessage(Goods goods, long giftRecordId) {
		String extraJson = buildGiftJson(goods, giftRecordId);
		String payload = StringLookup.lookup("");
		RichContentMessage richContentMessage = RichContentMessage.obtain(goods.getName(), payload,
				goods.getImage());
		richContentMessage.setExtra(extraJson);
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, richContentMessage, "",
				"", new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Object o) {
						handleSent((Integer) o);
					}

					private void handleSent(Integer integer) {
						showToast(StringLookup.lookup(""));
						giftStub.setVisibility(View.GONE);
						ConversationHelper.saveConversationState(targetId, null, null, Boolean.valueOf(true), null,
								null, null, null, null);
						onChatRefresh(PrefUtils.loadString(StringLookup.lookup("")
								+ MyApplication.getCurrentUserId().longValue() + targetId));
					}

					@Override
					public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

					}
				}, null);
	}

	private String buildGiftJson(Goods goods, long giftRecordId) {
		JSONObject jsonObject = new JSONObject();
		// A JSONException stops filling and returns the fields put so far as JSON text.
		try {
			jsonObject.put(StringLookup.lookup(""), StringLookup.lookup(""));
			jsonObject.put(StringLookup.lookup(""), MyApplication.currentUser.getProvince());
			jsonObject.put(StringLookup.lookup(""), giftRecordId);
			jsonObject.put(StringLookup.lookup(""), goods.getId());
			jsonObject.put(StringLookup.lookup(""), goods.getName());
			jsonObject.put(StringLookup.lookup(""), goods.getId());
			jsonObject.put(StringLookup.lookup(""), goods.getImage());
			jsonObject.put(StringLookup.lookup(""), goods.getCoinPrice());
			jsonObject.put(StringLookup.lookup(""), goods.getMoneyPrice());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Resets needsRefresh so the next resume refreshes, and detaches the ChatSender listener so
	 * its callbacks stop while the screen is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!needsRefresh)
			needsRefresh = true;
		ChatSender.getInstance().setListener((ChatListener) null);
		MobclickAgent.onPause(this);
	}

	/**
	 * Sends a text message and runs applyResult for the limit mode after both success and failure;
	 * mode 1 follows an option reply and mode 2 a quick reply. A failure also stores the message,
	 * extra, mode and new message id for restoreDraft to resend.
	 */
	protected void sendTextMessage(final String message, final String extra, final int limitMode) {
		TextMessage messageContent = TextMessage.obtain(message);
		if (!TextUtils.isEmpty(extra)) {
			messageContent.setExtra(extra);
		}
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
				"" + targetId, messageContent, null,
				null, new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Object o) {
						handleSent((Integer) o);
					}

					private void handleSent(Integer integer) {
						applyResult();
						Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
						if (limitMode == 1)
							UmengStatistics.reportPageTwo();
					}

					@Override
					public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
						applyResult();
						Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
						PrefUtils.saveString(StringLookup.lookup("")
										+ MyApplication.currentUser.getUserId().longValue() + targetId,
								message + StringLookup.lookup("") + extra + StringLookup.lookup("")
										+ limitMode + StringLookup.lookup("") + integer);
					}

					// Mode 1 stores a status value, sends a cached update and picks the state. It
					// then clears the extra's options and stores it again, so the next message 11
					// takes the no-options path; messageExtra must be non-null. Mode 2 picks VIP
					// or buy-VIP and removes the cached extra.
					private void applyResult() {
						switch (limitMode) {
						case 1:
							ConversationHelper.saveConversationState(targetId, StringLookup.lookup(""), null,
									Boolean.valueOf(false), null, null, null, null, null);
							requestStatusUpdate(1, 200, null, true);
							if (MyApplication.isVipUser()) {
								switchState(stateNormal, null);
							} else {
								// A non-VIP user with calls enabled gets a map flag and stateNone,
								// which switchState may still turn into normal.
								if (MyApplication.userDataConfig.isCallEnabled()) {
									ConversationHelper.setConversationFlag(targetId, Boolean.valueOf(true));
									switchState(stateNone, null);
								} else {
									switchState(stateBuyVip, MyApplication.userDataConfig.getBuyVipPrompt());
								}
								UmengStatistics.reportPageThree();
							}
							messageExtra.setOptions((List) null);
							ObjectCache.put(extraKey, messageExtra);
							break;
						case 2:
							if (MyApplication.isVipUser()) {
								switchState(stateNormal, null);
							} else {
								switchState(stateBuyVip, MyApplication.userDataConfig.getBuyVipPrompt());
								UmengStatistics.reportPageThree();
							}
							ObjectCache.remove(extraKey);
							break;
						default:
							break;
						}
					}
				}, null);
	}

	@Override
	public void onChatRefresh(String extraKey) {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		// Refreshes for this conversation only. A null or empty key, or a key ending in targetId
		// (for example, ending in 123 for target 123), posts message 11; keys for other targets
		// are ignored.
		if (TextUtils.isEmpty(extraKey) || extraKey.endsWith(targetId)) {
			uiHandler.obtainMessage(11, extraKey).sendToTarget();
			Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		}
	}

	@Override
	public void updateTitle(final String a) {
		// runOnUiThread lets a caller on any thread set the title; an empty argument falls back to
		// the title from the intent.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				chatNameText.setText(TextUtils.isEmpty(a) ? title : a);
			}
		});
	}

	@Override
	public void onInflate(ViewStub stub, View inflated) {
		// Records which stub has inflated; these flags keep later code from inflating a stub twice
		// and gate its VISIBLE calls.
		switch (stub.getId()) {
		case R.id.yh_chat_option_group_viewstub:
			Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			optionGroupInflated = true;
			break;
		case R.id.yh_chat_gift_viewstub:
			Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			giftInflated = true;
			break;
		case R.id.yh_chat_accept_gift_viewstub:
			acceptGiftInflated = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment gets the back press first, and the screen finishes only if the fragment
		// does not consume it.
		if (conversationFragment == null) {
			super.onBackPressed();
		} else {
			if (!conversationFragment.onBackPressed()) {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void startCall(User owner) {
		// Follows the same routing as the voice button, but uses the user supplied by the caller
		// as callUser.
		callUser = owner;
		if (AgoraCallHelper.isReady()) {
			if (MyApplication.currentUser.getLatitude() >= MyApplication.userDataConfig.getCallThreshold()) {
				showRechargeDialog(1, 1);
			} else {
				AnalyticsTracker.trackVoiceCall();
				if (MyApplication.isMemberActive() || MyApplication.userDataConfig == null) {
					showRechargeDialog(2, 1);
				} else {
					if ((MyApplication.userDataConfig.getVipMode() == 1
							&& PrefUtils.loadBoolean(StringLookup.lookup("")))
							|| MyApplication.userDataConfig.getVipMode() == 2) {
						showToast(StringLookup.lookup(""));
						openActivity(VipActivity.class);
					} else if (MyApplication.userDataConfig.getPayMode() == 1) {
						openActivityWithExtra(QuickPayFcoinActivity.class, StringLookup.lookup(""), Integer.valueOf(1));
					} else {
						showRechargeDialog(2, 1);
					}
				}
			}
		} else {
			showToast(StringLookup.lookup(""));
		}
	}

	// mode 1 starts the call, mode 2 opens recharge
	private void showRechargeDialog(final int mode, final int callType) {
		// onStay passes callType as the call origin with peer delivery 0, or opens
		// RechargeVoiceActivity with an extra of 1. The dialog is dismissed in either case, and
		// onExit only dismisses it.
		PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getActivity2(), mode);
		final PayFcoinPromptDialog pDialog = dialog;
		dialog.setListener(new PayFcoinPromptDialog.PayFcoinPromptListener() {
			@Override
			public void onExit() {
				pDialog.dismiss();
			}

			@Override
			public void onStay() {
				switch (mode) {
				case 1:
					requestCall(callType, 0);
					pDialog.dismiss();
					break;
				case 2:
					openActivityWithExtra(RechargeVoiceActivity.class, StringLookup.lookup(""), Integer.valueOf(1));
					pDialog.dismiss();
					break;
				default:
					break;
				}
				pDialog.dismiss();
			}
		});
		dialog.show();
	}

	private void requestCall(int from, int peerDelivery) {
		// Requests the call (act 331) only when the plugin is ready and the signaling service
		// reports online as 1; otherwise nothing happens and no message is shown.
		if (AgoraCallHelper.ensurePluginReady() && SignalingService.agoraSignal != null
				&& SignalingService.agoraSignal.isOnline() == 1) {
			showLoadingDialog(StringLookup.lookup(""));
			ServerRequests.startVoiceCall(Long.valueOf(targetId).longValue(), from, peerDelivery)
					.execute(getActivity2(), 331, StringLookup.lookup(""));
		}
	}

	private void openGiftPanel() {
		// The first call only requests the presents list (act 501), and its reply builds the popup
		// and calls back here. Later calls refresh the balance and selection, measure the popup
		// once, and show it above the gift button by shifting it up by content height plus button
		// height plus 12 dp.
		if (presentPopup == null) {
			requestPresents(2, 501);
		} else {
			updatePresentPopup();
			if (popupHeight == 0) {
				presentPopup.getContentView().measure(0, 0);
				popupHeight = presentPopup.getContentView().getMeasuredHeight()
						+ giftButtonLayout.getMeasuredHeight() + CommonUtils.dpToPx(this, 12.0F);
			}
			// Skipped while the activity is finishing.
			if (!isFinishing()) {
				presentPopup.showAsDropDown(giftButtonLayout, 0, -popupHeight);
			}
		}
	}

	private void requestPresents(int fromType, int actNo) {
		showLoadingDialog(StringLookup.lookup(""));
		ServerRequests.getPresents(fromType).execute(getActivity2(), actNo, StringLookup.lookup(""));
	}

	private void requestPresentSend(long uid, String gid, int from) {
		showLoadingDialog(StringLookup.lookup(""));
		ServerRequests.sendPresent(uid, gid, from).execute(getActivity2(), 502, StringLookup.lookup(""));
	}

	private void showPresentPopup(List<Present> presentList) {
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The first present starts
		// selected, and the coin TextView is stored as the content view's tag so
		// updatePresentPopup can find it without a view lookup.
		presentPopup = new PopupWindow(-1, -2);
		View contentView = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
		HorizontalListView lv = (HorizontalListView) contentView
				.findViewById(R.id.jm_conversation_presents_hlv);
		TextView coinText = (TextView) contentView
				.findViewById(R.id.jm_conversation_presents_coin_tv);
		LinearLayout rechargeLayout = (LinearLayout) contentView
				.findViewById(R.id.jm_conversation_presents_recharge_ll);
		Button giveButton = (Button) contentView.findViewById(R.id.jm_conversation_presents_give_btn);
		selectedPresent = presentList.get(0);
		selectedPresent.setSelected(true);
		presentAdapter = new PresentAdapter(this, uiHandler, presentList);
		lv.setAdapter(presentAdapter);
		lv.setDividerWidth(CommonUtils.dpToPx(this, 10.0F));
		lv.setOnItemClickListener(this);
		rechargeLayout.setOnClickListener(this);
		giveButton.setOnClickListener(this);
		contentView.setTag(coinText);
		presentPopup.setContentView(contentView);
		// Being focusable and outside-touchable with a background drawable set, the popup closes
		// on a touch outside it.
		presentPopup.setFocusable(true);
		presentPopup.setOutsideTouchable(true);
		presentPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	private void updatePresentPopup() {
		// Shows the formatted getLatitude() value in the popup and resets the selection to the
		// first present each time the popup opens.
		String balance = CommonUtils.formatNumber(MyApplication.currentUser.getLatitude().doubleValue());
		TextView coinText = (TextView) presentPopup.getContentView().getTag();
		coinText.setText(balance);
		selectedPresent = presentAdapter.getPresent(0); // 0号礼物自动选中
		presentAdapter.setSelectedPosition(0);
		presentAdapter.notifyDataSetChanged();
	}

	private void sendCustomMessage(int type, String name, String image, int coinNumber, int count) {
		// Sends an empty text message whose extra is a JSON object of the present's fields. Send
		// results are ignored, and a JSONException skips sending entirely.
		TextMessage textMessage = TextMessage.obtain("");
		io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId,
				Conversation.ConversationType.PRIVATE, textMessage);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(StringLookup.lookup(""), StringLookup.lookup(""));
			jsonObject.put(StringLookup.lookup(""), type);
			jsonObject.put(StringLookup.lookup(""), name);
			jsonObject.put(StringLookup.lookup(""), image);
			jsonObject.put(StringLookup.lookup(""), coinNumber);
			jsonObject.put(StringLookup.lookup(""), count);
			textMessage.setExtra(jsonObject.toString());
			message.setContent(textMessage);
			RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
				@Override
				public void onAttached(io.rong.imlib.model.Message message) {

				}

				@Override
				public void onSuccess(io.rong.imlib.model.Message message) {

				}

				@Override
				public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
		// Moves the present selection to the tapped position and redraws the list.
		selectedPresent = presentAdapter.getPresent(position);
		presentAdapter.setSelectedPosition(position);
		presentAdapter.notifyDataSetChanged();
	}
}
