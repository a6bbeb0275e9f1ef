/*
 * Drives the date list screen: a two-page ViewPager whose first page lists nearby dates, or a
 * VIP-city list when config and membership allow it, and whose second page lists topics, kept in
 * step with two checkable top-bar tabs. Startup either posts handler message 50 at once or first
 * shows a location dialog whose selection saves the place and then posts the same message, which
 * builds the pager. A slide-down overflow panel, inflated lazily from a ViewStub, holds a
 * date-type filter that is saved and applied to page 0 when the finish text is tapped. Server
 * replies come back to onRequestResult by integer tag: 111 for settings, 666 for base info and 88
 * for daily sign-in. A scroll listener fades the publish button out or back in, while onResume and
 * onPause track time on screen and the daily sign-in check.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.DatePagerAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyDateFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.TopicsFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.VipCityDateFragment;
import cn.pelderix.meetoftuhao.module.date.view.DateTypeDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog2;
import cn.pelderix.meetoftuhao.module.user.view.TextHometownDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.d.multipart.HttpResponse;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import frame.listener.ClickDelayListener;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.view.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the top bar, publish button and overflow rows, as the inflate
 * listener of the overflow stub, and as the callback target of both fragments.
 */
public class DateListActivity extends BaseWithRedActivity implements View.OnClickListener, ViewStub.OnInflateListener,
        NearbyDateFragment.OnSelectListener, TopicsFragment.PositionListener {
    private SignDialog signDialog;
    /**
     * Read from a boolean intent extra; when true, onCreate builds the pager without asking for a
     * location.
     */
    private boolean fromLaunch;
    private TextHometownDialog locationDialog;
    private ViewPager pager;
    private DatePagerAdapter pagerAdapter;
    private NearbyDateFragment nearbyFragment;
    private VipCityDateFragment vipCityFragment;

    /**
     * Wall-clock time of the latest onResume; onPause subtracts it to get the seconds spent on the
     * screen.
     */
    private long resumeTime;
    /**
     * Set to true in onInflate once the overflow stub has been inflated, so ensureFloatView
     * inflates it only once; a ViewStub cannot be inflated again after it has replaced itself in
     * its parent.
     */
    private boolean floatInflated;
    /**
     * Root of the inflated overflow panel, looked up once; null means the overflow views have not
     * been bound yet.
     */
    private View floatView;
    private RelativeLayout publishLayout;
    private Animation fadeOut;
    private DateTypeDialog typeDialog;

    private LinearLayout typeLayout;
    private TextView typeText;
    private RelativeLayout overflowLayout;
    private ViewStub floatStub;
    private TranslateAnimation slideInAnim;
    private TranslateAnimation slideOutAnim;
    private RelativeLayout overflowBgLayout;
    private LinearLayout wantGoLayout;
    private HometownDialog2 cityDialog;
    private TopBarView topBar;

    /**
     * Display names in parallel with dateTypeIds: updateTypeLabel shows dateTypeNames[i] for the i
     * whose id equals selectedType.
     */
    public static final String[] dateTypeNames = {
            StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
            StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
            StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
            StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
            StringLookup.lookup("")
    };

    /**
     * Type ids matched against selectedType; each entry needs a name at the same index in
     * dateTypeNames.
     */
    public static final int[] dateTypeIds = {
        };

    /**
     * Whether the overflow panel is showing; each path that slides it out clears this first, so
     * the next toggle opens it again.
     */
    private boolean overflowOpen = false;
    /**
     * Filter type loaded from preferences, -1 when nothing is stored; onCreate resets it to -1 and
     * writes that back, and the type dialog changes it only in memory until the finish text saves
     * it.
     */
    private int selectedType = PrefUtils.loadIntOr(StringLookup.lookup(""), -1);
    private TopicsFragment topicsFragment;
    private User user=new User();
    private int  loginStep=1;
    /**
     * Province at index 0 and city at index 1, looked up from the cached map when a location is
     * picked.
     */
    private String[] cityParts;
    /**
     * Pages handed to the adapter: index 0 is the nearby or VIP-city fragment, index 1 the topics
     * fragment; onResume may swap index 0 in place.
     */
    private List<Fragment> fragments=new ArrayList<Fragment>();
    /**
     * Pager position last reported by onPageSelected; it picks the list that message 40 acts on
     * and gates saving the type filter.
     */
    private int  currentPage=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a logged-in user the screen hands off to the launcher and finishes before any
        // layout is set, so nothing below runs.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityOrLogin(getActivity(), DateListActivity.class);
            finish();
            return;
        }

        setContentView(R.layout.yh_activity_date_list);


        // initViews finds pager and publishLayout and initTopBar builds topBar; setupPager uses
        // all three, so both must run before message 50 is handled.
        initViews();

        initTopBar();


        initFadeAnimation();
        // Its reply comes back in onRequestResult under tag 111.
        ServerRequests.buildSettingRequest().send(getActivity(), 111);
        signDialog=new SignDialog(R.style.Dialog,this);
        fromLaunch = getIntent().getBooleanExtra(StringLookup.lookup(""), false);
        // Because && binds tighter than ||, this reads: fromLaunch, or (a latitude or longitude is
        // stored and a city is stored). Example: no extra, latitude set, city empty gives false,
        // so the location dialog opens instead of the pager. Message 50 is handled on a later pass
        // of the main loop, after onCreate has returned.
        if (fromLaunch || (!TextUtils.isEmpty(MyApplication.getLatitude()) || !TextUtils.isEmpty(MyApplication.getLongitude())) && !TextUtils.isEmpty(MyApplication.getCity())) {
            handler.obtainMessage(50).sendToTarget();
        } else {
            showLocationDialog();
        }

        // The filter always starts unset on a freshly created screen, overriding the value loaded
        // by the field initializer, and the reset is persisted.
        selectedType = -1;
        PrefUtils.saveInt(StringLookup.lookup(""), selectedType);
    }

    /**
     * Asks the user to pick a location when none is known; on this path the pager is built only
     * after a selection, through message 50.
     */
    private void showLocationDialog() {
        loginStep = 0;

        MyApplication.getCachedMapP();
        locationDialog = new TextHometownDialog(this, R.style.Dialog, StringLookup.lookup("")) ;
        locationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on this dialog is consumed and routed to the double-back exit instead of
                // closing the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    exitOnDoubleBack();
                    return true;
                }
                return false;

            }
        });
        locationDialog.setOnSelectedListener(new TextHometownDialog.TextHometownListener() {
            @Override
            public void onSelected(String label, String value ) {

                // For the two special labels the map key is the value, otherwise the label. The
                // chosen key must be in the cached map with at least two parts, since cityParts[0]
                // and cityParts[1] are read right after.
                if (label.equals(StringLookup.lookup("")) || label.equals(StringLookup.lookup(""))) {
                    cityParts = MyApplication.getCachedMapP().get(value);
                    PrefUtils.saveString(StringLookup.lookup(""), value);
                } else {
                    cityParts = MyApplication.getCachedMapP().get(label);
                    PrefUtils.saveString(StringLookup.lookup(""), label);
                }

                // 省+市+区
                String city = cityParts[1];

                String province = cityParts[0];// 先获得省
                PrefUtils.saveString(StringLookup.lookup(""), city); // 市
                PrefUtils.saveString(StringLookup.lookup(""), province);//省

                // The suffix is appended only when missing, so a value that already ends with it
                // is stored unchanged.
                if (!value.endsWith(StringLookup.lookup(""))) {
                    value += StringLookup.lookup("");
                }

                PrefUtils.saveString(StringLookup.lookup(""), value);
                PrefUtils.saveString(StringLookup.lookup(""), "");
                PrefUtils.saveString(StringLookup.lookup(""), value);
                // Base info is sent only when there is a user id; its reply is tag 666, which only
                // dismisses the loading indicator.
                if (MyApplication.getCurrentUserId() != null){
                    ServerRequests.buildBaseInfoRequest().send(getActivity(), 666);
                }
                // Builds the pager now that a location has been saved.
                handler.obtainMessage(50).sendToTarget();
            }

        });
        locationDialog.show();
    }

    /**
     * Sign-in is requested only for a logged-in, active member; the reply is handled under tag 88.
     */
    private void requestSignStatus() {
        if (MyApplication.currentUser!=null && MyApplication.isMemberActive()) {
             ServerRequests.buildSignInRequest().send(getActivity(), 88);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved
    }

    /**
     * Rebuilds both pages from scratch each time it runs, so the list is cleared first to avoid
     * stacking pages.
     */
    private void setupPager() {
       fragments.clear();

       // The VIP-city page takes slot 0 only when config says VIP city and membership is active;
       // it also renames the first tab and hides the publish button. nearbyFragment is not set on
       // this path, so the overflow toggle and the bottom-bar reselect refresh do nothing.
       if (MyApplication.userDataConfig!=null && MyApplication.userDataConfig.isVipCity() && MyApplication.isMemberActive()) {
            vipCityFragment = VipCityDateFragment.newInstance(0);
            fragments.add(vipCityFragment);
            topBar.firstTabButton.setText(StringLookup.lookup(""));
            publishLayout.setVisibility(View.GONE);
       } else {
            nearbyFragment = NearbyDateFragment.newInstance(0);
            fragments.add(nearbyFragment);
        }

        topicsFragment=TopicsFragment.newInstance(1);
        fragments.add(topicsFragment);

        pagerAdapter=new DatePagerAdapter(getSupportFragmentManager(),fragments);
        pager.setAdapter(pagerAdapter);
        // Keeps the tabs and currentPage in step with swipes.
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setCurrentItem(0);

    }


    @Override
    public void onRequestResult(HttpResponse response, int tag) {
        // Tag 111: a result code of 0 with a non-empty field stores that field; any other reply
        // stores an empty string instead.
        if (tag == 111) {
            if (response.getJson().optInt( StringLookup.lookup("")) == 0 && !TextUtils.isEmpty(response.getJson().optString(StringLookup.lookup("")))) {
                PrefUtils.saveString( StringLookup.lookup(""), response.getJson().optString(StringLookup.lookup("")));
            }else
                PrefUtils.saveString( StringLookup.lookup(""), "");
        }
        else  if (tag == 666) {
            dismissLoading();
            if (response.getJson().optInt(StringLookup.lookup("")) == 0) {


            }
        }
        else if (tag==88){

            dismissLoading();
            // Code 0 is a fresh sign-in: the dialog is filled before it is shown, the settings
            // flag is set, and a marker made of today's formatted date plus the user id is stored,
            // so needsSignToday returns false until the date string changes.
            if (response.getJson().optInt(StringLookup.lookup(""))==0) {
                Sign sign= BeanParser.parseSign(response.getJson());
                showSignDialog(sign);
                signDialog.show();
                if (!MyApplication.settings.isSigned())
                {
                    MyApplication.settings.setSigned(true);
                }
                SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.lookup(""));
                String strDate = sdf.format(new Date());
                PrefUtils.saveString(StringLookup.lookup(""), strDate + MyApplication.currentUser.getUserId());
            } else if (response.getJson().optInt(StringLookup.lookup(""))==2) {
                //每天重复签到
                SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.lookup(""));
                // Code 2 writes the same date-plus-user marker without showing the dialog.
                String strDate = sdf.format(new Date());
                PrefUtils.saveString(StringLookup.lookup(""), strDate + MyApplication.currentUser.getUserId());
            }else {
                // Any other code shows the server's message as a toast.
                showToast(response.getJson().optString(StringLookup.lookup("")));
            }
        }
    }
    /**
     * Chooses which parts of the sign dialog show by sign type: -1 shows VIP points and points, 0
     * shows VIP points only, and any other type shows points plus an ad image loaded from the
     * sign's image URL. It only changes views, so the caller shows the dialog afterwards.
     */
    protected void showSignDialog(Sign sign) {
        if (sign.getType() == -1) {
            signDialog.vipLayout.setVisibility(View.VISIBLE);
            signDialog.pointsText.setVisibility(View.VISIBLE);
            // The VIP points are cast to int before the suffix is appended, dropping any
            // fractional part.
            signDialog.vipPointsText.setText((int) sign.getVipPoints() + StringLookup.lookup(""));

            signDialog.pointsText.setText(sign.getPoints() + "");
            signDialog.adImage.setVisibility(View.GONE);
        } else if (sign.getType() == 0) {
            signDialog.vipLayout.setVisibility(View.VISIBLE);
            signDialog.pointsText.setVisibility(View.GONE);
            signDialog.vipPointsText.setText((int) sign.getVipPoints() + StringLookup.lookup(""));
            signDialog.adImage.setVisibility(View.GONE);
        } else {
            signDialog.vipLayout.setVisibility(View.GONE);
            signDialog.pointsText.setVisibility(View.VISIBLE);
            signDialog.pointsText.setText(sign.getPoints() + "");
            signDialog.vipTip.setVisibility(View.GONE);
            signDialog.adImage.setVisibility(View.VISIBLE);

            new ImageLoader(sign.getImageUrl(), null).display(signDialog.adImage, 300);
        }
    }

    /**
     * Wraps the included top layout: the left area shows the location, the center holds the two
     * page tabs, and the right holds the want-go entry. Both tab buttons share tabCheckListener,
     * and the left and finish areas route to onClick.
     */
    private void initTopBar() {
        topBar = new TopBarView(this,findViewById(R.id.yh_top));

        // left
        topBar.leftImage.setImageResource(R.drawable.icon_positioning);
        updateTopBarLocation();
        topBar.backLayout.setVisibility(View.GONE);
        topBar.leftLayout.setVisibility(View.VISIBLE);

        // center
        topBar.centerSegmentLayout.setVisibility(View.VISIBLE);
        topBar.firstTabButton.setText(StringLookup.lookup(""));
        topBar.secondTabButton.setText(StringLookup.lookup(""));

        // right

        topBar.rightImage.setVisibility(View.GONE);
        topBar.rightSegmentLayout.setVisibility(View.VISIBLE);
        topBar.rightView.setVisibility(View.VISIBLE);

        topBar.leftLayout.setOnClickListener(this);
        topBar.finishText.setOnClickListener(this);
        topBar.rightLayout.setOnClickListener(this);
        topBar.firstTabButton.setOnCheckedChangeListener(tabCheckListener);
        topBar.secondTabButton.setOnCheckedChangeListener(tabCheckListener);
        // The want-go entry starts visible here; selectTab later shows it only on the topics tab.
        wantGoLayout = (LinearLayout) findViewById(R.id.datelist_right_mywantgo);
        wantGoLayout.setOnClickListener(this);
    }

    /**
     * Shows the formatted location, or clears the text when no location is stored.
     */
    private void updateTopBarLocation() {
        if (!TextUtils.isEmpty(MyApplication.getLocation())) {
            topBar.locationText.setText(getLocationText());
        } else {
            topBar.locationText.setText("");
        }
    }

    /**
     * 获取位置文本
     */
    private String getLocationText() {
        // Builds the location with its trailing separator trimmed and, when the user has a status,
        // appends a separator and a status word chosen by status 0 versus any other value; a null
        // status adds nothing.
        String temp = "";
        if (MyApplication.currentUser.getStatus()!= null){
            if (MyApplication.currentUser.getStatus().intValue() == 0)
                temp += StringLookup.lookup("");
            else
                temp += StringLookup.lookup("");
        }
        String location = trimTrailingSeparator(MyApplication.getLocation());

        if (!TextUtils.isEmpty(temp))
            location += StringLookup.lookup("") + temp;

        return location;
    }

    /**
     * tabIndex is updated before the buttons are rechecked, because setChecked fires
     * tabCheckListener, which calls selectTab again. Example: a swipe to page 1 calls
     * selectTab(1), which sets tabIndex to 1 and checks the second button; the listener's nested
     * selectTab(1) then returns at once on the equality guard.
     */
    protected void selectTab(int tab) {
        if (tabIndex == tab)
            return;
        tabIndex = tab;
        topBar.firstTabButton.setChecked(false);
        topBar.secondTabButton.setChecked(false);
        switch (tabIndex) {
            case 0:
                topBar.firstTabButton.setChecked(true);
                wantGoLayout.setVisibility(View.GONE);
                break;
            case 1:
                // Opening the topics tab consumes the new-topic flag and hides its red dot.
                if (MyApplication.settings.hasNewTopic()) {
                    MyApplication.settings.setNewTopic(false);
                    topBar.redDot.setVisibility(View.GONE);
                }
                topBar.secondTabButton.setChecked(true);
                wantGoLayout.setVisibility(View.VISIBLE);
                break;
        }

    }


    /**
     * Drops exactly one trailing character when the value ends with the looked-up suffix; null or
     * empty input is returned as is.
     */
    private String trimTrailingSeparator(String value) {
        if (!TextUtils.isEmpty(value) && value.endsWith(StringLookup.lookup(""))) {
            return value.substring(0, value.length() - 1);
        }
        return value;
    }



    private void initViews() {
        pager=(ViewPager) findViewById(R.id.datelist_center_content_pager);
        overflowLayout = (RelativeLayout) findViewById(R.id.dateList_overflow_float_rl);
        overflowBgLayout = (RelativeLayout) findViewById(R.id.dateList_overflow_float_bg_rl);
        floatStub = (ViewStub) findViewById(R.id.yh_date_float_include);

        publishLayout = (RelativeLayout) findViewById(R.id.datelist_publish_date_yue_rl);
        // The publish button's click goes through ClickDelayListener, built with this activity and
        // 500, rather than straight to onClick.
        publishLayout.setOnClickListener(new ClickDelayListener(this, 500));

        // binding is the bottom bar; reselecting its tab posts message 40 with arg2 set to
        // currentPage, but only while a nearby fragment exists.
        binding = new MainBottomBar(this, findViewById(R.id.yh_bottom));
        binding.setTabListener(new MainBottomBar.TabListener() {
            @Override
            public void onTabReselected() {
                if (nearbyFragment != null)
                    handler.obtainMessage(40, 0, currentPage).sendToTarget();
            }
        });


        setInflateListener();
    }

    /**
     * Registered before any inflate, so onInflate can record that the stub has been inflated.
     */
    private void setInflateListener() {
        floatStub.setOnInflateListener(this);
    }




    /**
     * Hooks the dim background and the type row to onClick; typeLayout must already have been
     * found by bindFloatViews.
     */
    private void bindOverflowViews() {
        overflowBgLayout.setOnClickListener(this);

        String location = "";
        if (!TextUtils.isEmpty(MyApplication.getLocation()))
            location = MyApplication.getLocation();
        else
            location = MyApplication.getCity();

        if (!TextUtils.isEmpty(location) && location.endsWith(StringLookup.lookup("")))
            location = location.substring(0, location.length() - 1);


        typeLayout.setOnClickListener(this);

    }

    /**
     * Logs a city-change analytics event after the city dialog's selection.
     */
    protected void onCityChanged() {
            MobclickAgent.onEvent(getActivity(), StringLookup.lookup(""));
    }

    /**
     * Returns the overflow panel, inflating the stub and finding its views on first use. Order
     * matters: inflate, then find typeText and typeLayout, then bind listeners that use them.
     * Every open and close path goes through here, so even onPause on a screen whose panel was
     * never opened inflates it.
     */
    public View ensureFloatView() {
        if (!floatInflated) {
            floatStub.inflate();
            bindFloatViews();
        }

        if (floatView == null) {
            floatView = findViewById(R.id.yh_date_float_inflate_id);
            bindOverflowViews();
            updateTypeLabel(0);
        }

        return floatView;
    }

    private void bindFloatViews() {
        typeText = (TextView) findViewById(R.id.dateList_float_type_text);
        typeLayout = (LinearLayout) findViewById(R.id.dateList_float_type_ll);
    }

    /**
     * Deltas are fractions of the parent size, so (0, 0, -1, 0) starts one parent height above and
     * ends in place.
     */
    void showOverflow(View v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        overflowLayout.setVisibility(View.VISIBLE);
        topBar.finishText.setText(StringLookup.lookup(""));
        topBar.finishText.setVisibility(View.VISIBLE);
        slideIn(v, fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    private void slideIn(View v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        // A 300 ms slide; the caller has already made the panel visible, so it shows during the
        // slide.
        slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta, Animation.RELATIVE_TO_PARENT,
                fromYDelta, Animation.RELATIVE_TO_PARENT, toYDelta);
        slideInAnim.setDuration(300);
        v.startAnimation(slideInAnim);
    }

    /**
     * A 200 ms slide; the panel is hidden only in onAnimationEnd, so it stays visible while it
     * slides out.
     */
    private void slideOut(View v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta, Animation.RELATIVE_TO_PARENT,
                fromYDelta, Animation.RELATIVE_TO_PARENT, toYDelta);
        slideOutAnim.setDuration(200);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overflowLayout.setVisibility(View.GONE);
            }
        });
        v.startAnimation(slideOutAnim);
    }

    /**
     * Hides the finish text at once and slides the view out; callers clear overflowOpen
     * themselves.
     */
    public void hideOverflow(View v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        topBar.finishText.setVisibility(View.GONE);
        slideOut(v, fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so onResume reads extras from the newest launch.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The entry event is logged only while page 0 is showing.
        if (pager!=null && pager.getCurrentItem()==0 ) {
            MobclickAgent.onEvent(getActivity(), StringLookup.lookup("")); // 进入
        }
        resumeTime = System.currentTimeMillis();

        // A non-empty extra checks the third tab button.
        String hasNewDate = getIntent().getStringExtra(StringLookup.lookup(""));
        if (!TextUtils.isEmpty(hasNewDate)) {
            topBar.thirdTabButton.setChecked(true);
        }

        binding.selectTab(binding.dateButton);
        // Refreshes the red dot from the new-topic flag each time the screen returns.
        updateDateState();

        // Sign-in is requested only while today's marker is absent; once tag 88 stores it, later
        // resumes that day skip the request.
        if (needsSignToday()) {
            requestSignStatus();
        }


        // A one-shot preference flag: it is cleared first, then, if config now says VIP city and
        // page 0 is not already the VIP fragment, page 0 is swapped in place for a VIP-city
        // fragment. nearbyFragment is nulled so the overflow toggle, the bottom-bar reselect and
        // message 30 stop acting on the old page.
        if (PrefUtils.loadBoolean(StringLookup.lookup(""))) {

            PrefUtils.saveBoolean(StringLookup.lookup(""), false);

            if (MyApplication.userDataConfig!=null  &&
                    MyApplication.userDataConfig.isVipCity()  &&  fragments!=null &&!fragments.isEmpty() && !(fragments.get(0) instanceof VipCityDateFragment)) {
                vipCityFragment = VipCityDateFragment.newInstance(0);
                fragments.set(0,vipCityFragment);
                pagerAdapter.notifyDataSetChanged();
                topBar.firstTabButton.setText(StringLookup.lookup(""));
                publishLayout.setVisibility(View.GONE);
                nearbyFragment=null;
            }

        }

    }

    /**
     * True when a user is logged in and the stored marker differs from today's formatted date plus
     * user id, including when no marker is stored; false with no user. Example: a marker written
     * one day no longer matches once the date string changes, so the next resume requests sign-in
     * again.
     */
    private Boolean needsSignToday() {
        Boolean needsSign = false;
        if (MyApplication.currentUser != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.lookup(""));
            String strDate = sdf.format(new Date());
            if (!(strDate + MyApplication.currentUser.getUserId()).equals(PrefUtils.loadString(StringLookup.lookup("")))) {
                needsSign = true;
            }
        }
        return needsSign;
    }

    @Override
    protected void onPause() {
        // The duration passed is whole seconds since onResume, truncated by integer division:
        // 125400 ms gives 125.
        MobclickAgent.a(getActivity(), StringLookup.lookup(""), null, Integer.parseInt(((System.currentTimeMillis() - resumeTime) / 1000) + ""));
        overflowOpen = false;
        // Closes the overflow on pause; this inflates the panel if it was never opened.
        hideOverflow(ensureFloatView(), 0, 0, 0, -1.0f);
        super.onPause();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // With the overflow open, back only closes it and returns false; otherwise it goes to the
        // double-back exit and returns true.
        if (overflowOpen) {
            overflowOpen = false;
            hideOverflow(ensureFloatView(), 0, 0, 0, -1.0f);
            return false;
        } else {
            exitOnDoubleBack();
            return true;
        }
    }

    @Override
    public void updateDateState() {
        Logger.debug(StringLookup.lookup(""), MyApplication.settings.hasNewTopic() + StringLookup.lookup(""));
        // The dot shows only for a new topic while the topics tab is unchecked; otherwise the flag
        // is cleared, so a topic already seen on the open tab does not light the dot later.
        if (MyApplication.settings.hasNewTopic() && !topBar.secondTabButton.isChecked()){
            topBar.redDot.setVisibility(View.VISIBLE);
        } else {
            MyApplication.settings.setNewTopic(false);
            topBar.redDot.setVisibility(View.GONE);
        }
    }

    /**
     * 显示 selectedType 对应的类型名称
     */
    private void updateTypeLabel(int type) {
        // Linear search of dateTypeIds for selectedType; if several ids match, the last match's
        // name wins, and with no match the text is left as it was.
        for (int i = 0; i < dateTypeIds.length; i++) {
            if (selectedType == dateTypeIds[i]) {

                typeText.setText(dateTypeNames[i]);
            }
        }
    }

    @Override
    public void setPosition(int NOTIFY) {
        switch (NOTIFY) {
            case -1:
                MobclickAgent.onEvent(getActivity(), StringLookup.lookup(""));
                break;
            case 0: // 隐藏按钮
                topBar.redDot.setVisibility(View.GONE);
                break;
            case 1: // 显示按钮
                topBar.redDot.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSelect(int NOTIFY) {
        switch (NOTIFY) {
            case -1:
                MobclickAgent.onEvent(getActivity(), StringLookup.lookup(""));
                break;
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        switch (stub.getId()) {
            case R.id.yh_date_float_include:
                floatInflated = true;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.datelist_publish_date_yue_rl:
                // Sets five stored strings to null, then opens the create screen.
                PrefUtils.saveString(StringLookup.lookup(""), null);
                PrefUtils.saveString(StringLookup.lookup(""), null);
                PrefUtils.saveString(StringLookup.lookup(""), null);
                PrefUtils.saveString(StringLookup.lookup(""), null);
                PrefUtils.saveString(StringLookup.lookup(""), null);
                openActivity(CreateDateActivity.class);
                break;
            case R.id.datelist_right_mywantgo:// 我想去
                MobclickAgent.onEvent(getActivity(), StringLookup.lookup(""));
                openActivity(WantGoActivity.class);

                break;

            case R.id.dateList_overflow_float_bg_rl:
                overflowOpen = false;
                hideOverflow(ensureFloatView(), 0, 0, 0, -1.0f);
                break;
            case R.id.dateList_float_type_ll: // 约会类型
                // A new type dialog on each tap; its choice updates the label and selectedType in
                // memory only, and the finish text persists it.
                typeDialog = new DateTypeDialog(this, R.style.Dialog);
                typeDialog.setListener(new DateTypeDialog.DateTypeListener() {
                    @Override
                    public void onTypeSelected(String name, Integer id) {
                        typeText.setText(name);
                        selectedType = id;
                    }
                });
                typeDialog.show();
                break;
            case R.id.dateList_float_city_ll: // 悬浮框里 所在地
                // The city dialog is built and shown once; later taps re-show the same instance
                // after 100 ms, and only if it is not already showing. Its selection stores two
                // values on the local user object and logs a city-change event.
                if (cityDialog == null) {
                    cityDialog = new HometownDialog2(this, R.style.Dialog, StringLookup.lookup(""));
                    cityDialog.setOnSelectedListener(new HometownDialog2.HometownListener() {
                        @Override
                        public void onSelected(String hobby, String lifestyle) {
                            user.setHobby(hobby);
                            user.setLifestyle(lifestyle);
                            onCityChanged();
                        }
                    });
                    cityDialog.show();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (!cityDialog.isShowing())
                                cityDialog.show();
                        }
                    }, 100);
                }
                break;


            case R.id.top_main_left_ll: // 弹出预约框
                // The overflow toggles only while a nearby page exists; with the VIP-city page the
                // left button does nothing.
                if (nearbyFragment != null)
                    if (!overflowOpen) {
                        overflowOpen = true;
                        showOverflow(ensureFloatView(), 0, 0, -1.0f, 0);
                    } else {
                        overflowOpen = false;
                        hideOverflow(ensureFloatView(), 0, 0, 0, -1.0f);
                    }
                break;
            case R.id.top_main_finish_tx:
                // Finish applies the filter: close the panel, save selectedType only on page 0,
                // then post message 30 after 250 ms. The 200 ms slide-out has ended by then, so
                // the refresh starts once the panel is gone.
                if (overflowOpen) {

                    overflowOpen = false;
                    hideOverflow(ensureFloatView(), 0, 0, 0, -1.0f);

                    if (currentPage==0) {  // 仅第一页
                        PrefUtils.saveInt(StringLookup.lookup(""), selectedType);
                    }

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            handler.obtainMessage(30, currentPage, 0).sendToTarget();
                        }
                    }, 250);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the screen's messages on the main thread: 50 builds the pager, 40 scrolls or
     * refreshes the list of the page in arg2, and 30 refreshes the nearby list after a filter
     * change.
     */
    private NearBySyncHandler handler = new NearBySyncHandler();

    class NearBySyncHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg2 picks the list: 0 is nearby, which also brings the publish button back, and
                // 1 is topics. The whole step is skipped unless CommonUtils.isIntervalElapsed(500)
                // returns true. At the top the list refreshes; further down it jumps back to the
                // top instead.
                case 40:
                    RefreshListView listView = null;
                    // 开始刷新
                    if (msg.arg2 == 0) {
                        listView = nearbyFragment.listView;
                        setPublishVisible(false);
                        publishHidden = false;
                    } else if (msg.arg2 == 1) {
                        listView = topicsFragment.listView;
                    }

                    if (CommonUtils.isIntervalElapsed(500)) {
                        if (listView.getFirstVisiblePosition() == 0) {
                            listView.completeRefreshAndNotify();
                        } else {
                            CommonUtils.resetListViewScroll(listView);
                            listView.setSelection(0);
                            listView.setSelectionFromTop(0, 0);
                        }
                    }
                    break;
                // Scrolls the nearby list to the top when needed, starts its refresh and shows the
                // publish button; publishHidden is reset so the scroll listener can hide the
                // button again.
                case 30:
                    if (nearbyFragment != null && nearbyFragment.listView != null) {

                        if (nearbyFragment.listView.getFirstVisiblePosition() > 0) {
                            CommonUtils.resetListViewScroll(nearbyFragment.listView);
                            nearbyFragment.listView.setSelectionFromTop(0, 0);
                        }

                        nearbyFragment.listView.completeRefreshAndNotify();
                        setPublishVisible(false);
                        publishHidden = false;
                    }
                    break;
                // Posted from onCreate or the location dialog; the location text is refreshed
                // before the pages are built.
                case 50:
                    updateTopBarLocation();
                    setupPager();
                    break;
            }
        }
    }

    /**
     * A swipe calls selectTab first, which rechecks the tab buttons, and then records the page for
     * later refreshes.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            currentPage=position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Reacts only to a button becoming checked. Tab 0 shows the overflow button and moves to page
     * 0; tab 1 logs an event, closes any open overflow, hides the overflow button and moves to
     * page 1.
     */
    CompoundButton.OnCheckedChangeListener tabCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked)
                switch (buttonView.getId()) {
                    case R.id.top_bar_first_tab_btn:
                        selectTab(0);

                        topBar.leftLayout.setVisibility(View.VISIBLE);

                        // Creates a nearby fragment when no first-page fragment exists; it is not
                        // added to fragments here.
                        if (vipCityFragment == null  && nearbyFragment == null) {
                            nearbyFragment = NearbyDateFragment.newInstance(0);
                          }

                        pager.setCurrentItem(0);

                        break;
                    case R.id.top_bar_second_tab_btn:
                        MobclickAgent.onEvent(getActivity(), StringLookup.lookup(""));
                        selectTab(1);

                        if (overflowOpen) {
                            overflowOpen = false;
                            hideOverflow(ensureFloatView(), 0, 0, 0, -1.0f);
                        }

                        topBar.leftLayout.setVisibility(View.GONE);


                        if (topicsFragment == null) {
                            topicsFragment = TopicsFragment.newInstance(1);
                        }
                        pager.setCurrentItem(1);

                        break;
                    default:
                        break;
                }

        }
    };

    /**
     * Last tab passed to selectTab; starts at 0 to match page 0.
     */
    private int tabIndex = 0;
    /**
     * Scroll listener state: index and screen Y of the first visible row from the previous
     * callback.
     */
    private int lastFirstVisible = 0;
    private int lastTop = 0;
    /**
     * Whether the scroll listener has faded the publish button out.
     */
    private boolean publishHidden = false;
    /**
     * Net count of downward (+1) and upward (-1) scroll steps since the last toggle decision.
     */
    private int scrollDelta = 0;

    /**
     * Each callback with a visible first row counts one step: a larger first index, or the same
     * row at a smaller screen Y, is a downward step that wants the button hidden, and the opposite
     * counts -1. When the net count passes 2 it resets and the latest step decides. Example: from
     * a stored Y of 400, callbacks at 380, 360 and 340 on the same row count 1, 2, 3, so the
     * button fades out.
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 根据第一个 item 的位置判断滚动方向，累计超过两次后切换发布按钮的显隐
            if (view.getChildCount() > 0) {
                View firstView = view.getChildAt(0);
                if (firstView != null) {
                    int[] ints = new int[2];
                    // ints[1] is the row's screen Y, which shrinks as the list scrolls down.
                    firstView.getLocationOnScreen(ints);
                    boolean hidePublish = false;
                    if (firstVisibleItem != lastFirstVisible) {
                        if (firstVisibleItem > lastFirstVisible) {
                            scrollDelta++;
                            hidePublish = true;
                        } else {
                            scrollDelta--;
                        }
                        lastFirstVisible = firstVisibleItem;
                        lastTop = ints[1];
                    } else {
                        if (lastTop > ints[1]) {
                            scrollDelta++;
                            hidePublish = true;
                        } else if (lastTop < ints[1]) {
                            scrollDelta--;
                        }
                        lastTop = ints[1];
                   }

                    if (Math.abs(scrollDelta) > 2) {
                        scrollDelta = 0;
                        // Only a change of state acts, so repeated hide decisions do not restart
                        // the fade.
                        if (publishHidden != hidePublish) {
                            setPublishVisible(hidePublish);
                            publishHidden = hidePublish;
                        }

                    }
                }
            }
        }
    };

    /**
     * true fades the publish button out; false shows it at once.
     */
    private void setPublishVisible(boolean hide) {
        Logger.debug(StringLookup.lookup(""), hide ? StringLookup.lookup("") : StringLookup.lookup(""));

        if (hide) {
            fadeOutPublish();
        } else {
            showPublish();
        }
    }

    /**
     * fadeRunning is true between the fade's start and end; fadeCancelled marks a fade cut short
     * by showPublish, so its end callback must not hide the button.
     */
    private boolean fadeCancelled;
    private boolean fadeRunning;

    private void showPublish() {
        // A running fade is cancelled before the button is made visible, so if the end callback
        // still runs it leaves the button visible.
        if (fadeRunning) {
            fadeCancelled = true;
            publishLayout.clearAnimation();
        }

        publishLayout.setVisibility(View.VISIBLE);
    }

    private void fadeOutPublish() {
        // Starts the shared 500 ms fade; the button becomes GONE only in onAnimationEnd.
        publishLayout.startAnimation(fadeOut);
    }

    private void initFadeAnimation() {
        // Built once in onCreate and reused by every fade; its listener resets the cancel flag at
        // each start.
        fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(500);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                fadeCancelled = false;
                fadeRunning = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeRunning = false;
                // Only an uninterrupted fade hides the button.
                if (!fadeCancelled) {
                    publishLayout.setVisibility(View.GONE);
                }
            }
        });

    }

}
