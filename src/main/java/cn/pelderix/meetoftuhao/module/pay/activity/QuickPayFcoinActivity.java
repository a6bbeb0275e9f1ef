/*
 * Shows a full-width payment sheet where the user picks a coin package and pays with Alipay or
 * WeChat. On creation it fetches which pay methods to show (request 87) and the package list
 * (110), and keeps both pay buttons unclickable until that list arrives. A pay tap goes through
 * payHandler to an order request (111 or 112), and the order reply starts the Alipay payer, opens
 * an embedded page or sends a WeChat PayReq. After a WeChat hand-off, onResume asks for the order
 * status (212), and a success broadcast fetches the balance (120), whose reply closes the sheet.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.QuickPayAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsTracker;
import frame.analytics.service.MyBackService;
import frame.d.multipart.HttpResponse;
import frame.listener.ClickDelayListener;
import frame.log.PrefUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickPayFcoinActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView typeGridView;//交易类型列表
    private TextView describeText;
    private FrameLayout alipayLayout, wechatPayLayout;//交易类型布局
    private ImageView closeIcon;

    /**
     * Filled only from the 110 reply; the grid adapter is built from this same list, so a grid
     * position is also an index into it.
     */
    private List<PayTag> payTags;
    private QuickPayAdapter payTypeAdapter;
    /**
     * Set to the first package when the list loads and changed by grid taps; requestPayOrder and
     * the success receiver read it without a null check, relying on the pay buttons staying
     * unclickable until it is set.
     */
    private PayTag selectedPayTag = null;

    private IWXAPI wxApi;

    /**
     * Set only after the WeChat branch hands off the payment; cleared by onResume's status query
     * or by either pay broadcast, so a return to the foreground queries a pending order at most
     * once.
     */
    private boolean awaitingPayResult = false;
    /**
     * Taken from the latest order reply and reused by the status query and by the failure report.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No app id is given here; registerApp is called with the id from the order reply just
        // before each sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, null); // needs the attached context
        setContentView(R.layout.yh_quick_pay_fcoin_layout);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width and is
        // only as tall as its content.
        getWindow().setLayout(-1, -2);
        getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);
        // Must run before loadPayTags, which calls setPaymentOptionsClickable on the layouts
        // looked up here.
        updateDateState();
        loadPayTags();
        registerPayReceiver();
        AnalyticsTracker.trackQuickPayShow();
        // The reply, handled under code 87 in onRequestResult, can hide either pay method.
        ServerRequests.buildQuickPayConfigRequest().send(getActivity2(), 87);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest intent when this activity is brought back rather
        // than recreated.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the WeChat app lands here; the order status reply arrives under code 212.
        if (awaitingPayResult) {
            showLoadingDialog(null);
            ServerRequests.buildTwoStringRequestD(StringLookup.lookup(""), orderId).send(getActivity2(), 212);
            awaitingPayResult = false;
        }
    }

    private void updateDateState() {
        typeGridView = (GridView) findViewById(R.id.quick_pay_fcoin_type_gv);
        describeText = (TextView) findViewById(R.id.quick_pay_fcoin_describe_tv);
        alipayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_alipay_fl);
        wechatPayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_wechatpay_fl);
        closeIcon = (ImageView) findViewById(R.id.quick_pay_fcoin_close_iv);

        // The price line is shown only when the call helper reports ready: the formatted call
        // price, a label, then the duration text from buildBalanceText.
        if (AgoraCallHelper.isReady()) {
            describeText.setVisibility(View.VISIBLE);
            describeText.setText(new DecimalFormat(StringLookup.lookup("")).format(MyApplication.userDataConfig.getCallPrice()) + StringLookup.lookup("") + buildBalanceText());
        } else {
            describeText.setVisibility(View.GONE);
        }

        typeGridView.setOnItemClickListener(this);
        describeText.setOnClickListener(this);
        // Both pay buttons share one ClickDelayListener that wraps this activity, while the close
        // icon and price text call onClick directly.
        ClickDelayListener clickDelayListener = new ClickDelayListener(this, 1500);
        alipayLayout.setOnClickListener(clickDelayListener);
        wechatPayLayout.setOnClickListener(clickDelayListener);
        closeIcon.setOnClickListener(this);
    }

    /**
     * Worked cases: a duration of 120 gives 120/60 = 2 and 120%60 = 0, so the result is "2" plus
     * the suffix; 150 gives a remainder of 30, so the whole 150 is returned with the other suffix.
     */
    private String buildBalanceText() {
        String text = "";
        if (MyApplication.userDataConfig.getCallDuration() / 60 > 1) {
            text += MyApplication.userDataConfig.getCallDuration() / 60;
        }
        if (MyApplication.userDataConfig.getCallDuration() % 60 == 0) {
            return text + StringLookup.lookup("");
        } else {
            return MyApplication.userDataConfig.getCallDuration() + StringLookup.lookup("");
        }
    }

    private void loadPayTags() {// 拉取下支付选项，
        showLoadingDialog(null);
        // Until the 110 reply succeeds, selectedPayTag stays null, so the pay buttons are disabled
        // right after the request goes out.
        ServerRequests.buildBooleanRequest(true).send(getActivity2(), 110);
        setPaymentOptionsClickable(false);
    }

    // 设置充值类型区域点击能力，
    private void setPaymentOptionsClickable(boolean clickable) {
        alipayLayout.setClickable(clickable);
        wechatPayLayout.setClickable(clickable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quick_pay_type_alipay_fl: {// 支付宝支付，选择了一套餐就马上支付了
                // Both pay methods are posted to payHandler instead of ordering inline; the
                // message code is reused as the request code.
                payHandler.obtainMessage(111).sendToTarget();
            }
            break;
            case R.id.quick_pay_type_wechatpay_fl: {// 微信app支付，选择了一套餐就马上支付了
                // Without the WeChat app no order is created; only a toast is shown.
                if (wxApi.isWXAppInstalled()) {
                    payHandler.obtainMessage(112).sendToTarget();
                } else {
                    showToast(StringLookup.lookup(""));
                }
            }
            break;
            case R.id.quick_pay_fcoin_close_iv: {// 退出不支付，弹出提示框，决定是否退出
                showExitDialog();
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Also tells the adapter the position so the highlighted package matches the one that will
        // be paid for.
        selectedPayTag = payTags.get(index);
        payTypeAdapter.setSelectedPosition(index);
    }

    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111: {
                    // The message code is passed on as the request code, so the order reply
                    // returns to the matching branch in onRequestResult.
                    requestPayOrder(PayActivity1.resolvePayCode(1), 111);
                }
                break;
                case 112: {
                    requestPayOrder(PayActivity1.resolvePayCode(2), 112);
                }
                break;

            }
        }
    };

    // 充值方案
    private void requestPayOrder(int payType, int tag) {
        // MyBackService is told about the chosen price before the order request is sent.
        startService(new Intent(this, MyBackService.class).setAction(StringLookup.lookup("")).putExtra(StringLookup.lookup(""), StringLookup.lookup("")).putExtra(StringLookup.lookup(""), selectedPayTag.getPrice()));//用快速充值提交支付
        AnalyticsTracker.trackPayClick();
        showLoadingDialog(null);
        ServerRequests.buildCardRequest(selectedPayTag.getChargeValue(), payType, null, -1).send(getActivity2(), tag);
        // Disabled until the reply or an error re-enables them, so repeated taps cannot open
        // several orders at once.
        setPaymentOptionsClickable(false);
    }

    @Override
    public void onRequestError(int request) {// 统一处理错误
        super.onRequestError(request);
        switch (request) {
            case 111:
            case 112: {
                // A failed order request re-enables the pay buttons so the user can try again.
                setPaymentOptionsClickable(true);
            }
            break;
            case 120: {
                // A failed balance fetch still closes the sheet, as a successful one does.
                finish();
            }
            break;
        }
    }

    @Override
    public void onRequestResult(HttpResponse response1, int request) {
        // Every request that showed a loading dialog ends here, so the dialog is dismissed before
        // the reply is examined; a resultId of 0 means success in each branch.
        dismissProgress();
        JSONObject jo = response1.getJson();
        int resultId = jo.optInt(StringLookup.lookup(""));
        switch (request) {
            case 87: {
                if (resultId == 0) {
                    // A pay method is hidden only when its flag is present and false; a missing
                    // key leaves it visible.
                    if (jo.has(StringLookup.lookup("")) && !jo.optBoolean(StringLookup.lookup(""))) {
                        wechatPayLayout.setVisibility(View.GONE);
                    }
                    if (jo.has(StringLookup.lookup("")) && !jo.optBoolean(StringLookup.lookup(""))) {
                        alipayLayout.setVisibility(View.GONE);
                    }
                }
            }
            break;
            case 110: {// 充值方案
                if (resultId == 0) {
                    payTags = parsePayTags(jo);
                    if (null != payTags && !payTags.isEmpty()) {
                        payTypeAdapter = new QuickPayAdapter(this, payTags);
                        typeGridView.setAdapter(payTypeAdapter);
                        // With more than two packages the grid gets a fixed height of 100dp.
                        if (payTags.size() > 2) {
                            typeGridView.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(100);
                        }
                        selectedPayTag = payTags.get(0);// 默认是第一个方案
                        setPaymentOptionsClickable(true);
                    } else {
                        showToast(StringLookup.lookup(""));
                    }
                } else {
                    showToast(jo.optString(StringLookup.lookup("")));
                }
            }
            break;
            case 111: {// 按支付宝方案去充值
                if (resultId == 0) {
                    String alipayToken = jo.optJSONObject(StringLookup.lookup("")).optString(StringLookup.lookup(""));
                    orderId = jo.optString(StringLookup.lookup(""));
                    int chargeType = jo.optInt(StringLookup.lookup(""));
                    // chargeType 1, 2 and 3 each show a toast and start no payment; any other
                    // value pays with the token. awaitingPayResult is not set here, so onResume
                    // does not query this order.
                    if (chargeType == 1) {
                        showToast(StringLookup.lookup(""));
                    } else if (chargeType == 2) {
                        showToast(StringLookup.lookup(""));
                    } else if (chargeType == 3) {
                        showToast(StringLookup.lookup(""));
                    } else {
                        new AlipayPayer(this).pay2(alipayToken);
                    }
                } else {
                    showToast(jo.optString(StringLookup.lookup("")));
                }
                // Pay buttons are re-enabled whatever the reply was.
                setPaymentOptionsClickable(true);
            }
            break;
            case 112: {
                if (resultId == 0) {
                    JSONObject wechatPayJO = jo.optJSONObject(StringLookup.lookup(""));
                    orderId = jo.optString(StringLookup.lookup(""));
                    int flag = jo.optInt(StringLookup.lookup(""));
                    if (flag == 1) {
                        showToast(StringLookup.lookup(""));
                    } else if (flag == 2) {
                        showToast(StringLookup.lookup(""));
                    } else if (flag == 3) {
                        showToast(StringLookup.lookup(""));
                    } else if (null != wechatPayJO) {
                        // When this field matches, the payment continues in EmbedHtmlActivity with
                        // values from the reply, instead of the WeChat app.
                        if (TextUtils.equals(wechatPayJO.optString(StringLookup.lookup("")), StringLookup.lookup(""))) {
                            openActivityWithStringExtra(EmbedHtmlActivity.class,
                                    StringLookup.lookup(""), wechatPayJO.optString(StringLookup.lookup("")), StringLookup.lookup(""),
                                    wechatPayJO.optString(StringLookup.lookup("")), StringLookup.lookup(""), StringLookup.lookup(""));
                        } else {
                            PayReq req = new PayReq();
                            req.appId = wechatPayJO.optString(StringLookup.lookup(""));
                            req.partnerId = wechatPayJO.optString(StringLookup.lookup(""));
                            req.prepayId = wechatPayJO.optString(StringLookup.lookup(""));
                            req.packageValue = wechatPayJO.optString(StringLookup.lookup(""));
                            req.nonceStr = wechatPayJO.optString(StringLookup.lookup(""));
                            req.timeStamp = wechatPayJO.optString(StringLookup.lookup(""));
                            req.sign = wechatPayJO.optString(StringLookup.lookup(""));
                            // The app id from the reply is registered just before sending, since
                            // wxApi was created without one.
                            wxApi.registerApp(wechatPayJO.optString(StringLookup.lookup("")));
                            wxApi.sendReq(req);
                        }
                        awaitingPayResult = true;// 结果在 onResume 中查询
                    } else {
                        showToast(StringLookup.lookup(""));
                    }
                } else {
                    showToast(jo.optString(StringLookup.lookup("")));
                }
                setPaymentOptionsClickable(true);
            }
            break;
            // 212 comes from onResume. The failure broadcast carries 1 for 311 and 2 for 212 or
            // 312, and its last boolean extra is false only for 212.
            case 212:
            case 311:
            case 312: {
                if (resultId == 0) {
                    String status = jo.optString(StringLookup.lookup(""));
                    // The status is compared ignoring case; an empty status counts as a failure.
                    if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase(StringLookup.lookup(""))) {
                        showToast(StringLookup.lookup(""));
                        sendBroadcast(new Intent(StringLookup.lookup("")));
                    } else {
                        showToast(StringLookup.lookup(""));
                        sendBroadcast(new Intent(StringLookup.lookup("")).putExtra(StringLookup.lookup(""), request == 311 ? 1 : 2).putExtra(StringLookup.lookup(""), StringLookup.lookup("")).putExtra(StringLookup.lookup(""), StringLookup.lookup("")).putExtra(StringLookup.lookup(""), request != 212));
                    }
                } else {
                    showToast(jo.optString(StringLookup.lookup("")));
                }
            }
            break;
            case 120: {
                if (resultId == 0) {
                    // The balance reply updates the stored location pair, then the sheet closes
                    // whether or not resultId was 0.
                    MyApplication.updateLocation(jo.optDouble(StringLookup.lookup("")), jo.optDouble(StringLookup.lookup("")));
                }
                finish();
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPayReceiver in onCreate.
        unregisterReceiver(payResultReceiver);
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Success path: report the price, set a stored flag, track the payment, clear the
            // pending flag, then fetch the balance under code 120, whose reply or error closes the
            // sheet.
            if (action.equals(StringLookup.lookup(""))) {
                startService(new Intent(QuickPayFcoinActivity.this, MyBackService.class).setAction(StringLookup.lookup("")).putExtra(StringLookup.lookup(""), StringLookup.lookup("")).putExtra(StringLookup.lookup(""), selectedPayTag.getPrice()));//通知服务，用快速充值的
                // For a price of "30.00" toIntString gives "30"; a null price gives "" because
                // parseDouble would throw NullPointerException, which toIntString does not catch.
                String product = (selectedPayTag.getPrice() != null) ? toIntString(selectedPayTag.getPrice()) : "";
                PrefUtils.saveBoolean(StringLookup.lookup(""), true);
                AnalyticsTracker.trackPaySuccess();
                AnalyticsTracker.trackPayAmount(product);
                awaitingPayResult = false;
                showLoadingDialog(null);
                ServerRequests.buildAccountBalanceRequest().send(getActivity2(), 120, StringLookup.lookup(""));
            } else if (action.equals(StringLookup.lookup(""))) {
                // Failure path: extras from the broadcast are forwarded in a report that is sent
                // only when an order id is known.
                int type = intent.getIntExtra(StringLookup.lookup(""), -1);
                String message = intent.getStringExtra(StringLookup.lookup(""));
                String category = intent.getStringExtra(StringLookup.lookup(""));
                boolean tip = intent.getBooleanExtra(StringLookup.lookup(""), false);
                if (!StringLookup.lookup("").equals(StringLookup.lookup("")) && !TextUtils.isEmpty(orderId)) {
                    ServerRequests.buildStringsBoolRequest(type, orderId, message, category, tip).send(getActivity2(), 0, StringLookup.lookup(""));
                }
                awaitingPayResult = false;
            }
        }
    };

    /**
     * The cast truncates toward zero, so "12.9" becomes "12"; text that does not parse returns ""
     * after the stack trace is printed.
     */
    private String toIntString(String decimalText) {
        String intText = "";
        try {
            double dA = Double.parseDouble(decimalText);
            intText = String.valueOf((int) dA);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return intText;
    }

    /**
     * The two actions added here are the two that payResultReceiver tells apart.
     */
    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringLookup.lookup(""));
        filter.addAction(StringLookup.lookup(""));
        registerReceiver(payResultReceiver, filter);
    }

    private void showExitDialog() {
        // onExit closes the sheet, while onStay leaves it open.
        PayPromptDialog dialog = new PayPromptDialog(this, 1);
        dialog.setListener(new PayPromptDialog.PayPromptListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onStay() {
            }
        });
        dialog.show();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        showExitDialog();
        return true;
    }

    // 解析充值方案数据
    private List<PayTag> parsePayTags(JSONObject jo) {
        // A missing array yields an empty list, which the 110 branch reports with a toast.
        List<PayTag> payTags = new ArrayList<>();
        JSONArray typeArray = jo.optJSONArray(StringLookup.lookup(""));
        if (null != typeArray) {
            List<PayTag> alipayTags = new ArrayList<>();
            List<PayTag> wechatTags = new ArrayList<>();

            for (int i = 0; i < typeArray.length(); i++) {
                JSONObject typeJO = typeArray.optJSONObject(i);
                PayTag type = new PayTag();
                type.setId(typeJO.optLong(StringLookup.lookup("")));
                type.setCost(typeJO.optString(StringLookup.lookup("")));
                type.setFcoin(typeJO.optString(StringLookup.lookup("")));
                type.setAmount(typeJO.optString(StringLookup.lookup("")));

                // An item whose type field is 1 goes to alipayTags; every other value, including a
                // missing field read as 0, goes to wechatTags.
                int type2 = typeJO.optInt(StringLookup.lookup(""));
                if (type2 == 1) {
                    alipayTags.add(type);
                } else {
                    wechatTags.add(type);//其他方式
                }
            }

            // The mode is read as 0 when userDataConfig is null.
            int initCategoryIcons = MyApplication.userDataConfig == null ? 0 : MyApplication.userDataConfig.getQuickPayMode();
            // For a non-member with a nonzero mode: 1 keeps all of alipayTags, 2 keeps its first
            // entry, 3 keeps its second entry only if there are at least two, and any other value
            // keeps alipayTags then wechatTags. A member, or mode 0, gets wechatTags only. With
            // items [A type 1, B type 1, C type 2], mode 3 gives [B] and a member gets [C].
            if (!MyApplication.isMemberActive() && 0 != initCategoryIcons) {
                if (1 == initCategoryIcons) {
                    payTags.addAll(alipayTags);
                } else if (2 == initCategoryIcons) {
                    if (alipayTags.size() > 0) {
                        payTags.add(alipayTags.get(0));
                    }
                } else if (3 == initCategoryIcons) {
                    if (alipayTags.size() > 1) {
                        payTags.add(alipayTags.get(1));
                    }
                } else {
                    payTags.addAll(alipayTags);
                    payTags.addAll(wechatTags);
                }
            } else {
                payTags.addAll(wechatTags);
            }
        }
        return payTags;
    }
}
