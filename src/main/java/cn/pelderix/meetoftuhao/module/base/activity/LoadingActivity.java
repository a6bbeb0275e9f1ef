/*
 * Runs the app's launch screen and decides where the user goes next. onCreate can exit early
 * through the storage and flag checks. Otherwise it shows a zoomed splash image or the sign-up
 * buttons, asks the server for its time (request 121) and starts the client from e together with a
 * countdown Timer. On the splash path, the scale-animation end and the Timer (through handler
 * message 333) both read sdkReady, animationEnded and timedOut, and whichever meets the conditions
 * calls enterNearby. The age picker path requests a key (122) if none is stored, then submits a
 * birthday (111), and the reply logs the user in.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserStats;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressFileDownloader;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.a.a.c;
import com.tencent.a.a.d;
import com.tencent.a.a.e;
import com.tencent.a.a.g;

import frame.analytics.service.MyBackService;
import frame.image.ImageControllerFactory;
import frame.log.FileUtils;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 引导页
 */
public class LoadingActivity extends BaseActivity implements d {

    /**
     * Set only by the a(c, int, String) callback: true after errorCode 0 with accepted values,
     * false on an error code or a rejected value. The animation end and the Timer both read it to
     * decide whether to move on now or wait.
     */
    private boolean sdkReady;
    /**
     * Created in updateDateState and cancelled by the Timer's own task, by the animation end (only
     * before a timeout) and by onDestroy.
     */
    private Timer timer = null;
    /**
     * Becomes true on the Timer thread just before message 333 is sent, so the handler sees it
     * already set.
     */
    private Boolean timedOut = false;

    private SimpleDraweeView splashImage;// 引导图
    private boolean animationEnded = false;// 启动图动画结束
    private RelativeLayout bottomLayout; // 底部注册按钮

    private Button registGirlButton; // 女生按钮
    private Button registBoyButton;// 男生按钮
    private TextView loginText;

    private e tencentClient;

    /**
     * Counts Timer ticks after the 5000 ms delay. With 2, the ticks at 5 s, 6 s and 7 s take it to
     * 1, 0 and -1, so it gives up at the third tick unless sdkReady ends it sooner.
     */
    private int countdown = 2; // 倒计时

    /**
     * One pattern serves both directions: it parses the server time in the 121 reply and formats
     * birthCalendar for request 111.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            StringLookup.lookup(""), Locale.getDefault());
    private WheelView agePicker;// 选择年龄
    private AlertDialog ageDialog; // 选择年龄
    private Calendar birthCalendar;
    /**
     * Starts as the current time in a looked-up time zone. It stays that way if the 121 reply
     * fails or cannot be parsed, so the age picker then counts back from the device clock.
     */
    private Calendar serverCalendar; // 服务器时间，每次选年龄都从它算起
    /**
     * Filled from the first entry of the 122 reply. Once it is set, later birthday submissions
     * reuse it and skip the extra request.
     */
    private String pendingKey;

    /**
     * Registered once in onResume (the null check stops duplicates across resumes) and
     * unregistered only in onDestroy.
     */
    private TimeCheckReceiver timeReceiver;

