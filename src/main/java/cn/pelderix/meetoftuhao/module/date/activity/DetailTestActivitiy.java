/*
 * Shows one appointment in detail and lets the viewer act on it. On create it wires the views,
 * then loads the appointment whose id is stored in preferences. When that response arrives it
 * fills the header: sponsor profile, date type, time, address, cover media, reply avatars and hot
 * comments. It then feeds the paged comment list and sets up the bottom bar for replying,
 * cancelling a reply or sending a gift. Each server call passes a request code to send(), and
 * onRequestResult switches on that code. Adapters and the downloader post to uiHandler, which
 * switches on msg.what. Most handlers assume appointment has already been set by the load
 * response.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.GiftsDialog;
import cn.pelderix.meetoftuhao.module.date.view.PickerDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.BlurUtils;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressFileDownloader;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsTracker;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers API-level warnings across the class; the API-sensitive paths (header
 * layout choice and video download) check Build.VERSION.SDK_INT themselves.
 */
@SuppressLint("NewApi")
public class DetailTestActivitiy extends BaseActivity implements View.OnClickListener {

	/**
	 * Parsed appointment; null until the load request succeeds, and nearly every click and result
	 * handler dereferences it without a check, so those paths are only reachable after initViews
	 * has run.
	 */
	private AppointmentMessage appointment;
	private DetailListView listView;
	/**
	 * One listener instance is kept so the load-more result can reattach the same object after
	 * each page arrives.
	 */
	private ListLoadListener listLoadListener = new ListLoadListener();

	private View headerView;
	private DetailButtomScrollView bottomScrollView;

	/**
	 * yuetaButton carries a tag string set by updateBottomState; its click handler compares the
	 * tag to decide between replying and opening the reply list.
	 */
	private LinearLayout yuetaButton, switchLayout, msgLayout,
			replyerImgLayout, hotCommentLayout, commentTextLayout;
	Rect visibleRect;
	private SimpleDraweeView replyerFirstImg, replyerSecondImg,
			replyerThirdImg, replyerFourthImg, replyerFifthImg,
			replyerSixthImg;
	private TextView nameText, distanceText, cityText, ageText,
			temperamentText, consumptionText, themeText, paobaText,
			dateDescText, publishDateText, browseNumText, dateTimeText,
			addressText, mapText, dateTypeText, auditText;
	private ImageView headImg, onlineStateImg, vipLevelImg, sexImg,
			paobaImg, dateTimeImg, mapImg, addressImg, videoBgImg,
			topRightImg;

	private RatingBar creditRating;
	private RatingBar lowCreditRating;
	private LinearLayout mapLayout, replyLayout, replyMsgLayout,
			byCarLayout, desireLayout, cancelGiveLayout, dateDescLayout;
	private RelativeLayout coverLayout;
	private RelativeLayout defaultLayout, sketchBgLayout, bottomRelativeLayout,
			rootLayout, videoUpLayout, videoBelowLayout;
	private LinearLayout topLeftLayout, topRightLayout;
	private View bigDividerView, videoView2;
	/**
	 * The six reply-avatar views in display order, filled by initReplyerImageViews;
	 * updateReplyAvatars shows at most this many.
	 */
	private List<SimpleDraweeView> replyerImages;
	/**
	 * replyerUsers is the list taken from the appointment; replyerUserList is a copy of the last
	 * list passed to updateReplyAvatars, taken before the current user is moved to the front.
	 */
	private List<User> replyerUsers, replyerUserList;

	private TextView commentsNumText, replyNumText, checkAllText,
			commentPromptText, yuetaText, videoText;
	private TextureVideoView videoView;

	private Button sendButton, cancelHasGiftButton, cancelNoGiftButton,
			addGiftButton, videoDownButton, videoPlayButton;
	private ProgressBar videoProgress;
	/**
	 * Comment whose like/dislike state was just changed through the adapter (message 100);
	 * updateCommentList writes it back into whichever list did not originate the change.
	 */
	private Comments selectedComment;
	private EditText commentEditText;
	private CommentAdapter commentAdapter;

	/**
	 * Normalized text of the comment being sent; kept so the 333 and 666 responses can build the
	 * local Comments entry without rereading the cleared edit box.
	 */
	private String commentContent;
	/**
	 * Index into the comment list used by setCommentPosition; it must be set by message 100 before
	 * the detail response arrives, since unboxing a null Integer would throw.
	 */
	private Integer replyPosition;
	private User intentUser;
	private String replyNickname;
	private Long replyUserIdLong;
	/**
	 * Id of the user a reply goes to; set by replyToIntentUser or scrollToComment and sent with
	 * the 666 reply request.
	 */
	private long replyUserId;
	private List<Comments> comments;
	private int commentCount;
	private String replyAction;
	private LinearLayoutForListView hotCommentList;

	/**
	 * The picker's two columns: dates built by prepareDateOptions and four fixed time-of-day
	 * labels whose positions 0–3 sendDateOrder maps to time types.
	 */
	private String[] optionArray1, optionArray2;
	private List<String> dateList, defaultOptionList;
	private String replyCheckResult, option1Text, option2Text;
	private PickerDialog optionDialog;
	private ConfirmDialog reportDialog;
	private String[] optionLabels = { StringLookup.lookup(""),
			StringLookup.lookup("") };

	// gift dialog relate fields
	private Goods selectedGoods;
	private GiftsDialog giftDialog;
	/**
	 * True when the balance covers the selected gift's price, false when it does not; the give
	 * button sends the gift only when true and otherwise opens a recharge page.
	 */
	private boolean giftLackFlag;
	/**
	 * Records which currency branch refreshGiftDialog took, so the give button can pick the pay
	 * method and recharge target that match.
	 */
	private String giftSign;

	/**
	 * Recipient picked in ChoiceFollowActivity (request 101); uiHandler message 1 uses its id to
	 * seed conversation flags once the invitation message is sent.
	 */
	private User chosenUser;

	/**
	 * Download of the cover video; its cancelled flag is raised on back, on stop and by the
	 * top-left close button so the transfer stops when the screen goes away.
	 */
	private ProgressFileDownloader playerTask;

	/**
	 * Loads the next page of comments when the list reaches its end, using the id of the last
	 * loaded comment as the paging cursor.
	 */
	public class ListLoadListener implements DetailListView.OnLoadListener {

		@Override
		public void onLoad() {
			// Reading the last comment assumes the list is non-empty; setupCommentAdapter turns
			// load-more off when the first page is empty, so this is not reached with an empty
			// list.
			if (appointment.hasMoreComments()) {
				Long upperId = comments
						.get(comments.size() - 1)
						.getCommentId();
				Integer status = 0;
				// Status 0 and false are fixed request options; the page arrives in
				// onRequestResult under code 444, which appends it and re-enables or disables
				// load-more.
				ServerRequests.requestMoreComments(
						appointment.getAppointmentId().longValue(), upperId, status, false).send(
						getActivity2(), 444, StringLookup.lookup(""));
			} else {
				// With no more pages the footer is told loading has finished so it stops showing
				// progress.
				listView.onLoadComplete();
			}
		}

	}

	/**
	 * Carried from message 100 and passed to setCommentPosition, where commentIndex becomes the
	 * dislike count and commentOffset the like count.
	 */
	private int commentIndex, commentOffset;

	private List<Comments> hotComments;
	private CommentAdapter hotCommentAdapter;

	/**
	 * Main-thread handler through which adapters, dialogs, ConversationHelper and the downloader
	 * report back; msg.what picks the action.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 1 comes from the invitation rich message sent after request 101; on success it
			// records the chosen user's conversation with count 1.
			case 1:
				showToast(StringLookup.lookup(""));
				UmengStatistics.reportSectionS2();

				if (chosenUser != null) {
					ConversationHelper.saveConversationFlags(
							"" + chosenUser.getId().longValue(), null, false, false, null);
					ConversationHelper.setConversationCount(
							"" + chosenUser.getId().longValue(), 1);
				}
				break;
			// what 2 is the result of the gift rich message sent after a successful purchase.
			case 2:
				showToast(StringLookup.lookup(""));
				break;
			// what 12 is posted by AdditionalGiftsAdapter with the tapped Goods; refreshing
			// recomputes balance text, lack hint and button label for it.
			case 12:
				selectedGoods = (Goods) msg.obj;
				refreshGiftDialog();
				break;
			// what 100 comes from CommentAdapter after a like or dislike: arg1 is the row, arg2
			// and the bundle int are the counts, obj is the comment and the bundle string says
			// which list it came from.
			case 100:
				replyPosition = msg.arg1;
				commentIndex = msg.arg2;
				selectedComment = (Comments) msg.obj;
				replyAction = msg.getData().getString(StringLookup.lookup(""));
				commentOffset = msg.getData().getInt(StringLookup.lookup(""));

				// The id is copied into a final local because the runnable fires 1500 ms later,
				// when selectedComment may already point at another comment; the 999 response then
				// calls updateCommentList.
				final long commentId = selectedComment.getCommentId();

				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
						ServerRequests.requestCommentDetail(Long.valueOf(commentId))
								.send(getActivity2(), 999);
					}
				}, 1500);

				break;
			// what 112 plays whatever videoUrl holds, which the download callback sets to the
			// local file path.
			case 112:
				playVideo(videoUrl);
				break;
			// what 124 carries progress text from the downloader; when the text equals the
			// finishing marker the label is hidden.
			case 124:
				videoText.setText(String.valueOf(msg.obj));
				if (String.valueOf(msg.obj).equals(StringLookup.lookup(""))) {
					videoText.setVisibility(View.GONE);
				}
				break;
			// The adapter sends a comment index; adding 1 turns it into a list position because
			// the header occupies position 0, and scrollToComment subtracts 1 again to index
			// comments.
			case 125:
				int i = msg.arg1;
				scrollToComment(i + 1, msg.arg2);
				break;
			default:
				break;
			}
		}
	};

	private int scrollThreshold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The static slide offset is set before setContentView so every DetailButtomScrollView
		// inflated by the layout uses it.
		DetailButtomScrollView.slideOffset = 36;

		setContentView(R.layout.yh_activity_detail);
		// Optional user passed by the caller; when present, replyToIntentUser opens a reply to
		// them once the appointment has loaded.
		intentUser = (User) getIntent().getSerializableExtra(
				StringLookup.lookup(""));
		// Order matters: the list must exist before the header is added to it, and findViews reads
		// views from headerView, so the header is inflated first.
		initTopBar();
		listView = (DetailListView) findViewById(R.id.listview);
		initHeaderView();
		findViews();
		setupListView();

		// The source string from preferences decides whether to fetch; the request is
		// asynchronous, so initDateTypeColors below still runs before bindHeaderData needs the
		// color map.
		handleStatus(PrefUtils.loadString(StringLookup.lookup("")));
		initDateTypeColors();

		AnalyticsTracker.trackPage();
	}

	/**
	 * Maps date type index to a color resource for the date type label; keys run 0–11 and 13–17,
	 * with no entry for 12.
	 */
	private HashMap<Integer, Integer> dateTypeColors;

