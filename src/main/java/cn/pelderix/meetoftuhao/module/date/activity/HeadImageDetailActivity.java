/*
 * Shows one user's photos in a swipeable pager inside a window styled as a dialog, with buttons to
 * open that user's home page, start a paid voice call or send a greeting. onCreate binds the
 * views, seeds the picture list with a single entry built from the User extra, builds the pager,
 * and then asks the server for more media. Server answers come back through onRequestResult, keyed
 * by request id: 111 for media, 331 for the call request, 110 for the call-state report and 118
 * for the greeting. Each page loads through Fresco, first a low-resolution thumbnail and then the
 * full image. A postprocessor scales the full image and passes it through a main-thread Handler
 * into a zoomable PhotoView, which replaces the drawee view.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsTracker;
import frame.image.BitmapUtils;
import frame.listener.ClickDelayListener;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The activity is its own pager listener and click listener, so onPageSelected and onClick both
 * change state held in the fields below.
 */
public class HeadImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private HackyViewPager viewPager;
    private LinearLayout cancelLayout;
    private TextView topText;
    private Button homeButton;

    private RelativeLayout progressLayout;
    private View progressView;

    private LinearLayout voiceCallLayout;
    private ImageView voiceCallIcon;

    private LinearLayout sayHelloLayout;
    private ImageView sayHelloIcon;
    private TextView sayHelloText;

    /**
     * The adapter keeps a reference to the pageViews list itself, so refilling that list in place
     * changes what the pager counts and shows.
     */
    private PhotoPagerAdapter adapter;
    private User user;
    /**
     * Index 0 always holds the entry seeded from the User extra. Pictures from the media request
     * are appended after it.
     */
    private List<Pic> pics;
    /**
     * Holds one inflated page per entry in pics, at the same index. instantiateItem reads both
     * lists by position, so they must stay the same length.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Zero-based index of the page on screen. It starts at 0 and changes only in onPageSelected.
     */
    private int currentIndex;

    /**
     * Call session parsed from a successful answer to request 331. It is passed on to the call
     * screen.
     */
    private Agora agora;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_head_photo_detail);

        Window window = getWindow();
        // The window takes the full screen width, but its height wraps the content, which gives
        // the dialog-like look.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.photo_detail_dialog_style);

        // Every later step dereferences user, so this extra must be present.
        user = (User) getIntent().getSerializableExtra(StringLookup.getStringByName(""));

        // The views must be bound before initData runs, because updatePageIndicator writes to
        // topText. This step also calls updateActionButtons, which reads user, so user has to be
        // set first.
        updateDateState();

        initData();
        // The pager is built only after initData, because the adapter is given pageViews. The
        // request starts last, so its answer always finds the adapter in place.
        setupViewPager();
        startLoading();
    }

    /**
     * Binds the views and listeners, then sets the initial state of the action buttons.
     */
    private void updateDateState() {
        viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
        cancelLayout = (LinearLayout) findViewById(R.id.photo_detail_cancel);
        topText = (TextView) findViewById(R.id.photo_detail_top_tx);
        homeButton = (Button) findViewById(R.id.photo_detail_home);

        progressLayout = (RelativeLayout) findViewById(R.id.photo_detail_progress_rl);
        progressView = findViewById(R.id.photo_detail_progress);

        voiceCallLayout = (LinearLayout) findViewById(R.id.photo_detail_voice_call_ll);
        voiceCallIcon = (ImageView) findViewById(R.id.photo_detail_voice_call_iv);

        sayHelloLayout = (LinearLayout) findViewById(R.id.photo_detail_sayhello_ll);
        sayHelloIcon = (ImageView) findViewById(R.id.photo_detail_sayhello_iv);
        sayHelloText = (TextView) findViewById(R.id.photo_detail_sayhello_tv);

        viewPager.setOnPageChangeListener(this);

        cancelLayout.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        sayHelloLayout.setOnClickListener(this);
        // The call button gets a ClickDelayListener built from this activity and 1000, instead of
        // the activity itself like the other buttons.
        voiceCallLayout.setOnClickListener(new ClickDelayListener(this, 1000));

        updateActionButtons();
    }

    private void updateActionButtons() {
        // The voice call button shows only when the plugin check and the app-wide voice call
        // switch both pass. Otherwise the whole layout is removed.
        if (AgoraCallHelper.ensurePluginReady() && MyApplication.isVoiceCallEnabled()) {
            voiceCallLayout.setVisibility(View.VISIBLE);
            voiceCallIcon.setVisibility(View.VISIBLE);
        } else {
            voiceCallLayout.setVisibility(View.GONE);
            voiceCallIcon.setVisibility(View.GONE);
        }

        // Greeting is disabled and greyed when photoCount is above 0, or when it is 0 and
        // videoCount is 1. For example, photoCount 0 and videoCount 0 falls to the else branch and
        // leaves greeting enabled. After a successful greeting sets videoCount to 1, the same user
        // lands here and greeting becomes disabled.
        if (user.getPhotoCount() > 0 || (user.getPhotoCount() == 0 && user.getVideoCount() == 1)) {
            sayHelloIcon.setVisibility(View.GONE);
            sayHelloText.setText(StringLookup.getStringByName(""));
            sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
            sayHelloLayout.setEnabled(false);
        } else {
            sayHelloIcon.setVisibility(View.VISIBLE);
            sayHelloText.setText(StringLookup.getStringByName(""));
            sayHelloLayout.setEnabled(true);
        }
    }

    /**
     * Seeds the pager with one picture built from the user. The full-size URL comes from getSchool
     * and the thumbnail URL from getWechat.
     */
    private void initData() {
        pics = new ArrayList<>();
        Pic pic = new Pic();
        pic.setSourceUrl(user.getSchool());
        pic.setThumbUrl(user.getWechat());
        pics.add(pic);

        initPageViews();

        updatePageIndicator();
    }

    /**
     * Throws away every page and inflates one fresh page per picture. The inflate call gets no
     * parent, because instantiateItem attaches each page to the pager later.
     */
    private void initPageViews() {
        pageViews.clear();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < pics.size(); ++i) {
            View view = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
            pageViews.add(view);
        }
    }

    private void updatePageIndicator() {
        // Shows the one-based position, a separator string and the total. For example, the second
        // page of four shows 2, the separator, then 4.
        topText.setText((currentIndex + 1) + StringLookup.getStringByName("") + pics.size());
    }

    private void setupViewPager() {
        viewPager.setOffscreenPageLimit(1); // 设置当前页面左右的页面数
        viewPager.setPageMargin(1); //设置页与页之间的间隙
        adapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        // currentIndex is still 0 here, so the pager opens on the seeded picture.
        viewPager.setCurrentItem(currentIndex);
    }

    private void startLoading() {
        // Request 111 asks for this user's media with a second argument of 0. Both its success and
        // failure paths stop the animation started below and hide the progress layout.
        ServerRequests.buildUserMediaRequest(user.getUserId(), 0)
                .send(this, 111, StringLookup.getStringByName(""));
        progressView.startAnimation(createLoadingAnimation());
    }

    /**
     * Builds a looping progress sweep. It moves from the left edge across one parent width while
     * its X scale grows from 0 to 1, over 2000 ms. With the accelerate interpolator, halfway
     * through the time (0.5) gives 0.25. At that point the bar has moved a quarter of the parent
     * width and is drawn at a quarter of its width.
     */
    private Animation createLoadingAnimation() {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0);
        // A repeat count of -1 means Animation.INFINITE, so both parts loop until clearAnimation
        // is called.
        translateAnimation.setRepeatCount(-1);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 1f, 1f);
        scaleAnimation.setRepeatCount(-1);
        set.addAnimation(translateAnimation);
        set.addAnimation(scaleAnimation);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(2000);
        return set;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_detail_cancel:
                finish();
                break;

            case R.id.photo_detail_home:
                // openUserHome runs before finish, so its transition override applies to the new
                // screen.
                openUserHome(user.getUserId());
                finish();
                break;

            case R.id.photo_detail_voice_call_ll:
                // When the call helper is not ready, the user only sees a toast. No dialog opens
                // and no request is sent.
                if (!AgoraCallHelper.isReady()) {
                    showToast(StringLookup.getStringByName(""));
                    break;
                }

                // Picks the dialog type from the balance. If the balance is at least the call
                // price, type 1 leads on to the call. Otherwise type 2 leads to recharge. For
                // example, a balance of 50 against a price of 60 logs the shortfall and shows type
                // 2.
                if (MyApplication.currentUser.getBalance() >= MyApplication.userDataConfig.getCallPrice()) {
                    showPayDialog(1, 1);
                } else {
                    AnalyticsTracker.onCallBalanceShort();
                    showPayDialog(2, 1);
                }
                break;

            case R.id.photo_detail_sayhello_ll:
                // The loading dialog stays up until the answer to request 118 calls
                // dismissProgress. When the user's status is null, a fallback string is sent in
                // its place.
                showLoadingDialog(null);
                ServerRequests.buildSayHelloRequest("" + user.getUserId(), (user.getStatus() == null ? StringLookup.getStringByName("") : user.getStatus() + ""), 1)
                        .send(getActivity(), 118, StringLookup.getStringByName(""));
                break;
        }
    }

    /**
     * Shows the prompt for the given type. onStay maps type 1 to a call request, with amount as
     * the call time, and type 2 to the recharge screen. Every path ends by dismissing the dialog.
     */
    private void showPayDialog(final int type,final int amount) {
        final PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getActivity(), type);
        dialog.setListener(new PayFcoinPromptDialog.PayFcoinPromptListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                switch (type) {
                    case 1:
                        // The pay type passed here is always 0.
                        requestVoiceCall(amount, 0);
                        dialog.dismiss();
                        break;

                    case 2:
                        openActivityWithExtra(RechargeVoiceActivity.class, StringLookup.getStringByName(""), 1);
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns without any feedback unless the plugin is ready and the signaling object exists and
     * reports isOnline equal to 1. Only after both checks does it show a loading dialog and send
     * request 331.
     */
    private void requestVoiceCall(int voip_time,int pay_type) {
        if (!AgoraCallHelper.ensurePluginReady()) {
            return;
        }

        if (SignalingService.agoraSignal == null || SignalingService.agoraSignal.isOnline() != 1) {
            return;
        }

        showLoadingDialog(StringLookup.getStringByName(""));

        ServerRequests.buildLongIntIntRequestB(user.getUserId(), voip_time, pay_type)
                .send(getActivity(), 331, StringLookup.getStringByName(""));
    }

    /**
     * When a user is logged in, their own id opens MeHomeActivity. Any other id is first saved to
     * preferences and then opens OthersHomeActivity. With no logged-in user, the launcher is given
     * this class and a true flag. The push-left transition applies in all three cases.
     */
    private void openUserHome(long userId) {
        if (MyApplication.currentUser != null) {
            if (userId == MyApplication.getCurrentUserId()) {
                openActivity(MeHomeActivity.class);
            } else {
                PrefUtils.saveLong(StringLookup.getStringByName(""), userId);
                openActivity(OthersHomeActivity.class);
            }
        } else {
            ActivityLauncher.startActivityOrLoginWithFlag(this,
                    HeadImageDetailActivity.class, StringLookup.getStringByName(""), true);
        }
        overridePendingTransition(
                R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
    }

    @Override
    public void onRequestFailed(int requestId) {
        super.onRequestFailed(requestId);
        // Only the media request needs cleanup here. Every other failure is left to the base
        // class.
        switch (requestId) {
            case 111:
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRequestResult(HttpResponse response, int requestId) {
        super.onRequestResult(response, requestId);
        JSONObject json = response.getJson();
        switch (requestId) {
            case 111:
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);

                // A zero code in the response counts as success. Any other code leaves the single
                // seeded page in place.
                if (json.optInt(StringLookup.getStringByName("")) == 0) {
                    List<Pic> list = BeanParser.parsePics(json);
                    if (!list.isEmpty()) {
                        // New pictures are appended after the seed, so the seed stays first. The
                        // views are rebuilt to match the new length before the adapter is told.
                        // For example, one seed plus three parsed pictures gives four pages, and
                        // the indicator reads 1 of 4.
                        pics.addAll(list);
                        initPageViews();
                        adapter.notifyDataSetChanged();
                        updatePageIndicator();
                    }
                }
                break;

            case 110:
                // The answer to the call-state report is only logged. Nothing on screen changes.
                if (json.optInt(StringLookup.getStringByName("")) == 0) {
                    int price = BeanParser.parseAgoraFull(response.getJson()).getValue();
                    Logger.log(StringLookup.getStringByName(""),
                            StringLookup.getStringByName("") + price);
                }
                break;

            case 331:
                // This closes the loading dialog opened in requestVoiceCall, whatever the outcome.
                dismissProgress();

                if (json.optInt(StringLookup.getStringByName("")) == 0) {
                    // The outer code must be 0 and a second field must be 1 for the call to go
                    // ahead. A second field of anything else counts as a rejection.
                    if (json.optInt(StringLookup.getStringByName("")) == 1) {
                        AnalyticsTracker.onCallRequestSuccess();

                        agora = BeanParser.parseAgoraBasic(response.getJson());

                        // When caller and callee ids match, the method shows a toast and returns
                        // at once. That return also skips the location update further down.
                        if (TextUtils.equals(agora.getCallerId(), agora.getCalleeId())) {
                            showToast(StringLookup.getStringByName(""));
                            return;
                        }

                        // The user's gender is set to 1 before the user is handed to the call
                        // screen. The call screen also gets the agora session, false, and 1002 as
                        // the last argument.
                        user.setGender(1);
                        openActivityWithFourExtras(
                                ChatSingleCallActivity.class,
                                StringLookup.getStringByName(""),
                                user,
                                StringLookup.getStringByName(""),
                                agora,
                                StringLookup.getStringByName(""),
                                false,
                                StringLookup.getStringByName(""),
                                1002);
                    } else {
                        AnalyticsTracker.onCallRequestRejected();

                        showToast(StringLookup.getStringByName(""));
                    }

                    // This runs after both the accepted and the rejected branch. When the named
                    // field is present, its number goes to MyApplication.updateLocation with null
                    // as the first argument.
                    if (!json.isNull(StringLookup.getStringByName(""))) {
                        MyApplication.updateLocation(null, json.optDouble(StringLookup.getStringByName("")));
                    }
                } else {
                    showToast(StringLookup.getStringByName(""));

                    // When the outer code is non-zero, a state report (2, 4, the current time, 0,
                    // 0) is sent as request 110. Its answer is only logged above.
                    ServerRequests.buildReportCallStateRequest(2, 4, System.currentTimeMillis(), 0, 0)
                            .send(getActivity(), 110, StringLookup.getStringByName(""));
                }
                break;

            case 118:
                dismissProgress();

                if (json.optInt(StringLookup.getStringByName("")) == 0) {
                    showToast(StringLookup.getStringByName(""));
                    // Setting videoCount to 1 and re-running updateActionButtons disables the
                    // greeting button, so the same user cannot be greeted twice from this screen.
                    user.setVideoCount(1);
                    updateActionButtons();
                    Greet greet = BeanParser.parseGreet(response.getJson());
                    // The greeting returned by the server is also sent over the IM channel, so it
                    // shows in the chat.
                    sendGreet(greet);

                    AnalyticsTracker.onGreetSent();
                } else {
                    showToast(json.optString(StringLookup.getStringByName("")));
                }
                break;
        }
    }

    // 发送打招呼消息
    protected void sendGreet(Greet greet) {
        // Kept in a final local so the nested callbacks can read it. A null type is turned into a
        // fallback string wherever it is stored.
        final Integer msgType = greet.getGreetType();

        TextMessage msg = TextMessage.obtain(greet.getContent());
        msg.setExtra(greet.getExtra());
        // Sends only while the IM client reports CONNECTED. In any other state it shows a toast,
        // and nothing is queued.
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            // Sends a private message to the user's id as a string. Send errors are ignored, so
            // local conversation state changes only after a successful send.
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), msg, null, null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
                }

                @Override
                public void onSuccess(Integer arg0) {
                    afterSend(arg0);
                }

                /**
                 * 当消息发送成功后调用此方法
                 * @param arg0 发送消息的id
                 */
                public void afterSend(Integer arg0) {
                    // Runs on a successful send. It records a flag, writes the conversation state,
                    // sets the count to 1, and then may delete the conversation again.
                    PrefUtils.saveBoolean(StringLookup.getStringByName(""), true);

                    if (ConversationHelper.getConversationState("" + user.getUserId()) == null) { // 尚无本地会话状态
                        // ConcurrentHashMap rejects null values, so each nullable user field is
                        // replaced by a fallback string before it is stored.
                        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
                        concurrentHashMap.put(StringLookup.getStringByName(""), user.getEducation() == null ? StringLookup.getStringByName("") : user.getEducation() + "");
                        concurrentHashMap.put(StringLookup.getStringByName(""), StringLookup.getStringByName(""));
                        concurrentHashMap.put(StringLookup.getStringByName(""), msgType == null ? StringLookup.getStringByName("") : msgType + "");
                        concurrentHashMap.put(StringLookup.getStringByName(""), true);
                        concurrentHashMap.put(StringLookup.getStringByName(""), (user.getStatus() == null ? StringLookup.getStringByName("") : user.getStatus() + ""));

                        ConversationHelper.putConversationState("" + user.getUserId(), concurrentHashMap);
                    } else { // 更新已有的会话状态
                        // Updates the existing entry with the same type, education and status
                        // values as a new one, and passes null in the other slots.
                        ConversationHelper.saveConversationState("" + user.getUserId(),
                                null,
                                msgType == null ? StringLookup.getStringByName("") : msgType + "",
                                true, user.getEducation() == null ? StringLookup.getStringByName("") : user.getEducation() + "",
                                (user.getStatus() == null ? StringLookup.getStringByName("") : user.getStatus() + ""),
                                null,
                                null,
                                null);
                    }

                    // The conversation count for this user is set to exactly 1, whatever it was
                    // before.
                    ConversationHelper.setConversationCount("" + user.getUserId(), 1);

                    // 会话中只有这条招呼时移除会话
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), 2, new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleLatestMessages((List<Message>) o);
                        }

                        public void handleLatestMessages(List<Message> data) {
                            // A null result also counts as a single message, so the conversation
                            // is removed in that case too.
                            if (data == null || data.size() <= 1) {
                                // The removal is sent to the UI thread, because the callback gives
                                // no guarantee about which thread it runs on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), null);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
            }, null);
        } else {
            showToast(StringLookup.getStringByName(""));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws the pager on every scroll frame while a swipe is in progress.
        if (viewPager != null) {
            viewPager.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only the page index is tracked. The indicator text is rebuilt from it.
        currentIndex = position;
        updatePageIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages are views built ahead of time and keyed by the view itself. That is why
     * isViewFromObject compares identity and destroyItem just detaches the view.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private List<View> views;

        public PhotoPagerAdapter(List<View> views) {
            // A null list becomes an empty list, so getCount returns 0 rather than throwing.
            this.views = views == null ? new ArrayList<View>() : views;
        }

        /**
         * Created when the adapter is built in setupViewPager on the main thread. Messages from
         * the postprocessor, which Fresco runs off the main thread, are therefore handled on the
         * UI thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 100:
                        // Message 100 carries the scaled bitmap and the page's views. The bitmap
                        // goes into the zoomable PhotoView, and the drawee view is cleared and
                        // hidden so the PhotoView shows on top.
                        ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) msg.obj;
                        if (map != null) {
                            PhotoView photoView = (PhotoView) map.get(StringLookup.getStringByName(""));
                            Bitmap bmp = (Bitmap) map.get(StringLookup.getStringByName(""));
                            if (photoView != null && bmp != null) {
                                photoView.setImageBitmap(bmp);
                                SimpleDraweeView sdv = (SimpleDraweeView) map.get(StringLookup.getStringByName(""));
                                if (sdv != null) {
                                    sdv.setImageBitmap(null);
                                    sdv.setVisibility(View.GONE);
                                }
                            }

                            ImageView loadingView = (ImageView) map.get(StringLookup.getStringByName(""));
                            if (loadingView != null) {
                                ((AnimationDrawable) loadingView.getDrawable()).stop();
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        };

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println(StringLookup.getStringByName("") + position);
            // Reuses the page built for this position instead of inflating a new one. pageViews
            // must therefore hold an entry at this index.
            View view = pageViews.get(position);

            final ImageView loadingView = (ImageView) view.findViewById(R.id.yh_user_photo_detail_item_loading);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.yh_user_photo_detail_item_img);
            final SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.yh_user_photo_detail_item_sdvimg);

            // The drawee view is made visible again, because the handler hides it once a bitmap
            // reaches the PhotoView.
            sdv.setVisibility(View.VISIBLE);

            final Uri sourceUri = Uri.parse(CommonUtils.ensureScheme(pics.get(position).getSourceUrl()));
            Uri thumbUri = Uri.parse(CommonUtils.ensureScheme(pics.get(position).getThumbUrl()));
            // Requests the full image decoded at about half the screen size. For example, a 1080
            // by 1920 screen gives 540 by 960. The postprocessor then passes the result on to the
            // PhotoView.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(sourceUri)
                    .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2))
                    .setPostprocessor(new BitmapSubscriber(photoView, sdv, loadingView))
                    .build();
            // Shows the thumbnail first, loads the full request, and reuses the view's previous
            // controller. The listener keeps track of the loading spinner and can retry once.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new ImageLoadListener(loadingView, sdv, sourceUri, photoView))
                    .setLowResImageRequest(
                            ImageRequest.fromUri(thumbUri))
                    .setImageRequest(imageRequest)
                    .setOldController(sdv.getController())
                    .build();
            sdv.setController(controller);

            container.addView(view);
            return view;
        }

        /**
         * Fresco postprocessor that scales the decoded bitmap and passes it, with the page's
         * views, to the adapter's Handler.
         */
        class BitmapSubscriber extends BasePostprocessor {
            private PhotoView photoView;
            private SimpleDraweeView sdv;
            private ImageView loadingView;

            public BitmapSubscriber(PhotoView photoView, SimpleDraweeView sdv, ImageView loadingView) {
                this.photoView = photoView;
                this.sdv = sdv;
                this.loadingView = loadingView;
            }

            @Override
            public void process(Bitmap bitmap) {
                // Targets two thirds of the screen in each direction. For example, a 1080 by 1920
                // screen gives 720 by 1280.
                int reqWidth = MyApplication.deviceInfo.width / 3 * 2;
                int reqHeight = MyApplication.deviceInfo.height / 3 * 2;

                int maxSide = MyApplication.deviceInfo.maxSide;

                // When either side of the bitmap is larger than maxSide, the target for the longer
                // side becomes maxSide. For example, a 4000 by 3000 bitmap with a maxSide of 2048
                // gets a width target of 2048, while the height target stays 1280.
                if (bitmap.getWidth() > maxSide || bitmap.getHeight() > maxSide) {
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        reqWidth = maxSide;
                    } else {
                        reqHeight = maxSide;
                    }
                }

                Bitmap bmp = BitmapUtils.scaleBitmap(bitmap, reqWidth, reqHeight);

                ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
                map.put(StringLookup.getStringByName(""), photoView);
                map.put(StringLookup.getStringByName(""), bmp);
                map.put(StringLookup.getStringByName(""), sdv);
                map.put(StringLookup.getStringByName(""), loadingView);
                // The view update must happen on the main thread, so the result travels as message
                // 100 instead of being set directly.
                handler.obtainMessage(100, map).sendToTarget();
            }

            @Override
            public String getName() {
                return StringLookup.getStringByName("");
            }
        }

        // 回调
        class ImageLoadListener extends BaseControllerListener<ImageInfo> {
            private ImageView loadingView;
            private SimpleDraweeView sdv;
            private Uri uri;
            private PhotoView photoView;
            private AnimationDrawable animationDrawable;

            public ImageLoadListener(ImageView loadingView, SimpleDraweeView sdv, Uri uri, PhotoView photoView) {
                this.loadingView = loadingView;
                this.sdv = sdv;
                this.uri = uri;
                this.photoView = photoView;

                // Assumes the loading view's drawable is an AnimationDrawable. The spinner starts
                // only if the view is currently visible.
                animationDrawable = (AnimationDrawable) loadingView.getDrawable();

                if (loadingView.getVisibility() == View.VISIBLE) {
                    animationDrawable.start();
                }
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                animationDrawable.stop();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                animationDrawable.stop();
                loadingView.setVisibility(View.GONE);

                // Retries the same source URI with the same size and postprocessor. The new
                // controller has no listener and no thumbnail, so a second failure is not retried
                // again.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2))
                        .setPostprocessor(new BitmapSubscriber(photoView, sdv, loadingView))
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(sdv.getController())
                        .build();
                sdv.setController(controller);
            }
        }
    }

}
