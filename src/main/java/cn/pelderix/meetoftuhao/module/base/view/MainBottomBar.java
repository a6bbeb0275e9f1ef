/*
 * Controller for the main screen's bottom tab bar: it looks up five tab buttons and three badge
 * texts inside a given root view and routes tab taps. A tap on the tab recorded in selectedTabId
 * goes to the TabListener. Any other tab records its id, reports analytics and starts the tab's
 * activity through startTab. selectTab marks a tab from code and updates selectedTabId the same
 * way, so later taps on it count as reselection.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.channel.ChannelInfo;
import cn.pelderix.meetoftuhao.module.date.activity.EngageActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import frame.analytics.AnalyticsTracker;
import frame.base.BaseComponent;
import frame.log.Logger;
import frame.log.PrefUtils;

/**
 * 底部导航条
 */
public class MainBottomBar extends BaseComponent {
    TabListener tabListener;
    /**
     * -1 matches no view id, so before any selection the first tap never counts as a reselection.
     */
    public int selectedTabId = -1;
    public RadioButton dateButton, messageButton, findButton, mineButton,
            cityButton;
    public RadioGroup tabGroup;
    public TextView messageBadge, findBadge, miniBadge;
    public View rootView;

    public MainBottomBar(Context context, View rootView) {
        super(context);
        this.rootView = rootView;

        initViews();
    }

    /**
     * rootView must already contain these ids; the bar registers itself as click handler for every
     * tab button but not for the badges.
     */
    void initViews() {
        tabGroup = (RadioGroup) rootView
                .findViewById(R.id.main_bottom_radioGroup);
        cityButton = (RadioButton) rootView
                .findViewById(R.id.main_bottom_city_btn);
        dateButton = (RadioButton) rootView
                .findViewById(R.id.main_bottom_btn1);
        messageButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn2);
        findButton = (RadioButton) rootView.findViewById(R.id.main_bottom_btn3);

        mineButton = (RadioButton) rootView
                .findViewById(R.id.main_bottom_btn4);
        messageBadge = (TextView) rootView
                .findViewById(R.id.main_bottom_message_news_tx);
        findBadge = (TextView) rootView
                .findViewById(R.id.main_bottom_find_news_tx);
        miniBadge = (TextView) rootView
                .findViewById(R.id.main_bottom_mini_news_tx);

        cityButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        findButton.setOnClickListener(this);
        mineButton.setOnClickListener(this);
    }

    /**
     * 设置选中标签
     */
    public void selectTab(RadioButton tabRadio) {
        // Recording the id here, not just checking the radio, is what makes a later tap on this
        // tab call onTabReselected instead of starting it again. The find tab's label is chosen on
        // each call from two looked-up strings depending on ChannelInfo.isSpecialChannel().
        tabGroup.check(tabRadio.getId());
        selectedTabId = tabRadio.getId();

        findButton.setText(ChannelInfo.isSpecialChannel() ? StringLookup
                .lookup("")
                : StringLookup.lookup(""));
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a reselection is silently ignored.
        if (selectedTabId == v.getId()) {
            if (tabListener != null) {
                tabListener.onTabReselected();
            }
        } else if (v.getId() == R.id.main_bottom_btn1) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            // Each branch records the new id before starting the activity, so a second tap on the
            // same button is already treated as a reselection.
            selectedTabId = v.getId();
            AnalyticsTracker.trackDateTab();
            startTab(EngageActivity.class);
        } else if (v.getId() == R.id.main_bottom_btn2) {
            selectedTabId = v.getId();
            UmengStatistics.reportMessageTabClick();
            AnalyticsTracker.trackMessageTab();
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            // When the stored flag reads true, a preference is set to false before
            // startTabFirstTime runs; otherwise the plain startTab path is used.
            if (PrefUtils.getBoolean(StringLookup.lookup(""))) {
                PrefUtils.putBoolean(StringLookup.lookup(""), false);
                startTabFirstTime(NewsActivity.class);
            } else {
                startTab(NewsActivity.class);
            }
        } else if (v.getId() == R.id.main_bottom_btn3) {
            selectedTabId = v.getId();
            AnalyticsTracker.trackHomeTab();
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

            startTab(HomeActivity.class);
        } else if (v.getId() == R.id.main_bottom_btn4) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            selectedTabId = v.getId();
            startTab(MineActivity.class);
        } else if (v.getId() == R.id.main_bottom_city_btn) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            selectedTabId = v.getId();
            AnalyticsTracker.trackNearbyTab();
            startTab(NearbyActivity.class);
        }
    }

    /**
     * May be left unset, since onClick checks for null.
     */
    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * <pre>
     * 标签重复点击监听器
     * </pre>
     */
    public interface TabListener {
        void onTabReselected();
    }
}
