/*
 * Shows the hot places of one theme in a fragment and keeps each place's joined flag, avatars and
 * joined count in step with what the user does. onCreate takes the theme id from the intent or the
 * saved state, and finishes when there is none. It then installs the fragment, whose adapter
 * shares the places list and this activity's handler. Rows post messages 11 to 14. Message 11
 * opens the detail screen for a result and stores the row position in preferences, so
 * onActivityResult can patch that row. Message 14 flips follow state locally and sends request
 * 201, which onRequestResult reports.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.SingleThemeFragment;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.log.Logger;
import frame.log.PrefUtils;

import java.util.List;

import org.json.JSONObject;

/*
 * 单个主题详情
 * 
 * */
public class SingleThemeActivity extends BaseActivity {

	private RelativeLayout listContainer;
	private PageList<HotPlace> places = new PageList<HotPlace>();
	private String themeId;
	private ImageView backImg;
	private FragmentTransaction fragmentTransaction;
	private SingleThemeFragment themeFragment;
	private HotPlaceAdapter themeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent extra comes first; the saved-state copy written by onSaveInstanceState is the
		// fallback.
		themeId = getIntent().getStringExtra(StringLookup.lookup(""));
		if (themeId == null && savedInstanceState != null)
			themeId = savedInstanceState.getString(StringLookup.lookup(""));
		if (themeId == null) {
			// Finishing before setContentView means none of the views or the fragment are ever
			// built.
			finish(); // 没有主题id（如登录后重新打开）时无可显示
			return;
		}

