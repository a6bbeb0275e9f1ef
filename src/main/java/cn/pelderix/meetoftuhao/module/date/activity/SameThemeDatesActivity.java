/*
 * Shows the dates that share one theme in a list fragment, with a slide-down panel for filtering
 * by sex. onCreate reads the theme name from the intent and builds the top bar and the filter
 * panel. It then installs the list fragment using the sex type last saved under sexPrefKey. The
 * create-date image opens the panel. The finish text saves the checked radio and posts message 30,
 * which hands the new type to the fragment and refreshes it. The floatShowing flag is checked by
 * the back key, the left button and the background tap, so each of them closes an open panel
 * instead of leaving.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.SameThemeListFragment;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.log.PrefUtils;

public class SameThemeDatesActivity extends BaseActivity {
	private FragmentTransaction fragmentTransaction;
	private SameThemeListFragment listFragment;
	private PushListDateAdapter adapter;
	private String themeName;
	private PageList<AppointmentMessage> appointments;
	private TopBarView topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dates_same_theme);
		// The theme name is passed to the fragment and is also appended to the looked-up prefixes
		// that key the adapter and the fragment.
		themeName = getIntent().getStringExtra(StringLookup.lookup(""));
		// The top bar and panel are wired first; the fragment gets the stored sex type, or 2 (all)
		// when nothing is saved yet.
		updateDateState();
		setupFragment(PrefUtils.loadIntOr(sexPrefKey, 2));
	}

	/**
	 * A new PageList is made on each call and shared by the adapter and the fragment, so
	 * reinstalling drops loaded items; replace swaps out any fragment already in the container.
	 */
	private void setupFragment(int type) {
		appointments = new PageList<AppointmentMessage>();
		adapter = new PushListDateAdapter(getActivity2(), appointments, StringLookup.lookup("") + themeName);
		listFragment = new SameThemeListFragment(adapter, StringLookup.lookup("") + themeName, themeName, type);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.date_sameTheme_cont_rl, listFragment);
		fragmentTransaction.commit();
	}

	/**
	 * The create-date image acts as the filter button. The finish text is only made visible by
	 * showFloat. All three tappable views share clickListener.
	 */
	void updateDateState() {
		topBar = new TopBarView(getActivity2(), findViewById(R.id.yh_top));
		topBar.titleText.setText(StringLookup.lookup(""));
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightImage.setVisibility(View.GONE);
		topBar.leftImage.setVisibility(View.VISIBLE);
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.createDateImage.setVisibility(View.VISIBLE);
		topBar.createDateImage.setImageResource(R.drawable.btn_bar_icon_default_normal);
		topBar.finishText.setText(StringLookup.lookup(""));
		topBar.leftLayout.setOnClickListener(clickListener);
		topBar.createDateImage.setOnClickListener(clickListener);
		topBar.finishText.setOnClickListener(clickListener);
		initOverflow();
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// While the panel is open, back only closes it and returns false rather than passing the
		// key to the base class.
		if (floatShowing) {
			dismissFloat(selectLayout);
			return false;
		}
		return super.handleBackKey(keyCode, event);
	}

	private RelativeLayout overflowFloat;
	private LinearLayout selectLayout;
	private RelativeLayout overflowFloatBg;
	private RadioGroup sexGroup;
	private RadioButton allSexRadio, maleRadio, femaleRadio;

	private void initOverflow() {
		overflowFloat = (RelativeLayout) findViewById(R.id.same_theme_overflow_float_rl);
		overflowFloatBg = (RelativeLayout) findViewById(R.id.same_theme_overflow_float_bg_rl);
		selectLayout = (LinearLayout) findViewById(R.id.same_theme_select_ll);
		sexGroup = (RadioGroup) findViewById(R.id.same_theme_float_sex_rg);
		allSexRadio = (RadioButton) findViewById(R.id.same_theme_float_sex_all_rb);
		maleRadio = (RadioButton) findViewById(R.id.same_theme_float_sex_male_rb);
		femaleRadio = (RadioButton) findViewById(R.id.same_theme_float_sex_female_rb);
		// Checks the radio matching the stored type before the panel is first shown.
		restoreSexSelection();
		// Tapping the dimmed background outside the panel closes it.
		overflowFloatBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (floatShowing) {
					dismissFloat(selectLayout);
				}

			}
		});
		// Registering even a null listener makes the panel clickable, so taps inside it are
		// consumed instead of reaching the background, which would close it.
		selectLayout.setOnClickListener(null);

		initAnimations();
	}

	/**
	 * The left button closes an open panel, or else finishes the activity. Finish acts only when
	 * the panel is open: the selection is saved before message 30 is posted, so the handler reads
	 * the new value.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_main_left_ll:
				if (floatShowing)
					dismissFloat(selectLayout);
				else
					finish();
				break;
			case R.id.top_main_cratedate_img:
				if (!floatShowing)
					showFloat(selectLayout);
				break;
			case R.id.top_main_finish_tx:
				if (floatShowing) {
					dismissFloat(selectLayout);
					saveSexSelection();
					handler.obtainMessage(30).sendToTarget();
				}
				break;
			}
		}
	};

	private Animation slideInAnim;
	private Animation slideOutAnim;

	private void initAnimations() {
		// Slides the panel in from one full own height above (-1.0) down to its place over 200 ms;
		// the slide-out reverses this over 150 ms.
		slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideInAnim.setDuration(200);

		slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f);
		slideOutAnim.setDuration(150);

		slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The container stays visible while the panel slides out and is hidden only once
				// the animation ends.
				overflowFloat.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * True from showFloat until dismissFloat; it decides whether taps and back close the panel or
	 * act normally.
	 */
	private boolean floatShowing = false;

	void showFloat(View v) {
		// While open, the finish text replaces the create-date image in the top bar.
		floatShowing = true;
		topBar.finishText.setVisibility(View.VISIBLE);
		topBar.createDateImage.setVisibility(View.GONE);
		overflowFloat.setVisibility(View.VISIBLE);
		v.startAnimation(slideInAnim);// 开始动画效果
	}

	/**
	 * 隐藏悬浮层
	 */
	public void dismissFloat(View v) {
		// Swaps the top bar back; the container's GONE state comes from the slide-out listener,
		// not from here.
		floatShowing = false;
		topBar.finishText.setVisibility(View.GONE);
		topBar.createDateImage.setVisibility(View.VISIBLE);
		v.startAnimation(slideOutAnim);// 开启动画效果
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				// Message 11 carries a User: the current user's own id opens MeHomeActivity; any
				// other id is saved to preferences before OthersHomeActivity opens.
				User user = (User) msg.obj;
				if (user.getUserId().longValue() == MyApplication
						.getCurrentUserId().longValue()) {// 自己
					openActivity(MeHomeActivity.class);
				} else {// 他人
					PrefUtils
							.saveLong(StringLookup.lookup(""), user.getUserId().longValue());
					openActivity(OthersHomeActivity.class);
				}
				break;
			// 点击完成 筛选区域
			case 30:
				// Pushes the saved type into the existing fragment and refreshes its list; with no
				// fragment, one is installed unfiltered (2).
				if (listFragment != null) {
					listFragment.setSexType(PrefUtils.loadIntOr(sexPrefKey, 2));
					listFragment.listView.completeRefreshAndNotify();
				} else {
					setupFragment(2);
				}
				break;
			}
		}
	};

	private void restoreSexSelection() {
		// Mapping: 2 checks all, 1 checks male, and any other stored value checks female.
		int type = PrefUtils.loadIntOr(sexPrefKey, 2);
		if (type == 2)
			allSexRadio.setChecked(true);
		else if (type == 1)
			maleRadio.setChecked(true);
		else
			femaleRadio.setChecked(true);

	}

	public void saveSexSelection() {
		// The checked radio id is turned into 2, 1 or 0; with none checked (-1), the default
		// branch keeps 2.
		int radioId = sexGroup.getCheckedRadioButtonId();
		int selectedType = 2;

		switch (radioId) {
		case R.id.same_theme_float_sex_all_rb:
			selectedType = 2;
			break;
		case R.id.same_theme_float_sex_male_rb:
			selectedType = 1;
			break;
		case R.id.same_theme_float_sex_female_rb:
			selectedType = 0;
			break;
		default:
			selectedType = 2;
		}
		PrefUtils.saveInt(sexPrefKey, selectedType);

	}

	/**
	 * The same key is read by onCreate, restoreSexSelection and message 30, and written by
	 * saveSexSelection.
	 */
	private String sexPrefKey = StringLookup.lookup("");

	private int defaultSex = 2;

}
