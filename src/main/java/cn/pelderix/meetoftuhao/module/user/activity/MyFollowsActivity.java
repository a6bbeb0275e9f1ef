/*
 * Shows two pages of users, fragment 0 from a GoodsUserList and fragment 1 from a NearbyUserList,
 * in a ViewPager with two radio tabs kept in step with the page. Each list has its own
 * UserFollowsAdapter and PageList, and both adapters share one Handler. Adapter messages 226, 227
 * and 228 carry a User; the handler stores it in currentUser, shows a loading dialog and sends a
 * request whose result, codes 122 to 124, updates that same user and refreshes the lists. Users
 * without an id are sent off through ActivityLauncher and the activity finishes.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.adapter.UserFollowsAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.GoodsUserList;
import cn.pelderix.meetoftuhao.module.user.fragment.NearbyUserList;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的；关注我的
 * 
 */
public class MyFollowsActivity extends BaseActivity {

	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	private List<Fragment> fragments;
	private GoodsUserList followsFragment;
	private NearbyUserList fansFragment;
	// 布局变量
	private RadioButton followsTab;
	private RadioButton fansTab;
	private LinearLayout backLayout;

	/**
	 * User from the last adapter message; the result handler relies on it still holding the user
	 * whose request is being answered.
	 */
	private User currentUser;
	private PageList<User> followsPage;
	private PageList<User> fansPage;
	private UserFollowsAdapter followsAdapter, fansAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.getCurrentUserId() == null) {
			ActivityLauncher.startActivityOrLogin(
					getActivity2(),
					MyFollowsActivity.class);
			finish();
		} else {
			// The order matters: initPager needs the views from initViews and the fragments list
			// from initData.
			setContentView(R.layout.yh_user_follows);
			initViews();
			initData();
			initPager();
		}
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.follows_back_ly);
		followsTab = (RadioButton) findViewById(R.id.follows_myfollows_btn);
		fansTab = (RadioButton) findViewById(R.id.follows_myfans_btn);
		viewPager = (ViewPager) findViewById(R.id.follows_viewpager);
		// 设置标题
		followsTab.setText(StringLookup.get(""));
		fansTab.setText(StringLookup.get(""));
		// 设置点击监听
		backLayout.setOnClickListener(clickListener);
		followsTab.setOnClickListener(clickListener);
		fansTab.setOnClickListener(clickListener);
	}

	private void initData() {
		long id = MyApplication.getCurrentUserId();
		// Each list gets a type string made of a looked-up prefix and the user id, e.g. id 42
		// gives prefix plus "42"; the same string is passed to that list's adapter and fragment.
		String followsType = StringLookup.get("")
				+ id;
		String fansType = StringLookup.get("")
				+ id;
		fragments = new ArrayList<Fragment>();
		followsPage = new PageList<User>();
		fansPage = new PageList<User>();
		followsAdapter = new UserFollowsAdapter(getActivity2(),
				followsPage, handler, followsType);
		fansAdapter = new UserFollowsAdapter(getActivity2(),
				fansPage, handler, fansType);
		followsFragment = new GoodsUserList(followsAdapter,
				id, followsType);
		fansFragment = new NearbyUserList(fansAdapter, id,
				fansType);
		fragments.add(followsFragment);
		fragments.add(fansFragment);
	}

	private void initPager() {
		// The fragments list is fixed at two entries, so the pager always has positions 0 and 1.
		pagerAdapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(final int position) {
				return fragments.get(position);
			}
		};
		viewPager.setAdapter(pagerAdapter);
		// If the boolean extra is set, the screen opens on page 1 with its tab checked; otherwise
		// on page 0.
		Boolean fromLaudate = getIntent().getBooleanExtra(
				StringLookup.get(""),
				false);
		if (fromLaudate) {
			fansTab.setChecked(true);
			viewPager.setCurrentItem(1);
		} else {
			followsTab.setChecked(true);
			viewPager.setCurrentItem(0);
		}
		// Set after the first page is chosen; from then on swipes check the matching tab, and tab
		// clicks move the page through clickListener.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 226:
				// Each case stores the user, shows a loading dialog and sends a request; the
				// result code sent (122, 123, 124) selects the branch in onRequestResult.
				currentUser = (User) msg.obj;
				showLoadingDialog(StringLookup.get(""));
				ServerRequests
						.buildLongRequest(
								currentUser.getUserId())
						.send(getActivity2(), 122,
								StringLookup.get(""));
				break;
			case 227:
				currentUser = (User) msg.obj;
				showLoadingDialog(StringLookup.get(""));
				ServerRequests
						.buildFollowUserRequest(
								currentUser.getUserId())
						.send(getActivity2(), 123,
								StringLookup.get(""));
				break;
			case 228:
				currentUser = (User) msg.obj;
				showLoadingDialog(StringLookup.get(""));
				ServerRequests
						.buildLongRequest(
								currentUser.getUserId())
						.send(getActivity2(), 124,
								StringLookup.get(""));
			default:
				break;
			}
		};
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				followsTab.setChecked(true);
				break;
			case 1:
				fansTab.setChecked(true);
				break;
			}

		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.follows_back_ly:
				finish();
				break;
			case R.id.follows_myfollows_btn:
				viewPager.setCurrentItem(0);
				break;
			case R.id.follows_myfans_btn:
				viewPager.setCurrentItem(1);
				break;
			}
		}
	};

	@Override
	public void onRequestResult(HttpResponse resp, int requestCode) {
		switch (requestCode) {
		case 122:
			dismissProgress();
			int code = resp.getJson().optInt(
					StringLookup.get(""));
			if (code == 0) {
				// On success the stored user is added to the follows list, and the fragment
				// rechecks whether its list is empty.
				followsAdapter.pageList.add(currentUser);
				followsAdapter.notifyDataSetChanged();
				followsFragment.updateEmptyState();
			} else {
				showToast(resp
						.optString(StringLookup.get("")));
			}
			break;
		case 123:
			dismissProgress();
			code = resp.getJson().optInt(
					StringLookup.get(""));
			if (code == 0) {
				// The count from the response is set on the stored user, and both adapters are
				// refreshed.
				int score = resp.getJson().optInt(
						StringLookup.get(""));
				currentUser.setFriendCount(score);
				followsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
				showToast(resp
						.optString(StringLookup.get("")));
			}
			break;
		case 124:
			dismissProgress();
			code = resp.getJson().optInt(
					StringLookup.get(""));
			if (code == 0) {
				int score = resp.getJson().optInt(
						StringLookup.get(""));
				currentUser.setFriendCount(score);
				followsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
				showToast(resp
						.optString(StringLookup.get("")));
			}
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
}