		setContentView(R.layout.yh_date_single_theme);
		stub();
		updateDateState();
		setupList(themeId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Code 1 matches startActivityForResult in message 11; resultCode -1 is
		// Activity.RESULT_OK.
		case 1:
			if (resultCode == -1) {
				boolean joined = data.getBooleanExtra(StringLookup.lookup(""), false);

				// The position is the one saved by message 11; -1 means none was stored.
				int position = PrefUtils.loadIntOr(StringLookup.lookup(""), -1);

				if (position != -1) {// 防止越界
					// If the list has shrunk since the detail screen opened, for example to 3
					// items with position 3, the result is ignored.
					if (places.getList().size() <= position)
						return;
					HotPlace p = places.getList().get(position);
					if (joined != p.isJoined()) {// 参与状态改变
						// The item is taken out and put back at the same index after its avatars
						// and count are updated, so the row keeps its place.
						places.removeItem(position);
						p.setJoined(joined);
						Logger.log(StringLookup.lookup(""), joined + "  " + position);
						if (joined) {
							Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
							places.getList().add(position, updateJoinedUsers(p, StringLookup.lookup("")));
						} else {
							Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
							places.getList().add(position, updateJoinedUsers(p, StringLookup.lookup("")));
						}
						// The adapter is given the list again before notifying so that it redraws
						// the patched row.
						themeAdapter.setData(places);
						themeAdapter.notifyDataSetChanged();
					}
				}

			}
			break;

		default:
			break;
		}
	}

	private void stub() {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the theme id so a recreated activity can still find it when the intent lacks it.
		outState.putString(StringLookup.lookup(""), themeId);
	}

	private void updateDateState() {
		listContainer = (RelativeLayout) findViewById(R.id.yh_date_theme_single_lv_rl);
		backImg = (ImageView) findViewById(R.id.yh_date_theme_single_back_img);
		backImg.setOnClickListener(backListener);
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.yh_date_theme_single_back_img:
				finish();
				break;
			}
		}
	}

	private void setupList(String themeId) {
		// The adapter gets the handler so its rows can post messages 11 to 14 back here. The
		// looked-up prefix plus the theme id keys this list.
		themeAdapter = new HotPlaceAdapter(getActivity2(), places, handler, StringLookup.lookup("") + themeId);
		themeFragment = new SingleThemeFragment(themeAdapter, themeId, StringLookup.lookup("") + themeId);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.yh_date_theme_single_lv_rl, themeFragment);
		// commitAllowingStateLoss lets the replace go through even if state has already been
		// saved.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private BackClickListener backListener = new BackClickListener();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String idStr;
			switch (msg.what) {
			case 11:
				idStr = (String) msg.obj;
				int position = msg.arg1;
				// The row position goes to preferences rather than the intent; onActivityResult
				// reads it back under the same key.
				PrefUtils.saveInt(StringLookup.lookup(""), position);
				Intent intent = new Intent(getActivity2(), DateThemeDetailActivity.class);
				intent.putExtra(StringLookup.lookup(""), idStr);
				startActivityForResult(intent, 1);
				break;
			// 查看同主题活动列表
			case 12:
				idStr = (String) msg.obj;
				openActivityNoHistoryWithExtra(SameThemeDatesActivity.class,
						StringLookup.lookup(""), idStr);
				break;
			// 点击对应的兴趣圈
			case 13:
				HotPlace hotPlace = (HotPlace) msg.obj;
				// The place's id, name, avatar and guide text are written to preferences before
				// InterestListActivity opens.
				String idStr0 = "" + hotPlace.getId();
				PrefUtils.saveString(StringLookup.lookup(""), idStr0);
				PrefUtils.saveString(StringLookup.lookup(""), hotPlace.getName());
				PrefUtils.saveString(StringLookup.lookup(""), hotPlace.getAvatar());
				PrefUtils.saveString(StringLookup.lookup(""), hotPlace.getGuideText());
				openActivityNoHistory(InterestListActivity.class);
				break;
			// 点击关注 或取消关注
			case 14:
				if (MyApplication.currentUser == null) {
					// A guest is sent through the login route with this class as the target, and
					// nothing is toggled.
					ActivityLauncher.startActivityOrLoginWithFlag(getActivity2(), SingleThemeActivity.class, StringLookup.lookup(""), true);
				} else {
					int pos0 = msg.arg1;
					HotPlace place = (HotPlace) msg.obj;
					String followStr;
					// The joined flag is flipped and the row is rebuilt right away; the server
					// request follows through updateFollow.
					if (place.isJoined()) {
						place.setJoined(false);
						followStr = StringLookup.lookup("");
					} else {
						place.setJoined(true);
						followStr = StringLookup.lookup("");
					}
					Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
					places.removeItem(pos0);
					places.getList().add(pos0, updateJoinedUsers(place, followStr));
					themeAdapter.setData(places);
					themeAdapter.notifyDataSetChanged();
					updateFollow(followStr, place.getId());
				}
				break;
			}
		}
	};

	/**
	 * Sends follow request 201 with flag 1 or 0, depending on which looked-up string followStr
	 * equals; other values send nothing.
	 */
	protected void updateFollow(String followStr, long placeId) {
		if (StringLookup.lookup("").equals(followStr)) {
			long userId = placeId;
			ServerRequests.buildFollowRequest(userId, 1)
					.send(getActivity2(), 201);
		} else if (StringLookup.lookup("").equals(followStr)) {
			long userId = placeId;
			ServerRequests.buildFollowRequest(userId, 0)
					.send(getActivity2(), 201);
		}
	}

	// 是否参与或者取消的逻辑,参与时头像的位置、没有参与时头像的位置
	protected HotPlace updateJoinedUsers(HotPlace hotPlace, String relationshipStr) {

		// The removal branch drops only the first entry whose id matches the current user and
		// lowers the count, e.g. 5 to 4. If there is no match, nothing changes. The add branch
		// puts the current user first and raises the count.
		List<User> users = hotPlace.getJoinedUsers();
		if (StringLookup.lookup("").equals(relationshipStr)) {
			// 取消参与，清除头像、减参与人数
			for (int i = 0; i < users.size(); i++) {
				User aUser = users.get(i);
				if (MyApplication.currentUser.getUserId().longValue() == aUser
						.getUserId().longValue()) {
					users.remove(i);
					hotPlace.setJoinedCount(hotPlace.getJoinedCount() - 1);
					Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + users.size());
					break;
				}
			}

		} else if (StringLookup.lookup("").equals(relationshipStr)) {
			// 参与成功，添加头像、加参与人数、
			users.add(0, MyApplication.currentUser);
			hotPlace.setJoinedCount(hotPlace.getJoinedCount() + 1);
		}

		// The same HotPlace object is returned, so callers can reinsert it directly.
		hotPlace.setJoinedUsers(users);
		return hotPlace;
	}

	@Override
	public void onRequestResult(HttpResponse resp, int requestCode) {
		// Response 201 closes the progress view. A zero status only logs; any other status shows
		// the server's message as a toast.
		JSONObject json = resp.getJson();
		switch (requestCode) {

		case 201:
			dismissProgress();
			if (json.optInt(StringLookup.lookup("")) == 0) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			} else {
				showToast(json.optString(StringLookup.lookup("")));
			}
			break;

		}
	}
}
