/*
 * Shows the voice-coin recharge page. onCreate records where the user came from, shows the current
 * balance and, for source 1 with the call helper ready, the voice price row, then requests the
 * package list with request id 111. onResponse fills the adapter from that reply. It also handles
 * id 120, which onResume sends when a stored flag is set, to redraw the balance. Picking a package
 * posts message 33 to the handler, which opens PayActivity1 with the chosen PayTag. lastBalance,
 * captured once at creation, decides whether back or a key press shows the exit prompt or just
 * closes.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.RechargeVoiceAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import java.text.DecimalFormat;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 语音充值（语音币）
 */
public class RechargeVoiceActivity extends BaseActivity {
    private ListView voiceSilverListView;// 语音币
    private TextView voiceSilverTv;
    private LinearLayout voiceSilverLayout;
    private RechargeVoiceAdapter adapter = null;
    private TextView balanceSilverTv;
    private TextView limitMoneyTv;
    private PayTag payTag;
    private String lastBalance;
    private int source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller's Class is copied to MyApplication.mainClass only when present, so a missing
        // extra leaves whatever class an earlier screen stored; refreshBackTarget later reads that
        // value.
        Class mClass = (Class) getIntent().getSerializableExtra(StringLookup.get(""));
        source = getIntent().getIntExtra(StringLookup.get(""), 0);
        // Balance snapshot as a formatted string. The back button and handleKeyDown compare the
        // current formatted balance with it, so a change smaller than the format's precision
        // counts as no change.
        lastBalance = "" + new DecimalFormat(StringLookup.get("")).format(MyApplication.currentUser.getBalance());

