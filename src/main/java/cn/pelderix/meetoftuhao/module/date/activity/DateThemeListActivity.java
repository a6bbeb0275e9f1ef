/*
 * Lists date themes in a ThemeListFragment backed by a DateThemeAdapter2, which is given the
 * handler and an empty PageList. Message 666 carries the picked DateTheme: a single theme opens
 * SingleThemeActivity and any other opens DateThemeDetailActivity, each with its id as a string
 * extra and without a history entry. The header has a back link and a want-to-go link, shown only
 * with a logged-in user id.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter2;
import cn.pelderix.meetoftuhao.module.date.fragment.ThemeListFragment;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

/** 约会主题 */
public class DateThemeListActivity extends BaseActivity {
	private LinearLayout backLayout;
	private TextView wantText;
	private NavClickListener clickListener = new NavClickListener();// 跳转监听器
	/**
	 * Passed to the adapter; this activity never adds to it.
	 */
	private PageList<DateTheme> themeList = new PageList<DateTheme>();// 约会主题数据容器
	private DateThemeAdapter2 adapter;
	private ThemeListFragment fragment;
	private DateTheme selectedTheme;

	/**
	 * For message 666, msg.obj must be a DateTheme.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 666:
					// Kept in a field as the last theme picked.
					selectedTheme = (DateTheme) msg.obj;
					if (selectedTheme.isSingleTheme()) {

						openActivityNoHistoryWithExtra(SingleThemeActivity.class,
								StringLookup.get(""), "" + selectedTheme.getId());

					} else {

						// The id goes as text, for example 42 becomes "42", matching the
						// getStringExtra read in DateThemeDetailActivity.
						openActivityNoHistoryWithExtra(
								DateThemeDetailActivity.class, StringLookup.get(""),
								"" + selectedTheme.getId());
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
		setContentView(R.layout.yh_date_theme_main);
		initViews();
		updateDateState();
	}


    /** 加载约会数据
     *  添加约会fragment */
	protected void updateDateState() {
		adapter = new DateThemeAdapter2(this.getActivity2(), themeList, handler,
				StringLookup.get(""));
		// 调用加载约会页面
		fragment = new ThemeListFragment(adapter, StringLookup.get(""));

		// replace swaps out any earlier fragment in the container; commitAllowingStateLoss commits
		// even after state is saved, but the change may be lost on restore.
		FragmentManager fmm = getSupportFragmentManager();
		FragmentTransaction transaction = fmm.beginTransaction();
		transaction.replace(R.id.yh_date_theme_lv_rl, fragment);
		transaction.commitAllowingStateLoss();// 提交
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_back_ly);
		backLayout.setOnClickListener(clickListener);
		wantText = (TextView) findViewById(R.id.yh_date_theme_want_tx);
		wantText.setOnClickListener(clickListener);
		// The want link stays hidden when no user id exists.
		if (MyApplication.getCurrentUserId() != null) {
			wantText.setVisibility(View.VISIBLE);
		} else {
			wantText.setVisibility(View.GONE);
		}
	}

	/** 按钮跳转监听器 */
	class NavClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both views share this listener, so it routes them by view id.
			switch (v.getId()) {
				case R.id.yh_date_theme_back_ly:
					finish();
					break;

				case R.id.yh_date_theme_want_tx:
					openActivity(WantGoActivity.class);
					break;
				default:
					break;
			}
		}
	}
}
