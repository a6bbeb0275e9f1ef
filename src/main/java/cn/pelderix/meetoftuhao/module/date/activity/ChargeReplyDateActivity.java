/*
 * Shows the price for replying to a date and pays for the reply from the user's balance, with the
 * option to offset part of it with change coins. VIP users are sent to FreeReplyDateActivity, both
 * in onCreate and in onNewIntent. updateDateState wires the views, and refreshViews, which runs
 * then and on each resume, recomputes the amounts through refreshPrice and updateAmount. The pay
 * button's tag routes onPayClick either to submitOrder, which sends request 901 with
 * lastVisitTime, or to recharge. The 901 result stores per-visit prefs and opens
 * FreeReplyDateActivity.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import frame.log.Logger;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import org.json.JSONObject;

public class ChargeReplyDateActivity extends BaseActivity implements View.OnClickListener {

    private TopBarView topBar;

    private TextView payPromptNumTx;// 支付提示数字

    private TextView freeNumTx;// 免费次数

    private TextView balanceRemindTx;// 余额提示

    private TextView actualPayNumTx;// 实际支付数字

    private TextView deductibleDescTx;// 可抵扣的描述

    private ImageView deductibleRadioImg;// 选择抵扣

    private TextView deductibleCoinTx;// 抵扣币

    private TextView balanceLowTx;// 余额不足

    private Button payOrChargeBtn;// 支付或者充值

    /**
     * maxDeductible counts change coins and deductibleUnit counts the price units they cover, at
     * ten coins per unit; refreshPrice sets both.
     */
    private long maxDeductible = 0;// 最大可抵扣
    private long deductibleUnit = 0;// 零钱抵扣
    private long payAmount;// 支付金额

    /**
     * The reply price times ten, on the same scale as the change balance it is compared with.
     */
    private long maxPay;// 最大总额

    private TextView openVipTx;// 开通VIP

    /**
     * Nine texts indexed by reply-date limit level minus one, so refreshViews needs a level from 1
     * to 9; any other level throws ArrayIndexOutOfBoundsException.
     */
    private String[] dateLimits = new String[]{StringLookup.get(""), StringLookup.get(""), StringLookup.get(""), StringLookup.get(""), StringLookup.get(""), StringLookup.get(""), StringLookup.get(""), StringLookup.get(""), StringLookup.get("")};

    private RelativeLayout openVipRl;// 开通VIP布局

    /**
     * Loaded from prefs on every resume; it is sent with the reply request and appended to the
     * pref keys saved after success.
     */
    private long lastVisitTime;

    /**
     * Set by submitOrder and read by onRequestResult to record whether coins were deducted, so it
     * must keep the submitted value until the 901 result arrives.
     */
    private long deductibleCoins;// 选定抵扣的币

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not return, so the layout and views below are still built for this
        // instance before it closes.
        if (MyApplication.isVipUser()) {// VIP用户
            openActivity(FreeReplyDateActivity.class);
            finish();
        }
        setContentView(R.layout.yh_date_charge_replydate);
        initTopBar();
        updateDateState();
    }

    private void updateDateState() {
        openVipRl = (RelativeLayout) findViewById(R.id.yh_date_charge_replydate_open_vip_rl);
        openVipTx = (TextView) findViewById(R.id.yh_date_charge_replydate_open_vip_tx);

        payOrChargeBtn = (Button) findViewById(R.id.yh_date_charge_replydate_payorcharge_btn);
        actualPayNumTx = (TextView) findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx);
        balanceLowTx = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_low_tx);
        deductibleCoinTx = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_coin_tx);
        freeNumTx = (TextView) findViewById(R.id.yh_date_charge_replydate_free_num_tx);
        payPromptNumTx = (TextView) findViewById(R.id.yh_date_charge_replydate_pay_promt_num_tx);
        deductibleDescTx = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_desc_tx);
        balanceRemindTx = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_remind_tx);

        deductibleRadioImg = (ImageView) findViewById(R.id.yh_date_charge_replydate_deductible_radio_img);
        // The initial tag is the deduction flag that updateAmount, onClick and submitOrder read.
        deductibleRadioImg.setTag(StringLookup.get(""));
        deductibleRadioImg.setOnClickListener(this);

        payOrChargeBtn.setOnClickListener(this);

        openVipTx.setOnClickListener(this);
        refreshViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lastVisitTime = PrefUtils.loadLong(StringLookup.get(""));
        refreshViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onCreate does not run again when an existing instance receives a new intent, so the VIP
        // redirect is repeated here.
        if (MyApplication.isVipUser()) {// VIP用户
            openActivity(FreeReplyDateActivity.class);
            finish();
        }
    }

    // 刷新UI
    private void refreshViews() {
        // Rechecked on each refresh, so the row hides once the user has become VIP.
        if (MyApplication.isVipUser()) openVipRl.setVisibility(View.GONE);
        else openVipRl.setVisibility(View.VISIBLE);
        // Must run before updateAmount, which uses the maxPay and deductibleUnit set there.
        refreshPrice();// 刷新价格
        freeNumTx.setText(CommonUtils.getFormattedString(getActivity2()
                , new String[]{dateLimits[MyApplication.userDataConfig.getReplyDateLimitLevel() - 1]}, R.string.charge_reply_date_limit_num));

        payPromptNumTx.setText(CommonUtils.formatNumber(MyApplication.userDataConfig.getReplyDatePrice().doubleValue()) + StringLookup.get(""));
        balanceRemindTx.setText(CommonUtils.getFormattedString(getActivity2()
                , new String[]{CommonUtils.formatNumber(MyApplication.currentUser.getChangeBalance().doubleValue()) + ""}, R.string.reply_date_balance_remind));

        updateAmount(deductibleRadioImg.getTag());
    }

    // 更新支付按钮
    private void updateAmount(Object tag) {
        String t = (String) tag;
        // Also sets the checkbox drawable, so each refresh redraws it to match the tag; onClick
        // relies on this because it changes only the tag. Example: price 30 gives maxPay 300, and
        // change 45 gives deductibleUnit 4, so payAmount is 30 or 26.
        if (TextUtils.equals(t, StringLookup.get(""))) {
            deductibleRadioImg.setImageResource(R.drawable.deduction_box);
            payAmount = maxPay / 10;
            deductibleCoinTx.setVisibility(View.GONE);
        } else if (TextUtils.equals(t, StringLookup.get(""))) {
            deductibleRadioImg.setImageResource(R.drawable.deduction_box_selct);
            payAmount = (maxPay / 10) - deductibleUnit;
            deductibleCoinTx.setVisibility(View.VISIBLE);
        }

        actualPayNumTx.setText(payAmount + StringLookup.get(""));

        // The main balance is compared with payAmount, and the tag stored on the button decides
        // what onPayClick does.
        if (Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getBalance().doubleValue())) >= payAmount) {
            balanceLowTx.setVisibility(View.GONE);
            payOrChargeBtn.setText(StringLookup.get(""));
            payOrChargeBtn.setTag(StringLookup.get(""));
        } else {
            balanceLowTx.setVisibility(View.VISIBLE);
            payOrChargeBtn.setText(StringLookup.get(""));
            payOrChargeBtn.setTag(StringLookup.get(""));
        }
    }

    // 刷新计算价格
    private void refreshPrice() {
        Logger.log(StringLookup.get(""), StringLookup.get("") + MyApplication.currentUser.getChangeBalance());
        // Long.parseLong needs the formatted price to be a whole-number string; the result is
        // scaled by ten to match the change balance.
        maxPay = Long.parseLong(CommonUtils.formatNumber(MyApplication.userDataConfig.getReplyDatePrice()
                .doubleValue())) * 10;

        long localWallet = Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getChangeBalance()
                .doubleValue()));
        // The price is fully covered when the change balance reaches the scaled price; otherwise
        // only whole tens count. Example: change 45 against maxPay 300 gives deductibleUnit 4 and
        // maxDeductible 40.
        if (localWallet >= maxPay) {
            maxDeductible = maxPay;
            deductibleUnit = maxPay / 10;
        } else {
            deductibleUnit = Long.parseLong(CommonUtils.formatNumber(Math.
                    floor(Double.parseDouble(localWallet / 10 + ""))));
            maxDeductible = deductibleUnit * 10;
        }

        deductibleDescTx.setText(CommonUtils.getFormattedString(getActivity2()
                , new String[]{maxDeductible + "", deductibleUnit + ""}, R.string.reply_date_deductible_desc));

        deductibleCoinTx.setText(StringLookup.get("") + deductibleUnit + StringLookup.get(""));
    }

    private void initTopBar() {
        topBar = new TopBarView(getActivity2(), findViewById(R.id.yh_charge_reply_top));

        topBar.leftView.setVisibility(View.VISIBLE);// 左侧按钮
        topBar.titleView.setVisibility(View.VISIBLE);// 标题
        topBar.rightView.setVisibility(View.GONE);

        topBar.leftView.setOnClickListener(this);

        topBar.titleView.setText(StringLookup.get(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_date_charge_replydate_deductible_radio_img:// 选择抵扣
                // Flips the tag and the coin label; the drawable is swapped by updateAmount.
                String rt = (String) deductibleRadioImg.getTag();
                if (TextUtils.equals(rt, StringLookup.get(""))) {
                    deductibleRadioImg.setTag(StringLookup.get(""));
                    deductibleCoinTx.setVisibility(View.VISIBLE);
                    updateAmount(StringLookup.get(""));
                } else if (TextUtils.equals(rt, StringLookup.get(""))) {
                    deductibleRadioImg.setTag(StringLookup.get(""));
                    deductibleCoinTx.setVisibility(View.GONE);
                    updateAmount(StringLookup.get(""));
                }
                break;
            case R.id.yh_date_charge_replydate_payorcharge_btn:// 付款或者充值
                onPayClick();
                break;
            case R.id.yh_date_charge_replydate_open_vip_tx:
                openActivityWithClassExtra(VipActivity.class, StringLookup.get(""), FreeReplyDateActivity.class);
                break;

            case R.id.top_main_left_ll:
                finish();
                break;
            default:
                break;
        }
    }

    private void onPayClick() {
        String tag = (String) payOrChargeBtn.getTag();
        if (TextUtils.equals(tag, StringLookup.get(""))) {
            submitOrder(1);
        } else if (TextUtils.equals(tag, StringLookup.get(""))) {
            UmengStatistics.reportReplyDateRecharge();
            openActivityWithClassExtra(RechargeVoiceActivity.class, StringLookup.get(""), ChargeReplyDateActivity.class);

        }
    }

    private void submitOrder(int payType) {
        String rt = (String) deductibleRadioImg.getTag();
        // Reset on every submit so that an order without deduction never carries the previous
        // value.
        deductibleCoins = 0;
        if (TextUtils.equals(rt, StringLookup.get(""))) {
            deductibleCoins = maxDeductible;
        }
        showLoadingDialog(StringLookup.get(""));
        // Request 901 carries payType, lastVisitTime, the amount to pay and the coins deducted,
        // both amounts as doubles.
        ServerRequests.buildReplyDateRequest(payType,
                lastVisitTime, Double.parseDouble(payAmount + ""),
                Double.parseDouble(deductibleCoins + "")).send(getActivity2(),
                901, StringLookup.get(""));
    }

    @Override
    public void onRequestResult(HttpResponse hr, int reqType) {
        JSONObject json = hr.getJson();
        switch (reqType) {
            case 901:// 应约结果
                dismissProgress();
                // A code of 0 is handled as success; any other value only shows the server's
                // message.
                if (json.optInt(StringLookup.get("")) == 0) {
                    showToast(StringLookup.get(""));
                    MyApplication.updateLocation(json.optDouble(StringLookup.get("")), json.optDouble(StringLookup.get("")));
                    // Both keys end with lastVisitTime, so the values are stored per visit. The
                    // second one records 1 when deductibleCoins is 0 and 2 otherwise; deduction
                    // switched on with maxDeductible 0 still records 1.
                    PrefUtils.saveString(StringLookup.get("")
                            + lastVisitTime, StringLookup.get(""));
                    PrefUtils.saveString(StringLookup.get("")
                            + lastVisitTime, deductibleCoins == 0 ? 1 + "" : 2 + "");
                    openActivity(FreeReplyDateActivity.class);
                    finish();
                } else {
                    showToast(json.optString(StringLookup.get("")));
                }
                break;
            default:
                break;
        }
    }
}
