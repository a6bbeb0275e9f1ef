/*
 * A settings screen for the cash account, with rows for going back, changing the password and
 * binding a phone. onCreate finds the views, attaches click listeners and hides both phone rows.
 * One of those rows is then chosen on each onResume from a stored preference string, and again
 * when a JSON result with tag 111 and method 0 arrives. When a phone value is present, its number
 * is shown; otherwise the row that opens PhoneBoundActivity is shown. The password row opens
 * ChangePasswordActivity.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;

import frame.log.PrefUtils;

import org.json.JSONObject;

public class CashSetActivity extends BaseActivity {
    private LinearLayout returnLayout;
    private RelativeLayout accountLayout;
    private RelativeLayout passwordLayout;
    private RelativeLayout bindPhoneLayout;
    private RelativeLayout newPhoneLayout;

    private TextView bindPhoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_cash_account_set);
        // This must run before onResume, which uses these fields; the activity lifecycle always
        // calls onCreate first.
        updateDateState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the preference on every resume refreshes the rows after returning from
        // PhoneBoundActivity.
        String phone = PrefUtils.loadString(StringLookup.lookup(""));
        //手机绑定状态
        if (TextUtils.isEmpty(phone)) {
            bindPhoneLayout.setVisibility(View.GONE);
            newPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            newPhoneLayout.setVisibility(View.GONE);
            this.bindPhoneText.setText(phone);
            bindPhoneLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateDateState() {
        this.returnLayout = (LinearLayout) this.findViewById(R.id.pay_account_set_return_ll);
        this.returnLayout.setOnClickListener(this.clickListener);

        this.accountLayout = (RelativeLayout) this.findViewById(R.id.pay_account_set_account_rl);
        this.accountLayout.setOnClickListener(this.clickListener);

        this.passwordLayout = (RelativeLayout) this.findViewById(R.id.pay_account_set_password_rl);
        this.passwordLayout.setOnClickListener(this.clickListener);

        this.bindPhoneLayout = (RelativeLayout) this.findViewById(R.id.pay_account_bind_phone_rl);
        // Both phone rows start hidden until onResume or a JSON result picks one.
        this.bindPhoneLayout.setVisibility(View.GONE);
        this.bindPhoneText = (TextView) this.findViewById(R.id.pay_account_bind_phone_tx);

        this.newPhoneLayout = (RelativeLayout) this.findViewById(R.id.pay_bind_phone_new_rl);
        this.newPhoneLayout.setVisibility(View.GONE);
        this.newPhoneLayout.setOnClickListener(this.clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay_account_set_return_ll:
                    finish();
                    break;
                case R.id.pay_account_set_password_rl:
                    openActivity(ChangePasswordActivity.class);
                    break;
                case R.id.pay_bind_phone_new_rl:
                    openActivity(PhoneBoundActivity.class);
                    break;
            }
        }
    };

    /**
     * Holds the phone value from the last tag-111 response, or null when the response had none.
     */
    private String phoneNumber;

    @Override
    public void onJsonResult(JSONObject json, int method, int tag) {
        super.onJsonResult(json, method, tag);
        switch (tag) {
            case 111:
                // The progress indicator is dismissed for tag 111 whatever the method; only method
                // 0 updates the rows.
                this.dismissProgress();
                if (method == 0) {
                    // A missing key gives null, which shows the bind-new-phone row. Unlike
                    // onResume, an empty string present in the JSON counts as bound.
                    this.phoneNumber = json.optString(StringLookup.lookup(""), null);
                    //手机绑定状态
                    if (this.phoneNumber == null) {
                        this.bindPhoneLayout.setVisibility(View.GONE);
                        this.newPhoneLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.newPhoneLayout.setVisibility(View.GONE);
                        this.bindPhoneLayout.setVisibility(View.VISIBLE);
                        this.bindPhoneText.setText("" + this.phoneNumber);
                    }
                }
                break;
        }
    }
}
