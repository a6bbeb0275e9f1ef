/*
 * Wraps an already inflated top-bar layout. The constructor looks up each child view once by id
 * and exposes it as a public field; leftView, backView, titleView and rightView alias leftLayout,
 * titleText and rightLayout. When hosted by CreateDateListActivity or ReplyDateListActivity, the
 * first two tab buttons send clicks to onClick. There, clicking a tab other than currentTab calls
 * startTab with the other activity. The back calls run onBackKey, then handleBack, then goBack
 * from BaseComponent.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;

import frame.base.BaseComponent;

/**
 * 顶部导航栏
 */
public class TopBarView extends BaseComponent {
    public Context context;
    public View rootView;
    public View leftLayout;// 左侧按钮
    public View leftView;
    public View backView;
    public View backLayout;
    public ImageView leftImage;
    public TextView locationText;
    public TextView titleText;// 标题
    public TextView titleView;
    public View centerSegmentLayout;// 中间标签
    public RadioButton firstTabButton;
    public RadioButton secondTabButton;
    public RadioButton thirdTabButton;
    public View redDot;
    public TextView badgeView;
    public View rightLayout;// 右侧按钮
    public View rightView;
    public View rightSegmentLayout;
    public ImageView rightImage;
    public ImageView createDateImage;
    public TextView finishText;
    /**
     * 0 means the first tab (create list) and 1 means the second (reply list). The constructor
     * sets it from the host activity, and selectTab changes it.
     */
    public int currentTab;// 当前标签

    public TopBarView(Context context, View view) {
        super(context);
        this.context = context;
        this.rootView = view;

        // findViewById returns null for an id missing from this layout. Methods that then use that
        // field, such as setLeftImageAndTitle, would throw NullPointerException.
        this.leftLayout = rootView.findViewById(R.id.top_main_left_ll);
        this.leftView = leftLayout;
        this.backView = leftLayout;
        this.backLayout = rootView.findViewById(R.id.top_bar_back_ly);
        this.leftImage = (ImageView) rootView.findViewById(R.id.top_bar_left_iv);
        this.locationText = (TextView) rootView.findViewById(R.id.top_bar_location_tx);
        this.titleText = (TextView) rootView.findViewById(R.id.top_bar_title_tx);
        this.titleView = titleText;
        this.centerSegmentLayout = rootView.findViewById(R.id.top_bar_center_segment_rg);
        this.firstTabButton = (RadioButton) rootView.findViewById(R.id.top_bar_first_tab_btn);
        this.secondTabButton = (RadioButton) rootView.findViewById(R.id.top_bar_second_tab_btn);
        this.thirdTabButton = (RadioButton) rootView.findViewById(R.id.top_bar_third_tab_btn);
        this.redDot = rootView.findViewById(R.id.top_bar_red_dot);
        this.badgeView = (TextView) rootView.findViewById(R.id.top_bar_badge_tx);
        this.rightLayout = rootView.findViewById(R.id.top_bar_right_ly);
        this.rightView = rightLayout;
        this.rightSegmentLayout = rootView.findViewById(R.id.top_bar_right_segment_ly);
        this.rightImage = (ImageView) rootView.findViewById(R.id.top_bar_right_iv);
        this.createDateImage = (ImageView) rootView.findViewById(R.id.top_main_cratedate_img);
        this.finishText = (TextView) rootView.findViewById(R.id.top_main_finish_tx);

        // Starts at 1 only inside ReplyDateListActivity and 0 anywhere else. The onClick guard
        // therefore treats the current screen's own tab as a no-op.
        currentTab = context instanceof ReplyDateListActivity ? 1 : 0;
        // In any other host the tab buttons get no listener, so onClick never sees their ids.
        if (context instanceof CreateDateListActivity || context instanceof ReplyDateListActivity) {
            firstTabButton.setOnClickListener(this);
            secondTabButton.setOnClickListener(this);
        }
    }

    /**
     * 显示左侧返回按钮和标题
     */
    public void setLeftImageAndTitle(int imageRes, String title) {
        leftLayout.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(imageRes);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    /**
     * 选中标签
     */
    public void selectTab(int tab) {
        currentTab = tab;
        // Only 0 or 1 check a button; any other value leaves both unchecked. setChecked does not
        // trigger the click listeners, so this changes no screen.
        firstTabButton.setChecked(tab == 0);
        secondTabButton.setChecked(tab == 1);
    }

    /**
     * 后退键
     */
    public void handleBack() {
        goBack();
    }

    public void onBackKey() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_first_tab_btn:
                // The check skips the tab already shown, so tapping it does not start its own
                // activity again. Example: in CreateDateListActivity (currentTab 0), the first tab
                // does nothing and the second calls startTab(ReplyDateListActivity.class).
                if (currentTab != 0) {
                    startTab(CreateDateListActivity.class);
                }
                break;
            case R.id.top_bar_second_tab_btn:
                if (currentTab != 1) {
                    startTab(ReplyDateListActivity.class);
                }
                break;
            default:
                break;
        }
    }
}
