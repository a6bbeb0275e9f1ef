/*
 * Shows a refreshable list of users tied to one target user, and lets the viewer open a user's
 * profile or send that user an invitation chat message. onCreate reads the target id from
 * preferences and shows any cached list at once. It then requests the first page, and pulling to
 * refresh repeats that request. parseResponse parses and caches each first-page reply, and
 * onRequestResult then pushes the list into the adapter and turns load-more on or off. A sliding
 * sex-filter panel writes its choice to preferences and into sexFilter, which every list request
 * sends along with the target id.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.InviteShareDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.h.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import frame.d.multipart.HttpResponse;
import frame.log.ObjectCache;
import frame.log.PrefUtils;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestListActivity extends BaseActivity {

    private static final int MSG_USER_HOME = 11;
    private static final int MSG_INVITE_USER = 12;
    private static final int MSG_REFRESH = 30;
    private static final int MSG_GET_USER_LIST = 31;
    private static final int MSG_GET_MORE_USER_LIST = 32;
    private TopBarView topBar;
    private RefreshListView listView;
    private InterestList interestList;
    /**
     * Paging cursor taken from the last server reply; first-page requests send 0 instead, and
     * load-more requests send this value.
     */
    private long lastId;
    private boolean hasMore;
    private InterestListAdapter interestAdapter;
    /**
     * Holds the cached first page, stored under a fixed prefix plus targetUserId, so a reopened
     * screen can show the previous list before the network answers.
     */
    private ObjectCache<InterestList> interestCache;
    private long targetUserId;
    private User targetUser;
    private String userSignature;
    private String userName;
    private String userAvatar;
    private InviteShareDialog shareDialog;

    /**
     * True while the sex-filter panel is open; the back arrow, the back key and the dim background
     * all check it to close the panel instead of doing their usual work.
     */
    private boolean floatShowing = false;
    private String sexFilterKey = StringLookup.lookup("");
    private RelativeLayout overflowFloatLayout;
    private RelativeLayout overflowBgLayout;
    private LinearLayout selectLayout;
    private RadioGroup sexGroup;
    private RadioButton allSexRadio;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private TranslateAnimation showAnim;
    private TranslateAnimation hideAnim;
    /**
     * Sex code sent with every list request: 2 means all, 1 male and 0 female, matching the codes
     * in updateDateState.
     */
    private Integer sexFilter = -1;

    /**
     * Receives the adapter's row actions (profile, invite) and the internal refresh trigger, so
     * list rows never start activities or dialogs themselves.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_USER_HOME:// 查看他人资料
                    User user = (User) msg.obj;
                    // The signed-in user's own id opens the personal home page; any other id is
                    // first saved to preferences, where the other-user page can read it.
                    if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                        openActivity(MeHomeActivity.class);
                    } else {
                        PrefUtils.saveLong(StringLookup.lookup(""), user.getUserId().longValue());
                        openActivity(OthersHomeActivity.class);
                    }
                    break;
                case MSG_INVITE_USER:// 邀约
                    targetUser = (User) msg.obj;
                    // Inviting yourself only shows a toast, and the return ends the message
                    // handling before any dialog is built.
                    if (targetUser.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                        showToast(StringLookup.lookup(""));
                        return;
                    }
                    // Name, signature and avatar are read into fields here because
                    // sendShareMessage later requires all three to be non-empty.
                    userName = PrefUtils.loadString(StringLookup.lookup(""));
                    userSignature = PrefUtils.loadString(StringLookup.lookup(""));
                    userAvatar = PrefUtils.loadString(StringLookup.lookup(""));
                    shareDialog = new InviteShareDialog(getActivity2(), R.style.Dialog, userAvatar, userSignature);
                    // Both dialog buttons share the activity's click listener, which tells them
                    // apart by view id.
                    shareDialog.cancelButton.setOnClickListener(clickListener);
                    shareDialog.confirmButton.setOnClickListener(clickListener);
                    shareDialog.hintView.setVisibility(View.GONE);
                    shareDialog.confirmButton.setText(StringLookup.lookup(""));
                    if (!shareDialog.isShowing()) {
                        shareDialog.show();
                    }
                    break;
                case MSG_REFRESH:
                    // If the list has been scrolled, it is reset to the top before reloading, so
                    // the new first page starts in view.
                    if (listView.getFirstVisiblePosition() > 0) {
                        CommonUtils.resetListViewScroll(listView);
                        listView.setSelectionFromTop(0, 0);
                    }
                    listView.completeRefreshAndNotify();
                    ServerRequests.buildInterestListRequest(targetUserId, 0L, sexFilter.intValue())
                            .execute(getActivity2(), MSG_GET_USER_LIST, StringLookup.lookup(""));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_main_left_ll:
                    if (floatShowing) {
                        dismissFloat(selectLayout);
                    } else {
                        finish();
                    }
                    break;
                case R.id.top_main_finish_tx:
                    if (floatShowing) {
                        dismissFloat(selectLayout);
                        updateDateState();
                        // The refresh message runs through the handler, so the first-page request
                        // uses the sexFilter that updateDateState has just saved.
                        messageHandler.obtainMessage(MSG_REFRESH).sendToTarget();
                    }
                    break;
                case R.id.yh_invite_share_msg_cancle_btn:
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    break;
                case R.id.yh_invite_share_msg_confirm_btn:
                    String shareHello;
                    // An empty greeting box falls back to a greeting stored in preferences, so
                    // confirm always sends some text.
                    if (shareDialog != null && !TextUtils.isEmpty(shareDialog.contentEdit.getText().toString())) {
                        shareHello = shareDialog.contentEdit.getText().toString();
                    } else {
                        shareHello = PrefUtils.loadString(StringLookup.lookup(""));
                    }
                    sendShareMessage(shareHello);
                    shareDialog.dismiss();
                    break;
            }
        }
    };

    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            logEvent(StringLookup.lookup(""));
            // 恢复加载更多状态
            listView.resetFooterState();
            if (NetworkUtil.isNetworkAvailable(getActivity2())) {
                ServerRequests.buildInterestListRequest(targetUserId, 0L, sexFilter.intValue())
                        .execute(getActivity2(), MSG_GET_USER_LIST, StringLookup.lookup(""));
            } else {
                // Offline, the spinner is stopped after 200 ms rather than at once, so the pull
                // animation can finish before the header resets.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.finishRefresh();
                    }
                }, 200);
                showToast(StringLookup.lookup(""));
            }
        }
    };

    RefreshListView.LoadListener loadListener = new RefreshListView.LoadListener() {
        @Override
        public void onLoad() {
            logEvent(StringLookup.lookup(""));
            // The header is stopped before paging so the list never shows a refresh and a
            // load-more at the same time.
            listView.finishRefresh();
            if (NetworkUtil.isNetworkAvailable(getActivity2())) {
                // Sends lastId so the server returns the page after the last one received; the
                // reply arrives as MSG_GET_MORE_USER_LIST.
                ServerRequests.buildInterestListRequest(targetUserId, lastId, sexFilter.intValue())
                        .execute(getActivity2(), MSG_GET_MORE_USER_LIST, StringLookup.lookup(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.resetFooterState();
                    }
                }, 200);
                showToast(StringLookup.lookup(""));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a signed-in user, the launcher is asked to open this screen or the login screen,
        // and this instance closes before any views are built.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityOrLogin(getActivity2(), InterestListActivity.class);
            finish();
        } else {
            String idStr = PrefUtils.loadStringOr(StringLookup.lookup(""),
                    StringLookup.lookup(""));
            // The stored id is a string and is parsed here; a non-numeric value would throw
            // NumberFormatException.
            targetUserId = Long.parseLong(idStr);
            setContentView(R.layout.yh_date_theme_interest_list);

            initTopBar();
            initListView();
            interestCache = new ObjectCache<InterestList>();
            interestList = interestCache.get(StringLookup.lookup("") + targetUserId);
            if (interestList != null) {
                // The adapter gets the handler so row taps come back as MSG_USER_HOME or
                // MSG_INVITE_USER; without a cache it starts with null data.
                interestAdapter = new InterestListAdapter(getActivity2(), interestList.getList(), messageHandler);
            } else {
                interestAdapter = new InterestListAdapter(getActivity2(), null, messageHandler);
            }
            listView.setAdapter(interestAdapter);
            // The user's status picks the opposite sex code. For example, status 0 gives filter 1,
            // status 1 gives filter 0, and any other status gives 2 (all).
            sexFilter = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getStatus().intValue();
            if (sexFilter != null && sexFilter == 0) {
                sexFilter = 1;
            } else if (sexFilter != null && sexFilter == 1) {
                sexFilter = 0;
            } else {
                sexFilter = 2;
            }
            ServerRequests.buildInterestListRequest(targetUserId, 0L, sexFilter.intValue()).execute(getActivity2(), MSG_GET_USER_LIST, StringLookup.lookup(""));

            // Refresh is set up only after the first request is sent; load-more stays off until a
            // reply reports more pages.
            initRefresh();
            // 初始化性别选择窗口
            initFilterViews();
        }
    }

    /**
     * 发送消息邀约
     *
     * @param shareHello
     */
    protected void sendShareMessage(String shareHello) {
        // 单聊
        if (targetUser != null && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userSignature) && !TextUtils.isEmpty(userAvatar)) {
            // A message is sent only while the chat client reports CONNECTED; in any other state
            // only a toast is shown.
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                long targetId = targetUser.getUserId();
                // Opens the private chat screen with the target's id as text, then sends the rich
                // message into that same private conversation.
                RongIM.getInstance().startPrivateChat(getActivity2(), targetId + "", targetUser.getProvince() + "");
                RichContentMessage richContentMessage = RichContentMessage.obtain(StringLookup.lookup("") + shareHello,
                        userSignature.length() > 60 ? userSignature.substring(0, 61) : userSignature, userAvatar);
                // The extra JSON carries targetUserId along with the message.
                richContentMessage.setExtra(buildExtraJson(targetUserId));
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId + "", richContentMessage, "", targetUserId + "", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer arg0) {
                        UmengStatistics.reportShareMessageSent();
                        showToast(StringLookup.lookup(""));
                    }

                    @Override
                    public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
                        showToast(StringLookup.lookup(""));
                    }
                }, null);
            } else {
                showToast(StringLookup.lookup(""));
            }
        } else {
            showToast(StringLookup.lookup(""));
        }

    }

    /**
     * Builds a two-key JSON string; a put failure is only printed, so the object is still
     * serialised with whatever keys were added.
     */
    private String buildExtraJson(long loginuid) {
        JSONObject extraJSON = new JSONObject();
        try {
            extraJSON.put(StringLookup.lookup(""), loginuid);
            extraJSON.put(StringLookup.lookup(""), StringLookup.lookup(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extraJSON.toString();

    }

    private void initRefresh() {
        // 重置下拉头部
        listView.resetHeaderView();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        // 关闭加载更多
        listView.setOnLoadListener(null);
        listView.setCanLoadMore(false);
    }

    private void initListView() {
        listView = (RefreshListView) findViewById(R.id.yh_date_theme_interest_lv);
    }

    private void initTopBar() {
        topBar = new TopBarView(getActivity2(), findViewById(R.id.yh_top));
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.rightImage.setImageResource(R.drawable.btn_bar_icon_default_normal);
        topBar.finishText.setText(StringLookup.lookup(""));
        topBar.leftLayout.setOnClickListener(clickListener);
        topBar.finishText.setOnClickListener(clickListener);
    }

    @Override
    public void parseResponse(HttpResponse httpResponse, int selectType) {
        switch (selectType) {
            case MSG_GET_USER_LIST:
                if (httpResponse.getJson().optInt(StringLookup.lookup("")) == 0) {
                    interestList = BeanParser.parseInterestList(httpResponse
                            .getJson());
                    lastId = interestList.getLastId();
                    hasMore = interestList.isHasMore();
                    // 缓存数据
                    ObjectCache.put(StringLookup.lookup("") + targetUserId, interestList);
                }
                break;
        }
    }

    @Override
    public void onRequestResult(HttpResponse httpResponse, int selectType) {
        JSONObject jsonObject = httpResponse.getJson();
        switch (selectType) {
            case MSG_GET_USER_LIST:
                // The pull-to-refresh header is stopped whether the request succeeded or not.
                listView.finishRefresh();
                if (jsonObject.optInt(StringLookup.lookup("")) == 0) {
                    // 刷新适配器
                    interestAdapter.setData(interestList.getList());
                    updateLoadState();
                } else {
                    // 网络请求错误
                    showToast(jsonObject.optString(StringLookup.lookup("")));
                }
                break;
            case MSG_GET_MORE_USER_LIST:
                // The footer is reset before the page is checked, so a failed page still lets the
                // user try again.
                listView.resetFooterState();
                if (jsonObject.optInt(StringLookup.lookup("")) == 0) {
                    InterestList paging = BeanParser.parseInterestList(httpResponse.getJson());
                    interestList.setHasMore(paging.isHasMore());
                    interestList.setLastId(paging.getLastId());
                    // The new page is appended to the existing list rather than replacing it, so
                    // earlier rows stay put. The cursor and the more-pages flag are taken from the
                    // newest page.
                    interestList.getList().addAll(paging.getList());
                    // 刷新适配器
                    interestAdapter.setData(interestList.getList());
                    lastId = interestList.getLastId();
                    updateLoadState();
                } else {
                    // 网络请求错误
                    showToast(jsonObject.optString(StringLookup.lookup("")));
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(int selectType) {
        super.onRequestFailed(selectType);
        // The failure does not say which request failed, so both the refresh header and the
        // load-more footer are reset.
        listView.finishRefresh();
        listView.resetFooterState();
    }

    /**
     * 刷新加载更多状态
     */
    private void updateLoadState() {
        // With no more pages, load-more is turned off but loadListener stays attached, and refresh
        // is always turned back on.
        if (interestList.isHasMore()) {
            listView.setOnLoadListener(loadListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    @Override
    public boolean handleBackKey(int code, KeyEvent event) {
        // While the filter panel is open, back only closes the panel and returns false instead of
        // going through the base handling.
        if (floatShowing) {
            dismissFloat(selectLayout);
            return false;
        }
        return super.handleBackKey(code, event);
    }

    private void initFilterViews() {
        overflowFloatLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_rl);
        overflowBgLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_bg_rl);
        selectLayout = (LinearLayout) findViewById(R.id.interest_select_ll);
        sexGroup = (RadioGroup) findViewById(R.id.interest_float_sex_rg);
        allSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_all_rb);
        maleRadio = (RadioButton) findViewById(R.id.interest_float_sex_male_rb);
        femaleRadio = (RadioButton) findViewById(R.id.interest_float_sex_female_rb);
        // 恢复选择
        restoreSexFilter();

        overflowBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatShowing) {
                    dismissFloat(selectLayout);
                }
            }
        });
        // Removing the panel's own listener means only taps on the dim background outside it close
        // the panel.
        selectLayout.setOnClickListener(null);

        initAnimations();
    }

    /**
     * 取消浮动窗显示
     *
     * @param fl
     */
    public void dismissFloat(View fl) {
        // The flag and the top-bar buttons switch at once, but the panel itself is hidden only
        // when hideAnim ends.
        floatShowing = false;
        topBar.finishText.setVisibility(View.GONE);
        topBar.rightImage.setVisibility(View.VISIBLE);
        fl.startAnimation(hideAnim);
    }

    private void initAnimations() {
        // 上到下
        showAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        showAnim.setDuration(200);

        // 下到上
        hideAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1f);
        hideAnim.setDuration(150);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overflowFloatLayout.setVisibility(View.GONE);
            }
        });
    }

    private void restoreSexFilter() {
        // A missing preference defaults to 2 (all). 1 checks male, and any other value, including
        // 0, checks female.
        int sex = PrefUtils.loadIntOr(sexFilterKey, 2);
        if (sex == 2) {
            allSexRadio.setChecked(true);
        } else if (sex == 1) {
            maleRadio.setChecked(true);
        } else {
            femaleRadio.setChecked(true);
        }
    }

    /**
     * 保存性别选择
     */
    public void updateDateState() {
        // Starts at 2, so if no recognised button is checked, the saved choice is all. The chosen
        // code is stored in preferences and also set in sexFilter, which the next request sends.
        int sex = 2;
        switch (sexGroup.getCheckedRadioButtonId()) {
            case R.id.interest_float_sex_all_rb:
                sex = 2;
                break;
            case R.id.interest_float_sex_male_rb:
                sex = 1;
                break;
            case R.id.interest_float_sex_female_rb:
                sex = 0;
            default:
                break;
        }
        PrefUtils.saveInt(sexFilterKey, sex);
        sexFilter = sex;
    }
}
