/*
 * Runs the sign-up screen. onCreate binds the views, fills the birthday from the device clock,
 * then asks the server for its time (code 121) and a batch of random nicknames (code 122);
 * onJsonResult switches on those codes to update state. The register button takes one of three
 * paths, chosen by the sex buttons and the server's phone and invitation flags: a phone login
 * (333) followed by a profile update (444), a hand-off to PhoneBoundActivity, or a direct
 * registration (111). Requesting an SMS code (123) starts a Timer whose ticks reach the button
 * only through countdownHandler messages 144 and 145.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.view.AgePickerDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import frame.analytics.service.MyBackService;
import frame.log.Logger;
import frame.log.PrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Each network request is sent with an integer code, and onJsonResult and onRequestFailed switch
 * on the same integers, so a code changed in one place must be changed in the other.
 */
public class RegistActivity extends BaseActivity {

    // 输入昵称
    private EditText nameEdit;
    // 随机昵称按钮
    private TextView randNameButton;
    // 年龄
    private TextView ageText;
    // 性别
    private Button manButton, womanButton;
    // 注册
    private Button registButton;
    // 随机昵称
    LinkedList<String> randomNames;
    // 年龄选择布局
    private LinearLayout ageLayout;
    // 服务器时间
    private String serverTime = StringLookup.lookup("");
    // 默认选择男性
    private int sex = 1;
    /**
     * Shared by loadServerDate, setBirthdayDate and the 121 result, so the server time and the
     * default birthday are written and parsed with this one pattern; a server string in another
     * form makes parse throw.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringLookup.lookup(""), Locale.getDefault());
    /**
     * Default birthday shown in ageText and handed to AgePickerDialog as its starting value; only
     * setBirthdayDate writes it, so a picker choice changes ageText but not this field.
     */
    private String birthdayText;
    /**
     * Read from ageText at register time, so it holds either the default birthday or the picker's
     * last choice.
     */
    private String ageString;
    /**
     * A new dialog is built on every tap of the age row.
     */
    private AgePickerDialog agePicker;
    private LinearLayout phoneLayout;
    private EditText phoneEdit;
    private EditText verificationCodeEdit;
    private TextView verificationCodeButton;
    private EditText passwordEdit;
    private LinearLayout invitationCodeLayout;
    private EditText invitationCodeEdit;
    // 是否开启手机验证
    private boolean phoneEnabled = false;
    // 是否开启邀请码
    private boolean invitationEnabled = false;
    private String name;
    /**
     * Kept from the register click so the 333 success branch can store the number after login
     * succeeds.
     */
    private String phoneNumber;
    //倒计时
    private int countdown;
    // 验证码倒计时定时器
    private Timer codeTimer = null;
    /**
     * Built only on the phone path of the register click and read by the 333 handler to send the
     * profile update; null until that path runs.
     */
    private User newUser;
    private TextView termsText;

