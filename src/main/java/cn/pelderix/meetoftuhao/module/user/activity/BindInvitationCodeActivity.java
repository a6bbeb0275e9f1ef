/*
 * Lets the user enter an invitation code and send it to the server to be bound, in one of two
 * modes chosen by a boolean intent extra. In start-up mode the back control is hidden, a skip
 * control opens DateListActivity and the hardware back key is swallowed. In the normal mode skip
 * is hidden and back just finishes. The entered code is kept in a field when request 333 is sent,
 * so that onRequestResult can write it into the current user after success, save the user and
 * leave by the mode's own route.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;

import org.json.JSONObject;

/**
 * 绑定邀请码页面
 */
public class BindInvitationCodeActivity extends BaseActivity implements OnClickListener {

    private LinearLayout backLayout;
    private TextView skipTextView;
    private EditText codeEditText;
    private Button bindButton;

    private String invitationCode;

    private boolean fromStart = false;// 为true时隐藏返回、显示跳过，并屏蔽返回键

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before updateDateState runs, because that method uses this flag to pick which
        // control to hide; a missing extra gives false, the normal mode.
        fromStart = getIntent().getBooleanExtra(StringLookup.lookup(""), false);

        setContentView(R.layout.yh_user_bind_invitation_code);
        updateDateState();
    }

    /**
     * ☆初始化控件☆
     */
    private void updateDateState() {
        backLayout = (LinearLayout) findViewById(R.id.bind_invitation_code_back_ly);// 返回
        skipTextView = (TextView) findViewById(R.id.bind_invitation_code_skip_tv);// 跳过
        codeEditText = (EditText) findViewById(R.id.bind_invitation_code_edt);// 邀请码
        bindButton = (Button) findViewById(R.id.bind_invitation_code_btn);// 确认绑定

        backLayout.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        // Exactly one of back and skip stays visible, matching the exit path chosen after a
        // successful bind.
        if (fromStart) {
            backLayout.setVisibility(View.GONE);
        } else {
            skipTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_invitation_code_back_ly:// 返回
                finish();
                break;
            case R.id.bind_invitation_code_skip_tv:// 跳过
                openActivity(DateListActivity.class);
                break;
            case R.id.bind_invitation_code_btn:// 确认绑定
                // Stored in a field rather than a local because onRequestResult writes this same
                // value into the user once the server answers.
                invitationCode = codeEditText.getText().toString();
                // Only a zero-length entry is stopped here with a toast; spaces alone still go to
                // the server.
                if (TextUtils.isEmpty(invitationCode)) {
                    showToast(StringLookup.lookup(""));
                    break;
                }
                // The dialog stays up until the case for request code 333 in onRequestResult
                // dismisses it.
                showLoadingDialog(null);
                ServerRequests.bindInvitationCode(invitationCode).send(getActivity2(), 333);
                break;
        }
    }

    @Override
    public void onRequestResult(HttpResponse hr, int requestCode) {
        JSONObject result;
        result = hr.getJson();
        switch (requestCode) {
            case 333:// 绑定邀请码
                dismissProgress();
                // A zero in the looked-up integer field counts as success; any other value shows
                // the response's looked-up text instead.
                if (result.optInt(StringLookup.lookup("")) == 0) {// 绑定成功
                    // Both invitation-code setters get the same value before saveUserData persists
                    // the user.
                    MyApplication.currentUser.setInvitationCode(invitationCode);
                    MyApplication.currentUser.setInviteCode(invitationCode);
                    MyApplication.saveUserData();
                    // Start-up mode moves on to DateListActivity, while the normal mode returns to
                    // the screen that opened this one.
                    if (fromStart) {
                        openActivity(DateListActivity.class);
                    } else {
                        finish();
                    }
                } else {
                    showToast(hr.getString(StringLookup.lookup("")));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In start-up mode the back key is consumed by returning true, so skip or a successful
        // bind are the only ways on; other keys, and back in normal mode, go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
            if (!fromStart) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
