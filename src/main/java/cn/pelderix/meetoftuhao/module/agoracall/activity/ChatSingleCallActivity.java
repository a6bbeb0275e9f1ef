/*
 * Runs a one-to-one voice call screen. It reads the call setup from the launching intent, plays a
 * looping ring asset and ticks a one-second timer while ringing, trades invite, accept, refuse and
 * end messages through SignalingService.agoraSignal, and joins an RtcEngine channel once the call
 * is answered. Button taps, timer ticks and delayed shutdowns all become message codes on the one
 * Handler, so the call flags (channelJoined, cancelled, channelLeft, remoteHungUp, hasRefused) are
 * read and written on the main thread. RTC engine callbacks and CallEventDispatcher signaling
 * callbacks hop onto the UI thread with runOnUiThread. Server requests report call state, start
 * billing and send gifts, and onRequestResult handles each result by its request code.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.helper.CallEventDispatcher;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.signing.SignatureBuilder;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.h.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsTracker;
import frame.d.multipart.HttpResponse;
import frame.listener.ClickRefuseHelper;
import frame.log.PrefUtils;
import frame.log.Logger;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the call buttons and the gift popup, the item listener for the
 * gift strip, and the listener that CallEventDispatcher holds from onCreate until onDestroy.
 */
public class ChatSingleCallActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, CallEventDispatcher.Listener {

    /**
     * Asset paths handed to playAsset, which opens them through getAssets().openFd. onCreate plays
     * the ringing asset on a loop until stopPlayer runs.
     */
    private final static String RINGING_ASSET = StringLookup.lookup("");
    private final static String DIALING_ASSET = StringLookup.lookup("");

    /**
     * Intent extra key whose int value picks the branch in handleIntent, either 1001 or 1002. Any
     * other value, including the default -1, matches no branch, so no peer user or invite data
     * gets loaded.
     */
    public static final String EXTRA_CALL_TYPE = StringLookup.lookup("");

    private static final String TAG = ChatSingleCallActivity.class.getSimpleName();

    /**
     * The peer of the call. handleIntent fills it. Billing, gift sending, call records and
     * sendCallInfo all read it.
     */
    private User callUser;
    /**
     * Call descriptor giving channel, account and status. It comes from the intent for a
     * non-caller of type 1002, and is replaced by parsed server responses 110 and 331. endInvite
     * does nothing for type 1002 while this is null.
     */
    private Agora agora;

    private MediaPlayer mediaPlayer;

    /**
     * Only one timer should run at a time. startTimer overwrites both fields without cancelling
     * the old ones, so every caller stops the previous timer first, through stopTimer or stopAll.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * startTime is reset by each startTimer, and lastTickTime is stamped on each ring tick (444).
     * Their difference in seconds is compared against ringTimeoutSeconds.
     */
    private long startTime;
    private long lastTickTime;

    /**
     * Screen and lock handles acquired in onResume and released in finish. Both are nulled after
     * release so they can be acquired again.
     */
    private KeyguardManager.KeyguardLock keyguardLock;
    private Vibrator vibrator;
    private PowerManager.WakeLock wakeLock;

    /**
     * Talk time the balance covers, in whole minutes converted to seconds. Example: 25 voice coin
     * at a call price of 10 gives (int)2.5 = 2, so 120 seconds. The value is recomputed after
     * balance refreshes, gifts and resumes.
     */
    private int maxCallSeconds;

    /**
     * Top drawables swapped onto the hang-up text. The normal one shows while hang-up is disabled
     * during the answer countdown, and the pressed one shows once it is enabled or in call.
     */
    private Drawable normalDrawable;
    private Drawable pressedDrawable;

    /**
     * Channel name and account of the invite. Refuse, accept, end and channelLeave use them. For
     * type 1001 they come from intent extras, otherwise from the agora descriptor.
     */
    private String inviteId;
    private String inviterId;
    private int callType;
    private PopupWindow presentPopup;
    private Present selectedPresent;
    private PresentAdapter presentAdapter;
    private RtcEngine rtcEngine;
    private SimpleDraweeView headerImage;
    private TextView nickNameText;
    private TextView remindInfoText;
    private TextView timeText;
    private TextView incomingTipsText;
    private ImageView muteIcon;
    private RelativeLayout muteLayout;
    private TextView hangUpText;
    private ImageView handFreeIcon;
    private RelativeLayout handFreeLayout;
    private RelativeLayout incomingLayout;
    private TextView connectedTipsText;
    private TextView answerText;
    private TextView refuseText;
    private RelativeLayout connectedLayout;
    private ImageView presentIcon;
    private ListView presentList;

    /**
     * Offset used to show the gift popup above the gift icon. Zero means it has not been measured
     * yet, and showPresentPopup measures it once.
     */
    private int presentPopupHeight;
    /**
     * Rows of gifts sent during this call. Each map holds two keys that the adapter below binds to
     * a text view and an image view.
     */
    private List<Map<String, String>> presentRecords = new LinkedList<Map<String, String>>();
    /**
     * Built while the object is being constructed, before onCreate, so it uses the application
     * instance as its context. The constructor installs a ViewBinder on it.
     */
    private SimpleAdapter presentListAdapter = new SimpleAdapter(MyApplication.getInstance2(), presentRecords,
            R.layout.jm_conversation_present_list_item,
            new String[]{StringLookup.lookup(""), StringLookup.lookup("")},
            new int[]{R.id.jm_conversation_present_list_item_text,
                    R.id.jm_conversation_present_list_item_img});

    /**
     * Toggled by handler codes 101 and 103. The mute flag is reapplied to the local stream once
     * the channel is joined.
     */
    private boolean muted = false;
    private boolean speakerOn = false;
    /**
     * Set in onJoinChannelSuccess. It decides whether hang-up and endCallWithReason only end the
     * invite or must leave the RTC channel.
     */
    private boolean channelJoined = false;

    /**
     * One-way latch read through checkAndMarkRefused. Only the first of several competing end
     * paths shows its toast or sends its report.
     */
    private boolean hasRefused = false;
    /**
     * Set by endCallWithReason. A join or accept that arrives afterwards sees it and tears the
     * call down instead of proceeding.
     */
    private boolean cancelled = false;
    /**
     * When true, onLeaveChannel reports duration 0 and writes no local call record, and onError
     * reports 0 instead of billedSeconds.
     */
    private boolean remoteHungUp = false;
    /**
     * Set in onLeaveChannel. onError skips its final report when it is set, and endCallWithReason
     * schedules a finish instead of leaving again.
     */
    private boolean channelLeft = false;
    /**
     * Turns true after 1 second of call time for type 1002, or 3 seconds for type 1001. From then
     * on each onRtcStats asks signaling for the channel's user count.
     */
    private boolean userJoinNotified = false;

    /**
     * Ring-phase limit in seconds, measured from the latest startTimer(false). Once reached, every
     * later 444 tick runs the timeout branch again until the timer stops.
     */
    private int ringTimeoutSeconds = 30;
    private boolean isCaller = false;

    /**
     * elapsedSeconds counts in-call ticks and is reset by stopTimer. billedSeconds copies it after
     * each tick and is not reset, so error and gift checks still see the last duration.
     * remainingTipSeconds counts down the low-balance warning. callMode is 1 for the caller and 0
     * otherwise, and goes into every report.
     */
    private int elapsedSeconds = 0;
    private int remainingTipSeconds = 60;
    private int billedSeconds = 0;
    private int callMode = 0;
    /**
     * While waitingForAnswer is true and answerCountdown is above zero, each ring tick keeps
     * hang-up disabled and shows the countdown. With the default of 10, hang-up stays locked for
     * the first ten ticks.
     */
    private boolean waitingForAnswer = false;
    private int answerCountdown = 10;
    /**
     * Sent to the peer in sendCallInfo. The gift list response (501) overwrites it with 1 or 0.
     */
    private int videoFlag = MyApplication.isDataConfigEnabled() ? 1 : 0;
    /**
     * RTC callbacks arrive off the main thread. Each one that touches state posts to the UI thread
     * and returns early once the activity is finishing.
     */
    private IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {

            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }

                    // Marks the call as joined before anything else, so a hang-up from now on goes
                    // through endInvite and endCallWithReason leaves the channel.
                    channelJoined = true;
                    SignalingService.agoraSignal.channelJoin(channel);

                    // Pushes the current mute flag onto the newly joined stream.
                    rtcEngine.muteLocalAudioStream(muted);

                    // The invite was ended before this join completed. Treating it as a remote
                    // hang-up makes onLeaveChannel report 0 seconds and skip the record, and
                    // endCallWithReason then sees channelJoined and leaves the channel.
                    if (cancelled) {
                        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

                        // 如果用户提前取消，且加入频道，那么离开频道
                        remoteHungUp = true;

                        endCallWithReason(null);

                    } else {
                        if (callType == 1001) {
                            AnalyticsTracker.trackIncomingCallConnected();
                        } else if (callType == 1002) {
                            if (isCaller) {
                                AnalyticsTracker.trackDialConnected();
                            } else {
                                AnalyticsTracker.trackInviteConnected();
                            }
                        }

                        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                        // Switches to the in-call layout. It then starts the 555 timer, which
                        // counts elapsedSeconds and drives the low-balance checks, and reports
                        // state (2, 2).
                        showInCallUi();
                        // 加入频道后启动通话计时器并上报通话状态
                        startTimer(true);
                        reportCallState(2, 2, System.currentTimeMillis(), 0, callMode);
                    }
                }
            });
        }

        @Override
        public void onRejoinChannelSuccess(String s, int i, int i1) {

        }

        @Override
        public void onError(final int errorCode) {

            Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + errorCode);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }

                    // Sends the closing report only if onLeaveChannel has not already sent one.
                    // The duration is 0 after a remote hang-up and billedSeconds otherwise.
                    if (!channelLeft) {
                        reportCallState(2, 4, System.currentTimeMillis(), remoteHungUp ? 0 : billedSeconds,
                                callMode);
                    }

                    hangUpText.setEnabled(true);

                    finishCall();
                }
            });
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {

            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

            final RtcStats finalStats = stats;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }

                    // Tells signaling the channel was left and stops the call timer, which also
                    // zeroes elapsedSeconds. The activity is not finished here. onChannelLeft
                    // finishes it when signaling calls back after channelLeave.
                    SignalingService.agoraSignal.channelLeave(inviteId);
                    channelLeft = true;
                    stopTimer();

                    // A normally ended call writes a local private-conversation message whose text
                    // includes the formatted duration, with the peer id as both target and sender.
                    // It then reports the engine's totalDuration.
                    if (!remoteHungUp) {
                        PrefUtils.saveBoolean(StringLookup.lookup(""), true);
                        insertCallRecord(StringLookup.lookup(""),
                                TextMessage.obtain(StringLookup.lookup("")
                                        + formatDuration(finalStats.totalDuration)),
                                callUser.getUserId() + "", callUser.getUserId() + "");
                        reportCallState(2, 4, System.currentTimeMillis(), finalStats.totalDuration,
                                callMode);
                    } else {
                        reportCallState(2, 4, System.currentTimeMillis(), 0, callMode);
                    }
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {

            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }

                    // Only offline reason 1 ends the invite. Any other reason is ignored here and
                    // left to the RTC and stats callbacks.
                    if (reason == 1) {
                        endInvite();
                    }
                }
            });
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {

            // 对方静音操作
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }
                }
            });
        }

        @Override
        public void onRtcStats(RtcStats stats) {

            // rtc 引擎状态, 包括cpu使用率, 丢包率等
            Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + stats);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }

                    // Each stats callback sends a state report (1, 2), so this runs repeatedly
                    // during the call. After userJoinNotified is set it also asks for the channel
                    // user count, and onChannelQueryUserNumResult ends the invite unless the count
                    // is 2.
                    reportCallState(1, 2, System.currentTimeMillis(), 0, callMode);
                    if (userJoinNotified) {
                        SignalingService.agoraSignal.channelQueryUserNum(inviteId);
                    }
                }
            });
        }

        @Override
        public void onAudioRouteChanged(final int routing) {

            // 通话中音频路由回调
            Logger.log(StringLookup.lookup(""), StringLookup.lookup("")
                    + routing);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }
                }
            });
        }

        @Override
        public void onConnectionInterrupted() {

            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }

                    // On interruption the invite is ended, and the end callbacks then tear the
                    // call down. On loss, below, the channel is left directly instead.
                    showToast(StringLookup.lookup(""));
                    endInvite();
                }
            });
        }

        @Override
        public void onConnectionLost() {

            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }

                    leaveChannel();
                }
            });
        }
    };

    /**
     * Single dispatcher for the call. 444 is a ring tick, 555 a call tick, 101 to 108 are user
     * actions from onClick, and 666 finishes. Delayed 666 messages give a toast about one second
     * before the screen closes.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 444:
                    lastTickTime = System.currentTimeMillis();
                    // Countdown example: with answerCountdown at 10, successive ticks show 10, 9,
                    // ... 1 with hang-up disabled. On the eleventh tick hang-up is enabled and the
                    // plain reminder text appears.
                    if (waitingForAnswer && answerCountdown > 0) {
                        hangUpText.setEnabled(false);
                        remindInfoText
                                .setText(StringLookup.lookup("")
                                        + (answerCountdown--) + StringLookup.lookup(""));
                        hangUpText.setCompoundDrawables(null, normalDrawable, null, null);
                    } else {
                        hangUpText.setEnabled(true);
                        remindInfoText.setText(StringLookup.lookup(""));
                        hangUpText.setCompoundDrawables(null, pressedDrawable, null, null);
                    }

                    // Timeout branch. Type 1002 with a descriptor ends its invite. Type 1001 with
                    // a peer refuses, reports (2, 3) and finishes after 1 s. Every other case only
                    // toasts and finishes after 1 s.
                    if ((lastTickTime - startTime) / 1000 >= ringTimeoutSeconds) {

                        if (callType == 1002 && agora != null) {

                            SignalingService.agoraSignal.channelInviteEnd(agora.getChannel(), agora.getAccount(),
                                    0);

                        } else if (callType == 1001 && callUser != null) {

                            SignalingService.agoraSignal.channelInviteRefuse(inviteId, inviterId,
                                    0, "");
                            reportCallState(2, 3, System.currentTimeMillis(), 0, callMode);

                            showToast(StringLookup.lookup(""));
                            handler.sendEmptyMessageDelayed(666, 1000);

                        } else {

                            showToast(StringLookup.lookup(""));
                            handler.sendEmptyMessageDelayed(666, 1000);
                        }
                    }
                    break;

                case 101:
                    // 静音
                    muted = !muted;
                    rtcEngine.muteLocalAudioStream(muted);
                    if (muted) {
                        muteIcon.setImageResource(R.drawable.btn_mute_pressed);
                    } else {
                        muteIcon.setImageResource(R.drawable.btn_mute_normal);
                    }
                    break;
                // Hang-up. Before joining it ends the invite with the descriptor, or finishes
                // after 1 s when there is none. After joining, endInvite ends the invite by call
                // type. With no network a finish is also scheduled, whatever happened above.
                case 102:
                    if (!channelJoined) {
                        if (agora != null) {
                            SignalingService.agoraSignal.channelInviteEnd(agora.getChannel(), agora.getAccount(), 0);
                        } else {
                            showToast(StringLookup.lookup(""));
                            handler.sendEmptyMessageDelayed(666, 1000);
                            hangUpText.setEnabled(false);
                        }
                    } else {
                        endInvite();
                    }
                    if (!NetworkUtil.isNetworkAvailable(getActivityContext())) {
                        showToast(StringLookup.lookup(""));
                        handler.sendEmptyMessageDelayed(666, 1000);
                    }
                    break;
                case 103:
                    // 扬声器开关
                    speakerOn = !speakerOn;
                    rtcEngine.setEnableSpeakerphone(speakerOn);
                    if (speakerOn) {
                        handFreeIcon.setImageResource(R.drawable.btn_hf_pressed);
                    } else {
                        handFreeIcon.setImageResource(R.drawable.btn_hf_normal);
                    }
                    break;
                // Refuse. The caller ends its own invite, while the callee refuses, reports (2,
                // 3), toasts only on the first refusal and finishes after 1 s. The button is then
                // disabled so repeated taps send nothing more.
                case 104:
                    if (!NetworkUtil.isNetworkAvailable(getActivityContext())) {
                        showToast(StringLookup.lookup(""));
                        handler.sendEmptyMessageDelayed(666, 1000);
                    }

                    if (isCaller) {
                        AnalyticsTracker.trackDialCancelled();

                        if (agora != null) {
                            SignalingService.agoraSignal.channelInviteEnd(agora.getChannel(), agora.getAccount(), 0);
                        } else {
                            showToast(StringLookup.lookup(""));
                            handler.sendEmptyMessageDelayed(666, 1000);
                        }

                    } else {
                        SignalingService.agoraSignal.channelInviteRefuse(inviteId, inviterId, 0, "");
                        reportCallState(2, 3, System.currentTimeMillis(), 0, callMode);

                        if (!checkAndMarkRefused()) {
                            showToast(StringLookup.lookup(""));
                        }
                        handler.sendEmptyMessageDelayed(666, 1000);
                    }

                    refuseText.setEnabled(false);
                    break;
                // Answer. The plugin must be ready. A balance below one call price routes to
                // recharge and leaves answer enabled, otherwise the caller starts billing or the
                // callee accepts. With no network a finish is scheduled, but the rest still runs.
                case 105:
                    // 接听按钮
                    if (!NetworkUtil.isNetworkAvailable(getActivityContext())) {
                        showToast(StringLookup.lookup(""));
                        handler.sendEmptyMessageDelayed(666, 1000);
                    }
                    if (AgoraCallHelper.ensurePluginReady()) {
                        if (MyApplication.currentUser.getVoiceCoin() < MyApplication.userDataConfig.getCallPrice()) {
                            answerText.setEnabled(true);
                            AnalyticsTracker.trackRechargePrompt();

                            if (!MyApplication.isMemberActive() && MyApplication.userDataConfig != null) {
                                // && binds tighter than ||. The VIP screen opens for recharge mode
                                // 2, or for mode 1 when the stored flag is true. Mode 1 with the
                                // flag false falls through to the quick-pay check.
                                if (MyApplication.userDataConfig.getRechargeMode() == 1
                                        && PrefUtils.loadBoolean(StringLookup.lookup(""))
                                        || MyApplication.userDataConfig.getRechargeMode() == 2) {
                                    showToast(StringLookup.lookup(""));
                                    openActivity(VipActivity.class);
                                } else if (MyApplication.userDataConfig.getQuickPayMode() == 1) {
                                    openActivityWithExtra(QuickPayFcoinActivity.class,
                                            StringLookup.lookup(""), 1);
                                } else {
                                    showRechargeDialog(2);
                                }
                            } else {
                                showRechargeDialog(2);
                            }
                        } else {
                            if (isCaller) {

                                AnalyticsTracker.trackDialStarted();
                                // Restarts the ring timer, which resets startTime, so the
                                // 30-second timeout now counts from this tap. The result of the
                                // 331 billing request then decides whether ringing continues.
                                stopTimer();
                                cancelVibrate();
                                startTimer(false);
                                reportCallBilling(callUser.getUserType(), callMode);
                            } else {

                                // The peer already ended the invite, so answering turns into a
                                // refusal. The remote hang-up flag is set so no record or duration
                                // gets reported.
                                if (cancelled) {

                                    Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

                                    // If the invite has been canceled, refuse it.
                                    remoteHungUp = true;
                                    SignalingService.agoraSignal.channelInviteRefuse(inviteId,
                                            inviterId, 0, "");
                                    reportCallState(2, 3, System.currentTimeMillis(), 0, callMode);

                                    if (!checkAndMarkRefused()) {
                                        showToast(StringLookup.lookup(""));
                                    }

                                    handler.sendEmptyMessageDelayed(666, 1000);
                                } else {

                                    Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

                                    // 停播放铃声和震动
                                    stopAll();

                                    // Stops the ring, vibration and timer first, creates the
                                    // engine once, then probes the microphone. The channel is
                                    // joined and the invite accepted only if recording works.
                                    // Otherwise the invite is ended.
                                    createRtcEngine();

                                    if (canRecordAudio()) {
                                        joinChannel(inviteId);
                                        SignalingService.agoraSignal.channelInviteAccept(inviteId,
                                                inviterId, 0);
                                    } else {
                                        endInvite();
                                        showToast(StringLookup.lookup(""));
                                    }
                                }
                            }

                            // Disabled only on the paths that go ahead with the answer. The
                            // low-balance branch above re-enables it so the user can retry after
                            // recharging.
                            answerText.setEnabled(false);
                        }
                    } else {
                        // When the plugin is not ready, the invite is refused, (2, 3) is reported
                        // and the screen closes after 1 s. The agoraSignal null check guards only
                        // the refuse call.
                        showToast(StringLookup.lookup(""));
                        if (SignalingService.agoraSignal != null) {
                            SignalingService.agoraSignal.channelInviteRefuse(inviteId, inviterId, 0, "");
                        }
                        reportCallState(2, 3, System.currentTimeMillis(), 0, callMode);
                        handler.sendEmptyMessageDelayed(666, 1000);
                        answerText.setEnabled(false);
                    }
                    break;
                // Tap on the low-balance tip. It uses the same recharge routing as the answer
                // path, without the balance comparison.
                case 106:
                    // 充值提示文字
                    AnalyticsTracker.trackRechargePrompt();
                    if (!MyApplication.isMemberActive() && MyApplication.userDataConfig != null) {
                        if (MyApplication.userDataConfig.getRechargeMode() == 1
                                && PrefUtils.loadBoolean(StringLookup.lookup(""))
                                || MyApplication.userDataConfig.getRechargeMode() == 2) {
                            showToast(StringLookup.lookup(""));
                            openActivity(VipActivity.class);
                        } else if (MyApplication.userDataConfig.getQuickPayMode() == 1) {
                            openActivityWithExtra(QuickPayFcoinActivity.class,
                                    StringLookup.lookup(""), 1);
                        } else {
                            showRechargeDialog(2);
                        }
                    } else {
                        showRechargeDialog(2);
                    }
                    break;
                case 107:
                    // 礼物的弹出界面
                    showPresentPopup();
                    break;
                // Send the selected gift. The `return` statements leave handleMessage without
                // sending. Any exception clears the selection, so the gift is not reused.
                case 108:
                    // 送出礼物
                    presentPopup.dismiss();
                    try {
                        if (callUser == null) {
                            return;
                        }
                        // Checked only once call time has accrued. Example: balance 100, 95 billed
                        // seconds, billing unit 60 s, price 10 gives ceil(95/60) = 2, and 100 − 20
                        // = 80. A gift costing 90 is therefore rejected.
                        if (billedSeconds != 0) {
                            if (MyApplication.currentUser.getVoiceCoin()
                                    - Math.ceil((double) billedSeconds
                                    / (double) MyApplication.userDataConfig.getBillingSeconds()) *
                                    MyApplication.userDataConfig.getCallPrice() < selectedPresent.getFcoin()) {
                                // 礼物价值超过了剩余的语音币
                                showToast(StringLookup.lookup(""));
                                return;
                            }
                        }
                        givePresent((long) callUser.getUserId(), inviterId, selectedPresent.getId());
                    } catch (Exception e) {
                        selectedPresent = null;
                        Logger.log(TAG, e.toString());
                    }
                    break;
                // Displays the count before incrementing, so the first tick shows zero and leaves
                // elapsedSeconds and billedSeconds at 1. That immediately sets userJoinNotified
                // for type 1002, while type 1001 waits for 3.
                case 555:
                    // 通话计时，余额不足时显示提示文字
                    timeText.setText(formatDuration(elapsedSeconds++));
                    billedSeconds = elapsedSeconds;

                    if ((callType == 1002 && billedSeconds == 1)
                            || (callType == 1001 && billedSeconds == 3)) {
                        userJoinNotified = true;
                    }

                    // Remaining seconds are rounded down to a whole billing unit. Example: max
                    // 120, unit 60, elapsed 61 gives 59/60 = 0, and 0 ≤ 1 shows the tip. At
                    // elapsed 59, 61/60 = 1, then 60 > 1, so the tip is hidden. Once shown, the
                    // tip counts down 60 ticks, then every further tick calls endInvite.
                    if ((maxCallSeconds - elapsedSeconds) / MyApplication.userDataConfig.getBillingSeconds()
                            * MyApplication.userDataConfig.getBillingSeconds() <= 1) {
                        incomingTipsText.setVisibility(View.VISIBLE);
                        if (remainingTipSeconds > 0) {
                            incomingTipsText
                                    .setText(Html
                                            .fromHtml(StringLookup.lookup("")
                                                    + (remainingTipSeconds--) + StringLookup.lookup("")));
                        } else {
                            endInvite();
                        }
                    } else {
                        incomingTipsText.setVisibility(View.GONE);
                        // 礼物界面语音币提示
                        if (presentPopup != null && presentPopup.isShowing()) {
                            updateCoinText();
                        }
                    }
                    break;
                case 666:
                    finishCall();
                    break;
            }
        }
    };

    /**
     * Every report is sent with request code 110, so each response runs the 110 branch of
     * onRequestResult. That branch can end the invite or fetch the balance, even for the periodic
     * stats reports. Only the (2, 4) end report logs its duration.
     */
    private void reportCallState(int status, int state, long time, int duration, int callMode) {
        if (status == 2 && state == 4) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + duration);
        }
        ServerRequests
                .buildReportCallStateRequest(status, state, time, duration, callMode)
                .send(getActivityContext(),
                        110, StringLookup.lookup(""));
    }

    /**
     * Sends an end for the current invite. Type 1002 needs the descriptor and does nothing without
     * it, type 1001 uses the intent's ids, and any other type sends nothing. The outcome arrives
     * through onInviteEndByMyself.
     */
    private void endInvite() {
        if (callType == 1002) {
            if (agora != null) {
                SignalingService.agoraSignal.channelInviteEnd(agora.getChannel(), agora.getAccount(), 0);
            }
        } else if (callType == 1001) {
            SignalingService.agoraSignal.channelInviteEnd(inviteId, inviterId, 0);
        }
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds. Example: 3725 gives 1 hour,
     * 62 − 60 = 2 minutes and 5 seconds, using the three-field format. 125 has no hours, so it
     * uses the minute-second format. For a day or more a day prefix goes in front.
     */
    public String formatDuration(long duration) {
        long day = Math.round(duration) / 86400;
        long hour = Math.round(duration) / 3600 - 24 * day;
        long minute = Math.round(duration) / 60 - 1440 * day - 60 * hour;
        long second = Math.round(duration) % 60;
        String text = "";
        if (day == 1) {
            text = String.format(StringLookup.lookup(""), day);
        }
        if (day > 1) {
            text = String.format(StringLookup.lookup(""), day);
        }
        if (hour < 1) {
            text += String.format(StringLookup.lookup(""), minute, second);
        } else {
            text += String.format(StringLookup.lookup(""), hour, minute, second);
        }
        return text;
    }

    /**
     * Loads the call from the intent. Type 1001 reads ids and a user JSON, vibrates and reports
     * (1, 2). Type 1002 reads a serialized user and a caller flag. The UI is set up only for user
     * type 1.
     */
    private void handleIntent(Intent intent) {

        callType = intent.getIntExtra(EXTRA_CALL_TYPE, -1);

        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

        switch (callType) {
            case 1001:
                inviteId = intent.getStringExtra(StringLookup.lookup(""));
                inviterId = intent.getStringExtra(StringLookup.lookup(""));

                // A parse failure leaves callUser null, which the getUserType call below depends
                // on.
                try {
                    callUser = BeanParser.parseUserBean(new JSONObject(
                            intent.getStringExtra(StringLookup.lookup(""))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                vibrate();
                reportCallState(1, 2, System.currentTimeMillis(), 0, callMode);

                switch (callUser.getUserType()) {
                    case 1:
                        AnalyticsTracker.trackIncomingCallShown();
                        showAcceptedUi();
                        showCallerInfo(callUser);
                        break;
                }
                break;
            case 1002:
                callUser = (User) intent.getSerializableExtra(StringLookup.lookup(""));
                isCaller = intent.getBooleanExtra(StringLookup.lookup(""), false);
                this.callMode = isCaller ? 1 : 0;
                if (callUser != null) {
                    switch (callUser.getUserType()) {
                        case 1:
                            showCallerInfo(callUser);
                            // The caller shows the layout with answer and refuse enabled and
                            // vibrates, and waits for a tap before billing starts. The non-caller
                            // shows the ringing layout, takes ids from the descriptor and queries
                            // the peer's status. onQueryUserStatusResult then sends the call info.
                            if (isCaller) {
                                AnalyticsTracker.trackDialShown();
                                vibrate();
                                showAcceptedUi();
                            } else {
                                AnalyticsTracker.trackInviteShown();
                                showRingingUi();
                                waitingForAnswer = true;
                                agora = (Agora) intent.getSerializableExtra(StringLookup.lookup(""));
                                inviteId = agora.getChannel();
                                inviterId = agora.getAccount();
                                reportCallState(2, 1, System.currentTimeMillis(), 0, callMode);

                                SignalingService.agoraSignal.queryUserStatus(agora.getAccount());
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * An empty channel name does nothing. The token is derived from two looked-up values, the
     * channel, the current epoch second and a random salt. If signing throws or yields an empty
     * token, the invite is ended instead of joining with uid 0.
     */
    private void joinChannel(String channelName) {

        if (!TextUtils.isEmpty(channelName)) {

            String token = "";
            int timestamp = (int) (System.currentTimeMillis() / 1000);
            int salt = new Random().nextInt();

            try {
                token = SignatureBuilder.buildSignature(StringLookup.lookup(""),
                        StringLookup.lookup(""), channelName, timestamp, salt, 0L,
                        0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(token)) {
                rtcEngine.joinChannel(token, channelName, "", 0);
            } else {
                endInvite();
            }
        }
    }

    /**
     * Does nothing without an engine. Otherwise the result arrives in onLeaveChannel.
     */
    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Probes the microphone with an 8 kHz mono 16-bit recorder by starting it and reading 640
     * bytes. It returns false if construction or start throws, if the recorder is not in recording
     * state, or if the read returns 0 or less. The recorder is released on each path, so the
     * microphone is free for the engine.
     */
    private boolean canRecordAudio() {

        int SAMPLE_RATE = 8000;
        int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
        int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        byte data[] = new byte[640];
        AudioRecord audioRecord = null;
        boolean canUse = true;

        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE, CHANNEL,
                    ENCODING, bufferSize);
            audioRecord.startRecording();
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }

        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            canUse = false;
        } else if (audioRecord.read(data, 0, 640) <= 0) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            canUse = false;
        } else if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }

        return canUse;
    }

    /**
     * Stops and releases any earlier player first, so at most one plays. An IOException while
     * opening or preparing leaves a new player that never started, and the next stopPlayer still
     * releases it.
     */
    private void playAsset(String assetFile, boolean loop,
                           MediaPlayer.OnCompletionListener completeListener,
                           MediaPlayer.OnErrorListener errorListener) {
        stopPlayer();

        mediaPlayer = new MediaPlayer();

        try {

            AssetFileDescriptor afd = getAssets().openFd(assetFile);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(loop);
            mediaPlayer.setOnCompletionListener(completeListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * finish() runs first, so the overridden finish releases locks and the popup. The timer and
     * vibration stop right after, so no new ticks are posted.
     */
    private void finishCall() {
        finish();
        stopTimer();
        cancelVibrate();
    }

    /**
     * Pattern {1000, 1000} with repeat index 0 waits 1 s, vibrates 1 s, and loops until
     * cancelVibrate runs. The hasVibrator check applies only where that API exists.
     */
    private void vibrate() {
        if (Build.VERSION.SDK_INT >= 11) {
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(new long[]{1000, 1000}, 0);
            }
        } else {
            vibrator.vibrate(new long[]{1000, 1000}, 0);
        }
    }

    /**
     * Nulls the field after cancelling, so repeated stopAll calls do nothing.
     */
    private void cancelVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * The first tick fires immediately and then every second, on the timer thread. Ticks post 444
     * in ring mode or 555 in call mode, so all work runs on the handler's thread.
     */
    private void startTimer(final boolean inCall) {
        startTime = System.currentTimeMillis();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!inCall) {
                    handler.sendEmptyMessage(444);
                } else {
                    handler.sendEmptyMessage(555);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Zeroes elapsedSeconds, so a later in-call timer starts from zero. billedSeconds keeps the
     * last value.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        elapsedSeconds = 0;
    }

    private void stopAll() {
        stopPlayer();
        stopTimer();
        cancelVibrate();
    }

    /**
     * The binder sets plain text on text views and parses the string as a URI for drawee views.
     * Returning true means the adapter does no default binding of its own.
     */
    public ChatSingleCallActivity() {
        presentListAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data, String text) {

                if (view instanceof TextView) {
                    ((TextView) view).setText(text);
                }
                if (view instanceof SimpleDraweeView) {
                    ((SimpleDraweeView) view).setImageURI(Uri.parse(text));
                }
                return true;
            }
        });
    }

    /**
     * Order matters. The vibrator is fetched before handleIntent calls vibrate, and views are
     * bound before handleIntent touches them. The dispatcher listener is set before handleIntent
     * queries user status, so the answer reaches this activity. Ring ticks started earlier run
     * only after onCreate returns, by which point the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {// 用户没有登录的时候重启
            ActivityLauncher.startActivityOrLogin(getActivityContext(), ChatSingleCallActivity.class);
            finish();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(StringLookup.lookup(""));
            finish();
            return;
        }
        setContentView(R.layout.yh_voip_call_video_voice);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        vibrator = (Vibrator) getSystemService(StringLookup.lookup(""));
        playAsset(RINGING_ASSET, true, null, null);
        startTimer(false);

        bindViews();

        CallEventDispatcher.getInstance().setListener(this);

        handleIntent(getIntent());

        // maxCallSeconds stays 0 until the helper is ready, and onResume or a later balance
        // response recomputes it.
        if (AgoraCallHelper.isReady()) {
            maxCallSeconds = ((int) (MyApplication.currentUser.getVoiceCoin() / MyApplication.userDataConfig.getCallPrice())) * 60;
        }
    }

    /**
     * Sent when the peer's status did not match. A successful 332 response then sends the call
     * info anyway.
     */
    private void requestAgoraInfo() {

        if (agora != null) {
            ServerRequests.queryCallInfo(agora.getAccount()).send(getActivityContext(), 332,
                    StringLookup.lookup(""));
        }
    }

    /**
     * Skipped unless the plugin is ready and signaling reports online == 1, which leaves the
     * caller ringing until the timeout. It sends the peer's user type and callMode, and the 331
     * response decides whether ringing continues.
     */
    private void reportCallBilling(int type, int time) {

        if (!AgoraCallHelper.ensurePluginReady() || SignalingService.agoraSignal == null
                || SignalingService.agoraSignal.isOnline() != 1) {
            return;
        }

        ServerRequests.startVoiceCall(callUser.getUserId(), type, time)
                .send(getActivityContext(), 331,
                        StringLookup.lookup(""));
    }

    /**
     * The engine is created once per activity, and onDestroy destroys it. Channel profile 0 is set
     * right after creation.
     */
    private void createRtcEngine() {

        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(getBaseContext(),
                        StringLookup.lookup(""), rtcEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rtcEngine.setChannelProfile(0);
        }
    }

    private void inviteUser(String channel, String deviceToken, String data) {

        SignalingService.agoraSignal.channelInviteUser2(channel, deviceToken, data);
    }

    /**
     * Layout with answer and refuse enabled. The reminder text shows, and the timer and gift icon
     * are hidden.
     */
    private void showAcceptedUi() {
        incomingLayout.setVisibility(View.INVISIBLE);
        connectedLayout.setVisibility(View.VISIBLE);
        remindInfoText.setText(StringLookup.lookup(""));
        remindInfoText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.INVISIBLE);
        presentIcon.setVisibility(View.INVISIBLE);
        answerText.setEnabled(true);
        refuseText.setEnabled(true);
    }

    /**
     * Waiting layout. Mute, speaker and hang-up are disabled and hidden or greyed, and the normal
     * hang-up drawable is shown until ring ticks enable it.
     */
    private void showRingingUi() {
        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);
        muteLayout.setEnabled(false);
        handFreeLayout.setEnabled(false);
        hangUpText.setEnabled(false);
        muteLayout.setVisibility(View.INVISIBLE);
        handFreeLayout.setVisibility(View.INVISIBLE);
        remindInfoText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.INVISIBLE);
        presentIcon.setVisibility(View.INVISIBLE);
        hangUpText.setCompoundDrawables(null, normalDrawable, null, null);
    }

    /**
     * In-call layout. Mute, speaker and hang-up are enabled and the timer is visible. The gift
     * icon shows only for an active member with data config enabled.
     */
    private void showInCallUi() {
        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);
        muteLayout.setEnabled(true);
        handFreeLayout.setEnabled(true);
        hangUpText.setEnabled(true);
        muteLayout.setVisibility(View.VISIBLE);
        handFreeLayout.setVisibility(View.VISIBLE);
        remindInfoText.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.VISIBLE);
        presentIcon.setVisibility(MyApplication.isMemberActive()
                && MyApplication.isDataConfigEnabled() ? View.VISIBLE : View.INVISIBLE);
        hangUpText.setCompoundDrawables(null, pressedDrawable, null, null);
    }

    /**
     * The avatar string goes through ensureScheme before Uri.parse, so the drawee receives a full
     * URI.
     */
    private void showCallerInfo(User user) {
        headerImage
                .setImageURI(Uri.parse(CommonUtils.ensureScheme(user.getAvatar())));
        nickNameText.setText(user.getNickName());
    }

    private void bindViews() {
        headerImage = (SimpleDraweeView) findViewById(R.id.yh_chat_video_voice_call_header_img);
        nickNameText = (TextView) findViewById(R.id.yh_chat_video_voice_call_header_nick_name);
        remindInfoText = (TextView) findViewById(R.id.yh_chat_video_voice_call_remind_info);
        timeText = (TextView) findViewById(R.id.yh_chat_video_voice_call_time);
        incomingTipsText = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);
        muteIcon = (ImageView) findViewById(R.id.yh_chat_voip_call_mute_iv);
        muteLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_mute);
        hangUpText = (TextView) findViewById(R.id.yh_chat_voip_call_hang_up);
        handFreeIcon = (ImageView) findViewById(R.id.yh_chat_voip_call_hand_free_iv);
        handFreeLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_hand_free);
        incomingLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_incoming);
        connectedTipsText = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_connected_tips);
        answerText = (TextView) findViewById(R.id.yh_chat_voip_call_answer);
        refuseText = (TextView) findViewById(R.id.yh_chat_voip_call_refuse);
        connectedLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_connected);
        presentIcon = (ImageView) findViewById(R.id.yh_chat_voip_present);
        presentList = (ListView) findViewById(R.id.yh_chat_voip_present_list);
        // Each listener goes through ClickRefuseHelper with its own number. Hang-up gets 2000,
        // most others 1000, and the low-balance tip 500.
        muteLayout.setOnClickListener(new ClickRefuseHelper(this, 1000));
        hangUpText.setOnClickListener(new ClickRefuseHelper(this, 2000));
        handFreeLayout.setOnClickListener(new ClickRefuseHelper(this, 1000));
        answerText.setOnClickListener(new ClickRefuseHelper(this, 1000));
        refuseText.setOnClickListener(new ClickRefuseHelper(this, 1000));
        incomingTipsText.setOnClickListener(new ClickRefuseHelper(this, 500));
        presentIcon.setOnClickListener(new ClickRefuseHelper(this, 1000));
        presentList.setAdapter(presentListAdapter);

        // setCompoundDrawables draws nothing for a drawable without bounds, so both drawables get
        // their minimum size here before the handler swaps them.
        pressedDrawable = getResources().getDrawable(R.drawable.btn_drop);
        normalDrawable = getResources().getDrawable(
                R.drawable.btn_drop_normal);
        pressedDrawable.setBounds(0, 0, pressedDrawable.getMinimumWidth(),
                pressedDrawable.getMinimumHeight());
        normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(),
                normalDrawable.getMinimumHeight());
        presentIcon.setVisibility(MyApplication.isMemberActive()
                && MyApplication.isDataConfigEnabled() ? View.VISIBLE
                : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each view id maps to one handler code, so every action runs in handleMessage in the
        // order tapped.
        switch (v.getId()) {
            case R.id.jm_conversation_presents_recharge_ll:
                // 充值语音币
                openActivityWithExtra(RechargeVoiceActivity.class, StringLookup.lookup(""),
                        ChatSingleCallActivity.class);
                break;
            case R.id.jm_conversation_presents_give_btn:
                // 送出礼物
                handler.sendEmptyMessage(108);
                break;
            case R.id.yh_chat_voip_bottom_call_incoming_tips:
                // 剩余时间提示文字，点击充值
                handler.sendEmptyMessage(106);
                break;
            case R.id.yh_chat_voip_call_mute:
                // 静音
                handler.sendEmptyMessage(101);
                break;
            case R.id.yh_chat_voip_call_hang_up:
                // 挂断
                handler.sendEmptyMessage(102);
                break;
            case R.id.yh_chat_voip_call_hand_free:
                // 扬声器
                handler.sendEmptyMessage(103);
                break;
            case R.id.yh_chat_voip_present:
                // 点击礼物
                handler.sendEmptyMessage(107);
                break;
            case R.id.yh_chat_voip_call_refuse:
                // 拒绝
                handler.sendEmptyMessage(104);
                break;
            case R.id.yh_chat_voip_call_answer:
                // 接听
                handler.sendEmptyMessage(105);
                break;
        }
    }

    /**
     * In type 2, "stay" opens the voice recharge screen, while "exit" only closes the dialog. Both
     * paths dismiss the dialog.
     */
    private void showRechargeDialog(final int type) {
        final PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getActivityContext(), type);
        dialog.setListener(new PayFcoinPromptDialog.PayFcoinPromptListener() {

            @Override
            public void onStay() {
                switch (type) {
                    case 2:
                        openActivityWithExtra(RechargeVoiceActivity.class, StringLookup.lookup(""),
                                1);
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onExit() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();

        // A stored flag, cleared here once consumed, marks that maxCallSeconds must be recomputed
        // on return. The low-balance countdown restarts at 60 when it is.
        if (PrefUtils.loadBooleanOr(StringLookup.lookup(""), false)) {
            if (AgoraCallHelper.isReady()) {
                maxCallSeconds = ((int) (MyApplication.currentUser.getVoiceCoin() / MyApplication.userDataConfig.getCallPrice())) * 60;
                remainingTipSeconds = 60;
                PrefUtils.saveBoolean(StringLookup.lookup(""), false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A notification is posted whenever the screen leaves the foreground, and onDestroy
        // cancels it.
        NotificationHelper.showNotification(this, null, StringLookup.lookup(""),
                NotificationHelper.notificationId);
    }

    /**
     * Locks are released and the popup dismissed before the window goes away, so the popup is not
     * left attached to a closing window.
     */
    @Override
    public void finish() {
        releaseWakeLock();
        if (presentPopup != null) {
            presentPopup.dismiss();
        }
        super.finish();
    }

    /**
     * The dim wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on. The keyguard is disabled
     * only if it is currently showing. The null checks keep repeated onResume calls from acquiring
     * twice.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(StringLookup.lookup(""));
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass().getCanonicalName());
            wakeLock.acquire();
        }
        if (keyguardLock == null) {
            KeyguardManager km = (KeyguardManager) getSystemService(StringLookup.lookup(""));
            if (km.inKeyguardRestrictedInputMode()) {
                keyguardLock = km.newKeyguardLock(this.getClass().getCanonicalName());
                keyguardLock.disableKeyguard();
            }
        }
    }

    /**
     * Release only if still held. The keyguard is re-enabled only if this activity disabled it.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    // 禁止手机后退键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so a key press alone does not close the call screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    /**
     * The engine is destroyed and the dispatcher listener cleared, so no callback reaches this
     * destroyed instance. Sound, timer and vibration are stopped, and the notification is
     * cancelled.
     */
    @Override
    protected void onDestroy() {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        RtcEngine.destroy();
        rtcEngine = null;
        CallEventDispatcher.getInstance().setListener(null);
        stopAll();
        NotificationHelper.cancelNotification(this, NotificationHelper.notificationId);
        super.onDestroy();
    }

    /**
     * Dispatcher code 110 ends the current invite by call type.
     */
    @Override
    public void onCallCode(int code) {
        if (code == 110) {
            endInvite();
        }
    }

    /**
     * Routes results by request code. 110 is the state report, 120 the balance, 331 billing start,
     * 332 call info, 501 the gift list and 502 a sent gift.
     */
    @Override
    public void onRequestResult(HttpResponse r, int requestCode) {
        JSONObject jobj = r.getJsonObject();
        switch (requestCode) {
            case 110:
                if (jobj.optInt(StringLookup.lookup("")) == 0) {
                    agora = BeanParser.parseAgoraFull(r.getJsonObject());

                    int state = agora.getStatus();
                    // Statuses 3, 4 and 5 end the invite, but only the first time across all end
                    // paths. Statuses 1 and 5 also refresh the balance, so status 5 does both.
                    if ((state == 3 || state == 4 || state == 5) && !checkAndMarkRefused()) {
                        endInvite();
                    }

                    if (state == 1 || state == 5) {
                        ServerRequests
                                .buildAccountBalanceRequest()
                                .send(getActivityContext(), 120,
                                        StringLookup.lookup(""));

                    }

                } else {
                    endInvite();
                }
                break;
            case 120:
                // The balance is updated, and the talk-time limit is recomputed from the new voice
                // coin.
                if (jobj.optInt(StringLookup.lookup("")) == 0) {
                    MyApplication.updateBalance(jobj.optDouble(StringLookup.lookup("")),
                            jobj.optDouble(StringLookup.lookup("")));
                    if (AgoraCallHelper.isReady()) {
                        maxCallSeconds = ((int) (MyApplication.currentUser.getVoiceCoin() / MyApplication.userDataConfig.getCallPrice())) * 60;
                    }
                }
                break;
            case 331:
                // Inner value 1 lets the call proceed. The descriptor is parsed, and if the caller
                // account equals the target account the call finishes. Otherwise the screen
                // switches to ringing and the peer's status is queried. The early break also skips
                // the balance update below.
                if (jobj.optInt(StringLookup.lookup("")) == 0) {
                    if (jobj.optInt(StringLookup.lookup("")) == 1) {
                        agora = BeanParser.parseAgoraBasic(r.getJsonObject());
                        if (TextUtils.equals(agora.getCallerAccount(), agora.getAccount())) {
                            showToast(StringLookup.lookup(""));
                            handler.sendEmptyMessageDelayed(666, 1000);
                            break;
                        } else {
                            AnalyticsTracker.trackDialRinging();
                            showRingingUi();
                            waitingForAnswer = true;
                            inviteId = agora.getChannel();
                            inviterId = agora.getAccount();
                            reportCallState(2, 1, System.currentTimeMillis(), 0, callMode);

                            SignalingService.agoraSignal.queryUserStatus(agora.getAccount());
                        }
                    } else {
                        AnalyticsTracker.trackDialUnavailable();
                        waitingForAnswer = false;
                        showToast(StringLookup.lookup(""));
                        handler.sendEmptyMessageDelayed(666, 1000);
                    }

                    if (!jobj.isNull(StringLookup.lookup(""))) {
                        MyApplication.updateBalance(null,
                                jobj.optDouble(StringLookup.lookup("")));
                    }
                } else {
                    // A failed billing request reports (2, 4) and closes the screen after 1 s.
                    showToast(StringLookup.lookup(""));
                    reportCallState(2, 4, System.currentTimeMillis(), 0, callMode);
                    handler.sendEmptyMessageDelayed(666, 1000);
                }
                break;
            case 332:
                if (jobj.optInt(StringLookup.lookup("")) == 0 && callUser != null && agora != null) {
                    sendCallInfo(callUser, agora);
                }
                break;

            // A true flag builds the popup from the first list and shows it. A false flag hides
            // the gift icon. An empty list leaves presentPopup null, so the next tap fetches
            // again.
            case 501:
                dismissProgress();
                if (jobj.optInt(StringLookup.lookup("")) == 0) {
                    if (jobj.optBoolean(StringLookup.lookup(""))) {
                        videoFlag = 1;

                        List<Present> presents = BeanParser.parsePresentList(jobj);
                        if (presents != null && presents.size() > 0) {
                            showPresentPanel(presents);
                            showPresentPopup();
                        }

                    } else {
                        videoFlag = 0;
                        presentIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showToast(r.getJsonObject().optString(StringLookup.lookup("")));
                }
                break;
            // Success sends the gift message, updates the balance and recomputes the talk-time
            // limit. Failure clears the selection, so a later send needs a new pick.
            case 502:
                dismissProgress();
                if (jobj.optInt(StringLookup.lookup("")) == 0) {
                    if (selectedPresent != null) {
                        sendCallMessage(selectedPresent.getId(), selectedPresent.getIcon(),
                                selectedPresent.getName(), selectedPresent.getPrice(), selectedPresent.getFcoin());
                    }

                    MyApplication.updateBalance(null,
                            jobj.optDouble(StringLookup.lookup("")));
                    if (AgoraCallHelper.isReady()) {
                        maxCallSeconds = ((int) (MyApplication.currentUser.getVoiceCoin() / MyApplication.userDataConfig.getCallPrice())) * 60;
                    }
                } else {
                    showToast(r.getJsonObject().optString(StringLookup.lookup("")));
                    selectedPresent = null;
                }
                break;
        }
    }

    /**
     * Packs both users' profiles, client info and videoFlag into one JSON string and sends it as
     * invite data to the descriptor's channel and account.
     */
    private void sendCallInfo(User user, Agora agora) {
        String data = JsonBuilder.buildDetailJson(user.getUserType(),
                (long) MyApplication.currentUser.getUserId(), MyApplication.currentUser.getNickName(),
                MyApplication.currentUser.getGender(), MyApplication.currentUser.getAge(),
                MyApplication.currentUser.getAvatar(), MyApplication.getClientInfo(),
                (long) user.getUserId(), user.getNickName(), user.getGender(), user.getAge(),
                user.getAvatar(), MyApplication.getClientInfo(), videoFlag);
        inviteUser(agora.getChannel(), agora.getAccount(), data);
    }

    /**
     * The description is stored as JSON in the message extra. If building it fails, the extra is
     * set to null.
     */
    private void insertCallRecord(String desc, TextMessage msg, String to, String from) {
        String extra = null;
        try {
            extra = new JSONObject().put(StringLookup.lookup(""), desc).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msg.setExtra(extra);
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, to, from,
                msg, null);
    }

    // 第一次调用返回false，之后都返回true
    private boolean checkAndMarkRefused() {
        // The latch is never reset, so within one activity instance only the first end path shows
        // a toast or sends a report. Later calls return true.
        boolean refused = hasRefused;
        if (hasRefused == false) {
            hasRefused = true;
        }
        return refused;
    }

    @Override
    public void onLogout(int code) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Logout, login failure and signaling errors all leave the RTC channel.
                // onLeaveChannel and then onChannelLeft take over from there.
                leaveChannel();
            }
        });
    }

    @Override
    public void onReconnecting(int retry) {
    }

    @Override
    public void onLoginSuccess(int uid, int fd) {
    }

    @Override
    public void onLoginFailed(int code) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    @Override
    public void onSignalingError(int code) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    @Override
    public void onChannelJoined(String channel) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
    }

    @Override
    public void onChannelJoinFailed(String channel, int code) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
    }

    @Override
    public void onChannelLeft(String channel, int code) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Signaling confirmed the channel is left, so the screen closes. Hang-up is
                // disabled to block a second tap during the close.
                if (!isFinishing()) {
                    hangUpText.setEnabled(false);
                    finishCall();
                }
            }
        });
    }

    @Override
    public void onChannelUserJoined(String account, int uid) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
    }

    @Override
    public void onChannelUserLeft(String account, int uid) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
    }

    @Override
    public void onInviteReceived(String channel, String from, int uid, String extra) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
    }

    @Override
    public void onInviteReceivedByPeer(String channel, String from, int uid) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
    }

    /**
     * Runs on the side that sent the invite when the peer accepts.
     */
    @Override
    public void onInviteAcceptedByPeer(final String channel, String from, int uid, String extra) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // The invite was already ended here. Setting remoteHungUp keeps onLeaveChannel
                // from writing a record, and endCallWithReason closes the screen or leaves the
                // channel.
                if (cancelled) {
                    Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

                    // If the invite has been canceled, we ignore accept action
                    remoteHungUp = true;
                    endCallWithReason(null);
                } else {
                    // Join actual channel
                    stopAll();

                    showToast(StringLookup.lookup(""));

                    createRtcEngine();

                    if (canRecordAudio()) {
                        joinChannel(channel);
                    } else {
                        endInvite();
                        showToast(StringLookup.lookup(""));
                    }
                }
            }
        });
    }

    @Override
    public void onInviteRefusedByPeer(String channel, String from, int uid, String extra) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Shows the refusal toast only if no other end path already ran. The report and
                // the delayed finish always follow.
                if (!checkAndMarkRefused()) {
                    showToast(StringLookup.lookup(""));
                }
                reportCallState(2, 3, System.currentTimeMillis(), 0, callMode);

                handler.sendEmptyMessageDelayed(666, 1000);
            }
        });
    }

    @Override
    public void onInviteFailed(String channel, String from, int uid, int code, String extra) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A failed invite is only reported. Closing is left to other callbacks or the ring
                // timeout.
                reportCallState(2, 4, System.currentTimeMillis(), 0, callMode);
            }
        });
    }

    @Override
    public void onInviteEndByPeer(String channel, String from, int uid, String extra) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                endCallWithReason(StringLookup.lookup(""));
            }
        });
    }

    @Override
    public void onInviteEndByMyself(String channel, String from, int uid) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                endCallWithReason(StringLookup.lookup(""));
            }
        });
    }

    /**
     * cancelled is set first, so a join or accept arriving later tears down instead of connecting.
     * Before joining, the first end path toasts and reports, and the screen closes after 1 s.
     * After joining, the channel is left unless it already was, and in that case the screen closes
     * after 1 s.
     */
    private void endCallWithReason(String reason) {
        cancelled = true;
        stopAll();
        if (!channelJoined) {
            if (!checkAndMarkRefused()) {
                showToast(reason);
                reportCallState(2, 4, System.currentTimeMillis(), 0, callMode);
            }
            handler.sendEmptyMessageDelayed(666, 1000);
        } else {
            if (!checkAndMarkRefused()) {
                showToast(reason);
            }
            if (!channelLeft) {
                leaveChannel();
            } else {
                handler.sendEmptyMessageDelayed(666, 1000);
            }
        }
    }

    @Override
    public void onInviteMessage(String channel, String from, int uid, String msgType, String msgData,
                                String extra) {

    }

    @Override
    public void onMessageSendError(String messageId, int code) {

    }

    @Override
    public void onMessageSendSuccess(String messageId) {

    }

    @Override
    public void onMessageInstantReceive(String account, int uid, String message) {

    }

    @Override
    public void onMessageChannelReceive(String channel, String account, int uid, String message) {

    }

    @Override
    public void onLog(String text) {

    }

    @Override
    public void onQueryUserStatusResult(String name, final String status) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + status);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // A status equal to the looked-up value sends the call info at once. Any other
                // status asks the server for call info first, and the 332 response sends it.
                if (TextUtils.equals(StringLookup.lookup(""), status)) {
                    if (callUser != null && agora != null) {
                        sendCallInfo(callUser, agora);
                    }
                } else {
                    requestAgoraInfo();
                }
            }
        });
    }

    @Override
    public void onChannelQueryUserNumResult(String channel, int code, final int num) {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup("")
                + num);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Any count other than 2 means one side is missing, so the invite is ended. This
                // runs on every stats-driven query after userJoinNotified.
                if (num != 2) {
                    endInvite();
                }
            }
        });
    }

    /**
     * The first call only fetches the list, and the 501 response builds the popup and calls this
     * again. After that the selection is reset, the height measured once, and the popup shown
     * above the icon. Example: 200 px of content plus a 48 px icon plus 12 dp gives the negative y
     * offset.
     */
    private void showPresentPopup() {
        if (presentPopup == null) {
            // 获取礼物列表
            fetchPresents(2, 501);
        } else {
            refreshPresentPopup();

            if (presentPopupHeight == 0) {
                presentPopup.getContentView().measure(0, 0);
                presentPopupHeight = presentPopup.getContentView()
                        .getMeasuredHeight()
                        + presentIcon.getMeasuredHeight() + CommonUtils.dpToPx(this, 12.0F);
            }

            if (!isFinishing()) {
                presentPopup.showAsDropDown(presentIcon, 0, -presentPopupHeight);
            }
        }
    }

    /**
     * Selects the first gift and refreshes the coin text each time the popup opens.
     */
    private void refreshPresentPopup() {
        updateCoinText();

        selectedPresent = presentAdapter.getPresent(0);
        presentAdapter.setSelectedPosition(0);
        presentAdapter.notifyDataSetChanged();
    }

    /**
     * Cost counts started minutes. Example: 61 elapsed seconds at price 10 gives ceil(61/60) = 2,
     * so 20 is subtracted. The label is the TextView that showPresentPanel stored as the content
     * view's tag.
     */
    private void updateCoinText() {
        double cost = Math.ceil(elapsedSeconds / 60d)
                * MyApplication.userDataConfig.getCallPrice();
        String text = CommonUtils.formatNumber(MyApplication.currentUser.getVoiceCoin() - cost);
        ((TextView) presentPopup.getContentView().getTag()).setText(text);
    }

    /**
     * Shows a loading dialog, which the 501 or 502 branch in onRequestResult dismisses.
     */
    private void fetchPresents(int type, int code) {
        showLoadingDialog(StringLookup.lookup(""));

        ServerRequests
                .getPresents(type)
                .send(getActivityContext(), code,
                        StringLookup.lookup(""));
    }

    /**
     * Expects a non-empty list, which its caller checks. The first gift is preselected, and the
     * coin label is stored as the view tag for updateCoinText.
     */
    private void showPresentPanel(List<Present> presents) {
        presentPopup = new PopupWindow(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents,
                null);
        HorizontalListView presentListView = (HorizontalListView) view
                .findViewById(R.id.jm_conversation_presents_hlv);
        TextView coinView = (TextView) view.findViewById(R.id.jm_conversation_presents_coin_tv);
        LinearLayout rechargeLayout = (LinearLayout) view
                .findViewById(R.id.jm_conversation_presents_recharge_ll);
        Button giveButton = (Button) view.findViewById(R.id.jm_conversation_presents_give_btn);

        selectedPresent = presents.get(0);
        selectedPresent.setSelected(true);

        presentAdapter = new PresentAdapter(this, handler, presents);
        presentListView.setAdapter(presentAdapter);
        presentListView.setDividerWidth(CommonUtils.dpToPx(this, 10.0F));
        presentListView.setOnItemClickListener(this);
        rechargeLayout.setOnClickListener(this);
        giveButton.setOnClickListener(this);

        view.setTag(coinView);

        presentPopup.setContentView(view);
        presentPopup.setFocusable(true);
        presentPopup.setOutsideTouchable(true);
        // A background drawable is set together with focusable and outside-touchable, so taps
        // outside close the popup on older platform versions too.
        presentPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    private void givePresent(long userId, String channelId, int presentId) {
        showLoadingDialog(StringLookup.lookup(""));

        // inviterId is sent as the channel id. The 502 response sends the chat message and updates
        // the balance.
        ServerRequests
                .sendPresent(userId, channelId, presentId)
                .send(getActivityContext(), 502,
                        StringLookup.lookup(""));
    }

    /**
     * Sends a private message with empty text whose extra JSON carries the gift's id, icon, name,
     * price and fcoin.
     */
    private void sendCallMessage(int presentId, String icon, final String name, int price, int fcoin) {
        TextMessage textMessage = TextMessage.obtain("");
        String targetId = String.valueOf(callUser.getUserId());
        final io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId,
                Conversation.ConversationType.PRIVATE, textMessage);
        try {
            textMessage.setExtra(new JSONObject().put(StringLookup.lookup(""),
                    StringLookup.lookup(""))
                    .put(StringLookup.lookup(""), presentId)
                    .put(StringLookup.lookup(""), icon)
                    .put(StringLookup.lookup(""), name)
                    .put(StringLookup.lookup(""), price)
                    .put(StringLookup.lookup(""), fcoin)
                    .toString());

            message.setContent(textMessage);
            RongIM.getInstance().sendMessage(message, null, null,
                    new IRongCallback.ISendMessageCallback() {

                        @Override
                        public void onAttached(io.rong.imlib.model.Message arg0) {

                        }

                        @Override
                        public void onSuccess(io.rong.imlib.model.Message arg0) {

                            // Only a successful send adds a row to the in-call gift list. A failed
                            // send leaves the list unchanged.
                            Map<String, String> item = new HashMap<String, String>();
                            item.put(StringLookup.lookup(""), StringLookup.lookup(""));
                            item.put(StringLookup.lookup(""), name);
                            presentRecords.add(item);
                            presentListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(io.rong.imlib.model.Message arg0, RongIMClient.ErrorCode arg1) {

                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the gift strip moves both the selected gift and the adapter's highlight to that
        // position.
        selectedPresent = presentAdapter.getPresent(position);
        presentAdapter.setSelectedPosition(position);
        presentAdapter.notifyDataSetChanged();
    }
}
