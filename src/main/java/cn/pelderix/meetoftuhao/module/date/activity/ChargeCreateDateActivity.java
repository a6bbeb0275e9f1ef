/*
 * Shows the price for creating a date and pays for it from the user's balance, with the option to
 * offset part of the price with change coins. onCreate builds the top bar and views, then loads
 * the pending CreateDate and an optional cover file from ObjectCache. refreshViews runs at setup
 * and on every resume and recomputes the amounts through calculateCoins and then updateAmount. The
 * pay button's tag decides in onPayClick whether to submit the order or open recharge. submitOrder
 * either uploads the cover first (request 333), whose result then sends the create request, or
 * sends the create request (112) directly. On success onRequestResult clears saved state and
 * returns to CreateDateActivity.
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
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import frame.analytics.AnalyticsTracker;
import frame.log.ObjectCache;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 价格标准
 */
public class ChargeCreateDateActivity extends BaseActivity implements View.OnClickListener {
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
     * maxDeductible counts change coins and deductibleUnit counts the price units those coins
     * cover, at ten coins per unit; calculateCoins sets both on every refresh.
     */
    private long maxDeductible = 0;// 最大可抵扣
    private long deductibleUnit = 0;// 零钱抵扣
    /**
     * The price left to pay after the optional deduction; updateAmount computes it and submitOrder
     * sends it as createDate.payMoney.
     */
    private long payAmount;// 支付金额

    /**
     * The create-date price times ten, on the same scale as the change balance it is compared with
     * in calculateCoins.
     */
    private long maxPay;// 最大总额

    private TextView openVipTx;// 开通VIP

    private String[] dateLimits = new String[]{StringLookup.get(""), StringLookup.get(""), StringLookup.get(""), StringLookup.get(""), StringLookup.get(""), StringLookup.get(""), StringLookup.get(""), StringLookup.get(""), StringLookup.get("")};

    private RelativeLayout openVipRl;// 开通VIP布局

    private long lastVisitTime;

