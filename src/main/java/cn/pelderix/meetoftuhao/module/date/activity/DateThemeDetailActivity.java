/*
 * Shows one date theme's detail: a header with cover image, title and interested users, a list of
 * content sections, a map button and a bottom bar for creating a date. onCreate sizes and binds
 * the views, then loadData shows any cached detail at once and always requests fresh detail.
 * onDetailResult parses and caches the response, and onRequestResult then renders it. The handler
 * is passed to the header, and its cases toggle interest, open the interest list or open a user's
 * home. An interest toggle goes to the server with flag 201, and that result updates the header
 * count and dateTheme's interested flag. Values for other screens travel through PrefUtils
 * preferences, and returnResult reports the interest state back to the caller.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.ThemeDetailAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ThemeDetailHeader;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailListView;

import frame.d.multipart.HttpResponse;
import frame.log.Logger;
import frame.log.ObjectCache;
import frame.log.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DateThemeDetailActivity extends BaseActivity {
	private String themeId;
	private DateThemeDetail dateTheme;
	private ThemeDetailAdapter adapter;
	private LinearLayout backLayout;// 返回按钮
	private DetailListView listView;
	private RelativeLayout topClickLayout;
	private TextView topText;
	private RelativeLayout mapButton;
	private RelativeLayout createDateLayout;
	private ObjectCache<DateThemeDetail> cache;
	/**
	 * New interest state after a toggle, with 1 meaning interested and 0 not; it must be set
	 * before the request goes out, because the flag 201 branch reads it back.
	 */
	private Integer favoriteState;
	/**
	 * Changed only by updateDateState and by the end of the hide fade, always together with the
	 * bar's visibility.
	 */
	private int bottomBarState = 1;// 1 = visible, 2 = hide
	/**
	 * -1 when the intent has no position; the flag 201 branch saves a position only when this is
	 * not -1.
	 */
	private int requestPosition;
	private ThemeDetailHeader header;
	private int imageHeight;
	private int mapButtonWidth;
	/**
	 * Down position comes from ACTION_DOWN and move position from each ACTION_MOVE; ACTION_UP
	 * compares their y values to show or hide the bar.
	 */
	private float downX, downY, moveX, moveY;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The flag 201 branch treats msg.obj as the new state, but the server gets the
			// opposite number: a new state of 1 sends 0, and 0 sends 1.
			case 10:
				favoriteState = (Integer) msg.obj;
				int state = 1;
				// Any value other than 0 or 1 keeps the default server code 1.
				if (favoriteState == 1) {
					state = 0;

				} else if (favoriteState == 0) {
					state = 1;
				}
				showLoadingDialog(StringLookup.get(""));
				ServerRequests
						.setThemeInterest(Long.parseLong(themeId),
								state).send(getActivity2(),
								201, StringLookup.get(""));
				break;

			case 12:
				// The theme id goes through preferences because openActivity is given only the
				// class.
				PrefUtils.saveString(StringLookup.get(""), themeId);
				openActivity(InterestListActivity.class);
				break;

			case 11:
				User u = (User) msg.obj;
				// Without a logged-in user, hands off to ActivityLauncher and stops before
				// getCurrentUserId is compared.
				if (MyApplication.currentUser == null) {
					ActivityLauncher.startActivityOrLoginWithFlag(
							getActivity2(), DateThemeDetailActivity.class, StringLookup.get(""),
							true);
					break;
				}
				// The user's own id opens MeHomeActivity; any other id is saved to preferences
				// before OthersHomeActivity opens.
				if (u.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
					openActivity(MeHomeActivity.class);
				} else {
					PrefUtils.saveLong(StringLookup.get(""), u.getUserId().longValue());
					openActivity(OthersHomeActivity.class);
				}
				break;

			// Marks the theme as interested without a message object, using the same pair that
			// case 10 uses for a new state of 1 (favoriteState 1, server code 0); onResume posts
			// this message.
			case 111:
				favoriteState = 1;
				showLoadingDialog(StringLookup.get(""));
				ServerRequests
						.setThemeInterest(Long.parseLong(themeId), 0).send(
								getActivity2(), 201,
								StringLookup.get(""));

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestPosition = getIntent().getIntExtra(StringLookup.get(""), -1);
		themeId = getIntent().getStringExtra(StringLookup.get(""));

		// Falls back to the id saved by onSaveInstanceState when the intent carries none.
		if (themeId == null) {
			themeId = savedInstanceState.getString(StringLookup.get(""));
		}
		setContentView(R.layout.yh_date_theme_detail_list);
		ScreenInfo screenInfo = MyApplication.deviceInfo;
		// Keeps a 312:720 ratio to screen width; for example, 720 px gives 312 and 1080 px gives
		// 468.
		imageHeight = screenInfo.screenWidth * 312 / 720;
		mapButtonWidth = screenInfo.scale(89);
		// Order matters: bindViews needs mapButtonWidth, initList needs listView, and loadData may
		// call refreshViews, which uses the header built in initList.
		bindViews();
		initList();
		bindClickListeners();
		loadData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(StringLookup.get(""), themeId);
	}

	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_back_ly);
		topClickLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_topclick_rl);
		topText = (TextView) findViewById(R.id.yh_theme_detail_top_tx);
		mapButton = (RelativeLayout) findViewById(R.id.yh_theme_detail_map_btn);
		mapButton.getLayoutParams().width = mapButtonWidth;
		listView = (DetailListView) findViewById(R.id.yh_theme_detail_listview);
		createDateLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_create_date_rl);
	}

	private void initList() {
		// Built with this activity's handler, so its actions can arrive as messages in
		// handleMessage.
		header = new ThemeDetailHeader(this, handler);
		listView.addHeaderView(header.rootView);
		// Starts empty; loadData and onRequestResult fill it through setData.
		List<LongContentSection> list = new ArrayList<LongContentSection>();
		adapter = new ThemeDetailAdapter(this, list);
		listView.setAdapter(adapter);
		// Refresh and load-more are off because the whole detail comes from one request.
		listView.setCanLoadMore(false);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.setOnLoadListener(null);
		// Returning false leaves scrolling to the list; the listener only watches the gesture.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					break;

				case MotionEvent.ACTION_UP:
					// A drag of more than 25 px down shows the bar and more than 25 px up hides
					// it. For example, down at y=300 with the last move at y=340 gives +40 and
					// shows it; smaller drags change nothing.
					if ((moveY - downY) > 0 && Math.abs(moveY - downY) > 25) {
						updateDateState();
					} else if ((moveY - downY) < 0
							&& Math.abs(moveY - downY) > 25) {
						hideCreateDateBar();
					}
					break;

				case MotionEvent.ACTION_MOVE:
					moveX = event.getX();
					moveY = event.getY();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls, such as the one in refreshViews, read the newest extras.
		this.setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Brings the bar back only after hideCreateDateBar has hidden it (state 2 and GONE), with no
	 * animation on the way back.
	 */
	public void updateDateState() {
		if (bottomBarState == 2 && createDateLayout != null
				&& createDateLayout.getVisibility() == View.GONE) {

			bottomBarState = 1;
			createDateLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fades the bar from opaque to clear over 300 ms; state 2 and GONE are set only when the fade
	 * ends.
	 */
	private void hideCreateDateBar() {
		if (bottomBarState == 1 && createDateLayout != null
				&& createDateLayout.getVisibility() == View.VISIBLE) {
			// 渐变动画
			AlphaAnimation alphaAnimation = new AlphaAnimation(
					1.0f, 0.0f);
			alphaAnimation.setDuration(300);
			createDateLayout.startAnimation(alphaAnimation);
			// 底部按钮隐藏
			alphaAnimation
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Without GONE here, the bar would reappear at full opacity once the
							// animation finishes.
							createDateLayout.setVisibility(View.GONE);
							bottomBarState = 2;
						}
					});
		}
	}

	private void bindClickListeners() {
		backLayout.setOnClickListener(clickListener);
		topClickLayout.setOnClickListener(clickListener);
		mapButton.setOnClickListener(clickListener);
		createDateLayout.setOnClickListener(clickListener);
	}

	/**
	 * Cached detail fills the screen only until the request, which always runs, returns.
	 */
	private void loadData() {
		cache = new ObjectCache<DateThemeDetail>();
		// The key is a fixed prefix plus the theme id, the same form onDetailResult passes to
		// ObjectCache.put.
		dateTheme = cache.get(StringLookup.get("") + themeId);
		if (dateTheme != null) {
			refreshViews();
			adapter.setData(dateTheme.getSections());
		}
		requestDetail();
	}

	private void requestDetail() {
		showLoadingDialog(StringLookup.get(""));
		// Long.parseLong throws on an id that is not numeric. Flag 211 is the case that both
		// onDetailResult and onRequestResult handle.
		ServerRequests.getThemeDetail(Long.parseLong(themeId)).send(
				this, 211, StringLookup.get(""));
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (MyApplication.currentUser != null) {
			// Reads a per-user boolean preference; when it is true and the loaded theme is not yet
			// interested, posts message 111 to mark it interested.
			boolean hasAttention = PrefUtils.loadBooleanOr(StringLookup.get("") + MyApplication.getCurrentUserId(), false);

			if (hasAttention && dateTheme != null && !dateTheme.isInterested()) {
				handler.obtainMessage(111).sendToTarget();
			}
		}
	}

	/**
	 * On errcode 0, parses, caches and stores values in preferences, leaving all rendering to
	 * onRequestResult.
	 */
	@Override
	public void onDetailResult(HttpResponse response, int requestFlag) {
		switch (requestFlag) {
		case 211:
			JSONObject repJsonObject = response.getJson();
			int errcode = repJsonObject.optInt(StringLookup.get(""));
			if (errcode == 0) {
				dateTheme = BeanParser.parseDateThemeDetail(repJsonObject);
				ObjectCache.put(StringLookup.get("") + themeId, dateTheme);
				List<LongContentSection> list = dateTheme.getSections();
				PrefUtils.saveString(StringLookup.get(""), dateTheme.getTitle());
				// Saves the first section's content as the image url, or null when there are no
				// sections.
				String imageUrl = list.size() == 0 ? null : list.get(0).getContent();
				PrefUtils.saveString(StringLookup.get(""), imageUrl);
				PrefUtils.saveString(StringLookup.get(""), dateTheme.getImageUrl());
			}
			break;
		}
	}

	/**
	 * The 211 branch renders dateTheme instead of parsing obj, so onDetailResult must already have
	 * stored it.
	 */
	@Override
	public void onRequestResult(HttpResponse response, int requestFlag) {
		org.json.JSONObject obj = response.getJson();
		switch (requestFlag) {
		case 211:
			int errcode = obj.optInt(StringLookup.get(""));
			if (errcode == 0) {

				Logger.log(StringLookup.get(""), dateTheme.getThemeId() + "");
				refreshViews();
				adapter.setData(dateTheme.getSections());

			} else {
				showToast(obj.optString(StringLookup.get("")));
			}
			// Progress closes whether the request succeeded or not.
			dismissProgress();
			break;

		// Result of setThemeInterest from handler case 10 or 111; favoriteState tells which way
		// the toggle went.
		case 201:
			dismissProgress();
			if (obj.optInt(StringLookup.get("")) == 0) {
				header.updateInterestUser(favoriteState, MyApplication.currentUser, 0);
				if (1 == favoriteState) {
					// The count changes locally instead of being reloaded; for example, 5 becomes
					// 6 when interest is added and 4 when it is removed.
					header.interestCount = (header.interestCount + 1);
					if (dateTheme != null)
						dateTheme.setInterested(true);
				} else if (favoriteState == 0) {
					header.interestCount = (header.interestCount - 1);
					if (dateTheme != null)
						dateTheme.setInterested(false);
					PrefUtils.saveBoolean(StringLookup.get("") + MyApplication.getCurrentUserId(), false);
				}
				header.setInterestCount(header.interestCount);

				header.setInterestState(favoriteState);

				// With a known list position, removal saves that position and adding saves -1;
				// with no position (-1), nothing is saved.
				if (favoriteState == 0 && requestPosition != -1) {
					PrefUtils.saveInt(StringLookup.get(""), requestPosition);
				} else if (favoriteState == 1 && requestPosition != -1) {
					PrefUtils.saveInt(StringLookup.get(""), -1);
				}
			} else {
				showToast(obj.optString(StringLookup.get("")));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestCode(int requestCode) {
		super.onRequestCode(requestCode);
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Sets the interest result before the base class handles back.
		returnResult();
		return super.handleBackKey(keyCode, event);
	}

	/**
	 * Needs a non-null dateTheme.
	 */
	private void refreshViews() {
		topText.setText(dateTheme.getTitle());
		// The map button shows only when longitude is neither null nor NaN and latitude is neither
		// null, 0.0 nor NaN; a longitude of 0.0 still shows it.
		if (dateTheme.getLongitude() == null || dateTheme.getLongitude().isNaN()
				|| dateTheme.getLatitude() == null || dateTheme.getLatitude() == 0.0 || dateTheme.getLatitude().isNaN()) {
			mapButton.setVisibility(View.GONE);
		} else {
			mapButton.setVisibility(View.VISIBLE);
		}
		// The bar defaults to visible when the intent lacks this boolean extra.
		if (getIntent().getBooleanExtra(StringLookup.get(""), true)) {
			createDateLayout.setVisibility(View.VISIBLE);
		} else {
			createDateLayout.setVisibility(View.GONE);
		}
		header.coverImage.getLayoutParams().height = imageHeight;
		header.coverImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(dateTheme.getImageUrl())));
		List<User> users = dateTheme.getInterestUsers();
		long count = dateTheme.getInterestCount();
		// Clears user views left by an earlier call, since loadData and onRequestResult can both
		// render.
		int childCount = header.userLayout.getChildCount();
		if (childCount > 0) {
			Logger.log(StringLookup.get(""), StringLookup.get(""));
			header.userLayout.removeAllViews();
		}
		header.bindData(dateTheme.getTitle(), users, dateTheme.isInterested(), count);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 将关注状态作为结果返回
	 */
	protected void returnResult() {
		// Sets nothing when no detail has loaded, which leaves the default result.
		if (dateTheme != null) {
			Intent intent = new Intent();
			intent.putExtra(StringLookup.get(""), dateTheme.isInterested());
			setResult(Activity.RESULT_OK, intent);
		}
	}

	View.OnClickListener unusedClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.getId() == backLayout.getId()) {
				returnResult();
				// returnResult runs before finish so the result is attached.
				finish();

			} else if (v.getId() == topClickLayout.getId()) {
				listView.smoothScrollToPosition(0);

			} else if (v.getId() == mapButton.getId()) {
				Intent iMap = new Intent(DateThemeDetailActivity.this,
						DateMapActivity.class);
				// Passes latitude, longitude, address, title and one more fixed value.
				iMap.putExtra(StringLookup.get(""), dateTheme.getLatitude());
				iMap.putExtra(StringLookup.get(""), dateTheme.getLongitude());
				iMap.putExtra(StringLookup.get(""), dateTheme.getAddress());
				iMap.putExtra(StringLookup.get(""), dateTheme.getTitle());
				iMap.putExtra(StringLookup.get(""), StringLookup.get(""));
				startActivity(iMap);

			} else if (v.getId() == createDateLayout.getId()) {

				// Does nothing until detail has loaded. Null coordinates are saved as null, but
				// the image url and type are joined with "", so a null there becomes the text
				// "null".
				if (dateTheme != null) {
					PrefUtils.saveString(StringLookup.get(""), ""
							+ themeId);
					PrefUtils.saveString(StringLookup.get(""),
							dateTheme.getTitle());
					PrefUtils.saveString(StringLookup.get(""),
							dateTheme.getLongitude() == null ? null
									: dateTheme.getLongitude() + "");
					PrefUtils.saveString(StringLookup.get(""),
							dateTheme.getLatitude() == null ? null
									: dateTheme.getLatitude() + "");
					PrefUtils.saveString(StringLookup.get(""),
							dateTheme.getImageUrl() + "");
					PrefUtils.saveString(StringLookup.get(""),
							dateTheme.getType() + "");

					// For a logged-in user on a theme not yet interested, saves true to a per-user
					// boolean preference; onResume also reads a per-user boolean preference and
					// posts 111 when it is true.
					if (MyApplication.currentUser != null) {
						if (!dateTheme.isInterested()) {
							PrefUtils.saveBoolean(StringLookup.get("") + MyApplication.getCurrentUserId().longValue(), true);
						}
					}

					// 跳转到创建约会
					openActivity(CreateDateActivity.class);
				}
			}
		}
	};

}