    /**
     * Built with the no-argument constructor in a field initializer, so it binds to the looper of
     * the thread creating the activity, the main thread; the Timer thread posts 144 on each tick
     * and 145 once the countdown ends, so the button is changed only here.
     */
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the seconds left between two fixed strings; the else branch covers a
                // countdown that already reached zero when the message is handled.
                case 144:
                    if (countdown > 0) {
                        verificationCodeButton.setText(StringLookup.lookup("") + countdown + StringLookup.lookup(""));
                    } else {
                        verificationCodeButton.setText(StringLookup.lookup(""));
                    }
                    break;
                // Sent once when the countdown drops below one, turning the button back on with
                // its idle label.
                case 145:
                    verificationCodeButton.setEnabled(true);
                    verificationCodeButton.setText(StringLookup.lookup(""));
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_regist);
        // Must run first, because updateSexViews, loadServerDate and loadRandomNames all write to
        // the views it looks up.
        bindViews();
        // Here phoneEnabled and invitationEnabled are still false, so the phone block and terms
        // text start hidden; the 122 result calls this again with the server's flags.
        updateSexViews();
        loadServerDate();
        loadRandomNames();

        // 设置标题栏
        TopBarView topBar = new TopBarView(getActivity2(), findViewById(R.id.yh_top));
        topBar.setLeftImageAndTitle(R.drawable.x_yh_top_back, StringLookup.lookup(""));

        // 返回
        topBar.backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * One ClickListener serves all seven clickable views and tells them apart by view id.
     */
    private void bindViews() {

        nameEdit = (EditText) findViewById(R.id.regist_editor_name_edt);
        randNameButton = (TextView) findViewById(R.id.regist_editor_rand_name_btn);
        ageText = (TextView) findViewById(R.id.regist_editor_age_tx);
        manButton = (Button) findViewById(R.id.regist_man_btn);
        womanButton = (Button) findViewById(R.id.regist_woman_btn);
        registButton = (Button) findViewById(R.id.regist_editor_regist_btn);
        ageLayout = (LinearLayout) findViewById(R.id.regist_editor_age_ll);
        phoneLayout = (LinearLayout) findViewById(R.id.register_phone_ly);
        phoneEdit = (EditText) findViewById(R.id.register_phone_number_edt);
        verificationCodeEdit = (EditText) findViewById(R.id.register_verification_code_edt);
        verificationCodeButton = (TextView) findViewById(R.id.register_verification_code_tv);
        passwordEdit = (EditText) findViewById(R.id.register_password_edt);
        invitationCodeLayout = (LinearLayout) findViewById(R.id.regist_invitation_code_ll);
        invitationCodeEdit = (EditText) findViewById(R.id.regist_invitation_code_edt);
        termsText = (TextView) findViewById(R.id.register_terms_tv);

        ClickListener clickListener = new ClickListener();
        randNameButton.setOnClickListener(clickListener);
        manButton.setOnClickListener(clickListener);
        womanButton.setOnClickListener(clickListener);
        registButton.setOnClickListener(clickListener);
        ageLayout.setOnClickListener(clickListener);
        verificationCodeButton.setOnClickListener(clickListener);
        termsText.setOnClickListener(clickListener);
    }

    // 获取服务器时间
    private void loadServerDate() {
        // The device clock fills the age row right away; the 121 response later replaces both
        // serverTime and the birthday.
        Date date = new Date();
        serverTime = dateFormat.format(date);
        setBirthdayDate(date);
        ServerRequests.buildServerTimeRequest().send(getActivity2(), 121);
    }

    // 设置出生日期
    private void setBirthdayDate(Date date) {
        // The default birthday is the same month and day twenty years before the given date,
        // formatted with the shared pattern.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, -20);
        birthdayText = dateFormat.format(calendar.getTime());
        ageText.setText(birthdayText);
    }

    // 获取随机昵称
    private void loadRandomNames() {
        // The loading dialog stays up and the nickname button stays disabled until the 122 result
        // arrives, so a second tap cannot start another request meanwhile.
        showLoadingDialog(null);
        ServerRequests.buildRandomNamesRequest().execute(getActivity2(), 122, StringLookup.lookup(""));
        setRandNameEnabled(false);
    }

    // 随机昵称按钮
    private void setRandNameEnabled(boolean enable) {
        if (enable) {
            randNameButton.setText(StringLookup.lookup(""));
            randNameButton.setBackgroundResource(R.drawable.verification_code_green_bg);
            randNameButton.setEnabled(true);
        } else {
            randNameButton.setText(StringLookup.lookup(""));
            randNameButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
            randNameButton.setEnabled(false);
        }
    }

    // 显示随机昵称
    private void fillRandomName() {
        // Consumes the head of the queue: shows it, moves the cursor to the end, then removes it,
        // so each name is shown once; callers check the list first because getFirst throws
        // NoSuchElementException on an empty list.
        nameEdit.setText(randomNames.getFirst());
        nameEdit.setSelection(nameEdit.getText().length());
        randomNames.pollFirst();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        finish();
        return true;
    }

    @Override
    public void onJsonResult(JSONObject json, int code, int requestCode) {
        // Codes 111 and 333 both end in a logged-in session; 121 and 122 seed the form; 123 only
        // reports on the SMS send; 444 finishes the phone path.
        switch (requestCode) {
            // Direct registration result: stores the parsed user with phone and city as the
            // current user, saves it, sends three broadcasts to Receiver, records the time, starts
            // MyBackService, then opens NearbyActivity on a cleared stack and closes this screen.
            case 111:
                dismissProgress();
                if (code == 0) {
                    showToast(StringLookup.lookup(""));
                    String phone = json.optString(StringLookup.lookup(""));
                    String city = json.optString(StringLookup.lookup(""));
                    User user = BeanParser.parseUser(json);
                    user.setPhone(phone);
                    user.setCity(city);
                    MyApplication.currentUser = user;
                    MyApplication.saveUserData();
                    MyApplication.setupRongListeners();
                    Intent its = new Intent(this, Receiver.class);
                    its.setAction(StringLookup.lookup(""));
                    this.sendBroadcast(its);
                    Intent intent1 = new Intent(this, Receiver.class);
                    intent1.setAction(StringLookup.lookup(""));
                    Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                    this.sendBroadcast(intent1);
                    Intent intent2 = new Intent(this, Receiver.class);
                    intent2.setAction(StringLookup.lookup(""));
                    this.sendBroadcast(intent2);
                    PrefUtils.saveLong(StringLookup.lookup(""), System.currentTimeMillis());
                    startService(new Intent(this, MyBackService.class).setAction(StringLookup.lookup("")).putExtra(StringLookup.lookup(""), StringLookup.lookup("")));
                    // The flag is written only when the current analytics channel appears in the
                    // special-channel list.
                    if (Arrays.asList(AppConstants.specialChannels).contains(AppConstants.umengChannel)) {
                        PrefUtils.saveInt(StringLookup.lookup(""), 1);
                    }
                    openActivityClearTop(NearbyActivity.class);
                    // Clears selectedUser, which the 333 and 444 steps use to carry the logged-in
                    // user between requests.
                    MyApplication.selectedUser = null;
                    PrefUtils.saveBoolean(StringLookup.lookup(""), true);
                    saveLoginInfo();
                    finish();
                } else {
                    showToast(json.optString(StringLookup.lookup("")));
                }
                break;
            case 121:
                // Only a success replaces the time; a parse failure prints the trace and keeps the
                // device-clock birthday, although serverTime already holds the server string.
                if (code == 0) {
                    serverTime = json.optString(StringLookup.lookup(""));
                    try {
                        setBirthdayDate(dateFormat.parse(serverTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 122:

                // The button is re-enabled whatever the result code, so a failed fetch can be
                // retried by tapping it.
                dismissProgress();
                setRandNameEnabled(true);

                if (code == 0) {
                    // A success replaces the whole queue, then the two flags decide which extra
                    // blocks updateSexViews shows.
                    randomNames = BeanParser.parseStringList(json);
                    if (!randomNames.isEmpty()) {
                        fillRandomName();
                    } else {
                        showToast(StringLookup.lookup(""));
                    }
                    phoneEnabled = json.optBoolean(StringLookup.lookup(""));
                    invitationEnabled = json.optBoolean(StringLookup.lookup(""));
                    updateSexViews();
                } else {
                    showToast(json.optString(StringLookup.lookup("")));
                }

                break;
            case 123:
                // The server message is shown on any result; on failure the countdown stops and
                // the button resets so the user can ask again at once.
                showToast(json.optString(StringLookup.lookup("")));
                if (code != 0) {
                    if (codeTimer != null) {
                        codeTimer.cancel();
                        codeTimer = null;
                    }
                    verificationCodeButton.setEnabled(true);
                    verificationCodeButton.setText(StringLookup.lookup(""));
                }
                break;
            case 333:
                dismissProgress();
                // Success is read from a field inside the JSON, not from the code argument. The
                // session setup matches 111, but the user is kept in selectedUser so 444 can copy
                // its id and phone, and the profile fields saved in newUser are sent as request
                // 444.
                if (json.optInt(StringLookup.lookup("")) == 0) {
                    String phone = json.optString(StringLookup.lookup(""));
                    String city = json.optString(StringLookup.lookup(""));
                    User user = BeanParser.parseUser(json);
                    user.setPhone(phone);
                    user.setCity(city);
                    MyApplication.currentUser = user;
                    MyApplication.saveUserData();
                    MyApplication.setupRongListeners();
                    Intent its = new Intent(this, Receiver.class);
                    its.setAction(StringLookup.lookup(""));
                    this.sendBroadcast(its);
                    Intent intent1 = new Intent(this, Receiver.class);
                    intent1.setAction(StringLookup.lookup(""));
                    Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                    this.sendBroadcast(intent1);
                    Intent intent2 = new Intent(this, Receiver.class);
                    intent2.setAction(StringLookup.lookup(""));
                    this.sendBroadcast(intent2);
                    PrefUtils.saveLong(StringLookup.lookup(""), System.currentTimeMillis());
                    startService(new Intent(this, MyBackService.class).setAction(StringLookup.lookup("")).putExtra(StringLookup.lookup(""), StringLookup.lookup("")));
                    if (Arrays.asList(AppConstants.specialChannels).contains(AppConstants.umengChannel)) {
                        PrefUtils.saveInt(StringLookup.lookup(""), 1);
                    }
                    MyApplication.selectedUser = user;
                    PrefUtils.saveString(StringLookup.lookup(""), phoneNumber);
                    PrefUtils.saveBoolean(StringLookup.lookup(""), true);
                    saveLoginInfo();
                    showLoadingDialog(null);
                    ServerRequests.buildUserUpdateRequest(user.getUserId(), phone, newUser).send(getActivity2(), 444);
                } else {
                    showToast(json.optString(StringLookup.lookup("")));
                }
                break;
            case 444:
                dismissProgress();
                // On success the new profile replaces currentUser, with id and phone copied from
                // selectedUser, which the 333 branch must have set first. NearbyActivity opens and
                // the screen closes on either outcome, so a failed update keeps the session from
                // 333.
                if (json.optInt(StringLookup.lookup("")) == 0) {
                    showToast(StringLookup.lookup(""));
                    MyApplication.currentUser = BeanParser.parseUser(json);
                    MyApplication.currentUser.setUserId(MyApplication.selectedUser.getUserId());
                    MyApplication.currentUser.setPhone(MyApplication.selectedUser.getPhone());
                    MyApplication.currentUser.setCity(json.optString(StringLookup.lookup("")));
                    MyApplication.saveUserData();
                    MyApplication.setupRongListeners();
                    MyApplication.selectedUser = null;
                } else {
                    showToast(json.optString(StringLookup.lookup("")));
                }
                openActivityClearTop(NearbyActivity.class);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onRequestFailed(int requestCode) {
        super.onRequestFailed(requestCode);
        switch (requestCode) {
            case 122:
                setRandNameEnabled(true);
                break;
            case 123:
                verificationCodeButton.setEnabled(true);
                verificationCodeButton.setText(StringLookup.lookup(""));
                if (codeTimer != null) {
                    codeTimer.cancel();
                    codeTimer = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stamps the current time under two preference keys with one formatted value, then turns
     * analytics on and logs the main and level events.
     */
    private void saveLoginInfo() {
        String dateTime = new SimpleDateFormat(StringLookup.lookup(""), Locale.getDefault()).format(new Date());
        PrefUtils.saveString(StringLookup.lookup(""), dateTime);
        PrefUtils.saveString(StringLookup.lookup(""), dateTime);
        MyApplication.analyticsEnabled = true;
        UmengStatistics.logMainEvents();
        UmengStatistics.logLevelEvents();
    }

    /**
     * Highlights the chosen sex and sets the extra blocks: for sex 1 the phone block follows
     * phoneEnabled and the invitation block is hidden; for sex 0 the phone block shows when either
     * flag is on and the invitation block shows exactly when invitationEnabled is false.
     */
    private void updateSexViews() {
        if (sex == 1) {
            manButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
            womanButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
            manButton.setTextColor(getResources().getColor(R.color.default_text));
            womanButton.setTextColor(getResources().getColor(R.color.default_grey));
            phoneLayout.setVisibility(phoneEnabled ? View.VISIBLE : View.GONE);
            invitationCodeLayout.setVisibility(View.GONE);
        } else {
            womanButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
            manButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
            womanButton.setTextColor(getResources().getColor(R.color.default_text));
            manButton.setTextColor(getResources().getColor(R.color.default_grey));
            phoneLayout.setVisibility(phoneEnabled || invitationEnabled ? View.VISIBLE : View.GONE);
            invitationCodeLayout.setVisibility(invitationEnabled ? View.GONE : View.VISIBLE);
        }
        // The terms link appears exactly when the phone block does, since the register click reads
        // that visibility to pick its path.
        termsText.setVisibility(phoneLayout.getVisibility());
    }

    public class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.regist_editor_rand_name_btn:
                    // 随机昵称
                    if (randomNames == null || randomNames.isEmpty()) {
                        loadRandomNames();
                    } else {
                        fillRandomName();
                    }
                    break;
                case R.id.regist_man_btn:
                    // 选择男性
                    sex = 1;
                    updateSexViews();
                    break;
                case R.id.regist_woman_btn:
                    // 选择女性
                    sex = 0;
                    updateSexViews();
                    break;
                case R.id.regist_editor_age_ll:
                    // 选择出生年月日
                    agePicker = new AgePickerDialog(RegistActivity.this, R.style.Dialog, serverTime, birthdayText);
                    agePicker.setOnBirthdayListener(new AgePickerDialog.AgeSelectListener() {
                        @Override
                        public void onSelected(StringBuffer age) {
                            ageText.setText(age);
                        }
                    });
                    // 打开对话框
                    if (!agePicker.isShowing()) {
                        agePicker.show();
                    }
                    break;
                case R.id.register_verification_code_tv:
                    // 获取短信验证码
                    String phone = phoneEdit.getText().toString();
                    // The same emptiness and isIdNumber checks guard the number here and in the
                    // register branch.
                    if (TextUtils.isEmpty(phone)) {
                        showToast(StringLookup.lookup(""));
                    } else if (!CommonUtils.isIdNumber(phone)) {
                        showToast(StringLookup.lookup(""));
                    } else {
                        ServerRequests.buildVerificationCodeRequest(phone).send(getActivity2(), 123);
                        // The timer's first tick runs at once and brings 61 down to 60, so the
                        // button reads 60 straight away and turns back on after sixty more
                        // one-second ticks.
                        countdown = 61;
                        verificationCodeButton.setEnabled(false);
                        updateDateState();
                    }
                    break;
                case R.id.regist_editor_regist_btn:
                    // 注册
                    name = nameEdit.getText().toString();
                    // Checks run in order, name then age, and stop at the first failure with a
                    // toast.
                    ageString = ageText.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        showToast(StringLookup.lookup(""));
                    } else if (sex == -1) {
                        showToast(StringLookup.lookup(""));
                    } else if (TextUtils.isEmpty(ageString)) {
                        showToast(StringLookup.lookup(""));
                    } else {
                        // The visibility set by updateSexViews picks the path: a visible phone
                        // block means logging in by phone before the profile is saved.
                        if (phoneLayout.getVisibility() == View.VISIBLE) {
                            phoneNumber = phoneEdit.getText().toString();
                            String verificationCode = verificationCodeEdit.getText().toString();
                            String password = passwordEdit.getText().toString();
                            if (TextUtils.isEmpty(phoneNumber)) {
                                showToast(StringLookup.lookup(""));
                            } else if (!CommonUtils.isIdNumber(phoneNumber)) {
                                showToast(StringLookup.lookup(""));
                            } else if (TextUtils.isEmpty(verificationCode)) {
                                showToast(StringLookup.lookup(""));
                            } else if (TextUtils.isEmpty(password)) {
                                showToast(StringLookup.lookup(""));
                            } else {
                                // With sex 0 and the invitation block showing, a filled-in code
                                // only shows a one-second loading dialog and then a toast; no
                                // request is sent on this path.
                                if (sex == 0 && invitationCodeLayout.getVisibility() == View.VISIBLE) {
                                    if (TextUtils.isEmpty(invitationCodeEdit.getText().toString().trim())) {
                                        showToast(StringLookup.lookup(""));
                                    } else {
                                        // 填写邀请码后延时一秒提示
                                        showLoadingDialog(null);
                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                dismissProgress();
                                                showToast(StringLookup.lookup(""));
                                            }
                                        }, 1000);
                                    }
                                } else {
                                    // Saved in the field because the update request is built
                                    // later, in the 333 result.
                                    newUser = new User();
                                    newUser.setProvince(name);
                                    newUser.setStatus(sex);
                                    newUser.setPhoto(ageString);
                                    showLoadingDialog(null);
                                    ServerRequests.buildLoginRequest(phoneNumber, password, verificationCode).send(getActivity2(), 333);
                                }
                            }
                        } else {
                            // Without the phone block, sex 0 either goes through the same
                            // invitation check or hands the filled-in User to PhoneBoundActivity,
                            // while sex 1 registers directly as request 111.
                            if (sex == 0) {
                                if (invitationCodeLayout.getVisibility() == View.VISIBLE) {
                                    if (TextUtils.isEmpty(invitationCodeEdit.getText().toString().trim())) {
                                        showToast(StringLookup.lookup(""));
                                    } else {
                                        // 填写邀请码后延时一秒提示
                                        showLoadingDialog(null);
                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                dismissProgress();
                                                showToast(StringLookup.lookup(""));
                                            }
                                        }, 1000);
                                    }
                                } else {
                                    User user = new User();
                                    user.setProvince(name);
                                    user.setStatus(sex);
                                    user.setPhoto(ageString);
                                    openActivityWithExtra(PhoneBoundActivity.class, StringLookup.lookup(""), user);
                                }
                            } else {
                                showLoadingDialog(null);
                                ServerRequests.buildSendMessageRequest(name, sex, ageString, null).execute(getActivity2(), 111, StringLookup.lookup(""));
                            }
                        }
                    }
                    break;
                case R.id.register_terms_tv:
                    // Opens the terms screen with the register terms text from resources.
                    openActivityWithExtras(TermsServiceActivity.class, StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), getString(R.string.terms_service_content_register));
                    break;
                default:
                    break;
            }
        }

    }
    //启动定时器
    public void updateDateState() {
        // Cancelling any earlier timer keeps two timers from decrementing countdown together after
        // a second tap.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        codeTimer = new Timer();
        // TimerTask runs on the Timer's own thread, so it never touches views and only posts
        // messages to countdownHandler.
        codeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                countdown--;
                if (countdown < 1) {
                    // Cancelling inside the task stops later runs; the field keeps the cancelled
                    // Timer until another cancel or onDestroy clears it.
                    codeTimer.cancel();
                    countdownHandler.sendEmptyMessage(145);
                } else {
                    countdownHandler.sendEmptyMessage(144);
                }
            }
        }, 0, 1000);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps ticks from posting messages after the screen is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter and D-pad centre are consumed here, so they never reach the focused view; every
        // other key goes through normal dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
