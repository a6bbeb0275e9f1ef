/*
 * Lists the replies to the user's date, with pull-to-refresh and paged load-more, and carries out
 * row actions such as paying to view a reply, deleting it, opening a chat or showing a gift.
 * onCreate loads the date id from preferences and requests page one. Every server call is sent
 * with a numeric code and comes back through onRequestResult under that code. Row actions reach
 * the activity as messages from ReplyListAdapter to messageHandler. The handler stores the chosen
 * reply and its position in currentReply and selectedPosition, so the later response can update
 * that same row.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.h.NetworkUtil;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateDialog;
import cn.pelderix.meetoftuhao.module.date.view.GoodsDialog;
import cn.pelderix.meetoftuhao.module.date.view.VipConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import frame.log.Logger;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyListActivity extends BaseActivity implements View.OnClickListener {

	private TopBarView topBar;
	private RefreshListView listView;
	private View headerView;

	private ReplyListAdapter replyAdapter;
	private boolean shouldRecord = true;

	private ArrayList<ReplyMessage> replyList = new ArrayList<ReplyMessage>();
	private boolean hasMore;// 服务器端是否还有数据
	private int nextPage;// 下一页页码
	private long dateId;
	private ReplyMessage currentReply;
	private ReplyMessage selectedReply;
	private int selectedPosition;
	private ConcurrentHashMap<String, Object> userStatusMap;
	private Button buyVipButton;
	private RelativeLayout buyVipLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a logged-in user the screen closes at once, and none of the views or fields
		// below are set up.
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startActivityOrLogin(getActivity2(),
					CreateDateActivity.class);
			finish();
		} else {

			setContentView(R.layout.yh_date_replylist);

			setupTopBar();
			initViews();
			// updateDateState must run before the first request, because requestReplyList sends
			// the dateId it loads.
			updateDateState();
			requestReplyList(1, 111);
		}

	}

	protected void showGoodsDialog(Goods goods) {
		GoodsDialog dialog = new GoodsDialog(getActivity2(),
				R.style.Dialog);
		dialog.imageView.setImageURI(Uri.parse(CommonUtils.ensureScheme(goods.getImageUrl())));
		dialog.nameText.setText(goods.getName());
		// Only price types 1 and 2 fill in the price text; for any other type the dialog shows no
		// price.
		if (goods.getPriceType() == 1) {
			dialog.priceText.setText(StringLookup.lookup("") + CommonUtils.computeAmountLimit(goods.getPrice()) + StringLookup.lookup(""));
		} else if (goods.getPriceType() == 2) {
			dialog.priceText.setText(StringLookup.lookup("") + CommonUtils.computeAmountLimit(goods.getPrice()) + StringLookup.lookup(""));
		}
		dialog.show();
	}

	protected void deleteReply(String replyId) {
		showLoadingDialog(StringLookup.lookup(""));
		// Sets the reply's state to 1 on the server; the answer comes back under code 117, which
		// marks the row with status 8.
		ServerRequests.buildSetReplyStateRequest(replyId, 1).execute(
				getActivity2(), 117, StringLookup.lookup(""));
	}

	/**
	 * The answer arrives under requestWhat; the handler passes null coordinates and code 114.
	 */
	protected void payReply(String replyId, long dateId, Double latitude,
			Double longitude, int requestWhat) {
		showLoadingDialog(StringLookup.lookup(""));
		ServerRequests
				.buildLocationRequest(replyId, dateId, latitude, longitude)
				.execute(getActivity2(), requestWhat, StringLookup.lookup(""));
	}

	/**
	 * The list view has to be found before addHeader and setupList use it.
	 */
	private void initViews() {
		listView = (RefreshListView) findViewById(R.id.yh_reply_list_content_listview);
		buyVipButton = (Button) findViewById(R.id.yh_reply_list_buy_vip_btn);
		buyVipLayout = (RelativeLayout) findViewById(R.id.yh_reply_list_buy_vip_rl);
		bindClickListeners();
		addHeader();
		setupList();
	}

	private void updateVipVisibility() {
		if (MyApplication.isVipUser()) {
			buyVipLayout.setVisibility(View.GONE);
		} else {
			buyVipLayout.setVisibility(View.VISIBLE);
		}
	}

	private void bindClickListeners() {
		buyVipButton.setOnClickListener(this);
	}

	private void addHeader() {
		headerView = getActivity2().getLayoutInflater().inflate(
				R.layout.yh_date_replylist_header, null);
		listView.addHeaderView(headerView);
	}

	/**
	 * Load-more starts switched off with no listener. showReplies turns it on only after a
	 * response reports more pages. The adapter gets messageHandler so that taps on rows come back
	 * here as messages.
	 */
	private void setupList() {
		listView.resetHeaderView();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
		replyAdapter = new ReplyListAdapter(messageHandler,
				getActivity2(), replyList);
		listView.setAdapter(replyAdapter);
	}

	/**
	 * The response is delivered to onRequestResult under requestWhat: 111 replaces the list, 115
	 * appends to it.
	 */
	private void requestReplyList(int page, int requestWhat) {
		ServerRequests.buildDateRepliesRequest(dateId, page).send(
				getActivity2(), requestWhat);
	}

	private void setupTopBar() {
		topBar = new TopBarView(getActivity2(),
				findViewById(R.id.yh_reply_list_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleView.setVisibility(View.VISIBLE);
		topBar.rightView.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(this);
		topBar.titleView.setText(StringLookup.lookup(""));
	}

	private Handler messageHandler = new Handler() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both buttons send the selected reply and dateId. Confirm sends code 112, while the
			// secondary button shows a loading dialog and sends 113, which reloads page one when
			// it succeeds.
			case 34: {
				selectedReply = (ReplyMessage) msg.obj;
				replyDialog = new ConfirmDialog(ReplyListActivity.this,
						R.style.Dialog);
				replyDialog.setCustomText(StringLookup.lookup(""));
				replyDialog.setCustom2Text(StringLookup.lookup(""));
				replyDialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {

					@Override
					public void onConfirm() {
						showToast(StringLookup.lookup(""));
						replyAdapter.notifyDataSetChanged();
						ServerRequests.buildStringLongRequest(
								selectedReply.getReplyId(), dateId).execute(
								getActivity2(), 112,
								StringLookup.lookup(""));
					}
				});
				replyDialog.setSecondaryListener(new ConfirmDialog.OnSecondaryListener() {
					@Override
					public void onSecondary() {
						showLoadingDialog(StringLookup.lookup(""));
						ServerRequests.buildLongStringRequest(
								selectedReply.getReplyId(), dateId).execute(
								getActivity2(), 113,
								StringLookup.lookup(""));
					}

				});
				replyDialog.show();
				break;
			}
			case 35: {
				currentReply = (ReplyMessage) msg.obj;
				// The chat target is the reply author's numeric user id written as a decimal
				// string.
				RongIM.getInstance().startPrivateChat(getActivity2(),
						"" + currentReply.getUser().getUserId().longValue(),
						currentReply.getUser().getNickname());
				break;
			}
			case 41: { // 付费查看回复资料

				UmengStatistics.logChoiceCount(1);
				currentReply = (ReplyMessage) msg.obj;
				selectedPosition = msg.arg1;
				Logger.log(StringLookup.lookup(""),
						StringLookup.lookup("") + MyApplication.userDataConfig.getMaxCount()
						+ StringLookup.lookup("") + MyApplication.userDataConfig.getUsedCount());
				// A maximum of -1 means the quota has no limit, so the pay request is sent
				// straight away. Otherwise the used count is checked first: with a maximum of 3
				// and 3 already used, the VIP screen opens and no request is sent.
				if (Integer.valueOf(MyApplication.userDataConfig.getMaxCount()) == -1) {
					payReply(currentReply.getReplyId(), dateId,
							null, null, 114);
				} else {
					if (MyApplication.userDataConfig.getUsedCount() >= Integer
							.valueOf(MyApplication.userDataConfig.getMaxCount())) {
						openActivityWithClassExtra(VipActivity.class,
								StringLookup.lookup(""),
								ReplyListActivity.class);
					} else {
						payReply(currentReply.getReplyId(), dateId,
								null, null, 114);
					}
				}
				break;
			}
			case 42: { // 删除回复
				currentReply = (ReplyMessage) msg.obj;
				// The position is stored so that the 117 response can replace this row in
				// replyList.
				selectedPosition = msg.arg1;
				UmengStatistics.reportDeleteReply();
				deleteReply(currentReply.getReplyId());
				break;
			}
			case 43: {
				ReplyMessage tempModel = (ReplyMessage) msg.obj;
				showGoodsDialog(tempModel.getGoods());
				break;
			}
			case 33:{
				if (deductionDialog != null && deductionDialog
						.isShowing()) {
				}
				break;
			}
			default:
				break;
			}

		}

	};

	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

		@Override
		public void onRefresh() {
			logEvent(StringLookup.lookup(""));
			listView.resetFooterState();
			// With no network the spinner is still stopped after 200 ms, so the pull gesture does
			// not hang.
			if (NetworkUtil.isNetworkAvailable(getActivity2())) {
				requestReplyList(1, 111);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
						listView.finishRefresh();
					}
				}, 200);
				showToastCentered(StringLookup.lookup(""));
			}
		}

	};

	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {

		@Override
		public void onLoad() {
			logEvent(StringLookup.lookup(""));
			// Stops any pull-refresh still running, then asks for nextPage under code 115.
			listView.finishRefresh();
			if (NetworkUtil.isNetworkAvailable(getActivity2())) {
				requestReplyList(nextPage, 115);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.resetFooterState();
					}
				}, 200);
				showToastCentered(StringLookup.lookup(""));
			}
		}
	};

	/**
	 * The list was appended to in place, so a data-change notice is enough. When the server
	 * reports no further pages, load-more is switched off.
	 */
	private void showMoreReplies() {
		replyAdapter.notifyDataSetChanged();
		listView.resetFooterState();
		if (hasMore) {
			listView.setOnLoadListener(loadMoreListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	/**
	 * onRequestResult puts a new list object in replyList, so it is handed to the adapter again
	 * instead of only notifying it.
	 */
	private void showReplies() {
		replyAdapter.setData(replyList);
		listView.finishRefresh();
		if (hasMore) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	void updateDateState() {
		dateId = PrefUtils.loadLong(StringLookup.lookup(""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again on each return to the screen, so the VIP banner hides once the user has
		// become VIP elsewhere.
		updateVipVisibility();
		if (deductionDialog != null && deductionDialog
				.isShowing()) {
			updateDeductionDialog();
		}

	}
	/**
	 * The amounts shown in the deduction dialog: deductible is what can be taken off, fullPrice is
	 * the reply price as a whole number, and payable is what is still due after the chosen option.
	 */
	long deductible, fullPrice, payable;

	/**
	 * Recomputes the amounts from currentReply and resets payable to the full price. It then
	 * applies the option recorded in the deduction box's tag, so the dialog matches the current
	 * balance.
	 */
	private void updateDeductionDialog() {
		deductible = CommonUtils.computeAmountLimit(currentReply.getPrice());
		fullPrice = Long.parseLong(CommonUtils.formatNumber(currentReply.getPrice().doubleValue()));
		deductionDialog.deductibleText.setText(CommonUtils.getFormattedString(
				getActivity2(), new String[] { (deductible * 10L) + "",
						deductible + "" }, R.string.reply_date_deductible_desc));
		payable = fullPrice;
		deductionDialog.agreeNumText.setText(CommonUtils.getFormattedString(
				getActivity2(),
				new String[] { fullPrice + "" },
				R.string.agree_date_novip_num));
		updateDeductionView(deductionDialog.deductionBox.getTag());
	}

	private DateDialog deductionDialog;
	private ConfirmDialog replyDialog;
	private long deductionAmount;

	/**
	 * The tag selects one of two options. The first charges the full price with no deduction; the
	 * second takes off deductible, so a full price of 50 with deductible 5 gives payable 45. If
	 * the tag matches neither, payable keeps its earlier value.
	 */
	private void updateDeductionView(Object object) {
		String tabString = (String) object;
		if (TextUtils.equals(tabString,
				StringLookup.lookup(""))) {
			payable = fullPrice;
			deductionAmount = 0;
			deductionDialog.deductionBox
					.setImageResource(R.drawable.deduction_box);
			deductionDialog.payAmountText.setText(payable + StringLookup.lookup(""));
		} else if (TextUtils.equals(tabString,
				StringLookup.lookup(""))) {
			payable = fullPrice - deductible;
			deductionAmount = deductible;
			deductionDialog.deductionBox
					.setImageResource(R.drawable.deduction_box_selct);
			deductionDialog.payAmountText.setText(payable + StringLookup.lookup(""));
		}
		deductionDialog.payAmountText.setText(payable + StringLookup.lookup(""));
		// The user's balance is formatted and parsed the same way as the price, so the two whole
		// numbers can be compared.
		long diff = Long.parseLong(CommonUtils
				.formatNumber(MyApplication.currentUser.getBalance()
						.doubleValue()));
		// If the balance covers payable, the top-up area is hidden; otherwise it is shown. The
		// confirm text gets a matching label and tag in each case, and the tag records which case
		// was taken.
		if (diff >= payable) {
			deductionDialog.payLayout.setVisibility(View.GONE);
			deductionDialog.confirmText
					.setText(StringLookup.lookup(""));
			deductionDialog.confirmText.setTag(StringLookup.lookup(""));
		} else {
			deductionDialog.payLayout.setVisibility(View.VISIBLE);
			deductionDialog.confirmText
					.setText(StringLookup.lookup(""));
			deductionDialog.confirmText
					.setTag(StringLookup.lookup(""));
		}
	}

	@Override
	public void onRequestResult(HttpResponse response, int requestWhat) {
		final JSONObject object = response.getJsonObject();
		switch (requestWhat) {
		case 111:
			int errCode = object
					.optInt(StringLookup.lookup(""));
			if (errCode == 0) {
				// A successful first-page or refresh response replaces the whole list. The server
				// reports the current page, and one is added to it: a reply reporting page 1 makes
				// the next load-more ask for page 2.
				replyList.clear();
				replyList = BeanParser.parseReplyMessages(response.getJsonObject());
				hasMore = object.optBoolean(StringLookup.lookup(""));
				nextPage = object.optInt(StringLookup.lookup(""));
				nextPage = nextPage + 1;
				showReplies();
			} else {
				String errStr = object
						.optString(StringLookup.lookup(""));
				showToast(errStr);
				// On error the refresh spinner is stopped as well, so the list does not stay in
				// the refreshing state.
				listView.finishRefresh();
			}
			break;
		case 115:
			int nextCode = object
					.optInt(StringLookup.lookup(""));
			if (nextCode == 0) {
				ArrayList<ReplyMessage> dateList = BeanParser
						.parseReplyMessages(response.getJsonObject());
				// Load-more results are appended after the rows already shown; on error only a
				// toast appears and nextPage is left unchanged.
				replyList.addAll(dateList);
				hasMore = object.optBoolean(StringLookup.lookup(""));
				nextPage = object.optInt(StringLookup.lookup(""));
				nextPage = nextPage + 1;
				showMoreReplies();
			} else {
				showToast(object
						.optString(StringLookup.lookup("")));
			}
			break;
		case 114:
			dismissProgress();
			int statusCode = object
					.optInt(StringLookup.lookup(""));
			if (statusCode == 0) {
				UmengStatistics.reportViewReplySuccess();
				showToast(StringLookup.lookup(""));
				// The paid reply is marked with status 1 at the stored position, and the adapter
				// gets the list again to redraw that row.
				currentReply.setStatus(1);
				replyList.set(selectedPosition, currentReply);
				replyAdapter.setData(replyList);
				if (deductionDialog != null && deductionDialog
						.isShowing()) {
					deductionDialog.dismiss();
				}
				// The used count is raised only when the quota has a limit, which mirrors the -1
				// check in the handler.
				if (MyApplication.userDataConfig.getMaxCount() != -1) {
					MyApplication.userDataConfig.setUsedCount(MyApplication.userDataConfig.getUsedCount()+1);
				}
				if (shouldRecord) {
					UmengStatistics.reportViewReplyRecord();
				}
				// The response carries coordinates that are stored as the app's location.
				MyApplication.updateLocation(object.optDouble(StringLookup.lookup("")),
						object.optDouble(StringLookup.lookup("")));
				Logger.log(StringLookup.lookup(""),
						StringLookup.lookup("") + MyApplication.userDataConfig.getMaxCount()
						+ StringLookup.lookup("")
						+ MyApplication.userDataConfig.getUsedCount());
				userStatusMap = ConversationHelper
						.getConversationState("" + currentReply.getUser().getUserId().longValue());
				// With no saved state for this user an empty map is used, so both comparisons fail
				// and the else branch saves the flags with a lookup value instead of null.
				if (userStatusMap == null) {
					userStatusMap = new ConcurrentHashMap<String, Object>();
				}
				if (TextUtils.equals((String) userStatusMap
						.get(StringLookup.lookup("")), StringLookup.lookup(""))
						|| TextUtils.equals((String) userStatusMap
								.get(StringLookup.lookup("")),
								StringLookup.lookup(""))) {
					ConversationHelper.saveConversationFlags(
							"" + currentReply.getUser().getUserId().longValue(),
							null, false, true, dateId
									+ "");
				} else {
					ConversationHelper.saveConversationFlags(
							"" + currentReply.getUser().getUserId().longValue(),
							StringLookup.lookup(""),
							false, true, dateId + "");
				}
				// After payment a chat message is sent to the reply author, carrying the date id
				// in its extra data.
				sendReplyMessage(currentReply);
			} else {
				showToast(object
						.optString(StringLookup.lookup("")));
			}
			break;
		case 113:
			dismissProgress();
			if (object.optInt(StringLookup.lookup("")) == 0) {
				// A successful secondary action reloads page one, which replaces the whole list.
				requestReplyList(1, 111);
			} else {
				showToast(object.optString(StringLookup.lookup("")));
			}
			break;
		case 117:
			dismissProgress();
			int dr = object
					.optInt(StringLookup.lookup(""));
			if (dr == 0) {
				if (confirmVipDialog != null && confirmVipDialog
						.isShowing()) {
					confirmVipDialog.dismiss();
				}
				// A deleted reply stays in the list but gets status 8, which the adapter uses to
				// redraw its row.
				currentReply.setStatus(8);
				replyList.set(selectedPosition, currentReply);
				replyAdapter.setData(replyList);
			} else {
				showToast(object
						.optString(StringLookup.lookup("")));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		try {
			// Frees the adapter's static resources; any exception is ignored so that the lifecycle
			// call always reaches super.onPause.
			ReplyListAdapter.release();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			ReplyListAdapter.release();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	private VipConfirmDialog confirmVipDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The VIP confirm dialog's left button only dismisses that dialog.
		case R.id.yh_confirm_reply_vip_left_btn: {
			if (confirmVipDialog != null && confirmVipDialog
					.isShowing()) {
				confirmVipDialog.dismiss();
			}
			break;
		}

		case R.id.top_main_left_ll: {
			finish();
			break;
		}
		case R.id.yh_reply_list_buy_vip_btn: {
			// Opens the VIP screen and passes this activity's class as an extra, the same call the
			// quota check makes.
			openActivityWithClassExtra(VipActivity.class,
					StringLookup.lookup(""),
					ReplyListActivity.class);
			break;
		}
		default:
			break;
		}
	}

	protected void sendReplyMessage(ReplyMessage currentReplyMessage) {
		// The message text comes from a lookup, and the JSON from buildChatExtra travels as its
		// extra field. The send result is not acted on.
		TextMessage textMessage = TextMessage
				.obtain(StringLookup.lookup(""));
		textMessage.setExtra(buildChatExtra());
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
				"" + currentReplyMessage.getUser().getUserId().longValue(), textMessage, null,
				null, new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Integer arg0) {
					}

					@Override
					public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
					}
				}, null);

	}

	/**
	 * Builds two fields, the second being dateId as a string. If put fails, the error is printed
	 * and whatever fields were already added are returned.
	 */
	private String buildChatExtra() {
		JSONObject object = new JSONObject();
		try {
			object.put(StringLookup.lookup(""),
					StringLookup.lookup(""));
			object.put(StringLookup.lookup(""), dateId + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object.toString();
	}

}
