/*
 * Hosts the main screen for a signed-in user. With no current user, onCreate routes through
 * startActivityOrLogin and finishes before any layout exists. Otherwise it builds the top and
 * bottom bars, sends update check request 112 and initialises ChannelInfo. Each onResume records
 * an event, selects the find tab, posts message 7 and chooses the home content: ChannelInfo's
 * channel home or a HomeFragment. fragmentState records which one is shown, so the fragment is
 * swapped only when that choice changes. The reply to request 112 can open an update dialog, and
 * selectTab maps tab ids to progress dismissal or analytics events.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.base.channel.ChannelInfo;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.d.multipart.HttpResponse;
import frame.log.Logger;
import frame.log.PrefUtils;

import org.json.JSONObject;

/**
 * 主页
 */
public class HomeActivity extends BaseWithRedActivity implements HomeFragment.HomeTabSwitcher {
    private RelativeLayout topBar;
    private LinearLayout searchLayout;// 顶部搜索按钮布局
    private RelativeLayout publishButton;// 顶部发布按钮布局
    private UpdateInfo updateInfo;
    private UpdateAppDialog updateDialog;

    private int fragmentState = 0;//fragment 状态，0初始状态，1显示HomeFragment，2由ChannelInfo显示

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApplication.currentUser == null) {//没有当前用户时重新启动并结束本页面
            ActivityLauncher.startActivityOrLogin(getActivity2(), HomeActivity.class);
            // Finishing from onCreate skips onStart and onResume, so the resume logic never
            // touches the unbuilt views.
            this.finish();
        } else {
            setContentView(R.layout.yh_base_home_yk);
            initViews();

            // The id 112 given here is the one matched in onRequestResult.
            ServerRequests.buildCheckUpdateRequest(StringLookup.lookup("")).send(getActivity2(), 112, StringLookup.lookup(""));

            ChannelInfo.init(getActivity2());
        }
    }

    /**
     * super is not called, so no view or fragment state is bundled; after recreation,
     * fragmentState starts at 0 and showCreateDatePrompt builds fresh content.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getActivity2(), StringLookup.lookup(""));
        // binding is assigned in initViews, which runs only on the signed-in path.
        binding.selectTab(binding.findButton);
        updateDateState();
        showCreateDatePrompt();
    }

    /**
     * 控件的初始化
     */
    private void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_rl);
        searchLayout = (LinearLayout) findViewById(R.id.yh_dynamic_main_top_left_search_ly);
        publishButton = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_right_public_btn);

        searchLayout.setOnClickListener(clickListener);
        publishButton.setOnClickListener(clickListener);
        binding = new MainBottomBar(getActivity2(), findViewById(R.id.yh_bottom));
    }

    /**
     * As a field initializer, this listener exists once construction ends, before initViews
     * attaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_dynamic_main_top_left_search_ly:// 搜索按钮
                    openActivityClearTop(SearchActivity.class);
                    break;
                case R.id.yh_dynamic_main_top_right_public_btn:// 发布动态按钮
                    openActivityWithExtra(PublishDynamicActivity.class, StringLookup.lookup(""), StringLookup.lookup(""));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestResult(HttpResponse res, int id) {
        super.onRequestResult(res, id);
        // optInt returns 0 when the key is missing, and a missing key takes the same path as an
        // explicit 0.
        JSONObject json = res.getJson();
        switch (id) {
            case 112:
                int state = json.optInt(StringLookup.lookup(""));
                if (state == 0) {
                    updateInfo = BeanParser.parseUpdateInfo(res.getJson());
                    // Integer.valueOf throws on a non-numeric version code. If the server sends
                    // "12" and the installed version is 11, the dialog opens; at 12 or above, only
                    // the preference is saved, with its other value.
                    int opt = Integer.valueOf(updateInfo.getVersionCode());
                    if (opt > MyApplication.getInstance2().getVersionCode()) {
                        PrefUtils.saveString(StringLookup.lookup(""), StringLookup.lookup(""));
                        showUpdateDialog();
                    } else {
                        PrefUtils.saveString(StringLookup.lookup(""), StringLookup.lookup(""));
                    }
                }
                break;
        }
    }

    /**
     * Builds a new dialog on each call and replaces the updateDialog field, which the button
     * listeners dismiss.
     */
    void showUpdateDialog() {
        updateDialog = new UpdateAppDialog(getActivity2(), R.style.Dialog);
        updateDialog.contentText.setText(updateInfo.getContent());
        updateDialog.titleText.setText(StringLookup.lookup(""));
        updateDialog.leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a forced update, dismissing also restarts the loading screen rather than
                // leaving the user here.
                if (updateInfo.isForceUpdate()) {
                    MyApplication.restartLoadingScreen(getActivity2());
                    updateDialog.dismiss();
                } else {
                    updateDialog.dismiss();
                }

            }
        });
        updateDialog.rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Any exception from parsing the URL or starting the activity is discarded, and
                // the dialog is still dismissed.
                try {
                    Uri uri = Uri.parse(updateInfo.getDownloadUrl());
                    Intent intent = new Intent(StringLookup.lookup(""), uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
                updateDialog.dismiss();

            }
        });
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // For a forced update, every key event is consumed, so back cannot close the
                // dialog; an optional update returns false and keeps the default handling.
                return updateInfo.isForceUpdate();

            }
        });
        updateDialog.show();
    }


    /**
     * Worked cases. On the first resume with channel home enabled, state goes from 0 to 2, the top
     * bar is hidden and the channel home is shown. On later resumes with the same choice, nothing
     * is swapped. If HomeFragment is chosen later, the state 2 branch replaces the content and
     * sets 1.
     */
    public void showCreateDatePrompt() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (ChannelInfo.useChannelHome()) {
            if (fragmentState == 0 || fragmentState == 1) {
                topBar.setVisibility(View.GONE);
                ChannelInfo.showChannelHome(transaction);
            }
            fragmentState = 2;
        } else {
            if (fragmentState == 0 || fragmentState == 2) {
                topBar.setVisibility(View.VISIBLE);
                HomeFragment fragment = HomeFragment.newInstance(0);
                // commitAllowingStateLoss avoids the exception a plain commit throws once state
                // has been saved.
                transaction.replace(R.id.yh_base_home_fragment, fragment).commitAllowingStateLoss();
            }
            fragmentState = 1;
        }
    }

    @Override
    public void updateDateState() {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        handler.obtainMessage(7).sendToTarget();
    }

    /**
     * 处理后退键
     */
    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Back is always consumed here; exitOnDoubleBack decides whether the app exits.
        exitOnDoubleBack();
        return true;
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            int what = msg.what;
            switch (what) {
                // The default handler takes no action on message 7; a handler passed to setHandler
                // can act on it.
                case 7:
                    break;
            }
        }
    };

    /**
     * Posts message 7 to the new handler at once; later resumes post it again.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
        updateDateState();
    }

    @Override
    public void selectTab(int tabId) {
        if (tabId == 1) {
            dismissProgress();

        } else if (tabId == -1) {
            MobclickAgent.onEvent(getActivity2(), StringLookup.lookup(""));

        } else if (tabId == -2) {
            MobclickAgent.onEvent(getActivity2(), StringLookup.lookup(""));

        } else if (tabId == -3) {
            MobclickAgent.onEvent(getActivity2(), StringLookup.lookup(""));
        }
    }

}
