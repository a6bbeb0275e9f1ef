/*
 * Shows a title and body text passed in as intent extras, with a back row that closes the screen.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 服务条款
 */
public class TermsServiceActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;// 返回
    private TextView titleText;
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_service_main);
        // updateDateState only binds the views, so it must follow setContentView. setupContent
        // must follow it because it uses those fields.
        updateDateState();
        setupContent();
    }


    private void updateDateState() {
        backLayout = (LinearLayout) findViewById(R.id.terms_service_back_ly);
        titleText = (TextView) findViewById(R.id.terms_service_title_tv);
        contentText = (TextView) findViewById(R.id.terms_service_content_tv);
    }

    private void setupContent() {
        backLayout.setOnClickListener(this);
        String title = getIntent().getStringExtra(StringLookup.get(""));
        String msg = getIntent().getStringExtra(StringLookup.get(""));
        // A null or empty extra leaves the layout's own text in place rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            contentText.setText(msg);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered, so any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.terms_service_back_ly:
                finish();
                break;
        }
    }
}