    /**
     * A Handler created during construction on the main thread, so message 333 sent from the Timer
     * thread is handled on the UI thread, where starting an activity is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 333:
                    // All three must hold. animationEnded is set only by the scale animation,
                    // which showSplash starts only when this same kind of preference check is
                    // true. On the sign-up-button path, the timeout therefore does nothing and the
                    // user has to tap a button.
                    if (timedOut && animationEnded && PrefUtils.getBoolean(StringLookup.lookup(""))) {
                        tencentClient.a((d) LoadingActivity.this);
                        enterNearby();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 跳转到首页并且取消Loading Activity
    private void enterNearby() {
        // The saved text is copied into preferences whenever the client succeeded or the text is
        // non-empty, before the next screen opens.
        if (sdkReady || !TextUtils.isEmpty(MyApplication.getSavedTextI())) {
            PrefUtils.putString(StringLookup.lookup(""), MyApplication.getSavedTextI());
        }
        // Passes sdkReady as an extra, so NearbyActivity learns whether the client finished (true)
        // or the countdown ran out (false).
        openActivityWithExtra(NearbyActivity.class, StringLookup.lookup(""), sdkReady);
        overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
        finish();
    }

    private TranslateAnimation createSlideAnimation() {
        // Slides the bottom layout up from one full height below its place (1.0 of its own size)
        // to its normal position.
        TranslateAnimation slideAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        slideAnim.setInterpolator(new LinearInterpolator());
        slideAnim.setRepeatCount(0);
        // 800 ms at a constant speed, played once.
        slideAnim.setDuration(800);
        return slideAnim;
    }

    private ScaleAnimation createScaleAnimation() {
        // Grows the splash from 1.0 to 1.2 around its centre over 2000 ms. setFillAfter keeps the
        // enlarged frame after it ends instead of snapping back.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The handler's 333 branch checks this, so a timeout that arrives after the zoom
                // can still navigate.
                animationEnded = true;
                if (sdkReady) {
                    // 停止计时器
                    if (!timedOut) {
                        timer.cancel();
                        timer = null;
                    }

                    Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                    enterNearby();
                }
            }
        });
        return animation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT only reorders an existing task, so this
        // extra instance closes without building any UI.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else if (checkLaunchState() || checkLoggedIn()) {
            finish();
        } else {
            // Order matters: bindViews must fill splashImage and bottomLayout before showSplash
            // uses them, and startDelayedLaunch starts the client and Timer last.
            setContentView(R.layout.yh_base_loading);
            bindViews();
            loadServerTime(); // 加载服务器时间
            showSplash();
            startDelayedLaunch();
        }
    }

    // 加载服务器时间
    private void loadServerTime() {
        // A fallback value used until the 121 reply overwrites it with the server's time.
        serverCalendar = Calendar.getInstance(TimeZone.getTimeZone(StringLookup.lookup("")));

        // Code 121 sends the reply to the matching case in onRequestResult.
        ServerRequests.buildServerTimeRequest().send(getActivity2(), 121);
    }

    private void bindViews() {
        splashImage = (SimpleDraweeView) findViewById(R.id.start_id_img);
        bottomLayout = (RelativeLayout) findViewById(R.id.loading_bottom_rl);
        registGirlButton = (Button) findViewById(R.id.yh_user_regist_btn_girl);
        registBoyButton = (Button) findViewById(R.id.yh_user_regist_btn_boy);
        loginText = (TextView) findViewById(R.id.yh_user_regist_login);
        // setFlags replaces all paint flags, so antialiasing is turned back on in the next line.
        loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginText.getPaint().setAntiAlias(true);
        registGirlButton.setOnClickListener(clickListener);
        registBoyButton.setOnClickListener(clickListener);
        loginText.setOnClickListener(clickListener);

    }

    private void showSplash() {
        DraweeController controller;
        // Two branches. When the flag is true, the splash image zooms and leads to NearbyActivity
        // automatically. Otherwise, the same image setup is followed by the registration buttons
        // sliding in, and nothing moves on without a tap.
        if (PrefUtils.getBoolean(StringLookup.lookup(""))) {
            // The image is decoded at half the screen width and height, which keeps the bitmap
            // small for a full-screen view.
            controller = ImageControllerFactory.buildController(splashImage, Uri.parse(StringLookup.lookup("")),
                    MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2);
            splashImage.setController(controller);
            splashImage.startAnimation(createScaleAnimation());
        } else {
            controller = ImageControllerFactory.buildController(splashImage, Uri.parse(StringLookup.lookup("")),
                    MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2);
            splashImage.setController(controller);
            bottomLayout.setVisibility(View.VISIBLE);
            // bottomLayout is made visible first, because an animation on a hidden view would not
            // show.
            bottomLayout.startAnimation(createSlideAnimation());
        }

    }

    private void startDelayedLaunch() {
        // A delay of 0 still queues the work behind onCreate, so it runs on a later main-loop pass
        // after the layout is set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // The launch time is stored here. TimeCheckReceiver compares the current time with
                // a stored value to limit how often it calls initSdk again.
                PrefUtils.putLong(StringLookup.lookup(""), currentTime);
                initSdk();

                updateDateState();
            }
        }, 0);
    }

    private void initSdk() {
        // Creates a new client each time it is called. TimeCheckReceiver may call this again,
        // which replaces tencentClient.
        tencentClient = e.a((Context) this);
        g request = g.a();
        request.a(0L);
        request.a(3);
        try {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            // Passes the request and this activity, which implements d. If the call throws,
            // sdkReady keeps its last value and the Timer still ends the wait at 7 s.
            tencentClient.a(request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitBirthday() {
        // With no key yet, the 122 request fetches one first, and its reply calls back into this
        // method.
        if (TextUtils.isEmpty(pendingKey)) {
            submitDefaultBirthday();
            return;
        }

        // birthCalendar must already be set; the age confirm click sets it just before calling
        // here.
        String birthString = dateFormat.format(birthCalendar.getTime());
        showLoadingDialog(null);
        // Code 111 sends the reply to the login branch of onRequestResult.
        ServerRequests.buildSendMessageRequest(pendingKey, 1, birthString, null).execute(
                getActivity2(), 111, StringLookup.lookup(""));
    }

    // 先获取注册标识，结果返回后再提交生日
    private void submitDefaultBirthday() {
        showLoadingDialog(null);
        // Code 122 sends the reply to the case that stores pendingKey.
        ServerRequests.buildRandomNamesRequest().execute(getActivity2(), 122, StringLookup.lookup(""));
    }

    @Override
    public void onRequestResult(HttpResponse response, int statusCode) {
        JSONObject obj = response.getJson();
        switch (statusCode) {
            // Reply to the birthday submission. On status 0 the returned user is parsed, its phone
            // and city are added, and it becomes the app's current user. Then the session is
            // started: three broadcasts, the background service, the channel flag, NearbyActivity
            // with clear-top, and saveLoginState. After that, this activity finishes.
            case 111:
                dismissProgress();
                if (obj.optInt(StringLookup.lookup("")) == 0) {
                    showToast(StringLookup.lookup(""));
                    String phoneString = obj.optString(StringLookup.lookup(""));
                    String cityName = obj.optString(StringLookup.lookup(""));
                    // Phone and city come from top-level fields of the reply and are set on the
                    // parsed User afterwards.
                    User u = BeanParser.parseUser(obj);
                    u.setPhone(phoneString);
                    u.setCity(cityName);

                    MyApplication.currentUser = u;
                    MyApplication.saveUserData();
                    MyApplication.setupRongListeners();

                    // Each broadcast targets the Receiver class explicitly with its own looked-up
                    // action. They are sent in this order: first, second, then third.
                    Intent intent = new Intent(LoadingActivity.this, Receiver.class);
                    intent.setAction(StringLookup.lookup(""));
                    sendBroadcast(intent);

                    Intent broIntent2 = new Intent(LoadingActivity.this, Receiver.class);
                    broIntent2.setAction(StringLookup.lookup(""));

                    Logger.log(StringLookup.lookup(""),
                            StringLookup.lookup(""));

                    sendBroadcast(broIntent2);

                    Intent broIntent3 = new Intent(LoadingActivity.this, Receiver.class);
                    broIntent3.setAction(StringLookup.lookup(""));
                    sendBroadcast(broIntent3);

                    PrefUtils.putLong(StringLookup.lookup(""), System.currentTimeMillis());
                    startService(new Intent(LoadingActivity.this, MyBackService.class)
                            .setAction(StringLookup.lookup(""))
                            .putExtra(StringLookup.lookup(""), StringLookup.lookup("")));

                    // The preference int is set to 1 only when the build channel is one of
                    // AppConstants.specialChannels.
                    if (Arrays.asList(AppConstants.specialChannels).contains(AppConstants.umengChannel)) {
                        PrefUtils.putInt(StringLookup.lookup(""), 1);
                    }

                    // Clear-top removes any activities above an existing NearbyActivity before
                    // this screen finishes.
                    openActivityClearTop(NearbyActivity.class);
                    MyApplication.selectedUser = null;

                    PrefUtils.putBoolean(StringLookup.lookup(""), true);

                    saveLoginState();

                    finish();
                } else {
                    showToast(response.getString(StringLookup.lookup("")));
                }
                break;
            // Server time reply. On success the parsed time replaces serverCalendar's value. A
            // ParseException is only printed, so the earlier value stays.
            case 121:
                if (obj.optInt(StringLookup.lookup("")) == 0) {
                    String serverTime = obj.optString(StringLookup.lookup(""));

                    try {
                        Date date = dateFormat.parse(serverTime);
                        serverCalendar.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Key reply. A non-empty list makes its first entry pendingKey and resubmits the
            // birthday. An empty list only shows a toast. In both cases the boolean in the reply
            // is stored. A non-zero status shows the reply's message instead.
            case 122:
                dismissProgress();
                if (obj.optInt(StringLookup.lookup("")) == 0) {
                    LinkedList<String> keys = BeanParser.parseStringList(obj);
                    // submitBirthday is called only after pendingKey is set, so it takes its
                    // request path rather than asking for another key.
                    if (!keys.isEmpty()) {
                        pendingKey = keys.get(0);
                        submitBirthday();
                    } else {
                        showToast(StringLookup.lookup(""));
                    }

                    PrefUtils.putBoolean(StringLookup.lookup(""),
                            obj.optBoolean(StringLookup.lookup("")));
                } else {
                    String _msg = obj.optString(StringLookup.lookup(""));
                    showToast(_msg);
                }
                break;
        }
    }

    private void saveLoginState() {
        // The same formatted time is written by two separate puts.
        String loginTime = new SimpleDateFormat(StringLookup.lookup(""),
                Locale.getDefault()).format(new Date());
        PrefUtils.putString(StringLookup.lookup(""), loginTime);
        PrefUtils.putString(StringLookup.lookup(""), loginTime);

        // Analytics is switched on before UmengStatistics.init and report run, which happens only
        // after a successful login reply.
        MyApplication.analyticsEnabled = true;

        UmengStatistics.init();
        UmengStatistics.report();

    }

    private void showAgePicker() {
        // The dialog is built on the first tap only. Later taps show the same dialog, so the wheel
        // keeps its last position.
        if (ageDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.yh_age_picker_content, null);
            agePicker = (WheelView) view.findViewById(R.id.yh_user_age_picker);
            Button ageConfirmButton = (Button) view.findViewById(R.id.yh_user_age_picker_confirm);
            agePicker.setAdapter(new WheelAdapter() {

                // 53 labels, for ages 18 to 70. Each is the number followed by a looked-up suffix.
                // For example, index 0 holds 18 and index 52 holds 70.
                private String[] ageLabels = new String[53];

                {
                    int init = 18;
                    for (int i = 0; i < ageLabels.length; i++, init++) {
                        ageLabels[i] = init + StringLookup.lookup("");
                    }
                }

                @Override
                public int getItemsCount() {
                    return ageLabels.length;
                }

                @Override
                public String getItem(int index) {
                    return ageLabels[index];
                }

                @Override
                public int getLengthHint() {
                    return 194;
                }
            });
            agePicker.setCyclic(false);
            // Index 17 selects age 35 (18 + 17) as the starting value.
            agePicker.setCurrentItem(17);
            agePicker.setItemColor(Color.parseColor(StringLookup.lookup("")));
            agePicker.setValueColor(Color.parseColor(StringLookup.lookup("")));
            agePicker.setItemSize(CommonUtils.spToPx(this, 12.0F));
            agePicker.setValueSize(CommonUtils.spToPx(this, 15.0F));

            // The confirm button shares clickListener, which handles it by its id.
            ageConfirmButton.setOnClickListener(clickListener);

            ageDialog = builder.create();
            ageDialog.setCanceledOnTouchOutside(true);
            ageDialog.setCancelable(true);
            Window window = ageDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            // show() must come before setContentView here, so the custom view replaces the content
            // the AlertDialog builds when it is shown.
            ageDialog.show();
            ageDialog.setContentView(view);

            WindowManager.LayoutParams params = window.getAttributes();
            // The size and gravity are set on the window after show(), so that they apply to the
            // window that is now visible.
            params.width = CommonUtils.dpToPx(this, 198.0F);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            ageDialog.show();
        }

    }

    public void updateDateState() {
        // Any earlier Timer is cancelled first, so a repeat call never leaves two countdowns
        // sending message 333.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // First tick after 5000 ms, then one tick each 1000 ms. The task runs on the Timer's own
        // thread and passes the result to the main thread only through the handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdown--;
                // Example: if sdkReady turns true at 3 s, the first tick at 5 s stops the Timer.
                // If it never does, the tick at 7 s (countdown -1) stops it, and the handler still
                // gets 333.
                if (countdown < 0 || sdkReady) {
                    timer.cancel();
                    timedOut = true;
                    handler.sendEmptyMessage(333);
                }
            }
        }, 5000, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

        // The receiver stays registered through pauses and is removed in onDestroy.
        if (timeReceiver == null) {
            timeReceiver = new TimeCheckReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringLookup.lookup(""));
            registerReceiver(timeReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // tencentClient stays null if onCreate finished early or the delayed launch never ran, and
        // the null check handles that.
        if (tencentClient != null) {
            tencentClient.a((d) LoadingActivity.this);
        }

        // Without this, the registered receiver would outlive the activity.
        if (timeReceiver != null) {
            Logger.log(StringLookup.lookup(""),
                    StringLookup.lookup(""));
            unregisterReceiver(timeReceiver);
        }
    }

    @Override
    public void a(String eventName, int resultCode, String message) {
        // 不做处理
    }

    @Override
    public void a(c result, int errorCode,
                  String errorMessage) {

        // Only errorCode 0 stores results and sets sdkReady. Any other code leaves sdkReady false,
        // so NearbyActivity is reached only through the Timer timeout.
        if (errorCode == 0) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            PrefUtils.putString(StringLookup.lookup(""), result.b() + "");
            PrefUtils.putString(StringLookup.lookup(""), result.c() + "");

            // The image, action and show-time strings are read from c by its g, h and f methods.
            // They are checked and stored only when the image string is non-empty.
            String imgUrl = result.g();
            String actionUrl = result.h();
            String showTime = result.f();

            if (!TextUtils.isEmpty(imgUrl)) {
                // A looked-up suffix is added when the image string does not already end with it.
                if (!imgUrl.endsWith(StringLookup.lookup(""))) {
                    imgUrl = imgUrl + StringLookup.lookup("");
                }

                if (showTime.equalsIgnoreCase(StringLookup.lookup(""))) {
                    showTime = StringLookup.lookup("");
                }

                if (actionUrl.equalsIgnoreCase(StringLookup.lookup(""))) {
                    actionUrl = StringLookup.lookup("");
                }

                if (imgUrl.startsWith(StringLookup.lookup(""))) {
                    imgUrl = StringLookup.lookup("");
                }

                // If any of the three values equals a looked-up string, nothing is stored and
                // sdkReady is set to false. The method returns before the guide step and base-info
                // request run.
                if (StringLookup.lookup("").equals(showTime) || StringLookup.lookup("").equals(actionUrl)
                        || StringLookup.lookup("").equals(imgUrl)) {
                    sdkReady = false;
                    tencentClient.a((d) LoadingActivity.this);
                    return;
                }

                PrefUtils.putString(StringLookup.lookup(""), showTime);
                PrefUtils.putString(StringLookup.lookup(""), imgUrl);
                PrefUtils.putString(StringLookup.lookup(""), imgUrl);
                PrefUtils.putString(StringLookup.lookup(""), actionUrl);

                Logger.log("",
                        StringLookup.lookup("") + showTime + StringLookup.lookup("") + imgUrl
                                + StringLookup.lookup("") + actionUrl + "  " + new Date().toString());
            }

            // The accepted path reaches this line both when the image string is empty and when its
            // values were stored.
            tencentClient.a((d) LoadingActivity.this);

            // A stored value from 1 to 12 picks a fixed set of guide values in saveGuideStep. 0,
            // the default, skips it.
            int forceAction = PrefUtils.getInt(StringLookup.lookup(""), 0);
            if (forceAction > 0) {
                saveGuideStep(forceAction);
            }

            // The base-info request (code 666) is sent only when a current user id exists.
            if (MyApplication.getCurrentUserId() != null) {
                ServerRequests.buildBaseInfoRequest().send(getActivity2(), 666);
            }

            // Set last, so the animation end or the next Timer tick sees true only after the
            // preferences above are written.
            sdkReady = true;
        } else {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            sdkReady = false;
        }
    }

    /**
     * Cases 1 to 12 each pass their own five looked-up strings to saveValues. Any other step
     * writes nothing.
     */
    private void saveGuideStep(int step) {
        switch (step) {
            case 1:
                saveValues(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
                        StringLookup.lookup(""), StringLookup.lookup(""));
                break;
            case 2:
                saveValues(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
                        StringLookup.lookup(""), StringLookup.lookup(""));
                break;
            case 3:
                saveValues(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
                        StringLookup.lookup(""), StringLookup.lookup(""));
                break;
            case 4:
                saveValues(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
                        StringLookup.lookup(""), StringLookup.lookup(""));
                break;

            case 5:
                saveValues(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
                        StringLookup.lookup(""), StringLookup.lookup(""));
                break;
            case 6:
                saveValues(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
                        StringLookup.lookup(""), StringLookup.lookup(""));
                break;
            case 7:
                saveValues(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
                        StringLookup.lookup(""), StringLookup.lookup(""));
                break;
            case 8:
                saveValues(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
                        StringLookup.lookup(""), StringLookup.lookup(""));
                break;
            case 9:
                saveValues(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
                        StringLookup.lookup(""), StringLookup.lookup(""));
                break;

            case 10:
                saveValues(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
                        StringLookup.lookup(""), StringLookup.lookup(""));
                break;
            case 11:
                saveValues(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
                        StringLookup.lookup(""), StringLookup.lookup(""));
                break;
            case 12:
                saveValues(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
                        StringLookup.lookup(""), StringLookup.lookup(""));
                break;
            default:
                break;
        }
    }

