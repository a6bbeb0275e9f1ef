/*
 * Login screen: it prefills the last saved login name and avatar, checks the name and password
 * fields, and sends a login request whose JSON response becomes the current application user. A
 * second request sent at creation under code 122 only stores a boolean preference from the server.
 * onRequestResult tells the two apart by handle code; for any other code an error shows the server
 * message and success runs handleLoginResult, which persists user data, sends two broadcasts to
 * Receiver and opens NearbyActivity. Back either finishes or restarts the loading screen,
 * depending on a boolean intent extra.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.channel.ChannelInfo;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.h.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private TextView registText, forgetText;
    private Button loginButton;
    private LinearLayout backLayout;
    /**
     * Class taken from the launching intent and passed unchanged to RegistActivity.
     */
    protected Class registTargetClass;

    private EditText loginNameEdit, passwordEdit;
    private ImageView headImage;
    /**
     * Read in onResume and compared by nameWatcher, so the saved avatar shows only while the typed
     * name equals the saved name.
     */
    private String savedLoginName;
    private String savedHeadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_login);
        // getSerializableExtra returns null when the extra is absent, so this can be null.
        registTargetClass = (Class) this.getIntent().getSerializableExtra(
                StringLookup.lookup(""));
        updateDateState();
        // Sent once per creation under code 122; its response only updates a stored boolean.
        ServerRequests.buildEmptyRequestL().send(getActivityContext(), 122,
                StringLookup.lookup(""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to the empty string, which the checks below treat as nothing saved.
        savedLoginName = PrefUtils.loadStringOr(StringLookup.lookup(""), "");
        savedHeadUrl = PrefUtils.loadStringOr(StringLookup.lookup(""), "");
        // Without a saved name the field and avatar keep their layout defaults; with a name but no
        // saved URL the default avatar is set.
        if (!"".equals(savedLoginName)) {
            loginNameEdit.setText(savedLoginName);
            if (!"".equals(savedHeadUrl)) {
                new ImageLoader(savedHeadUrl, StringLookup.lookup(""), 0).display(headImage,
                        R.drawable.login_avatar_default, 200);
            } else {
                headImage.setImageResource(R.drawable.login_avatar_default);
            }
        }

    }

    void updateDateState() {
        registText = (TextView) findViewById(R.id.login_regist_tx);
        forgetText = (TextView) findViewById(R.id.login_forget_tx);
        loginNameEdit = (EditText) findViewById(R.id.login_loginName_et);
        passwordEdit = (EditText) findViewById(R.id.login_password_et);
        headImage = (ImageView) findViewById(R.id.login_head_img);

        loginButton = (Button) findViewById(R.id.login_login_btn);
        // Registered in onCreate, so the setText in onResume also fires the watcher.
        loginNameEdit.addTextChangedListener(nameWatcher);
        loginButton.setOnClickListener(loginClickListener);

        registText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openActivityWithExtra(RegistActivity.class, StringLookup.lookup(""),
                        registTargetClass);
            }
        });
        forgetText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openActivity(FindPassActivity.class);
            }
        });

        backLayout = (LinearLayout) findViewById(R.id.user_login_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true extra restarts the loading screen instead of simply closing.
                Boolean restart = getIntent().getBooleanExtra(StringLookup.lookup(""), false);
                if (restart) {
                    MyApplication.restartLoadingScreen(getActivityContext());
                } else {
                    finish();
                }

            }
        });
    }

    View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // The listener is only attached to the login button, so this check always passes as
            // used here.
            if (view.getId() == loginButton.getId()) {

                // Both values are trimmed and the name is checked first, so only the first empty
                // field is reported.
                String loginName = loginNameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (loginName.equals("")) {
                    showToast(StringLookup.lookup(""));
                } else {
                    if (password.equals("")) {
                        showToast(StringLookup.lookup(""));
                    } else {
                        // The request goes out only when a network is available; otherwise a toast
                        // is shown and nothing is sent.
                        if (NetworkUtil.isNetworkAvailable(getActivityContext())) {
                            showLoadingDialog(StringLookup.lookup(""));
                            ServerRequests.buildDeviceInfoRequest(loginName,
                                    password).send(getActivityContext(),
                                    22, StringLookup.lookup(""));
                        } else {
                            dismissLoading();
                            showToast(StringLookup.lookup(""));
                        }
                    }
                }
            }
        }
    };
    TextWatcher nameWatcher = new TextWatcher() {

        // Holds the latest text from onTextChanged, which runs before afterTextChanged for each
        // edit.
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exact, case-sensitive match; any other text, including an empty field, shows the
            // default avatar.
            if (temp.toString().equals(savedLoginName) && !"".equals(savedLoginName)) {
                if (!"".equals(savedHeadUrl))
                    new ImageLoader(savedHeadUrl, StringLookup.lookup(""), 0).display(headImage,
                            R.drawable.login_avatar_default, 100);
            } else {
                headImage.setImageResource(R.drawable.login_avatar_default);
            }
        }
    };

    @Override
    public void onRequestResult(HttpResponse response, int handleCode) {

        JSONObject result = response.getJson();
        // Loading is dismissed before branching, so it also closes for the 122 response.
        dismissLoading();
        int errorCode = result.optInt(StringLookup.lookup(""));
        // An error on the 122 request is ignored without a toast; every other code goes through
        // the error and login path.
        if (handleCode == 122) {
            if (errorCode == 0) {
                boolean isMute = result.optBoolean(StringLookup.lookup(""));
                PrefUtils.saveBoolean(StringLookup.lookup(""), isMute);
            }
        } else {
            if (errorCode != 0) {
                showToast("" + result.optString(StringLookup.lookup("")));
            } else {

                handleLoginResult(handleCode, result);
            }
        }
    }

    /**
     * Builds the user from the response, adds phone and city read separately, installs it as the
     * current user and saves it, then updates listeners and channel info before the preferences
     * and broadcasts below.
     */
    void handleLoginResult(int handleCode, JSONObject result) {

        String phone = result.optString(StringLookup.lookup(""));
        String city = result.optString(StringLookup.lookup(""));
        User user = BeanParser.parseUser(result);
        user.setPhone(phone);
        user.setCity(city);
        MyApplication.currentUser = user;
        MyApplication.saveUserData();
        MyApplication.setupRongListeners();
        ChannelInfo.update();

        // 保存当前登录日期
        saveLoginDate(result.optString(StringLookup.lookup("")));
        // 登陆成功后保存用户名
        PrefUtils.saveString(StringLookup.lookup(""), getTrimmedText(loginNameEdit));
        PrefUtils.saveString(StringLookup.lookup(""), user.getSchool());

        // Two broadcasts with different actions are sent to Receiver, one after the other.
        Intent intent = new Intent(LoginActivity.this, Receiver.class);
        intent.setAction(StringLookup.lookup(""));
        LoginActivity.this.sendBroadcast(intent);
        Intent myintent = new Intent(LoginActivity.this, Receiver.class);
        myintent.setAction(StringLookup.lookup(""));
        Logger.log(StringLookup.lookup(""),
                StringLookup.lookup(""));
        LoginActivity.this.sendBroadcast(myintent);
        if (MyApplication.isMemberActive())
            PrefUtils.saveInt(StringLookup.lookup(""), 2);
        // 登陆成功后跳转页面
        if (!PrefUtils.loadBoolean(StringLookup.lookup(""))) {
            MyApplication
                    .saveUserIdPref(user.getUserId());
            MyApplication.saveSavedText(phone);
            openActivity(NearbyActivity.class);
            PrefUtils.saveBoolean(StringLookup.lookup(""),
                    true);
            finish();
        } else {
            openActivity(NearbyActivity.class);
            finish();
        }

    }

    /**
     * Saves the login date and the current date.
     *
     * @param dateStr login date returned by the server
     */
    private void saveLoginDate(String dateStr) {
        String newDateStr = DateUtils.reformatDate(dateStr,
                StringLookup.lookup(""));
        // Formats the current device time in the default locale.
        String currentDateStr = new SimpleDateFormat(
                StringLookup.lookup(""), Locale.getDefault())
                .format(new Date());
        PrefUtils.saveString(StringLookup.lookup(""), newDateStr);
        PrefUtils.saveString(StringLookup.lookup(""), currentDateStr);
        // True only when the reformatted server date string exactly equals the current date
        // string.
        MyApplication.analyticsEnabled = currentDateStr.equals(newDateStr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log(StringLookup.lookup(""), "" + getIntent().getBooleanExtra(StringLookup.lookup(""), false));
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Restarts the loading screen when the extra is true; in both cases the super call
                // still handles back normally.
                Boolean restart = getIntent().getBooleanExtra(StringLookup.lookup(""), false);
                if (restart) {
                    MyApplication.restartLoadingScreen(getActivityContext());
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
