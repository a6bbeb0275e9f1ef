/*
 * Collects a phone number, an optional SMS verification code and a password, then either binds the
 * phone (request 222) or, when a User arrived in the launching intent, logs in (333) and then
 * updates that user (444). Button clicks start network requests tagged with these codes, and
 * onRequestResult dispatches on the code, with 333 chaining into 444 and 444 always ending by
 * opening BindInvitationCodeActivity. The verification button also starts a countdown: a
 * java.util.Timer decrements the shared countdown field once per second on its own thread and
 * posts messages 144/145 to a main-thread Handler, which redraws the button. The timer is
 * cancelled when the send fails, on a non-zero send status, when the count runs out, and in
 * onDestroy.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;
import frame.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhoneBoundActivity extends BaseActivity {
    //返回、手机号框、短信验证框、密码框、短信验证码按钮、完成按钮、短信验证码布局
    private LinearLayout backLayout;
    private EditText phoneEdit, verificationEdit, passwordEdit;
    private Button verificationButton, completeButton;
    private LinearLayout verificationLayout;

    /**
     * Set to 61 on each send. The timer's first run fires at once and decrements before anything
     * is shown, so the button reads 60, then 59 down to 1, and is re-enabled about 60 seconds
     * later when the count reaches 0.
     */
    private int countdown;//短信验证码按钮时间
    /**
     * At most one timer is live, because updateDateState cancels the old one before creating a new
     * one.
     */
    private Timer countdownTimer = null;//短信验证码按钮计时器
    /**
     * Written only by the complete-button branch and read later in the 222 and 333 results to
     * store the number in preferences. The verification branch declares its own local phone, so it
     * does not change this field.
     */
    private String phone;//手机号码

    //绑定后是否跳转
    private Boolean redirectAfterBind;
    /**
     * When non-null, the complete button takes the login path (333), and this object is passed to
     * the user update request (444).
     */
    private User boundUser;//绑定的用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bound_main);
        initViews();
        //初始化数据
        Intent intent = getIntent();
        // The extras are read after initViews, which does not depend on them.
        redirectAfterBind = intent.getBooleanExtra(StringLookup.lookup(""), false);
        boundUser = (User) intent.getSerializableExtra(StringLookup.lookup(""));
    }

    //初始化布局控件
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.phone_bound_back_ly);
        backLayout.setOnClickListener(clickListener);
        phoneEdit = (EditText) findViewById(R.id.phone_bound_phone_edt);
        verificationEdit = (EditText) findViewById(R.id.phone_bound_verification_edt);
        passwordEdit = (EditText) findViewById(R.id.phone_bound_password_edt);
        verificationButton = (Button) findViewById(R.id.phone_bound_verification_btn);
        verificationButton.setOnClickListener(clickListener);
        completeButton = (Button) findViewById(R.id.phone_bound_complete_btn);
        completeButton.setOnClickListener(clickListener);
        verificationLayout = (LinearLayout) findViewById(R.id.phone_bound_verification_ll);

        //判断是不是显示短信验证码布局
        if (MyApplication.currentUser != null && MyApplication.currentUser.getStatus() == 1)
            verificationLayout.setVisibility(View.GONE);//不显示短信验证码布局
    }

    //按钮点击监听
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.phone_bound_back_ly:
                    finish();
                    break;
                case R.id.phone_bound_verification_btn: {
                    String phone = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showToast(StringLookup.lookup(""));
                        return;
                    }
                    if (!CommonUtils.isIdNumber(phone)) {
                        showToast(StringLookup.lookup(""));
                        return;
                    }
                    // The countdown starts right away, without waiting for the server's reply. The
                    // reply under code 111 may later stop it.
                    ServerRequests.buildVerificationCodeRequest(phone).execute(getActivity(), 111);//发送验证码
                    countdown = 61;
                    verificationButton.setEnabled(false);
                    updateDateState();//更新按钮显示
                    break;
                }
                case R.id.phone_bound_complete_btn:
                    phone = phoneEdit.getText().toString();
                    String verification = verificationEdit.getText().toString();
                    String password = passwordEdit.getText().toString();
                    if (phone.length() == 0) {
                        showToast(StringLookup.lookup(""));
                        return;
                    }
                    if (!CommonUtils.isIdNumber(phone)) {
                        showToast(StringLookup.lookup(""));
                        return;
                    }
                    // A code is required only while its row is shown.
                    if (verificationLayout.getVisibility() == View.VISIBLE) {
                        if (verification.length() == 0) {
                            showToast(StringLookup.lookup(""));
                            return;
                        }
                    }
                    if (password.length() == 0) {
                        showToast(StringLookup.lookup(""));
                        return;
                    }
                    //绑定手机号
                    showLoadingDialog(null);
                    if (boundUser != null) {
                        ServerRequests.buildLoginRequest(phone, password, verification).execute(getActivity(), 333);
                    } else {
                        ServerRequests.buildBindPhoneRequest(phone, verification, password).execute(getActivity(), 222);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestResult(HttpResponse result, int requestCode) {
        JSONObject json = result.getJson();
        switch (requestCode) {
            case 111:
                showToast(result.getString(StringLookup.lookup("")));
                // The server's message is shown either way. A non-zero status means the code was
                // not sent, so the countdown stops and the button is restored for a retry.
                if (json.optInt(StringLookup.lookup("")) != 0) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    verificationButton.setEnabled(true);
                    verificationButton.setText(StringLookup.lookup(""));
                    verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                }
                break;
            case 222:
                dismissProgress();
                int status = json.optInt(StringLookup.lookup(""));
                if (status == 0) {
                    showToast(StringLookup.lookup(""));
                    PrefUtils.saveString(StringLookup.lookup(""), phone);
                    // Redirect happens only when both the flag and mainClass are set. CLEAR_TOP
                    // with SINGLE_TOP brings an existing instance of that activity to the front
                    // and removes the activities above it. mainClass is then cleared so the
                    // redirect runs once. Otherwise the screen just closes.
                    if (redirectAfterBind && MyApplication.mainClass != null) {
                        Intent tagIntent = new Intent(getActivity(), MyApplication.mainClass);
                        tagIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        tagIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getActivity().startActivity(tagIntent);
                        MyApplication.mainClass = null;
                    } else
                        finish();
                } else
                    showToast(result.getString(StringLookup.lookup("")));
                break;
            case 333:
                dismissProgress();
                status = json.optInt(StringLookup.lookup(""));
                // On login success the parsed user becomes the current user and is saved,
                // listeners are set up, and two broadcasts go to Receiver. The user update request
                // is then sent.
                if (status == 0) {
                    String token = json.optString(StringLookup.lookup(""));
                    String city = json.optString(StringLookup.lookup(""));
                    User user = BeanParser.parseUser(json);
                    user.setPhone(token);
                    user.setCity(city);
                    MyApplication.currentUser = user;
                    MyApplication.saveUserData();
                    MyApplication.setupRongListeners();

                    Intent intent1 = new Intent(PhoneBoundActivity.this,
                            Receiver.class);
                    intent1.setAction(StringLookup.lookup(""));
                    sendBroadcast(intent1);
                    Logger.log(StringLookup.lookup(""),
                            StringLookup.lookup(""));
                    Intent intent2 = new Intent(PhoneBoundActivity.this,
                            Receiver.class);
                    intent2.setAction(StringLookup.lookup(""));
                    sendBroadcast(intent2);

                    // Kept so the 444 branch can copy the login user's id and phone onto the user
                    // it parses from the update reply.
                    MyApplication.selectedUser = user;
                    PrefUtils.saveString(StringLookup.lookup(""), phone);
                    PrefUtils.saveBoolean(StringLookup.lookup(""), true);
                    saveBindingTime();
                    // A new dialog is needed because the first one was dismissed at the top of
                    // this branch. The 444 result dismisses it.
                    showLoadingDialog(null);
                    ServerRequests.buildUserUpdateRequest(user.getUserId(), token, boundUser).execute(getActivity(), 444);
                } else
                    showToast(result.getString(StringLookup.lookup("")));
                break;
            case 444:
                dismissProgress();
                status = json.optInt(StringLookup.lookup(""));
                if (status == 0) {
                    showToast(StringLookup.lookup(""));
                    // The update reply replaces currentUser, while userId and phone still come
                    // from the user stored in the 333 branch. selectedUser is cleared once they
                    // are copied.
                    MyApplication.currentUser = BeanParser.parseUser(json);
                    MyApplication.currentUser.setUserId(MyApplication.selectedUser.getUserId());
                    MyApplication.currentUser.setPhone(MyApplication.selectedUser.getPhone());
                    MyApplication.currentUser.setCity(json.optString(StringLookup.lookup("")));
                    MyApplication.saveUserData();
                    MyApplication.setupRongListeners();
                    MyApplication.selectedUser = null;
                } else
                    showToast(result.getString(StringLookup.lookup("")));
                // Runs whether the update succeeded or not, so the flow always continues to the
                // invitation-code screen.
                openActivityClearTopWithExtra(BindInvitationCodeActivity.class, StringLookup.lookup(""), true);
                break;
        }
    }

    //保存绑定时间
    private void saveBindingTime() {
        // Formatted with the device's default locale. The same string is stored under two
        // preference keys.
        String bindPhoneTime = new SimpleDateFormat(StringLookup.lookup(""),
                Locale.getDefault()).format(new Date());//保存当前时间
        PrefUtils.saveString(StringLookup.lookup(""), bindPhoneTime);
        PrefUtils.saveString(StringLookup.lookup(""), bindPhoneTime);
        // The analytics flag is switched on before the two event-logging calls.
        MyApplication.analyticsEnabled = true;
        UmengStatistics.logMainEvents();
        UmengStatistics.logLevelEvents();
    }

    @Override
    public void onRequestFailed(int requestCode) {
        super.onRequestFailed(requestCode);
        // Only a failed code send gets extra handling here. It restores the button and stops the
        // timer, the same as a non-zero status in the 111 result. Other codes get only the base
        // class handling.
        if (requestCode == 111) {
            verificationButton.setEnabled(true);
            verificationButton.setText(StringLookup.lookup(""));
            verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so it no longer posts to the Handler after the activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    //更新短信验证码按钮状态
    public void updateDateState() {
        // Without this, repeated sends would run two timers on the same counter, and it would drop
        // twice per second.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        // Starts with no delay and repeats every 1000 ms.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if (countdown < 1) {
                    // Cancelling inside run stops later runs. Message 145 then re-enables the
                    // button on the main thread.
                    countdownTimer.cancel();
                    countdownHandler.sendEmptyMessage(145);
                } else {
                    countdownHandler.sendEmptyMessage(144);
                }
            }
        }, 0, 1000);
    }

    //显示短信验证码按钮时间内容
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 144:
                    // countdown is read again here because the timer thread may have changed it
                    // since posting. When it is already 0, the label and green background are
                    // restored, and message 145 re-enables the button.
                    if (countdown > 0) {
                        verificationButton.setText(StringLookup.lookup("") + countdown + StringLookup.lookup(""));
                        verificationButton.setBackgroundResource(R.drawable.verification_code_ash_bg);
                    } else {
                        verificationButton.setText(StringLookup.lookup(""));
                        verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                    }
                    break;
                case 145:
                    verificationButton.setEnabled(true);
                    verificationButton.setText(StringLookup.lookup(""));
                    verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                    break;
            }
        }
    };
}