	private void initDateTypeColors() {
		dateTypeColors = new HashMap<Integer, Integer>();
		dateTypeColors.put(0, R.color.date_type_custom);
		dateTypeColors.put(1, R.color.date_type_dining);
		dateTypeColors.put(2, R.color.date_type_movice);
		dateTypeColors.put(3, R.color.date_type_ktv);
		dateTypeColors.put(4, R.color.date_type_sport);
		dateTypeColors.put(5, R.color.date_type_game);
		dateTypeColors.put(6, R.color.date_type_bar);
		dateTypeColors.put(7, R.color.date_type_travel);
		dateTypeColors.put(8, R.color.date_type_savor);
		dateTypeColors.put(9, R.color.date_type_show);
		dateTypeColors.put(10, R.color.date_type_study);
		dateTypeColors.put(11, R.color.date_type_skill);
		dateTypeColors.put(13, R.color.date_type_shopping);
		dateTypeColors.put(14, R.color.date_type_play);
		dateTypeColors.put(15, R.color.date_type_holiday);
		dateTypeColors.put(16, R.color.date_type_beauty_health);
		dateTypeColors.put(17, R.color.date_type_adventure);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private boolean fromDeepLink = false;
	/**
	 * Set when the loaded appointment has status 0.
	 */
	private boolean isAppointmentFlag = false;

	/**
	 * One source value marks a deep-link entry and skips loading; any other value loads the
	 * appointment now. A null source would throw on equals.
	 */
	private void handleStatus(String from) {
		if (from.equals(StringLookup.lookup(""))) {
			fromDeepLink = true;
		} else {
			fromDeepLink = false;
			loadAppointment();
		}
	}

	/**
	 * An id of 0 means none was stored, so the content layout is hidden and no request is made;
	 * otherwise the request carries the current coordinates and its answer returns as code 222.
	 */
	private void loadAppointment() {
		long appointmentId = PrefUtils
				.loadLong(StringLookup.lookup(""));

		if (appointmentId != 0) {
			showLoadingDialog(StringLookup.lookup(""));
			ServerRequests.buildAppointmentRequest(
					appointmentId, MyApplication.getLatitude(),
					MyApplication.getLongitude(), 5, true).send(
					getActivity2(), 222, StringLookup.lookup(""));

		} else {
			defaultLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Pull-to-refresh is off and load-more is on; the scroll listener slides the bottom comment
	 * bar in and out as the header scrolls away.
	 */
	private void setupListView() {
		listView.setOnLoadListener(listLoadListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.scrollListener = scrollListener;
	}

	/**
	 * Devices at API 14 or above get the header that hosts the texture-based video view.
	 * setAdapter(null) after addHeaderView lets ListView wrap the header even before the real
	 * adapter is set.
	 */
	private void initHeaderView() {
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			headerView = getLayoutInflater().inflate(
					R.layout.yh_detail_header, null);
		} else {
			headerView = getLayoutInflater().inflate(
					R.layout.yh_detail_header2, null);
		}

		listView.addHeaderView(headerView);
		listView.setAdapter(null);
	}

	/**
	 * The more button starts hidden; updateTopRight reveals it and binds its click only for
	 * logged-in users after the appointment loads.
	 */
	private void initTopBar() {
		topLeftLayout = (LinearLayout) findViewById(R.id.detail_top_main_left_ll);
		topRightImg = (ImageView) findViewById(R.id.detail_top_main_right_img);
		topRightImg.setVisibility(View.GONE);
		topRightLayout = (LinearLayout) findViewById(R.id.detail_top_main_right_ll);
		topLeftLayout.setOnClickListener(clickListener);
	}

	/**
	 * Every branch treats a result code of 0 in the JSON as success and otherwise toasts the
	 * server's message; the code in the switch is the one the caller passed to send().
	 */
	@Override
	public void onRequestResult(HttpResponse response, int method) {
		int resultCode;

		switch (method) {
		// Reply cancelled: resultCodeValue -1 makes finish() return 507, the reply fields are
		// reset to zero, and the current user is dropped from the reply avatars.
		case 113:
			dismissProgress();
			resultCode = response.getJson().optInt(
					StringLookup.lookup(""));
			if (resultCode == 0) {
				showToast(StringLookup.lookup(""));
				resultCodeValue = -1;
				appointment.setReplyState(0);
				appointment.setReplyId(0L);
				appointment.setGiftId(0L);

				// toggleSelfInList edits and returns the list it receives, so the call inside this
				// log already changes the appointment's reply users before updateReplyAvatars
				// runs.
				Logger.log(StringLookup.lookup(""), StringLookup.lookup("")
						+ toggleSelfInList(appointment.getReplyInfo().getUsers(),
								StringLookup.lookup("")).size());

				updateReplyAvatars(toggleSelfInList(
						appointment.getReplyInfo().getUsers(), StringLookup.lookup("")), 0);
				// Recomputes the bottom buttons now that replyState is 0.
				updateBottomState();
			} else {
				showToast(response.getString(StringLookup.lookup("")));
			}
			break;
		// 118 is the result of sendDateOrder and 119 of the confirm dialog's state change; both
		// only toast.
		case 118:
			dismissProgress();
			resultCode = response.getJson().optInt(
					StringLookup.lookup(""));
			if (resultCode == 0) {
				showToast(StringLookup.lookup(""));
			} else {
				showToast(response.getString(StringLookup.lookup("")));
			}
			break;
		case 119:
			dismissProgress();
			resultCode = response.getJson().optInt(
					StringLookup.lookup(""));
			if (resultCode == 0) {
				showToast(StringLookup.lookup(""));
			} else {
				showToast(response.getString(StringLookup.lookup("")));
			}
			break;
		// Gift catalogue for adding a gift; the dialog opens only when the parsed list is
		// non-empty.
		case 201:
			dismissProgress();
			resultCode = response.getJson().optInt(
					StringLookup.lookup(""));
			if (resultCode == 0) {
				ArrayList<Goods> goodsList = BeanParser
						.parseGoodsList(response.getJson());
				if (goodsList != null && goodsList.size() > 0) {
					showGiftDialog(goodsList);

				}
			} else {
				showToast(response.getString(StringLookup.lookup("")));
			}
			break;
		// Gift purchase result: updates the gold balance, the gift id on the appointment and the
		// reply limits, then closes the dialog and redraws the bottom bar.
		case 203:
			dismissProgress();
			JSONObject jobj = response.getJson();
			resultCode = response.getJson().optInt(
					StringLookup.lookup(""));
			if (resultCode == 0) {
				showToast(StringLookup.lookup(""));
				// Each field is read only when present, so a partial response leaves the stored
				// values as they were.
				if (!jobj.isNull(StringLookup.lookup(""))) {
					int balanceGold = jobj
							.optInt(StringLookup.lookup(""));
					MyApplication.currentUser.setGoldCount(balanceGold);
				}
				if (!jobj.isNull(StringLookup.lookup(""))) {
					jobj.optLong(StringLookup.lookup(""));
				}
				if (!jobj.isNull(StringLookup.lookup(""))) {
					long giftId = jobj
							.optLong(StringLookup.lookup(""));
					selectedGoods.setId(giftId);
					appointment.setGiftId(selectedGoods.getId());
				}
				// optDouble yields NaN for a missing key, so setReplyLimit can receive NaN for
				// either value.
				double replyGiftRemain = jobj
						.optDouble(StringLookup.lookup(""));
				double plimitreply = jobj
						.optDouble(StringLookup.lookup(""));
				MyApplication.setReplyLimit(replyGiftRemain,
						plimitreply);

				// Dismissing fires the listener that nulls selectedGoods, but Dialog delivers that
				// callback through a posted message, so selectedGoods is still set for the check
				// below.
				if (giftDialog != null) {
					giftDialog.dismiss();
				}
				updateBottomState();
				// The gift is announced to the sponsor as a rich message; the result comes back to
				// uiHandler as what 2.
				if (selectedGoods != null && selectedGoods.getId() != 0) {
					ConversationHelper.sendRichContentMessage(
							getActivity2(),
							StringLookup.lookup(""), selectedGoods.getName(),
							selectedGoods.getImageUrl(), appointment.getSponsor(),
							buildGiftMessageExtra(), false, uiHandler,
							2);
				}

			} else {
				showToast(response.getString(StringLookup.lookup("")));
			}
			break;
		// Appointment load: on success the views are bound and the content layout shown; on
		// failure the screen closes. A null response only dismisses the progress dialog.
		case 222:
			dismissProgress();

			if (response != null) {
				resultCode = response.getJson().optInt(
						StringLookup.lookup(""));
				if (resultCode == 0) {
					appointment = BeanParser.parseAppointment(response
							.getJson());
					if (appointment.getStatus() == 0) {

						isAppointmentFlag = true;
					}
					initViews();

					defaultLayout.setVisibility(View.VISIBLE);

					listView.scrollListener = scrollListener;
				} else {
					showToast(response.getString(StringLookup.lookup("")));
					finish();
				}

			}

			break;
		// New top-level comment accepted: it is built locally from commentContent and the returned
		// id and time and inserted at index 0 instead of reloading the list.
		case 333:
			if (response.getJson().optInt(
					StringLookup.lookup("")) == 0) {
				showToast(StringLookup.lookup(""));
				JSONObject json = response.getJson();
				long commentId = json
						.optLong(StringLookup.lookup(""));

				int date = json
						.optInt(StringLookup.lookup(""));

				// The casts narrow: the id becomes an int, keeping only its low 32 bits, so an id
				// above 2147483647 would wrap.
				Comments newComment = createComment(MyApplication.currentUser,
						commentContent, (long) date, (int) commentId);
				comments.add(0, newComment);

				commentCount++;
				commentsNumText.setText("" + commentCount);
				commentAdapter.setComments(comments);
				// Position 1 is the first comment row because the header sits at 0; the 500 ms
				// delay lets the adapter lay out the new row first.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.setSelection(1);
					}
				}, 500);

			} else {
				showToast(response.getString(StringLookup.lookup("")));
			}
			break;
		// Next page of comments is appended to the same list the adapter holds; load-more stays on
		// only while the server reports more.
		case 444:
			if (response.getJson().optInt(
					StringLookup.lookup("")) == 0) {
				AppointmentMessage appointmentMessage = BeanParser
						.parseComments(response.getJson());
				List<Comments> commentList = appointmentMessage.getComments();
				comments.addAll(commentList);
				commentAdapter.setComments(comments);
				listView.onLoadComplete();
				if (appointmentMessage.hasMoreComments()) {
					listView.setOnLoadListener(listLoadListener);
					listView.setCanLoadMore(true);
				} else {
					listView.setCanLoadMore(false);
				}
			} else {
				showToast(response.getString(StringLookup.lookup("")));
			}
			break;
		case 555:
			if (response.getJson().optInt(
					StringLookup.lookup("")) == 0) {
				showToast(StringLookup.lookup(""));
			} else {
				showToast(response.getString(StringLookup.lookup("")));
			}
			break;
		// Reply to a user accepted: the local entry carries the reply target, and
		// fillCommentAuthor detaches it from the live currentUser object and clears the input.
		case 666:
			if (response.getJson().optInt(
					StringLookup.lookup("")) == 0) {
				showToast(StringLookup.lookup(""));
				JSONObject json = response.getJson();

				long commentId = json
						.optLong(StringLookup.lookup(""));

				int date = json
						.optInt(StringLookup.lookup(""));

				Comments newComment = new Comments(MyApplication.currentUser,
						commentContent, replyNickname, replyUserId,
						commentId, date);
				comments.add(0, fillCommentAuthor(newComment));

				commentCount++;
				commentsNumText.setText("" + commentCount);
				commentAdapter.setComments(comments);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.setSelection(1);
					}
				}, 500);
			} else {
				showToast(response.getString(StringLookup.lookup("")));
			}
			break;
		case 777:
			if (response.getJson().optInt(
					StringLookup.lookup("")) == 0) {
				showToast(StringLookup.lookup(""));
			} else {
				showToast(response.getString(StringLookup.lookup("")));
			}
			break;
		// Comment detail fetched after a like or dislike; success copies the change into the other
		// list through updateCommentList.
		case 999:
			if (response.getJson().optInt(
					StringLookup.lookup("")) == 0) {
				updateCommentList();
			} else {
				showToast(response.getString(StringLookup.lookup("")));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the extra JSON attached to the gift message: a fixed type value, the appointment id
	 * and the current user id, all as strings. A JSONException is only printed, and the fields
	 * already put are returned.
	 */
	private String buildGiftMessageExtra() {
		JSONObject json = new JSONObject();
		try {
			json.put(
					StringLookup.lookup(""),
					StringLookup.lookup(""));
			json.put(StringLookup.lookup(""),
					"" + appointment.getAppointmentId().longValue());
			json.put(StringLookup.lookup(""),
					"" + MyApplication.getCurrentUserId().longValue());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * The dismiss listener clears the selection. Cancel and give buttons route to this activity's
	 * onClick, the adapter reports taps as uiHandler message 12, and the first refresh runs with
	 * no selection, so it shows the coin balance.
	 */
	private void showGiftDialog(ArrayList<Goods> list) {
		giftDialog = new GiftsDialog(
				getActivity2(), R.style.Dialog, list);
		giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				selectedGoods = null;
			}
		});
		giftDialog.cancelButton.setOnClickListener(this);
		giftDialog.giveButton.setOnClickListener(this);
		AdditionalGiftsAdapter additionalGiftsAdapter = new AdditionalGiftsAdapter(this,
				uiHandler, list);
		giftDialog.giftsList.setAdapter(additionalGiftsAdapter);
		refreshGiftDialog();
		giftDialog.show();
	}

	/**
	 * Picks gold or coin pricing for the selected gift and updates balance text, lack hint, button
	 * text, giftSign and giftLackFlag. Example: gold price 0 and coin price 50 takes the coin
	 * branch and checks isCoinLacking(50).
	 */
	private void refreshGiftDialog() {
		if (selectedGoods != null) {
			if (isPriceValid(selectedGoods.getGoldPrice(),
					selectedGoods.getCoinPrice())) {
				giftDialog.balanceText.setText(StringLookup.lookup("")
						+ CommonUtils.formatNumber(MyApplication.currentUser
								.getGoldBalance())
						+ StringLookup.lookup(""));
				giftSign = StringLookup.lookup("");
				// The gold price is passed as a string built from the double, while the coin check
				// takes the number directly.
				if (CommonUtils.isGoldLacking(selectedGoods
						.getGoldPrice() + "")) {
					giftDialog.lackHintView
							.setVisibility(View.VISIBLE);
					giftLackFlag = false;
					giftDialog.giveButton
							.setText(StringLookup.lookup(""));
				} else {
					giftDialog.lackHintView.setVisibility(View.GONE);
					giftLackFlag = true;
					giftDialog.giveButton
							.setText(StringLookup.lookup(""));
				}

			} else {
				giftDialog.balanceText.setText(StringLookup.lookup("")
						+ CommonUtils.formatNumber(MyApplication.currentUser
								.getCoinBalance())
						+ StringLookup.lookup(""));
				giftSign = StringLookup.lookup("");
				if (CommonUtils.isCoinLacking(selectedGoods
						.getCoinPrice())) {
					giftDialog.lackHintView
							.setVisibility(View.VISIBLE);
					giftLackFlag = false;
					giftDialog.giveButton
							.setText(StringLookup.lookup(""));
				} else {
					giftDialog.lackHintView.setVisibility(View.GONE);
					giftLackFlag = true;
					giftDialog.giveButton
							.setText(StringLookup.lookup(""));
				}
			}
		} else {
			// With nothing selected only the coin balance is shown; flags and sign keep their last
			// values.
			giftDialog.balanceText
					.setText(StringLookup.lookup("")
							+ CommonUtils.formatNumber(MyApplication.currentUser
									.getCoinBalance())
							+ StringLookup.lookup(""));
		}

	}

	/**
	 * Copies a like or dislike change into the list that did not originate it, using originId to
	 * find the matching entry. Each branch stops at the first match; with no match nothing
	 * changes.
	 */
	private void updateCommentList() {
		// Change made in the hot list: rebuild the hot adapter with updated counts, then replace
		// the matching main-list comment and notify its adapter.
		if (StringLookup.lookup("").equals(replyAction)) {
			Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			hotCommentAdapter = new CommentAdapter(getActivity2(),
					DetailTestActivitiy.class, setCommentPosition(
							hotComments, commentIndex, commentOffset),
					uiHandler);
			hotCommentList.setAdapter(hotCommentAdapter);

			int originId = selectedComment.getOriginId();
			for (int i = 0; i < comments.size(); i++) {
				if (originId == comments.get(i).getOriginId().intValue()) {

					comments.set(i, selectedComment);
					commentAdapter.notifyDataSetChanged();

					return;
				}
			}
			return;
		}
		// Change made in the main list: update the counts at replyPosition, then replace the
		// matching hot comment and rebuild the hot adapter.
		if (StringLookup.lookup("")
				.equals(replyAction)) {
			comments = setCommentPosition(comments, commentIndex,
					commentOffset);
			if (hotComments.size() != 0) {
				int originId = selectedComment.getOriginId();

				for (int i = 0; i < hotComments.size(); i++) {
					Logger.log(StringLookup.lookup(""), "" + hotComments.get(i).getOriginId());
					if (originId == hotComments.get(i).getOriginId().intValue()) {

						Logger.log(StringLookup.lookup(""), hotComments.get(i).getOriginId()
								+ StringLookup.lookup("") + originId);
						hotComments.set(i, selectedComment);
						hotCommentAdapter = new CommentAdapter(getActivity2(),
								DetailTestActivitiy.class, hotComments,
								uiHandler);
						hotCommentList.setAdapter(hotCommentAdapter);
						return;
					}
				}
				Logger.log(StringLookup.lookup(""), originId
						+ StringLookup.lookup("") + "");
			}

		}
	}

	/**
	 * Writes the two counts into the element at the replyPosition field, not at an argument index,
	 * and returns the same list. Example: replyPosition 2, counts 1 and 4 sets row 2's dislikes to
	 * 1 and likes to 4.
	 */
	private List<Comments> setCommentPosition(List<Comments> list,
			final int dislikeCount, final int likeCount) {
		list.get(replyPosition).setLikeCount(likeCount);
		list.get(replyPosition).setDislikeCount(dislikeCount);

		return list;
	}

	/**
	 * Replaces the comment's user with a copy holding only id, nickname and head URL so the list
	 * does not share the currentUser object, moves origin id and time into the display fields,
	 * sets the reply target and zero counts, and clears the input box.
	 */
	private Comments fillCommentAuthor(Comments replyComment) {
		User tempUser = new User();
		tempUser.setId(replyComment.getUser().getId());
		tempUser.setNickName(replyComment.getUser().getNickName());
		tempUser.setHeadUrl(replyComment.getUser().getHeadUrl());
		replyComment.setUser(tempUser);

		replyComment.setOid(replyComment.getOriginId());
		replyComment.setTime(replyComment.getOriginTime());
		replyComment.setReplyUserId(replyUserId);
		replyComment.setReplyNickName(replyNickname);
		replyComment.setDislikeCount(0);
		replyComment.setLikeCount(0);
		replyComment.setHeadImageEncryptKey(StringLookup.lookup(""));
		commentEditText.setText("");
		return replyComment;
	}

	/**
	 * Builds a top-level comment; replyUserId -1 marks it as not a reply, which scrollToComment
	 * relies on to decide who may answer it.
	 */
	private Comments createComment(User user, String content, Long date,
			Integer oid) {
		Comments newComment = new Comments();

		// set avatar
		User commentAuthor = new User();
		commentAuthor.setId(user.getId());
		commentAuthor.setNickName(user.getNickName());
		commentAuthor.setHeadUrl(user.getHeadUrl());
		newComment.setUser(commentAuthor);

		// set reply content
		newComment.setContent(content);

		newComment.setTime(date);

		newComment.setOid(oid);

		// default replyerUserId to -1
		newComment.setReplyUserId(-1L);

		// set nickname to empty by default
		newComment.setReplyNickName("");

		newComment.setHeadImageEncryptKey(StringLookup.lookup(""));

		newComment.setDislikeCount(0);

		newComment.setLikeCount(0);

		return newComment;
	}

	/**
	 * Runs once per successful load; header binding must follow updateBottomState and precede
	 * replyToIntentUser, which opens the input over the bound header.
	 */
	private void initViews() {
		updateTopRight();
		updateBottomState();
		bindHeaderData();
		initCommentSection();
		bindCover();
		replyToIntentUser();
	}

	/**
	 * Opens a reply to the user passed in the intent after 500 ms so the list has laid out;
	 * nothing opens when that user is the current user.
	 */
	private void replyToIntentUser() {
		if (intentUser != null) {
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					replyNickname = intentUser.getNickName();
					replyUserId = intentUser.getId();
					if (replyUserId != MyApplication.getCurrentUserId().longValue()) {
						startReplyToUser(intentUser);
					}
				}
			}, 500);
		}
	}

	/**
	 * Opens the bar, sets a reply hint and the reply-mode tag the send button reads, shows the
	 * keyboard, disables the bar toggle while typing and shows the cover that catches outside
	 * taps.
	 */
	private void startReplyToUser(User user) {
		if (!bottomScrollView.isOpened()) {
			bottomScrollView.open();
		}
		commentEditText.setHint(StringLookup.lookup("")
				+ user.getNickName() + StringLookup.lookup(""));
		commentEditText.setTag(StringLookup.lookup(""));
		commentEditText.requestFocus();
		showSoftInputDelayed();
		switchLayout.setOnClickListener(null);
		coverLayout.setVisibility(View.VISIBLE);
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
	}

	private void updateTopRight() {
		if (isLoggedIn()) {
			topRightImg.setImageResource(R.drawable.detail_button_more);
			topRightImg.setVisibility(View.VISIBLE);
			topRightLayout.setOnClickListener(clickListener);
		} else {
			topRightImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Decides the bottom bar from scheduleState (null treated as 0), status (null as -1), who is
	 * viewing and replyState. Example: a non-sponsor with scheduleState null, replyState 1 and two
	 * gifts sees only the cancel-with-gift button.
	 */
	private void updateBottomState() {
		int state = appointment.getScheduleState() != null ? appointment
				.getScheduleState() : 0;
		int status = appointment.getStatus() != null ? appointment.getStatus() : -1;

		// States 1 and 8 replace the comment bar with the desire layout, whose click starts a
		// private chat.
		if (state == 1 || state == 8) {
			desireLayout.setVisibility(View.VISIBLE);
			bottomScrollView.setVisibility(View.GONE);

		} else {
			desireLayout.setVisibility(View.GONE);
			bottomScrollView.setVisibility(View.VISIBLE);
			// 非自己的日约 评论框不可点击
			if (appointment != null
					&& appointment.getSponsor() != null
					&& (!isLoggedIn() || appointment.getSponsor().getId().longValue() != MyApplication.currentUser
							.getId().longValue())) {

				bottomScrollView.setSlide(isLoggedIn() && MyApplication.isVipUser());
			}

			appointment.getReplyId().longValue();

			// The sponsor always sees the button, with a tag and background that depend on whether
			// anyone has replied.
			if (isLoggedIn()
					&& appointment.getSponsor().getId().longValue() == MyApplication
							.getCurrentUserId().longValue()) {
				yuetaButton.setVisibility(View.VISIBLE);
				yuetaText.setText(StringLookup.lookup(""));

				if (appointment.getReplyInfo() != null
						&& appointment.getReplyInfo().getUsers() != null
						&& appointment.getReplyInfo().getUsers()
								.size() > 0) {
					yuetaButton.setTag(StringLookup.lookup(""));
					yuetaButton
							.setBackgroundResource(R.drawable.additional_gift);
				} else {
					yuetaButton.setTag(StringLookup.lookup(""));
					yuetaButton
							.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				}
			} else if (state == 3 || state == 9) {
				yuetaButton.setVisibility(View.VISIBLE);
				yuetaButton.setTag(StringLookup.lookup(""));
				yuetaText.setText(StringLookup.lookup(""));
				yuetaButton
						.setBackgroundResource(R.drawable.cancle_reply);

			} else {
				// Not yet replied: status 3 shows the cancelled look, any other status the normal
				// reply button with the cancel controls hidden.
				if (appointment.getReplyState() == 0) {
					if (status == 3) {
						yuetaButton.setTag(StringLookup.lookup(""));
						yuetaText.setText(StringLookup.lookup(""));
						yuetaButton
								.setBackgroundResource(R.drawable.cancle_reply);
						yuetaButton.setVisibility(View.VISIBLE);

					} else {
						yuetaButton.setTag(StringLookup.lookup(""));
						yuetaText.setText(StringLookup.lookup(""));
						cancelGiveLayout.setVisibility(View.GONE);
						cancelHasGiftButton.setVisibility(View.GONE);

						yuetaButton.setBackgroundColor(Color
								.parseColor(StringLookup.lookup("")));
						yuetaButton.setVisibility(View.VISIBLE);
					}
				} else if (appointment.getReplyState() == 1) {
					switch (state) {
					case 0:
					case 5:
						if (appointment.getGiftsCount() > 0) {
							yuetaButton.setVisibility(View.GONE);
							cancelGiveLayout.setVisibility(View.GONE);
							cancelHasGiftButton.setVisibility(View.VISIBLE);
						} else {
							yuetaButton.setVisibility(View.GONE);
							cancelHasGiftButton.setVisibility(View.GONE);
							cancelGiveLayout.setVisibility(View.VISIBLE);
						}
						break;
					case 4:
						yuetaButton.setVisibility(View.VISIBLE);
						yuetaButton.setTag(StringLookup.lookup(""));
						yuetaText.setText(StringLookup.lookup(""));
						yuetaButton
								.setBackgroundResource(R.drawable.cancle_reply);
						break;
					default:
						break;
					}
				}
			}
		}

	}

	private void initCommentSection() {
		setupCommentAdapter();
	}

	/**
	 * The adapter shares the appointment's comment list, so later add(0, …) and addAll calls show
	 * after setComments or notify. An empty first page turns load-more off.
	 */
	private void setupCommentAdapter() {
		comments = appointment.getComments();

		commentCount = appointment.getCommentCount();
		commentsNumText.setText("" + commentCount);

		commentAdapter = new CommentAdapter(
				this, DetailTestActivitiy.class, comments,
				uiHandler, appointment.getSponsor().getId());

		listView.setAdapter(commentAdapter);
		if (comments.size() == 0) {
			listView.setCanLoadMore(false);
		} else {
			commentAdapter.setComments(comments);
		}
	}

	/**
	 * Built with the default locale; dateFormat formats the picker's dates and the date sent for
	 * the week-ahead option.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			StringLookup.lookup(""));
	private SimpleDateFormat dateOptionFormat = new SimpleDateFormat(
			StringLookup.lookup(""));
	private SimpleDateFormat dateDetailFormat = new SimpleDateFormat(
			StringLookup.lookup(""));

	/**
	 * Fills the header from the sponsor and the appointment; several views are only switched on
	 * here and never back off, so the layout defaults apply when a condition is false.
	 */
	private void bindHeaderData() {
		User user = appointment.getSponsor();

		if ((user.getOnlineState().intValue() == 1 || user.getOnlineState().intValue() == 2)) {
			onlineStateImg
					.setImageResource(R.drawable.icon_online);
		}

		// set name
		nameText.setText(user.getProvince());

		// set head image
		String headImgUrl = appointment.getSponsor().getHeadUrl();
		new ImageLoader(headImgUrl, appointment.getSponsor()
				.getId(), 100).display(headImg,
				R.drawable.login_avatar_default, 100);

		if (user.getVip().intValue() > 0) {
			vipLevelImg
					.setBackgroundResource(R.drawable.vip_label_vip);
			vipLevelImg.setVisibility(View.VISIBLE);
		}

		// Distance in metres is divided by 1000 before formatting, e.g. 2500 becomes 2.5; a null
		// distance shows 0.0.
		String distanceTitle = String
				.format(getResources().getString(
						R.string.sponor_distance), user.getDistance() != null
						&& user.getDistance() != Double.NaN ? CommonUtils
						.formatNumber(user.getDistance() / 1000)
						: 0.0);
		distanceText.setText(distanceTitle);

		// set sex, age and location
		String province = user.getProvince();
		String city = user.getCity();
		// if can not fetch location from user object
		if (TextUtils.equals(province, StringLookup.lookup("")) && TextUtils.equals(city, StringLookup.lookup(""))) {
			// use logged-in user's location
			province = MyApplication.getProvince();
			city = MyApplication.getCity();
		}

		// The city line is set only when both parts are known; otherwise it is cleared.
		if (province != null && city != null) {
			cityText.setText(CommonUtils.formatCity(city, province));
		} else {
			cityText.setText("");
		}

		// set sex and age
		if (user.getStatus().intValue() == 0) {
			// female
			sketchBgLayout
					.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			sexImg.setImageResource(R.drawable.icon_sex_woman);
		} else {
			// male
			sketchBgLayout
					.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			sexImg.setImageResource(R.drawable.icon_sex_man);
		}

		ageText.setText(user.getAge().toString());

		// A nonzero temperament indexes MyApplication.temperamentLabels; 0 hides the label.
		if (user.getTemperament().intValue() != 0) {
			temperamentText.setVisibility(View.VISIBLE);
			temperamentText.setText(MyApplication.temperamentLabels[user
					.getTemperament().intValue()]);
		} else {
			temperamentText.setVisibility(View.GONE);
		}

		// set credit rate
		int creditScore = user.getCredit().intValue();
		if (creditScore > 0) {
			creditRating.setVisibility(View.VISIBLE);
			lowCreditRating.setVisibility(View.GONE);
			creditRating.setNumStars(5);
			creditRating.setRating(creditScore);
		} else if (creditScore < 0) {
			Logger.log(StringLookup.lookup(""), "" + creditScore);
			creditRating.setVisibility(View.GONE);
			lowCreditRating.setVisibility(View.VISIBLE);
			lowCreditRating.setNumStars(Math.abs(creditScore));
			lowCreditRating.setRating(Math.abs(creditScore));
		} else {
			creditRating.setVisibility(View.VISIBLE);
			lowCreditRating.setVisibility(View.GONE);
			creditRating.setNumStars(5);
			creditRating.setRating(1);
		}

		// set consumption patterns
		if (appointment.getConsumeType().intValue() == 0) {
			consumptionText.setText(StringLookup.lookup(""));
		} else if (appointment.getConsumeType().intValue() == 1) {
			consumptionText.setText(StringLookup.lookup(""));
		} else {
			consumptionText.setText(StringLookup.lookup(""));
		}

		if (appointment.getAuditState() == 1) {
			auditText.setVisibility(View.VISIBLE);
		} else {
			auditText.setVisibility(View.GONE);
		}

		// set interest text
		String interestString = appointment.getTheme();
		if (!TextUtils.isEmpty(appointment.getSubTheme())) {
			themeText.setText(interestString + " " + appointment.getSubTheme());
		} else {
			themeText.setText(interestString);

		}

		// set paoba image
		int pbIndex;
		// A null date type falls back to 0, and the index then drives the icon, the label and the
		// color map.
		if (appointment.getDateType() == null) {
			pbIndex = 0;
		} else {
			pbIndex = appointment.getDateType();
		}

		paobaImg.setImageResource(MyApplication.categoryIcons
				.get(pbIndex).intValue());
		String paobaTx = MyApplication.dateTypeLabels[pbIndex];

		// Labels longer than two characters break after the second one, e.g. "ABCD" becomes "AB"
		// and "CD" on two lines.
		if (2 < paobaTx.length()) {
			StringBuilder sb = new StringBuilder(paobaTx.substring(0, 2));
			sb.append("\n" + paobaTx.substring(2, paobaTx.length()));
			paobaTx = sb.toString();
		}

		paobaText.setText(paobaTx);

		paobaText.setTextColor(getResources().getColor(
				dateTypeColors.get(pbIndex)));

		// by car
		if (1 == appointment.getByCar().intValue()) {
			byCarLayout.setVisibility(View.VISIBLE);
		} else {
			byCarLayout.setVisibility(View.GONE);
		}

		// update browse text
		String browse = String.format(getResources().getString(R.string.browse_num),
				appointment.getBrowseCount());
		browseNumText.setText(browse);

		// update publish date text
		String publishDate = String
				.format(getResources().getString(R.string.publish_date),
						DateUtils.reformatDate(appointment.getPublishTime(),
								StringLookup.lookup("")));
		publishDateText.setText(publishDate);

		// update meeting time text
		String date = appointment.getDateTime();

		String theDate = DateUtils.formatDateWithWeekday(date,
				StringLookup.lookup(""), null);
		// Time types 1–5 append a period label to the formatted date; type 0 formats with a second
		// pattern instead; any other type leaves the text untouched.
		if (appointment.getTimeType() == 1) {
			dateTimeText.setText(theDate + StringLookup.lookup(""));
		} else if (appointment.getTimeType() == 2) {
			dateTimeText.setText(theDate
					+ StringLookup.lookup(""));
		} else if (appointment.getTimeType() == 3) {
			dateTimeText.setText(theDate
					+ StringLookup.lookup(""));
		} else if (appointment.getTimeType() == 4) {
			dateTimeText.setText(theDate
					+ StringLookup.lookup(""));
		} else if (appointment.getTimeType() == 5) {
			dateTimeText.setText(theDate
					+ StringLookup.lookup(""));
		} else if (appointment.getTimeType() == 0) {
			dateTimeText
					.setText(DateUtils.formatDateWithWeekday(date,
							StringLookup.lookup(""),
							StringLookup.lookup("")));
		}

		// Missing coordinates show the disabled map icon, and the map click returns early in that
		// case.
		if (appointment.getLatitude() == null
				|| appointment.getLongitude() == null) {
			mapImg.setImageResource(R.drawable.btn_content_icon_location_disabled);
		}

		// The address width is what the screen leaves after the map block, the icon and 78 dp,
		// e.g. 1080 − 200 − 40 − 234 = 606 px at 3× density. getWidth returns 0 for views not yet
		// laid out, so only the screen and offset terms remain then.
		int screenW = MyApplication.deviceInfo.width;
		int r = mapLayout.getWidth();
		int h = addressImg.getWidth();
		int offset = MyApplication.deviceInfo.dpToPx(78);
		int availableWidth = screenW - r - h - offset;
		addressText.setMaxWidth(availableWidth);

		// A nonzero theme id styles the address as a link and makes the message row open the theme
		// detail; otherwise the row's click is removed.
		if (appointment.getThemeId() != 0) {
			addressText
					.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			addressText.setTextColor(Color
					.parseColor(StringLookup.lookup("")));
			msgLayout.setOnClickListener(clickListener);
		} else {
			addressText.setBackgroundResource(0);
			addressText
					.setTextColor(Color.parseColor(StringLookup.lookup("")));
			msgLayout.setOnClickListener(null);
		}

		addressText.setText(appointment.getAddress());
		addressText.setVisibility(View.VISIBLE);
		dateTypeText.setText(appointment.getTitle());

		replyerUsers = appointment.getReplyInfo().getUsers();
		updateReplyAvatars(replyerUsers, 0);

		hotComments = appointment.getHotComments();
		System.out.println(StringLookup.lookup("") + hotComments.size());
		// The hot section is only ever made visible here; an empty hot list leaves it in its
		// layout state.
		if (hotComments.size() != 0) {
			hotCommentLayout.setVisibility(View.VISIBLE);
			hotCommentAdapter = new CommentAdapter(getActivity2(),
					DetailTestActivitiy.class, hotComments, uiHandler);
			hotCommentList.setAdapter(hotCommentAdapter);
		}

	}

	/**
	 * Shows up to six reply avatars and the reply count; num is added to the server count for a
	 * reply made locally. The sponsor sees clear avatars, others see blurred ones. Example: reply
	 * count 10 plus 1 gives 11, which exceeds 10, so a fixed label replaces the number.
	 */
	private void updateReplyAvatars(List<User> userList, int num) {
		int max = 6;
		if (isLoggedIn()
				&& MyApplication.currentUser.getId().longValue() == appointment
						.getSponsor().getId().longValue()) {
			checkAllText.setVisibility(View.VISIBLE);
		} else {
			checkAllText.setVisibility(View.GONE);
		}

		// With no repliers the sections are hidden but the avatar views keep their previous images
		// and visibility.
		if (userList.size() == 0) {
			bigDividerView.setVisibility(View.GONE);
			replyLayout.setVisibility(View.GONE);
			replyMsgLayout.setVisibility(View.GONE);
		} else {
			replyLayout.setVisibility(View.VISIBLE);
			replyMsgLayout.setVisibility(View.VISIBLE);
			int replyCount = appointment.getReplyCount().intValue() + num;
			replyNumText
					.setText(replyCount > 10 ? StringLookup.lookup("")
							: replyCount + "");
			replyNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			if (replyerUserList != null) {
				replyerUserList.clear();
			} else {
				replyerUserList = new ArrayList<User>();
			}

			replyerUserList.addAll(userList);

			// moveSelfToFront reorders the caller's list in place, which is why replyerUserList is
			// copied first.
			if (MyApplication.getCurrentUserId() != null) {
				userList = moveSelfToFront(userList);
			}
			Logger.log(StringLookup.lookup(""), userList.size() + StringLookup.lookup(""));

			int count = userList.size();
			int showCount = count > max ? max : count;

			String url;
			for (int i = 0; i < showCount; i++) {
				url = userList.get(i).getHeadUrl();
				Logger.log(StringLookup.lookup(""), url + StringLookup.lookup(""));
				replyerImages.get(i).setVisibility(View.VISIBLE);
				if (MyApplication.currentUser != null
						&& MyApplication.currentUser
								.getId().longValue() == appointment
								.getSponsor().getId().longValue()) {
					replyerImages.get(i)
							.setImageURI(
									Uri.parse(CommonUtils
											.ensureScheme(url)));
				} else {
					loadAvatar(
							replyerImages.get(i),
							Uri.parse(CommonUtils.ensureScheme(url)));
				}

			}
			// Views past the shown count are hidden, so a shorter list after cancelling does not
			// leave stale avatars.
			for (int j = 0; j < replyerImages.size(); j++) {
				if (j < showCount) {
					replyerImages.get(j).setVisibility(
							View.VISIBLE);
				} else {
					replyerImages.get(j).setVisibility(
							View.GONE);
				}
			}
		}
	}

	/**
	 * Moves the current user to the front, e.g. [A, me, B] becomes [me, A, B]; the last match wins
	 * since the loop does not break. If absent and replyState is 1, the current user is inserted
	 * first. The list passed in is modified and returned.
	 */
	private List<User> moveSelfToFront(List<User> userList) {
		User selfUser = new User();
		int selfPosition = -1;
		for (int i = 0; i < userList.size(); i++) {
			if (userList.get(i).getId().longValue() == MyApplication
					.getCurrentUserId().longValue()) {
				selfPosition = i;
			}
		}

		if (selfPosition >= 0) {
			selfUser = userList.get(selfPosition);
			userList.remove(selfPosition);
			userList.add(0, selfUser);
		} else {
			if (appointment.getReplyState() == 1) {
				userList.add(0, MyApplication.currentUser);
			}

		}

		return userList;
	}

	/**
	 * Binds every view and listener once in onCreate; a few lookups go through headerView because
	 * those views live in the list header.
	 */
	private void findViews() {
		bottomRelativeLayout = (RelativeLayout) findViewById(R.id.detail_buttom_rl);
		desireLayout = (LinearLayout) findViewById(R.id.detail_buttom_desire_ok_ll);
		cancelHasGiftButton = (Button) findViewById(R.id.detail_buttom_cancle_hasgift_reply_btn);
		cancelNoGiftButton = (Button) findViewById(R.id.jm_am_detail_cancle_nogift_reply_btn);
		addGiftButton = (Button) findViewById(R.id.jm_am_detail_add_gift_btn);
		cancelGiveLayout = (LinearLayout) findViewById(R.id.jm_am_detail_cancle_give_ll);
		msgLayout = (LinearLayout) headerView
				.findViewById(R.id.detail_header_msg_ll);

		defaultLayout = (RelativeLayout) findViewById(R.id.detail_default_rl);
		coverLayout = (RelativeLayout) findViewById(R.id.detail_cover_layout);
		commentPromptText = (TextView) findViewById(R.id.detail_header_comments_promt_tx);
		commentPromptText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		commentTextLayout = (LinearLayout) findViewById(R.id.detail_header_commentText_ll);
		yuetaButton = (LinearLayout) findViewById(R.id.detail_buttom_yueta_btn);
		yuetaText = (TextView) findViewById(R.id.dateList_item_date_text_new);
		yuetaButton.setTag(StringLookup.lookup(""));
		addressImg = (ImageView) findViewById(R.id.detail_header_adress_img);
		replyerImgLayout = (LinearLayout) findViewById(R.id.detail_header_replyer_img_ll);
		hotCommentLayout = (LinearLayout) findViewById(R.id.detail_header_hot_comment_ll);
		hotCommentList = (LinearLayoutForListView) findViewById(R.id.detail_header_hotCommnet_lv);
		checkAllText = (TextView) findViewById(R.id.detail_header_check_all_tx);
		sendButton = (Button) findViewById(R.id.detail_buttom_send_btn);
		commentEditText = (EditText) findViewById(R.id.detail_buttom_comment_et);
		commentEditText.setTag(StringLookup.lookup(""));
		bottomScrollView = (DetailButtomScrollView) findViewById(R.id.myscrollview);
		switchLayout = (LinearLayout) findViewById(R.id.detail_buttom_switch_ll);
		commentsNumText = (TextView) findViewById(R.id.detail_header_commentsNum_tx);
		replyNumText = (TextView) findViewById(R.id.detail_header_replyNum_tx);
		bigDividerView = findViewById(R.id.detail_header_bigDivider_one_view);

		nameText = (TextView) findViewById(R.id.detail_header_name_tx);
		distanceText = (TextView) findViewById(R.id.detail_header_distance_tx);
		cityText = (TextView) findViewById(R.id.detail_header_city_tx);
		headImg = (ImageView) findViewById(R.id.detail_header_head_img);
		onlineStateImg = (ImageView) findViewById(R.id.detail_header_onlineState_img);
		vipLevelImg = (ImageView) findViewById(R.id.detail_header_vipLevel_img);

		sketchBgLayout = (RelativeLayout) findViewById(R.id.detail_header_sketch_bg_rl);
		sexImg = (ImageView) findViewById(R.id.detail_header_sex_img);
		ageText = (TextView) findViewById(R.id.dateList_item_age_tx);
		temperamentText = (TextView) findViewById(R.id.detail_header_temperament_tx);
		cityText = (TextView) findViewById(R.id.detail_header_city_tx);
		creditRating = (RatingBar) findViewById(R.id.detail_header_credit_rb);
		lowCreditRating = (RatingBar) findViewById(R.id.detail_header_credit_low_rb);
		consumptionText = (TextView) findViewById(R.id.detail_header_consumptionPatterns_tx);
		auditText = (TextView) findViewById(R.id.detail_header_audit_tv);
		themeText = (TextView) findViewById(R.id.detail_header_theme_tx);
		paobaImg = (ImageView) findViewById(R.id.detail_header_paoba_img);
		paobaText = (TextView) findViewById(R.id.detail_header_paoba_tx);
		byCarLayout = (LinearLayout) headerView
				.findViewById(R.id.detail_header_byCar_tx_ll);
		dateDescLayout = (LinearLayout) findViewById(R.id.detail_header_dateDescription_ll);
		dateDescText = (TextView) findViewById(R.id.detail_header_dateDescription_tx);
		publishDateText = (TextView) findViewById(R.id.detail_header_publishDate_tx);
		browseNumText = (TextView) findViewById(R.id.detail_header_browseNum_tx);
		dateTimeText = (TextView) findViewById(R.id.detail_header_dateTime_tx);

		dateTimeImg = (ImageView) findViewById(R.id.detail_header_dateTime_img);
		addressText = (TextView) findViewById(R.id.detail_header_adress_tx);

		mapText = (TextView) findViewById(R.id.detail_header_map_tx);
		mapImg = (ImageView) findViewById(R.id.detail_header_map_img);
		mapLayout = (LinearLayout) findViewById(R.id.detail_header_map_ll);

		dateTypeText = (TextView) findViewById(R.id.detail_header_dateType_tx);
		replyLayout = (LinearLayout) findViewById(R.id.detail_header_reply_ll);
		replyMsgLayout = (LinearLayout) findViewById(R.id.detail_header_replyMsg_ll);

		initReplyerImageViews();
		videoUpLayout = (RelativeLayout) findViewById(R.id.detail_header_videoup_rl);
		videoUpLayout.setOnClickListener(clickListener);
		videoBgImg = (ImageView) findViewById(R.id.detail_header_videobg_img);
		videoBelowLayout = (RelativeLayout) findViewById(R.id.detail_header_videobelow_rl);
		// If TextureVideoView cannot be loaded, the error is swallowed and videoView stays null;
		// every later use of videoView checks for null.
		try {
			videoView = (TextureVideoView) findViewById(R.id.detail_header_video_sv);
			videoView2 = findViewById(R.id.detail_header_video_sv2);
		} catch (NoClassDefFoundError ex) {

		}
		videoDownButton = (Button) findViewById(R.id.detail_header_videodwon_btn);
		videoDownButton.setOnClickListener(clickListener);
		videoPlayButton = (Button) findViewById(R.id.detail_header_videoplay_btn);
		videoPlayButton.setOnClickListener(clickListener);
		videoText = (TextView) findViewById(R.id.detail_header_video_tx);
		videoProgress = (ProgressBar) findViewById(R.id.detail_header_video_pb);

		if (videoView != null) {
			videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
			// At the end of playback the play button returns and the video rewinds to the start so
			// the next tap replays it.
			videoView.setListener(new TextureVideoView.MediaPlayerListener() {

				@Override
				public void onVideoPrepared() {
				}

				@Override
				public void onVideoEnd() {
					videoPlayButton.setVisibility(View.VISIBLE);
					videoView.seekTo(0);
				}
			});
		}

		bindClickListeners();
		// Tapping the input opens the keyboard only if it is not already up, switches to comment
		// mode, blocks the bar toggle and shows the cover.
		commentEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!keyboardShown) {
					showSoftInputDelayed();
					switchLayout.setOnClickListener(null);
					commentEditText.setTag(StringLookup.lookup(""));
					coverLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// A tap on the cover closes the keyboard and restores the toggle, hint and tag, leaving
		// typed text in place.
		coverLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				switchLayout.setOnClickListener(clickListener);
				commentEditText.setHint(StringLookup.lookup(""));
				commentEditText.setTag(StringLookup.lookup(""));
			}
		});

		rootLayout = (RelativeLayout) findViewById(R.id.dateDetail_whole_rl);
		// Detects that the keyboard was closed by other means: while keyboardShown is true, a gap
		// under 100 px between root height and visible frame counts as closed. Example: root 1920
		// and frame 1920 gives 0, so input state resets; a frame of 1100 gives 820, so it stays.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (keyboardShown) {
							Rect r = new Rect();
							rootLayout.getWindowVisibleDisplayFrame(r);

							int screenHeight = rootLayout.getRootView()
									.getHeight();

							int retractKeyboardHeight = screenHeight
									- (r.bottom - r.top);
							if (retractKeyboardHeight < 100) {
								coverLayout.setVisibility(View.GONE);
								switchLayout
										.setOnClickListener(clickListener);
								commentEditText.setText("");
								commentEditText.setHint(StringLookup.lookup(""));
								commentEditText.setTag(StringLookup.lookup(""));
								keyboardShown = false;
								Logger.log(StringLookup.lookup(""),
										StringLookup.lookup(""));
							}
						}
					}
				});

		// The add-gift button is shown only when gifts are enabled app-wide.
		addGiftButton.setVisibility(MyApplication
				.isGiftDisabled() ? View.GONE : View.VISIBLE);
	}

	/**
	 * All controls go to clickListener except desireLayout, which goes to this activity's onClick
	 * together with the gift dialog buttons.
	 */
	private void bindClickListeners() {
		commentTextLayout.setOnClickListener(clickListener);
		checkAllText.setOnClickListener(clickListener);
		yuetaButton.setOnClickListener(clickListener);
		switchLayout.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		headImg.setOnClickListener(clickListener);
		replyerImgLayout.setOnClickListener(clickListener);
		mapLayout.setOnClickListener(clickListener);
		cancelHasGiftButton.setOnClickListener(clickListener);
		cancelNoGiftButton.setOnClickListener(clickListener);
		addGiftButton.setOnClickListener(clickListener);
		desireLayout.setOnClickListener(this);
	}

	/**
	 * Order defines which avatar each index of the reply user list fills.
	 */
	private void initReplyerImageViews() {
		replyerImages = new ArrayList<SimpleDraweeView>();
		replyerFirstImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_first_img);
		replyerSecondImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_second_img);
		replyerThirdImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_third_img);
		replyerFourthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fourth_img);
		replyerFifthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fifth_img);
		replyerSixthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_sixth_img);
		replyerImages.add(replyerFirstImg);
		replyerImages.add(replyerSecondImg);
		replyerImages.add(replyerThirdImg);
		replyerImages.add(replyerFourthImg);
		replyerImages.add(replyerFifthImg);
		replyerImages.add(replyerSixthImg);
	}

	/**
	 * Non-sponsors see blurred avatars: the postprocessor blurs the decoded bitmap in place with
	 * radius 16, and reusing the old controller lets Fresco swap the image in the same view.
	 */
	public void loadAvatar(SimpleDraweeView draweeView, Uri uri) {
		// blurs the avatar before it is shown
		BasePostprocessor originListener = new BasePostprocessor() {
			@Override
			public String getName() {
				return StringLookup.lookup("");
			}

			@Override
			public void process(Bitmap bitmap) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
				BlurUtils.blur(bitmap, 16, true);
			}
		};
		ImageRequest r = ImageRequestBuilder.newBuilderWithSource(uri)
				.setPostprocessor(originListener).build();
		DraweeController controller = Fresco
				.newDraweeControllerBuilder().setImageRequest(r)
				.setOldController(draweeView.getController()).build();
		draweeView.setController(controller);
	}

	/**
	 * Decides whether the current user may answer the comment at this list position (header
	 * counted, hence minus 1). Top-level comments (reply id -1) may be answered only by the
	 * sponsor; replies only by the user they were addressed to. Nobody answers their own comment.
	 */
	protected void scrollToComment(int position, int offset) {
		Logger.log(StringLookup.lookup(""), position + StringLookup.lookup(""));
		int commentPosition = position - 1;
		Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + offset);
		// The reply target fields are set even when no reply opens, so a later send uses this
		// comment's author.
		replyNickname = comments.get(commentPosition).getUser().getNickName();
		replyUserIdLong = comments.get(commentPosition).getCommentId();
		long comment_reply_user_id = comments.get(commentPosition).getReplyUserId();
		replyUserId = comments.get(commentPosition).getUser().getId();

		boolean selfIsSponsor = MyApplication.getCurrentUserId().longValue() == appointment
				.getSponsor().getId().longValue();

		boolean currentUserIsCommentAuthor = comments.get(commentPosition).getReplyUserId()
				.longValue() == MyApplication.getCurrentUserId().longValue();

		if (comment_reply_user_id == -1) {
			if (replyUserId != MyApplication.getCurrentUserId().longValue() && selfIsSponsor) {
				scrollToCommentAndFocus(position, offset);
			}
		} else {
			if (replyUserId != MyApplication.getCurrentUserId().longValue() && currentUserIsCommentAuthor) {
				scrollToCommentAndFocus(position, offset);
			}
		}
	}

	/**
	 * Opens reply mode and, after 500 ms, scrolls so the comment sits offset pixels above the
	 * list's bottom edge, e.g. height 1600 and offset 400 puts it at 1200.
	 */
	private void scrollToCommentAndFocus(final int position, final int offset) {
		commentEditText.setHint(StringLookup.lookup("")
				+ replyNickname + StringLookup.lookup(""));
		commentEditText.setTag(StringLookup.lookup(""));

		commentEditText.requestFocus();

		showSoftInputDelayed();

		switchLayout.setOnClickListener(null);

		uiHandler.postDelayed(new Runnable() {
			public void run() {
				int firstHeight = listView.getHeight();
				listView.scrollToItem(position, firstHeight - offset);
			}
		}, 500);

		coverLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks for gifts that can be added for the sponsor; the list returns as code 201.
	 */
	private void addGift() {
		showLoadingDialog(StringLookup.lookup(""));
		ServerRequests.requestOptionGifts(
				appointment.getSponsor().getId().longValue()).send(getActivity2(),
				201, StringLookup.lookup(""));
	}

	/**
	 * conversationId must be a numeric string because it is parsed to a long; the purchase result
	 * returns as code 203.
	 */
	private void sendGift(int type, long giftId, int payMethod,
			String conversationId, int giftCount, long id) {

		showLoadingDialog(StringLookup.lookup(""));

		ServerRequests.buyGift(giftId, payMethod, giftCount,
				Long.parseLong(conversationId), type, id).send(
				getActivity2(),
				203, StringLookup.lookup(""));
	}

	/**
	 * Sends commentContent as a reply to replyUserId on this appointment; the answer returns as
	 * code 666. An empty text only toasts.
	 */
	protected void updateDateState() {
		if (!"".equals(commentContent)) {

			ServerRequests.replyComment(
					appointment.getAppointmentId().longValue(), replyUserId,
					commentContent).send(getActivity2(), 666, StringLookup.lookup(""));
		} else {
			showToast(StringLookup.lookup(""));
		}
	}

	/**
	 * Cancels the current reply through its record id; the answer returns as code 113.
	 */
	protected void cancelReply() {
		showLoadingDialog(StringLookup.lookup(""));

		ServerRequests
				.changeReplyState("" + appointment.getReplyRecordId(), "" + appointment.getAppointmentId(), 1).send(
						getActivity2(),
						113, StringLookup.lookup(""));
	}

	/**
	 * Newlines become spaces first, then matches of the lookup pattern are replaced with spaces
	 * too.
	 */
	protected String normalizeText(String strText) {
		StringBuilder sb = new StringBuilder();
		String s = strText.replace('\n', ' ');
		s = s.replaceAll(StringLookup.lookup(""), " ");

		return s;
	}

	/**
	 * Sends a new top-level comment (reply target -1); the answer returns as code 333. An empty
	 * text only toasts.
	 */
	private void sendReplyComment(String content) {
		if (!"".equals(content)) {
			ServerRequests.sendComment(
					appointment.getAppointmentId().longValue(), content, -1).send(
					getActivity2(), 333, StringLookup.lookup(""));
		} else {
			showToast(StringLookup.lookup(""));
		}
	}

	/**
	 * Handles the reply screen (100) and the follower picker (101); nothing happens unless the
	 * result is OK and the appointment has loaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && appointment != null) {
			// 请求约Ta
			if (requestCode == 100) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {

					Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

					// resultCodeValue 1 makes finish() report RESULT_OK so the caller knows a
					// reply was made.
					resultCodeValue = 1;
					ReplyData replyData = (ReplyData) bundle
							.getSerializable(StringLookup.lookup(""));

					appointment.setReplyState(1);
					appointment.setReplyId(Long.parseLong("" + replyData.getReply()
							.getId()));
					appointment.setGiftId(replyData.getReply().getGift() == null ? 0L
							: replyData.getReply().getGift().getId());

					appointment.getReplyInfo().setUsers(
							toggleSelfInList(replyData.getUsers(),
									StringLookup.lookup("")));

					Logger.log(StringLookup.lookup(""), replyData.getUsers().size()
							+ StringLookup.lookup(""));

					// Price is zeroed so a later goToReply goes straight to the free reply screen.
					appointment.setPrice(0D);

					updateReplyAvatars(appointment.getReplyInfo().getUsers(), 1);
					updateBottomState();

					Logger.log(StringLookup.lookup(""), replyData
							.getUsers().get(0).getHeadUrl()
							+ StringLookup.lookup(""));

				}
			} else if (requestCode == 101) {
				// Sends the appointment as an invitation to the chosen follower: the text combines
				// the consume-type label with a by-car suffix, and the result comes back to
				// uiHandler as what 1.
				chosenUser = (User) data
						.getSerializableExtra(StringLookup.lookup(""));

				String str1;

				if (appointment.getConsumeType().intValue() == 0) {
					str1 = StringLookup.lookup("");
				} else if (appointment.getConsumeType().intValue() == 1) {
					str1 = StringLookup.lookup("");
				} else {
					str1 = StringLookup.lookup("");
				}

				String str2 = "";

				if (appointment.getByCar().intValue() == 1) {
					str2 = StringLookup.lookup("");
				}

				String payText = str1 + str2;
				String json = JsonBuilder.buildRecordJson(
						StringLookup.lookup(""), appointment
								.getAppointmentId().longValue(), appointment.getSponsor().getCredit().intValue(),
						DateUtils.reformatDate(appointment.getDateTime(),
								StringLookup.lookup("")), payText,
						appointment.getDateType() == null ? 0 : appointment
								.getDateType().intValue());

				ConversationHelper.sendRichContentMessage(
						getActivity2(),
						appointment.getTitle(),
						appointment.getTheme(),
						appointment.getPhotoUrl(), chosenUser,
						json,
						false,
						uiHandler,
						1);
			}

		}
	}

	/**
	 * Adds the current user to or removes them from users depending on the mode string. Only the
	 * first match is found; a null list becomes a new empty one; the given list is edited in place
	 * and returned.
	 */
	private List<User> toggleSelfInList(List<User> users, String addOrRemove) {

		if (users == null) {
			users = new ArrayList<User>();
		}

		int replyUserIndex = -1;
		User user;
		for (int i = 0; i < users.size(); i++) {
			user = users.get(i);
			if (user.getId().longValue() == MyApplication.currentUser
					.getId().longValue()) {
				replyUserIndex = i;
				break;
			}
		}

		if (TextUtils.equals(addOrRemove, StringLookup.lookup("")) && replyUserIndex == -1) {
			users.add(MyApplication.currentUser);
		} else if (TextUtils.equals(addOrRemove,
				StringLookup.lookup("")) && replyUserIndex != -1) {
			users.remove(replyUserIndex);
		}

		return users;
	}

	/**
	 * Stores theme, sponsor id, appointment id and sponsor sex in preferences for the next screen.
	 * VIPs, free appointments and a cached passing check go to the free reply screen (result code
	 * 100); others go to the VIP page.
	 */
	protected void goToReply() {
		Double price = appointment.getPrice();
		PrefUtils.saveString(
				StringLookup.lookup(""), appointment.getTheme());
		PrefUtils.saveLong(StringLookup.lookup(""),
				appointment.getSponsor().getId().longValue());
		PrefUtils.saveLong(StringLookup.lookup(""),
				appointment.getAppointmentId().longValue());
		PrefUtils.saveLong(StringLookup.lookup(""),
				(long) appointment.getSponsor().getSex().intValue());
		int screenW = MyApplication.deviceInfo.getScreenWidth();
		int screenH = MyApplication.deviceInfo.getScreenHeight();
		Logger.log(StringLookup.lookup(""),
				StringLookup.lookup("") + screenH + StringLookup.lookup("") + screenW);
		UmengStatistics.logChoiceMapped(3);

		replyCheckResult = PrefUtils.loadString(StringLookup.lookup("")
				+ appointment.getAppointmentId());
		if (MyApplication.isVipUser()
				|| price == 0
				|| TextUtils.equals(replyCheckResult, StringLookup.lookup(""))) {
			Intent intent = new Intent(this, FreeReplyDateActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 100);
		} else {
			openActivityWithClassExtra(
					VipActivity.class,
					StringLookup.lookup(""),
					DetailTestActivitiy.class);
		}
	}

	/**
	 * Builds the more-options popup with two labels chosen by ownership and, for owners, by status
	 * 3. The labels are kept in fields because handleOption dispatches on the label text. Setting
	 * a background drawable lets the focusable popup close on outside touches.
	 */
	private PopupWindow createOptionsPopup(boolean whetherOwner) {

		View inflate = LayoutInflater.from(getActivity2()).inflate(
				R.layout.yh_detail_options_pop, null, false);

		final PopupWindow popup = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		LinearLayout optionOneLayout = (LinearLayout) inflate
				.findViewById(R.id.detail_options_option_one_ll);
		LinearLayout optionTwoLayout = (LinearLayout) inflate
				.findViewById(R.id.detail_options_option_two_ll);
		TextView option1Text = (TextView) inflate
				.findViewById(R.id.detail_options_option_one_tx);
		TextView option2Text = (TextView) inflate
				.findViewById(R.id.detail_options_option_two_tx);

		this.option1Text = null;
		this.option2Text = null;

		if (whetherOwner) {
			if (appointment.getStatus() != null && appointment.getStatus().intValue() == 3) {
				option1Text.setText(StringLookup.lookup(""));
				option2Text.setText(StringLookup.lookup(""));
			} else {
				option1Text.setText(StringLookup.lookup(""));
				option2Text.setText(StringLookup.lookup(""));
			}

		} else {// 非自己的约会
			option1Text.setText(StringLookup.lookup(""));
			option2Text.setText(StringLookup.lookup(""));

		}
		this.option1Text = option1Text.getText().toString();
		this.option2Text = option2Text.getText().toString();

		popup.setBackgroundDrawable(new BitmapDrawable());

		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

		optionOneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				handleOption(DetailTestActivitiy.this.option1Text);
			}
		});

		optionTwoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				handleOption(DetailTestActivitiy.this.option2Text);
			}
		});
		return popup;
	}

	/**
	 * Dispatches on the option label: one opens ChoiceFollowActivity for result 101, one opens the
	 * date picker, one confirms a state change (119), one requests an appointment option (555) and
	 * one confirms finishing the appointment (777). Empty text does nothing.
	 */
	protected void handleOption(String text) {
		if (!TextUtils.isEmpty(text)) {
			if (TextUtils.equals(text, StringLookup.lookup(""))) {
				Intent intent = new Intent(getActivity2(),
						ChoiceFollowActivity.class);
				intent.putExtra(StringLookup.lookup(""),
						StringLookup.lookup(""));
				startActivityForResult(intent, 101);

			} else if (TextUtils.equals(text, StringLookup.lookup(""))) {
				// The picker is created once, with the arrays from the first call; later calls
				// rebuild the arrays but the existing dialog keeps its own.
				prepareDateOptions();
				if (optionDialog == null) {
					optionDialog = PickerDialog.create(
							getActivity2(), R.style.Dialog,
							optionArray1[1], optionArray1,
							optionArray2);
					optionDialog.setOnPickListener(new PickerDialog.OnPickListener() {

						@Override
						public void onPick(String str, int position) {
							sendDateOrder(str, position,
									appointment.getAppointmentId().longValue());
						}
					});
				}
				optionDialog.show();

			} else if (TextUtils.equals(text, StringLookup.lookup(""))) {
				reportDialog = new ConfirmDialog(
						getActivity2(), R.style.Dialog);
				reportDialog
						.setCustomText(StringLookup.lookup(""));
				reportDialog
						.setConfirmListener(new ConfirmDialog.OnConfirmListener() {

							@Override
							public void onConfirm() {
								showLoadingDialog(null);
								ServerRequests
										.changeReplyState(
												null,
												""
														+ appointment
																.getAppointmentId(), 0).send(
												getActivity2(),
												119);
							}
						});

				reportDialog.show();
			} else if (TextUtils.equals(text, StringLookup.lookup(""))) {
				ServerRequests.requestAppointmentOption(
						appointment.getAppointmentId()).send(getActivity2(),
						555, StringLookup.lookup(""));
			} else if (TextUtils.equals(text, StringLookup.lookup(""))) {
				// A new confirm dialog is made only when none is showing, so repeated taps do not
				// stack dialogs.
				if (reportDialog == null || !reportDialog.isShowing()) {
					reportDialog = new ConfirmDialog(
							getActivity2(), R.style.Dialog);
					reportDialog
							.setCustomText(StringLookup.lookup(""));
					reportDialog
							.setConfirmListener(new ConfirmDialog.OnConfirmListener() {

								@Override
								public void onConfirm() {
									if (MyApplication.currentUser == null) {
										ActivityLauncher
												.startActivityOrLoginWithExtra(
														getActivity2(),
														DetailTestActivitiy.class);
									} else {
										ServerRequests
												.finishAppointment(
														appointment
																.getAppointmentId().longValue(),
														0).send(
														getActivity2(),
														777,
														StringLookup.lookup(""));
									}
								}
							});
					reportDialog.show();
				}
			}

		}
	}

	/**
	 * Maps the picked period position to a time type (0→1, 1→3, 2→4, 3→5) and appends its label.
	 * Any other position gives type -1 and appends the text "null".
	 */
	private void sendDateOrder(String text, int position, long chatroomId) {
		String replyTime;
		int timeType;
		String AMorPM;
		switch (position) {
		case 0:
			timeType = 1;
			AMorPM = StringLookup.lookup("");
			replyTime = text + AMorPM;
			break;
		case 1:
			timeType = 3;
			AMorPM = StringLookup.lookup("");
			replyTime = text + AMorPM;
			break;
		case 2:
			timeType = 4;
			AMorPM = StringLookup.lookup("");
			replyTime = text + AMorPM;
			break;
		case 3:
			timeType = 5;
			AMorPM = StringLookup.lookup("");
			replyTime = text + AMorPM;
			break;
		default:
			timeType = -1;
			AMorPM = null;
			replyTime = text + AMorPM;
			break;
		}
		// Labels containing the marker switch to type 2 with a date seven days ahead. Calendar
		// rolls past month ends, e.g. the 28th of a 31-day month plus 7 gives the 4th of the next
		// month.
		if (text.contains(StringLookup.lookup(""))) {
			timeType = 2;
			replyTime = StringLookup.lookup("");
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 7);
			replyTime = dateFormat.format(c.getTime()) + replyTime;
		}

		showLoadingDialog(StringLookup.lookup(""));
		ServerRequests
				.commitReplyDate(replyTime, timeType, chatroomId).send(
						getActivity2(),
						118, StringLookup.lookup(""));

	}

	/**
	 * Builds the date column: one fixed label, then today and the next 13 days, so the first call
	 * yields 15 entries and index 1 is today. The four period labels are built only once.
	 */
	protected void prepareDateOptions() {
		// prepare option1
		final Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		if (dateList == null) {
			dateList = new ArrayList<String>();
		}
		dateList.add(StringLookup.lookup(""));
		dateList.add(dateFormat.format(c.getTime()));
		for (int i = 0; i < 13; i++) {
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
			dateList.add(dateFormat.format(c.getTime()));
		}
		optionArray1 = new String[dateList.size()];
		optionArray1 = dateList.toArray(optionArray1);

		// prepare option2
		if (optionArray2 == null) {
			if (defaultOptionList == null) {
				defaultOptionList = new ArrayList<String>();
				defaultOptionList.add(StringLookup.lookup(""));
				defaultOptionList.add(StringLookup.lookup(""));
				defaultOptionList.add(StringLookup.lookup(""));
				defaultOptionList.add(StringLookup.lookup(""));
			}
			optionArray2 = new String[defaultOptionList.size()];
			optionArray2 = defaultOptionList.toArray(optionArray2);
		}
	}

	private boolean isLoggedIn() {
		return MyApplication.currentUser != null;
	}

	private void goToLogin() {
		ActivityLauncher.startActivityOrLoginWithExtra(
				getActivity2(), DetailTestActivitiy.class);
	}

	/**
	 * Opens the user's own home for the current user; for anyone else it stores the id in
	 * preferences before opening their home. Logged-out users are sent to login.
	 */
	private void openUserHome(long userId) {
		if (isLoggedIn()) {
			if (userId == MyApplication.getCurrentUserId().longValue()) {
				openActivity(MeHomeActivity.class);
			} else {
				PrefUtils.saveLong(
						StringLookup.lookup(""), userId);
				openActivity(OthersHomeActivity.class);
			}
		} else {
			goToLogin();
		}
	}

	/**
	 * The sponsor and hidden appointments get a toast; otherwise only status 0 with replyState 0
	 * opens the reply flow, and other statuses show their own toast.
	 */
	private void handleYueta() {
		int state = appointment.getStatus();
		int isShow = appointment.getShowState();

		if (appointment.getSponsor().getId()
				.longValue() == MyApplication
				.getCurrentUserId().longValue()) {
			showToast(StringLookup.lookup(""));
			return;
		}
		if (isShow == 1) {
			showToast(StringLookup.lookup(""));
			return;
		}
		switch (state) {
		case 0:
			if (appointment.getReplyState().intValue() == 0) {
				goToReply();
			} else if (appointment.getReplyState().intValue() == 1) {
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
		case 4:
		case 5:
		case 6:
			showToast(StringLookup.lookup(""));
			break;
		default:
			break;
		}
	}

	/**
	 * Local path of the downloaded video once the download finishes; empty until then.
	 */
	private String videoUrl = "";

	/**
	 * Chooses the cover: a video shows its cover image in a square sized to the screen width; a
	 * photo shows the image and opens a viewer on tap; otherwise a date-type image or, for type 0,
	 * one of three pictures by sponsor id modulo 3 (id 10 gives index 1).
	 */
	void bindCover() {

		if (appointment.getVideoUrl() != null
				&& !"".equals(appointment.getVideoUrl())) {
			videoDownButton.setVisibility(View.VISIBLE);
			videoBelowLayout.getLayoutParams().height = getWindowManager()
					.getDefaultDisplay().getWidth();
			ImageLoader imageLoader = new ImageLoader(
					appointment.getVideoCoverUrl(),
					appointment.getVideoCoverUrl() + StringLookup.lookup(""));
			imageLoader
					.display(videoBgImg,
							getWindowManager().getDefaultDisplay()
									.getWidth());
		} else if (!TextUtils.isEmpty(appointment.getPhotoUrl())) {
			ScreenInfo screen = MyApplication.deviceInfo;
			int scW = screen.width;

			int mediaW = (int) appointment.getPhotoWidth();
			int mediaH = (int) appointment.getPhotoHeight();

			if (mediaW > 0 && mediaH > 0 && mediaW > mediaH) {
				int newMediaH = mediaH * screen.width / mediaW;
			}

			String photoUrl = appointment.getPhotoUrl();
			ImageLoader imageLoader = new ImageLoader(
					photoUrl, appointment.getPhotoUrl());

			imageLoader.display(videoBgImg, screen.width);

			final PhotoDetailDialog photoDialog = new PhotoDetailDialog(
					this, null, false);
			final List<MultiPictureBean> images = new ArrayList<MultiPictureBean>();
			MultiPictureBean image = new MultiPictureBean();
			image.setUrl(photoUrl);
			images.add(image);

			videoBgImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photoDialog.showPictures(0, images);
					photoDialog.show();
				}
			});
		} else {
			int lenth = MyApplication.deviceInfo.width * 192 / 720;
			if (appointment.getDateType() != null
					&& appointment.getDateType().intValue() != 0) {
				videoBgImg.setImageResource(MyApplication.categoryDateIcons
						.get(appointment.getDateType()).intValue());
			} else {
				int index = (int) (appointment.getSponsor()
						.getId() % 3);

				videoBgImg.setImageResource(MyApplication.categoryPicIcons
						.get(index).intValue());
			}

		}
	}

	/**
	 * Swaps the cover image for the video view and starts playback; any failure is swallowed,
	 * leaving the video view visible.
	 */
	public void playVideo(String url) {
		if (videoView != null) {
			try {
				videoBgImg.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				videoView.setDataSource(url);
				videoView.start();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * toggleSoftInput closes the keyboard only because keyboardShown says it is open; if the flag
	 * were wrong the toggle would open it instead.
	 */
	protected void hideSoftInput() {
		if (keyboardShown) {
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(StringLookup.lookup(""));
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			keyboardShown = false;
		}
	}

	/**
	 * Waits 100 ms so the focus request has settled before the keyboard is forced open, then marks
	 * it shown.
	 */
	private void showSoftInputDelayed() {
		Logger.log("", StringLookup.lookup(""));

		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(StringLookup.lookup(""));
				inputManager.showSoftInput(commentEditText,
						InputMethodManager.SHOW_FORCED);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				keyboardShown = true;
			}
		}, 100);
	}

	/**
	 * Handles clicks from the top bar, header and bottom bar; each case is selected by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Close stops any running download and hides the keyboard before finish() sets the
			// result code.
			case R.id.detail_top_main_left_ll:
				if (playerTask != null) {
					playerTask.cancelled = true;
				}

				hideSoftInput();
				finish();
				break;
			case R.id.detail_top_main_right_ll:
				if (isLoggedIn() && MyApplication.currentUser.getId()
						.longValue() == appointment.getSponsor()
						.getId().longValue()) {
					createOptionsPopup(true).showAsDropDown(topRightLayout);
				} else {
					createOptionsPopup(false).showAsDropDown(topRightLayout);
				}
				break;
			// && binds tighter than ||, so anyone logged out is refused, and logged-in users pass
			// only if VIP or the sponsor.
			case R.id.detail_buttom_switch_ll:
				if (!isLoggedIn() || !MyApplication.isVipUser()
						&& (appointment == null
								|| appointment.getSponsor() == null || appointment
								.getSponsor().getId().longValue() != MyApplication.currentUser
								.getId().longValue())) {
					showToast(StringLookup.lookup(""));
					return;
				}
				if (bottomScrollView.isOpened()) {
					bottomScrollView.close();
				} else {
					bottomScrollView.open();
				}
				break;
			case R.id.detail_buttom_yueta_btn:
				if (!isLoggedIn()) {
					goToLogin();
					return;
				}

				// The tag set by updateBottomState decides whether the button starts the reply
				// flow or opens the reply list, whose parameters are passed through preferences.
				if (StringLookup.lookup("").equals(
						yuetaButton.getTag())) {
					handleYueta();
				} else if (StringLookup.lookup("").equals(
						yuetaButton.getTag())) {
					PrefUtils.saveLong(
							StringLookup.lookup(""), appointment
									.getAppointmentId().longValue());
					PrefUtils
							.saveLong(
									StringLookup.lookup(""),
									appointment.getSponsor()
											.getId().longValue());

					PrefUtils
							.saveString(
									StringLookup.lookup(""),
									StringLookup.lookup(""));
					PrefUtils
							.saveInt(
									StringLookup.lookup(""),
									appointment.getStatus().intValue());
					openActivity(ReplyListActivity.class);
				}
				break;
			case R.id.detail_buttom_cancle_hasgift_reply_btn:
				cancelReply();
				break;
			case R.id.jm_am_detail_cancle_nogift_reply_btn:
				cancelReply();
				break;
			case R.id.jm_am_detail_add_gift_btn:
				UmengStatistics.reportAddGiftClick();
				addGift();
				break;
			case R.id.detail_buttom_send_btn:
				if (!isLoggedIn()) {
					hideSoftInput();
					switchLayout.setOnClickListener(clickListener);
					goToLogin();
				} else {
					// The input's tag picks a reply to replyUserId or a new comment. The text is
					// normalized and stored before the box is cleared, because the response builds
					// the local entry from commentContent.
					if (StringLookup.lookup("").equals(
							commentEditText.getTag())) {
						commentContent = normalizeText(commentEditText
								.getText().toString().trim());
						commentEditText.setText("");
						commentEditText.setHint(StringLookup.lookup(""));

						hideSoftInput();
						switchLayout
								.setOnClickListener(clickListener);
						updateDateState();

					} else if (StringLookup.lookup("").equals(
							commentEditText.getTag())) {
						commentContent = normalizeText(commentEditText
								.getText().toString().trim());
						commentEditText.setText("");
						commentEditText.setHint(StringLookup.lookup(""));

						hideSoftInput();
						switchLayout
								.setOnClickListener(clickListener);
						sendReplyComment(commentContent);
					}
				}
				break;
			// Both the video area and the play button toggle pause and play of the video view.
			case R.id.detail_header_videoup_rl:
			case R.id.detail_header_videoplay_btn:
				if (videoView != null) {
					if (videoView.isPlaying()) {
						videoView.pause();
						videoPlayButton.setVisibility(View.VISIBLE);
					} else {
						videoPlayButton.setVisibility(View.GONE);
						videoView.start();
					}
				}
				break;
			// Downloads the video with progress shown; an empty local path from the callback means
			// failure and restores the download button, while a path is stored in videoUrl and
			// played.
			case R.id.detail_header_videodwon_btn:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					showSystemVersionDialog();
					return;
				}
				if (appointment == null) {
					showToast(StringLookup.lookup(""));
					return;
				}
				if (appointment.getVideoUrl() != null
						&& !"".equals(appointment.getVideoUrl())) {
					videoProgress.setVisibility(View.VISIBLE);
					videoText.setVisibility(View.VISIBLE);
					videoDownButton.setVisibility(View.GONE);

					playerTask = new ProgressFileDownloader(uiHandler);

					playerTask.fetchFile(appointment.getVideoUrl(),
							new ProgressFileDownloader.ProgressCallback() {
								@Override
								public void onComplete(String localPath) {
									if ("".equals(localPath)) {
										videoProgress.setVisibility(View.GONE);
										videoText.setVisibility(View.GONE);
										videoDownButton
												.setVisibility(View.VISIBLE);
										showToast(StringLookup.lookup(""));
									} else {
										videoProgress.setVisibility(View.GONE);
										videoText.setVisibility(View.GONE);
										videoUrl = localPath;

										if (videoView != null) {
											videoView.setDataSource(localPath);
											videoView.start();
											videoView.setVisibility(View.VISIBLE);
										}
									}
								}
							});

				} else {
					showToast(StringLookup.lookup(""));
				}
				break;
			case R.id.detail_header_head_img:
				openUserHome(appointment.getSponsor().getId().longValue());
				break;
			case R.id.detail_header_msg_ll:
				openActivityWithExtra(DateThemeDetailActivity.class,
						StringLookup.lookup(""),
						"" + appointment.getThemeId());
				break;
			// Without coordinates the map is not opened.
			case R.id.detail_header_map_ll:
				if (appointment.getLongitude() == null
						|| appointment.getLatitude() == null) {
					return;
				}
				Intent intent = new Intent(DetailTestActivitiy.this,
						DateMapActivity.class);
				intent.putExtra(StringLookup.lookup(""),
						appointment.getLongitude());
				intent.putExtra(StringLookup.lookup(""),
						appointment.getLatitude());
				intent.putExtra(StringLookup.lookup(""),
						appointment.getAddress());
				intent.putExtra(StringLookup.lookup(""),
						StringLookup.lookup(""));
				startActivity(intent);
				break;
			case R.id.detail_header_replyer_img_ll:
				boolean imSponsor = MyApplication.currentUser != null
						&& MyApplication.currentUser.getId()
								.longValue() == appointment
								.getSponsor().getId().longValue();
				// Only the sponsor opens the reply list from the avatar row; other viewers' taps
				// do nothing.
				if (imSponsor) {
					PrefUtils
							.saveLong(
									StringLookup.lookup(""),
									appointment.getAppointmentId().longValue());
					PrefUtils
							.saveLong(
									StringLookup.lookup(""),
									appointment.getSponsor().getId().longValue());
					PrefUtils
							.saveString(
									StringLookup.lookup(""),
									StringLookup.lookup(""));
					PrefUtils
							.saveInt(
									StringLookup.lookup(""),
									appointment.getStatus().intValue());
					openActivity(ReplyListActivity.class);

				}
				break;
			// The check-all text opens the reply list for any logged-in user.
			case R.id.detail_header_check_all_tx:
				if (isLoggedIn()) {

					PrefUtils
							.saveLong(
									StringLookup.lookup(""),
									appointment.getAppointmentId().longValue());
					PrefUtils
							.saveLong(
									StringLookup.lookup(""),
									appointment.getSponsor().getId().longValue());

					PrefUtils
							.saveString(
									StringLookup.lookup(""),
									StringLookup.lookup(""));

					PrefUtils
							.saveInt(
									StringLookup.lookup(""),
									appointment.getStatus().intValue());
					openActivity(ReplyListActivity.class);
					break;
				} else {
					goToLogin();
				}
				break;
			// Same access rule as the bar toggle: logged-out users are refused, logged-in ones
			// need VIP or to be the sponsor.
			case R.id.detail_header_commentText_ll:
				if (!isLoggedIn() || !MyApplication.isVipUser()
						&& (appointment == null
								|| appointment.getSponsor() == null || appointment
								.getSponsor().getId().longValue() != MyApplication.currentUser
								.getId().longValue())) {
					showToast(StringLookup.lookup(""));
					return;
				}
				if (bottomScrollView.isOpened()) {
					bottomScrollView.close();
				} else {
					bottomScrollView.open();
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Slides the comment bar for VIPs and the sponsor: once the header scrolls off it opens at
	 * once; while the header is visible the scroll is debounced 150 ms and scrollRunnable decides.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			if (firstVisibleItem > 0 && isLoggedIn()
					&& (MyApplication.isVipUser()
							|| (appointment != null
									&& appointment.getSponsor() != null && appointment
									.getSponsor().getId().longValue() == MyApplication.currentUser.getId().longValue()))) {
				if (!bottomScrollView.isOpened()) {
					bottomScrollView.open();
					Logger.log(StringLookup.lookup(""), firstVisibleItem + "");
				}
			} else if (view.getChildAt(0) != null && isLoggedIn()
					&& (MyApplication.isVipUser()
							|| (appointment != null
									&& appointment.getSponsor() != null && appointment.getSponsor()
									.getId().longValue() == MyApplication.currentUser.getId().longValue()))) {
				visibleRect = new Rect();

				scrollY = view.getChildAt(0).getTop();
				Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + scrollY);

				// check the header position once scrolling settles
				uiHandler.removeCallbacks(scrollRunnable);
				uiHandler.postDelayed(scrollRunnable, 150);
			}

		}
	};
	private int scrollY;
	/**
	 * Compares the header's scrolled distance with half its height: with an 800 px header, a top
	 * of -500 opens the bar, while -200 closes it unless the keyboard is up.
	 */
	Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {
			Logger.log(StringLookup.lookup(""), scrollY
							+ "  "
							+ Math.abs(scrollY)
							+ StringLookup.lookup("")
							+ (headerView.getMeasuredHeight() / 2));
			if (Math.abs(scrollY) > (headerView.getMeasuredHeight() / 2)) {
				if (!bottomScrollView.isOpened()) {
					Logger.log(StringLookup.lookup(""), scrollThreshold
							+ "");
					bottomScrollView.open();
				}
			} else {
				if (bottomScrollView.isOpened() && !keyboardShown) {
					bottomScrollView.close();
				}
			}
		}
	};
	/**
	 * Starts true, so the global-layout check runs from the first layout pass and resets it to
	 * false once no keyboard is detected.
	 */
	private boolean keyboardShown = true;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets onResume read reply data delivered to an already running
		// instance.
		setIntent(intent);
	}

	/**
	 * The gift dialog is refreshed so a balance changed on a recharge screen shows on return.
	 * Reply data in the intent is applied once and then cleared, which needs appointment to be
	 * loaded already.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (giftDialog != null && giftDialog.isShowing()) {
			refreshGiftDialog();
		}

		ReplyData replyData = (ReplyData) getIntent()
				.getSerializableExtra(StringLookup.lookup(""));

		if (replyData != null) {
			Logger.log(StringLookup.lookup(""),
					StringLookup.lookup(""));

			appointment.setReplyState(1);
			appointment.setReplyId(Long.parseLong("" + replyData.getReply()
					.getId()));
			appointment.setGiftId(replyData.getReply().getGift() == null ? 0L
					: replyData.getReply().getGift().getId());

			appointment.getReplyInfo().setUsers(replyData.getUsers());
			appointment.setPrice(0D);
			updateReplyAvatars(appointment.getReplyInfo().getUsers(), 1);
			updateBottomState();

			getIntent()
					.putExtra(StringLookup.lookup(""),
							(Serializable) null);

		}
	}

	@Override
	protected void onPause() {
		// Video stops and the keyboard closes before the activity leaves the foreground.
		if (videoView != null) {
			videoView.stop();
		}
		if (keyboardShown) {
			hideSoftInput();
		}
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (playerTask != null) {
			playerTask.cancelled = true;
		}
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView.stop();
		}
		// A preferences flag that defaults to true is cleared when the screen is destroyed.
		if (PrefUtils.loadBooleanOr(StringLookup.lookup(""), true)) {
			PrefUtils.saveBoolean(StringLookup.lookup(""), false);
		}

		super.onDestroy();
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		if (playerTask != null) {
			playerTask.cancelled = true;
		}

		return super.handleBackKey(keyCode, event);
	}

	/**
	 * Only the first price counts: nonzero means true. Example: (0, 30) gives false, so
	 * refreshGiftDialog takes the coin branch.
	 */
	private boolean isPriceValid(double PriceOne, double PriceTwo) {
		boolean isPriceOneValid = PriceOne == 0 ? false : true;
		return isPriceOneValid;
	}

	/**
	 * 1 after a reply, -1 after cancelling one; finish() turns these into RESULT_OK or 507, and 0
	 * leaves the result unset.
	 */
	private int resultCodeValue = 0;

	@Override
	public void finish() {
		if (resultCodeValue == 1) {
			setResult(RESULT_OK);
		} else if (resultCodeValue == -1) {
			setResult(507);
		}
		super.finish();

	}

	/**
	 * Handles the gift dialog buttons and the desire layout, which are routed here rather than to
	 * clickListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jm_gifts_cancle_btn:
			if (giftDialog != null && giftDialog.isShowing()) {
				giftDialog.dismiss();
				selectedGoods = null;
			}
			break;
		case R.id.jm_gifts_give_btn:
			if (selectedGoods == null) {
				showToast(StringLookup.lookup(""));
				break;
			}

			// When the balance is short, the give button opens a recharge page whose extra depends
			// on the currency recorded in giftSign.
			if (!giftLackFlag) {
				if (TextUtils.equals(giftSign, StringLookup.lookup(""))) {
					openActivityWithClassExtra(RechargeVoiceActivity.class,
							StringLookup.lookup(""), DetailTestActivitiy.class);
				} else {
					openActivityWithClassExtra(RechargeVoiceActivity.class,
							StringLookup.lookup(""), DetailTestActivitiy.class);
				}

			} else {

				// Sends the gift with type 3, pay method 1 for one currency and 0 for the other,
				// the sponsor's id as conversation id, count 0 and the reply record id.
				sendGift(3, selectedGoods.getId(),
						TextUtils.equals(giftSign, StringLookup.lookup("")) ? 1 : 0, "" + appointment
								.getSponsor().getId().longValue(), 0, appointment.getReplyRecordId().longValue());
			}
			break;
		case R.id.detail_buttom_desire_ok_ll:
			// A private chat with the sponsor starts only while the chat client is connected;
			// otherwise the tap does nothing.
			if (RongIM.getInstance().getCurrentConnectionStatus()
					.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
				RongIM.getInstance().startPrivateChat(getActivity2(),
						"" + appointment.getSponsor().getId().longValue(),
						appointment.getSponsor().getNickName());
			}
			break;
		default:
			break;
		}
	}
}