        UmengStatistics.reportSectionP2();
        UmengStatistics.reportSectionQ2();
        if (mClass != null) {
            MyApplication.mainClass = mClass;
        }
        // Without a user id the screen hands off to ActivityLauncher, naming this class, and
        // finishes at once, so none of the views or requests below are set up.
        if (MyApplication.getCurrentUserId() == null) {
            ActivityLauncher.startActivityOrLogin(getActivity2(), RechargeVoiceActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_pay_finance_voice_recharge);
            voiceSilverTv = (TextView) findViewById(R.id.yh_pay_voice_silver_tv);
            voiceSilverListView = (ListView) findViewById(R.id.yh_pay_voice_silver_lv);
            voiceSilverLayout = (LinearLayout) findViewById(R.id.yh_pay_voice_silver_ll);
            balanceSilverTv = (TextView) findViewById(R.id.yh_pay_voice_balance_silver_tv);
            limitMoneyTv = (TextView) findViewById(R.id.yh_pay_voice_limit_money_tv);
            // The voice price and duration row needs both the call helper ready and source equal
            // to 1; any other source, including the default 0 when the extra is absent, hides it.
            if (AgoraCallHelper.isReady() && source == 1) {
                voiceSilverLayout.setVisibility(View.VISIBLE);
                voiceSilverTv.setText(new DecimalFormat(StringLookup.get("")).format(MyApplication.userDataConfig.getVoicePrice())
                        + StringLookup.get("") + updateDateState());
            } else {
                voiceSilverLayout.setVisibility(View.GONE);
            }
            balanceSilverTv.setText("" + new DecimalFormat(StringLookup.get("")).format(MyApplication.currentUser.getBalance()));

            TopBarView topbar = new TopBarView(getActivity2(), findViewById(R.id.yh_top));
            topbar.setLeftImageAndTitle(R.drawable.x_yh_top_back, StringLookup.get(""));
            topbar.leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unchanged balance means nothing was recharged, so the prompt dialog is
                    // shown instead of closing; once the balance differs the page finishes
                    // directly.
                    if (lastBalance.equals("" + new DecimalFormat(StringLookup.get("")).format(MyApplication.currentUser.getBalance()))) {
                        showExitDialog();
                    } else finish();
                }
            });

            // The adapter starts with no tags and gets this handler so a tapped package can post
            // message 33 back; the tags arrive in onResponse.
            adapter = new RechargeVoiceAdapter(getActivity2(), null, handler);
            voiceSilverListView.setAdapter(adapter);
            showLoadingDialog(null);
            ServerRequests.buildBooleanRequest(false).send(getActivity2(), 111);
        }
    }

    // 拼接时长文字
    private String updateDateState() {
        // Builds the duration text from getVoiceDuration. For 120: 120/60=2 is over 1, so "2" is
        // added, and 120%60==0 adds the first suffix. For 60 the quotient 1 is not over 1, so only
        // the suffix remains. For 90 the remainder is 30, so temp is replaced by "90" plus the
        // other suffix.
        String temp = "";
        if (MyApplication.userDataConfig.getVoiceDuration() / 60 > 1) {
            temp = temp + (MyApplication.userDataConfig.getVoiceDuration() / 60 + "");
        }
        if (MyApplication.userDataConfig.getVoiceDuration() % 60 == 0) {
            temp = temp + StringLookup.get("");
        } else {
            temp = MyApplication.userDataConfig.getVoiceDuration() + StringLookup.get("");
        }
        return temp;
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:
                    // The adapter supplies the PayTag in msg.obj; its pay type is overwritten here
                    // before it goes to PayActivity1 together with source.
                    payTag = (PayTag) msg.obj;
                    payTag.setPayType(StringLookup.get(""));
                    refreshBackTarget();
                    Intent intent = new Intent();
                    intent.setClass(RechargeVoiceActivity.this, PayActivity1.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(StringLookup.get(""), payTag);
                    bundle.putInt(StringLookup.get(""), source);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Sends one analytics event chosen by which screen class MyApplication.mainClass holds,
     * compared by identity; a null or unlisted class reports nothing.
     */
    private void refreshBackTarget() {
        if (MyApplication.mainClass != null) {
            if (MyApplication.mainClass == ChargeCreateDateActivity.class) {
                UmengStatistics.reportRechargePickFromChargeCreateDate();
            } else if (MyApplication.mainClass == ReplyListActivity.class) {
                UmengStatistics.reportRechargePickFromReplyList();
            } else if (MyApplication.mainClass == FreeReplyDateActivity.class) {
                UmengStatistics.reportRechargePickFromFreeReplyDate();
            } else if (MyApplication.mainClass == ChargeReplyDateActivity.class) {
                UmengStatistics.reportRechargePickFromChargeReplyDate();
            } else if (MyApplication.mainClass == ChatFragmentActivity.class) {
                UmengStatistics.reportRechargePickFromChat();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched again on each resume, with request id 120, but only while the
        // stored boolean preference is true.
        if (PrefUtils.loadBoolean(StringLookup.get(""))) {
            showLoadingDialog(StringLookup.get(""));
            ServerRequests.buildAccountBalanceRequest().execute(getActivity2(), 120, StringLookup.get(""));
        }
    }

    @Override
    public void onResponse(HttpResponse res, int requestId) {
        dismissProgress();
        JSONObject j = res.getJson();
        // A nonzero return code shows the server message as a toast for either request; the id
        // checks below act only on success.
        int rc = j.optInt(StringLookup.get(""));
        if (rc != 0) showToast("" + j.optString(StringLookup.get("")));
        if (rc == 0 && requestId == 111) {
            Vector<PayTag> tags = BeanParser.parsePayTags(j);
            adapter.setPayTags(tags);
            // The limit is truncated to int, so 49.9 shows as 49 and 0.5 becomes 0, which hides
            // the label.
            int limitMoney = (int) j.optDouble(StringLookup.get(""));
            limitMoneyTv.setVisibility(limitMoney > 0 ? View.VISIBLE : View.GONE);
            limitMoneyTv.setText(StringLookup.get("") + limitMoney + StringLookup.get(""));
        }
        if (rc == 0 && requestId == 120) {
            dismissProgress();
            // Two numbers from the balance reply are passed to MyApplication.updateLocation; the
            // balance text is then redrawn from MyApplication.currentUser, not from this JSON.
            MyApplication.updateLocation(j.optDouble(StringLookup.get("")), j.optDouble(StringLookup.get("")));
            balanceSilverTv.setText("" + new DecimalFormat(StringLookup.get("")).format(MyApplication.currentUser.getBalance()));
        }
    }

    // 返回键提示充值对话框
    private void showExitDialog() {
        PayPromptDialog dialog = new PayPromptDialog(this, 1);
        dialog.setListener(new PayPromptDialog.PayPromptListener() {
            @Override
            public void onExit() {
                finish();
            }

            // Staying does nothing here, so the activity remains open.
            @Override
            public void onStay() {
            }
        });
        dialog.show();
    }


    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // The key code is not checked. While the balance is unchanged, every key routed here opens
        // the prompt and is consumed; otherwise the base class handles it.
        if (lastBalance.equals("" + new DecimalFormat(StringLookup.get("")).format(MyApplication.currentUser.getBalance()))) {
            showExitDialog();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

}