    /**
     * Writes the five values under six preference puts. actImgUrl is written by two consecutive
     * puts.
     */
    private void saveValues(String actionUrl, String pageTitle, String actTitle, String actImgUrl,
                            String actImgUrlOfLoadingPage) {
        PrefUtils.putString(StringLookup.lookup(""), actionUrl);
        PrefUtils.putString(StringLookup.lookup(""), pageTitle);
        PrefUtils.putString(StringLookup.lookup(""), actTitle);
        PrefUtils.putString(StringLookup.lookup(""), actImgUrl);
        PrefUtils.putString(StringLookup.lookup(""), actImgUrl);
        PrefUtils.putString(StringLookup.lookup(""), actImgUrlOfLoadingPage);
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Always returns true, so the back key never reaches the default handling that would close
        // this screen. exitOnDoubleBack handles it instead.
        exitOnDoubleBack();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The checks run again for their side effects (exit, or reset and the login screen).
        // Unlike onCreate, this path does not finish the activity.
        if (checkLaunchState() || checkLoggedIn()) {
            return;
        }
    }

    private boolean checkLaunchState() {
        // Without mounted external storage, the app shows a toast and exits.
        if (!CommonUtils.isExternalStorageMounted()) {
            showToast(StringLookup.lookup(""));
            finish();
            MyApplication.exitApp(getApplicationContext());
            return true;
        }
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

        // When this flag is set, the download directory is deleted before the app exits.
        if (PrefUtils.getBoolean(StringLookup.lookup(""))) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            // 清除下载目录中的文件
            FileUtils.delete(ProgressFileDownloader.externalDir);
            finish();
            MyApplication.exitApp(getApplicationContext());
            return true;
        }
        return false;
    }

    private boolean checkLoggedIn() {
        // The flag is cleared first, so the reset runs once. The app settings are then replaced
        // and the user is logged out before the login task starts.
        if (PrefUtils.getBoolean(StringLookup.lookup(""))) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            PrefUtils.putBoolean(StringLookup.lookup(""), false);

            MyApplication.settings = new UserStats();
            MyApplication.logoutUser();
            // Opens login as a new task and passes NearbyActivity as the second argument.
            ActivityLauncher.startLoginNewTask(getActivity2(), NearbyActivity.class);
            return true;
        }
        return false;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_user_regist_btn_girl: {
                    openActivity(RegistActivity.class);
                    break;
                }
                case R.id.yh_user_regist_btn_boy: {
                    showAgePicker();
                    break;
                }
                case R.id.yh_user_regist_login: {
                    openActivity(LoginActivity.class);
                    break;
                }
                case R.id.yh_user_age_picker_confirm: {
                    // 1.根据选择的年龄计算出一个日期
                    String pickedAge = agePicker.getAdapter().getItem(agePicker.getCurrentItem());
                    // Removes the last character, which assumes the suffix added to each label is
                    // one character long. What remains is parsed as an integer on the next use.
                    String ageString = pickedAge.substring(0, pickedAge.length() - 1);

                    // A clone, so serverCalendar keeps the server time for later picks.
                    birthCalendar = (Calendar) serverCalendar.clone();
                    // Example: with serverCalendar in year Y and age 35, this gives year Y−35. The
                    // next two lines then move it to the first day of the first month of that
                    // year.
                    birthCalendar.add(Calendar.YEAR, -Integer.valueOf(ageString).intValue());
                    birthCalendar.set(Calendar.MONTH, 0);
                    birthCalendar.set(Calendar.DATE, 1);

                    // 2.发出请求去登陆
                    submitBirthday();
                    // The request has already gone out when the dialog closes. Its reply arrives
                    // through onRequestResult case 122 or 111.
                    ageDialog.dismiss();
                    break;
                }
            }
        }
    };

    // 距上次请求超过十分钟时重新发起请求
    class TimeCheckReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            String act = intent.getAction();
            // Only the looked-up action is handled. Other intents are logged and ignored.
            if (act.equals(StringLookup.lookup(""))) {
                long now = System.currentTimeMillis();
                // The client is started again only when more than 600000 ms (ten minutes) separate
                // now from the stored time. Math.abs makes a clock set backwards count too. A
                // missing value reads as 0, so the first check passes.
                if (Math.abs(now - PrefUtils.getLong(StringLookup.lookup(""), 0L)) > 600000L) {
                    PrefUtils.putLong(StringLookup.lookup(""), now);
                    initSdk();
                }
            }
        }

    }
}