    /**
     * Both are loaded in updateDateState and read only by submitOrder, which writes the pay and
     * deduct amounts into createDate before sending it.
     */
    private CreateDate createDate;// 创建约会
    private File cachedFile;// 缓存的文件
    /**
     * Holds the id returned by a successful cover upload; the same value is copied into
     * createDate.fileId before the create request is sent.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_charge_createdate);
        initTopBar();
        initViews();
        // Runs after the views are built and refreshed; only submitOrder reads what it loads, so
        // the price display does not depend on it.
        updateDateState();
    }

    private void updateDateState() {
        // Both objects come from ObjectCache under looked-up keys; cachedFile may be null, and
        // then submitOrder skips the upload step.
        ObjectCache<File> cache = new ObjectCache<File>();
        cachedFile = cache.load(StringLookup.get(""));
        ObjectCache<CreateDate> oo = new ObjectCache<CreateDate>();
        createDate = oo.load(StringLookup.get(""));
    }

    private void initViews() {
        openVipRl = (RelativeLayout) findViewById(R.id.yh_date_charge_createdate_open_vip_rl);
        openVipTx = (TextView) findViewById(R.id.yh_date_charge_createdate_open_vip_tx);

        payOrChargeBtn = (Button) findViewById(R.id.yh_date_charge_createdate_payorcharge_btn);
        actualPayNumTx = (TextView) findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx);
        balanceLowTx = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_low_tx);
        deductibleCoinTx = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_coin_tx);
        freeNumTx = (TextView) findViewById(R.id.yh_date_charge_createdate_free_num_tx);
        payPromptNumTx = (TextView) findViewById(R.id.yh_date_charge_createdate_pay_promt_num_tx);
        deductibleDescTx = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_desc_tx);
        balanceRemindTx = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_remind_tx);

        deductibleRadioImg = (ImageView) findViewById(R.id.yh_date_charge_createdate_deductible_radio_img);

        // The radio image's tag is the deduction on/off flag; onClick, refreshViews (through
        // updateAmount) and submitOrder all read it.
        deductibleRadioImg.setTag(StringLookup.get(""));
        deductibleRadioImg.setOnClickListener(this);

        payOrChargeBtn.setOnClickListener(this);
        openVipTx.setOnClickListener(this);


        // The open-VIP row's visibility is set only here at setup; refreshViews does not change
        // it.
        if (MyApplication.isVipUser()) openVipRl.setVisibility(View.GONE);
        else openVipRl.setVisibility(View.VISIBLE);

        refreshViews();
    }

    @Override
    protected void onResume() {
        lastVisitTime = PrefUtils.loadLong(StringLookup.get(""));
        // Refreshes on each resume so the amounts use the balances currently held in
        // MyApplication, for example after the recharge screen opened by onPayClick was in front.
        refreshViews();
        super.onResume();
    }

    // 刷新UI
    private void refreshViews() {
        // Must run before updateAmount, which reads the maxPay and deductibleUnit set here.
        calculateCoins();// 刷新价格

        // 更新免费次数
        int resId = MyApplication.isVipUser() ? R.string.free_create_date_num_vip : R.string.free_create_date_num_novip;
        freeNumTx.setText(CommonUtils.getFormattedString(getActivity2()
                , new String[]{MyApplication.userDataConfig.getFreeCreateDateNum() + ""}, resId));

        payPromptNumTx.setText(CommonUtils.formatNumber(MyApplication.userDataConfig.getCreateDatePrice().doubleValue()) + StringLookup.get(""));
        balanceRemindTx.setText(CommonUtils.getFormattedString(getActivity2()
                , new String[]{CommonUtils.formatNumber(MyApplication.currentUser.getChangeBalance().doubleValue()) + ""}, R.string.reply_date_balance_remind));

        // Reapplies the current deduction choice to the freshly computed numbers.
        updateAmount(deductibleRadioImg.getTag());
    }

    // 更新支付按钮
    private void updateAmount(Object tag) {
        String t = (String) tag;
        // Without deduction the full price maxPay / 10 is paid; with deduction deductibleUnit is
        // subtracted. Example: price 50 gives maxPay 500, and change 120 gives deductibleUnit 12,
        // so payAmount is 50 or 38. A tag matching neither value leaves payAmount as it was.
        if (TextUtils.equals(t, StringLookup.get(""))) payAmount = maxPay / 10;
        else if (TextUtils.equals(t, StringLookup.get(""))) payAmount = (maxPay / 10) - deductibleUnit;

        actualPayNumTx.setText(payAmount + StringLookup.get(""));

        // The main balance, not the change balance, is checked against payAmount. The button tag
        // set in each branch is what onPayClick later compares to choose between paying and
        // recharging.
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
    private void calculateCoins() {
        // Long.parseLong needs the formatted price to be a whole-number string; otherwise it
        // throws NumberFormatException.
        maxPay = Long.parseLong(CommonUtils.formatNumber(MyApplication.userDataConfig.getCreateDatePrice()
                .doubleValue())) * 10;
        long localWallet = Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getChangeBalance()
                .doubleValue()));

        // If the change balance covers the whole scaled price, the whole price can be offset.
        // Example: price 50 and change 600 give maxDeductible 500 and deductibleUnit 50, so the
        // deducted payAmount is 0.
        if (localWallet >= maxPay) {
            maxDeductible = maxPay;
            deductibleUnit = maxPay / 10;
        } else {
            // Otherwise only whole tens of coins count. Change 125 gives deductibleUnit 12,
            // because localWallet / 10 is already integer division and the floor keeps it, and
            // maxDeductible 120, leaving 5 coins unused.
            deductibleUnit = Long.parseLong(CommonUtils.formatNumber(Math.
                    floor(Double.parseDouble(localWallet / 10 + ""))));
            maxDeductible = deductibleUnit * 10;
        }

        deductibleDescTx.setText(CommonUtils.getFormattedString(getActivity2()
                , new String[]{maxDeductible + "", deductibleUnit + ""}, R.string.reply_date_deductible_desc));

        deductibleCoinTx.setText(StringLookup.get("") + deductibleUnit + StringLookup.get(""));
    }

    private void initTopBar() {
        // Only the top bar's left view gets this activity as its click listener; the right view is
        // hidden.
        topBar = new TopBarView(getActivity2(), findViewById(R.id.yh_charge_create_top));

        topBar.leftView.setVisibility(View.VISIBLE);// 左侧按钮
        topBar.titleView.setVisibility(View.VISIBLE);// 标题
        topBar.rightView.setVisibility(View.GONE);

        topBar.leftView.setOnClickListener(this);

        topBar.titleView.setText(StringLookup.get(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_date_charge_createdate_deductible_radio_img:// 选择抵扣
                // Flips the tag between its two states, swaps the checkbox drawable, shows or
                // hides the coin label, then recomputes payAmount for the new state.
                String rt = (String) deductibleRadioImg.getTag();
                if (TextUtils.equals(rt, StringLookup.get(""))) {
                    deductibleRadioImg.setImageResource(R.drawable.deduction_box_selct);
                    deductibleRadioImg.setTag(StringLookup.get(""));
                    deductibleCoinTx.setVisibility(View.VISIBLE);
                    updateAmount(StringLookup.get(""));
                } else if (TextUtils.equals(rt, StringLookup.get(""))) {
                    deductibleRadioImg.setImageResource(R.drawable.deduction_box);
                    deductibleRadioImg.setTag(StringLookup.get(""));
                    deductibleCoinTx.setVisibility(View.GONE);
                    updateAmount(StringLookup.get(""));
                }
                break;
            case R.id.yh_date_charge_createdate_payorcharge_btn:// 付款或者充值
                onPayClick();
                break;
            case R.id.yh_date_charge_createdate_open_vip_tx:
                openActivityWithClassExtra(VipActivity.class, StringLookup.get(""), CreateDateActivity.class);
                break;

            case R.id.top_main_left_ll:
                finish();
                break;
            default:
                break;
        }
    }

    private void onPayClick() {
        // The tag was set by the most recent updateAmount; a tag matching neither value does
        // nothing.
        String tag = (String) payOrChargeBtn.getTag();
        if (TextUtils.equals(tag, StringLookup.get(""))) {
            submitOrder(1);
        } else if (TextUtils.equals(tag, StringLookup.get(""))) {
            UmengStatistics.reportCreateDateRecharge();
            openActivityWithClassExtra(RechargeVoiceActivity.class, StringLookup.get(""), ChargeCreateDateActivity.class);
        }
    }

    private void submitOrder(int which) {
        String rt = (String) deductibleRadioImg.getTag();

        // With deduction on, the coin count maxDeductible is sent, while payAmount already has
        // deductibleUnit (a tenth of it) taken off. Example: change 120 on a price of 50 sends
        // deductMoney 120 and payMoney 38.
        long usedMoney = (TextUtils.equals(rt, StringLookup.get(""))) ? maxDeductible : 0;
        showLoading(StringLookup.get(""));
        // Writes into the cached CreateDate object itself, so createDate has to be non-null by
        // this point.
        createDate.payMoney = Double.parseDouble("" + payAmount);
        createDate.deductMoney = Double.parseDouble("" + usedMoney);
        // With a cover file, the upload goes first as request 333 and the create request is sent
        // from its result; otherwise request 112 goes out at once. A FileNotFoundException is only
        // printed, so no request is sent and the loading indicator stays up.
        if (cachedFile != null) {
            try {
                ServerRequests.buildDateCoverUploadRequest(cachedFile).send(getActivity2(), 333, StringLookup.get(""));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else ServerRequests.buildCreateDateRequest(createDate).send(getActivity2(), 112, StringLookup.get(""));
    }

    @Override
    public void onRequestResult(HttpResponse hr, int reqType) {
        // reqType is the number given to send, so it tells which request this response answers.
        JSONObject json = hr.getJson();
        switch (reqType) {
            case 112:// 创建约会结果
                dismissProgress();
                // A code of 0 in the response is handled as success; any other value shows the
                // server's message and keeps this screen open.
                if (json.optInt(StringLookup.get("")) == 0) {
                    showToast(StringLookup.get(""));
                    // Saves the receiver, a value from the response, the current user id and a
                    // fixed string, then nulls five other saved strings.
                    PrefUtils.saveString(StringLookup.get(""), createDate.receiver + "");
                    PrefUtils.saveLong(StringLookup.get(""), hr.getJson().optLong(StringLookup.get("")));
                    PrefUtils.saveLong(StringLookup.get(""), MyApplication.getCurrentUserId());
                    PrefUtils.saveString(StringLookup.get(""), StringLookup.get(""));

                    PrefUtils.saveString(StringLookup.get(""), null);
                    PrefUtils.saveString(StringLookup.get(""), null);
                    PrefUtils.saveString(StringLookup.get(""), null);
                    PrefUtils.saveString(StringLookup.get(""), null);
                    PrefUtils.saveString(StringLookup.get(""), null);

                    // CLEAR_TOP with SINGLE_TOP brings an existing CreateDateActivity to the front
                    // and closes the screens above it. The intent is then delivered to that
                    // instance instead of a new one being created.
                    Intent intent = new Intent(getActivity2(), CreateDateActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(StringLookup.get(""), StringLookup.get(""));
                    getActivity2().startActivity(intent);
                    // Raises the created-date count held in userDataConfig; unlike the 901 branch,
                    // saveUserData is not called here.
                    MyApplication.userDataConfig.setCreatedDateCount(MyApplication.userDataConfig.getCreatedDateCount() + 1);
                    MyApplication.updateLocation(json.optDouble(StringLookup.get("")), json.optDouble(StringLookup.get("")));
                    UmengStatistics.reportCreateDateSuccess();
                    AnalyticsTracker.trackCreateDate();
                    this.finish();
                } else {
                    showToast(hr.getJson().optString(StringLookup.get("")));
                }
                break;
            case 333:// 文件上传结果
                // The progress dialog stays up on success because the create request follows; it
                // is dismissed on failure here or in the 112 branch.
                if (json.optInt(StringLookup.get("")) == 0) {
                    orderId = hr.getJson().optString(StringLookup.get(""));
                    createDate.fileId = orderId;
                    ServerRequests.buildCreateDateRequest(createDate).send(getActivity2(), 112, StringLookup.get(""));
                } else {
                    dismissProgress();
                    showToast(hr.getJson().optString(StringLookup.get("")));
                }
                break;
            // Reply-date result: on success it updates location, decrements the reply count, saves
            // user data and moves to FreeReplyDateActivity.
            case 901:
                dismissProgress();
                if (json.optInt(StringLookup.get("")) == 0) {
                    MyApplication.updateLocation(json.optDouble(StringLookup.get("")), json.optDouble(StringLookup.get("")));
                    openActivity(FreeReplyDateActivity.class);
                    MyApplication.userDataConfig.setReplyDateNum(MyApplication.userDataConfig.getReplyDateNum() - 1);
                    MyApplication.saveUserData();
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
