/*
 * Screen for paying for a selected purchase tag: it lists payment channels, sends an order request
 * to the server, hands the returned order data to the Alipay payer, the WeChat SDK or an embedded
 * web page, and reacts to the result. onCreate reads the launch extras, builds the channel list
 * and registers a broadcast receiver, then asks the server for a config (request 87) that may
 * rebuild the list. Channel taps and adapter callbacks post messages to the handler, which calls
 * requestPay with a request code. onRequestResult then dispatches on that same code. The adapter's
 * enabled flag, lastClickTime and orderNo are the state these paths share.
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.constants.AppConstants;
import cn.pelderix.meetoftuhao.module.agoracall.download.PluginLoader;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.view.ActionDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayExpandableAdapter;
import cn.pelderix.meetoftuhao.module.pay.model.PayChild;
import cn.pelderix.meetoftuhao.module.pay.model.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;
import cn.pelderix.meetoftuhao.module.pay.view.PayChannelDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayErrorDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics;
import frame.analytics.AnalyticsTracker;
import frame.analytics.service.MyBackService;
import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付主流程
 */
public class PayActivity1 extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener {
    private LinearLayout backLayout; //返回控件
    private LinearLayout prepaidLayout; //充值预存金控件
    private EditText prepaidEdit; //充值预存金文本
    private TextView prepaidText; //充值预存金控件
    private TextView payTitleText; //充值标题
    private TextView payNumText; //充值数
    private TextView payPriceText; //充值总额
    private LinearLayout activityDescLayout; //活动描述
    private TextView activityDetailText; //活动详情
    private TextView termsText; //服务条款
    private AnimatedExpandableListView payListView; //充值列表
    private PayExpandableAdapter payAdapter; //充值适配
    /**
     * Same value as the literal 212 used when the retry message is posted and handled. onDestroy
     * removes pending messages with this code, so a delayed retry dialog does not appear after the
     * screen is gone.
     */
    private final int retryMsgCode = 212; //充值重试消息
    /**
     * Minimum gap enforced by requestPay. Taps at t=1000 ms and t=2000 ms differ by 1000, which is
     * less than 1500, so the second tap is ignored.
     */
    private final int clickIntervalMs = 1500; //点击间隔
    /**
     * Starts at 0, so the first tap always passes the interval check; it is updated only when a
     * tap passes the gate.
     */
    private long lastClickTime = 0; //click lock
    //根据渠道获取充值类型代码
    protected static int resolvePayCode(int type) {
        // Tests the channel lookups in order and returns on the first match. Type 2 (used for
        // WeChat by the handler) takes the first value of each pair, and any other type takes the
        // second. For example, if no branch matches, type 2 yields 2 and type 1 yields 1.
        if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 5 : 1;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 6 : 1;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 7 : 1;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 8 : 101;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 9 : 102;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1211700 : 1111700;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1212000 : 1112000;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1210100 : 1110100;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1210200 : 1110200;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 10 : 201;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1211500 : 1111500;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 12 : 301;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 13 : 302;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 14 : 303;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1211400 : 1111400;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1211600 : 1111600;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1211800 : 1111800;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1211900 : 1111900;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1212100 : 1112100;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1212200 : 1112200;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1212300 : 1112300;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1212400 : 1112400;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 48 : 313;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1211200 : 1111200;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 49 : 314;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 50 : 315;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1211300 : 1111300;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1211100 : 1111100;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 15 : 304;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 19 : 309;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 22 : 312;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1220400 : 1120400;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1220500 : 1120500;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1220600 : 1120600;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1220700 : 1120700;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1221200 : 1121200;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1220800 : 1120800;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1221100 : 1121100;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1220900 : 1120900;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1221000 : 1121000;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 17 : 307;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 18 : 308;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 20 : 310;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 21 : 311;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1230100 : 1130100;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1230800 : 1130800;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1230200 : 1130200;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1230700 : 1130700;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1231100 : 1131100;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1230300 : 1130300;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1230400 : 1130400;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1230500 : 1130500;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1230600 : 1130600;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1230900 : 1130900;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1231000 : 1131000;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 16 : 306;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            // This branch's non-2 value, 306, is the same as in the branch above, so the two
            // branches give different results only when type is 2.
            return type == 2 ? 40 : 306;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1250100 : 1150100;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1250200 : 1150200;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1250300 : 1150300;
        } else if (StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            return type == 2 ? 1250400 : 1150400;
        } else {
            // Fallback when no channel lookup matches.
            return type == 2 ? 2 : 1;
        }
    }
    //微信支付api
    private IWXAPI wxApi;
    /**
     * Filled from an Alipay order response (request 111) and passed straight to AlipayPayer.pay2.
     */
    private String payInfo; //支付宝信息
    /**
     * Created once in updateDateState. Its fields are overwritten from each WeChat order response
     * before sendReq.
     */
    private PayReq payReq; //微信信息
    /**
     * Read from the launch intent. Price, type, tag id and service code are read from it in most
     * paths without a null check, so the extra must be present.
     */
    private PayTag payTag; //充值标签
    /**
     * The same list instance is handed to the adapter, so loadPayOptions clears and refills it in
     * place and then only notifies the adapter.
     */
    private List<PayGroup> payOptions = new ArrayList<PayGroup>(); //充值列表
    /**
     * Despite its name, this is the retry prompt built in handler case 212. It is created lazily,
     * reused for later retries, and dismissed when a result broadcast arrives.
     */
    private ActionDialog loadingDialog; //充值重试对话
    /**
     * Saved from order responses in the nested-response branch. The retry broadcast handler
     * reports only when it is non-empty.
     */
    private String orderNo; //充值订单No.
    private boolean directPay; //针对统计
    private PayChannelDialog payChannelDialog; //充值渠道对话
    /**
     * Defaults to 0 when the extra is missing. Only 1 and 2 select scene-specific analytics.
     */
    private int payScene; //充值场景

    /**
     * The order of steps matters: wxApi must exist before updateDateState registers it and before
     * loadPayOptions checks whether WeChat is installed. bindViews must run before fillHeader and
     * loadPayOptions, because both write to the views it finds.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null); // needs the attached context
        setContentView(R.layout.yh_pay_main);
        //for analytics
        UmengStatistics.trackPayPageShow();
        //初始化数据
        updateDateState();
        //初始化控件
        bindViews();
        //初始化头
        fillHeader();
        //加载列表
        loadPayOptions(true, true);
        //注册充值广播
        registerPayReceiver();
        //for analytics
        AnalyticsTracker.trackPayPageOpen();
        //获取在线配置
        ServerRequests.buildPayConfigRequest().execute(getActivity2(), 87);
    }

    //初始化数据
    private void updateDateState() {
        // payTag, payScene and directPay come from the launch intent. A missing int or boolean
        // extra falls back to 0 or false.
        payTag = (PayTag) getIntent().getSerializableExtra(StringLookup.lookup(""));
        payScene = getIntent().getIntExtra(StringLookup.lookup(""), 0);
        payReq = new PayReq();
        // This registers the app id without a value from the server. Each WeChat order response
        // registers its own app id again right before sending the request.
        wxApi.registerApp(""); //register wechat
        directPay = getIntent().getBooleanExtra(StringLookup.lookup(""), false); //针对统计
        // Dereferences payTag, so the tag extra is required whenever directPay is set.
        if (directPay) UmengStatistics.trackDirectPay(payTag.getPrice()); //for analytics
    }

    //初始化控件
    private void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_pay_main_back_ly);
        payListView = (AnimatedExpandableListView) findViewById(R.id.yh_pay_main_yypay_lv);
        // Header and footer are inflated without a parent and attached to the list, so they scroll
        // together with the channel groups.
        View headView = getLayoutInflater().inflate(R.layout.yh_pay_main_header, null);
        prepaidLayout = (LinearLayout) headView.findViewById(R.id.yh_pay_main_prepaid_ly);
        prepaidEdit = (EditText) headView.findViewById(R.id.yh_pay_main_prepaid_edt);
        prepaidText = (TextView) headView.findViewById(R.id.yh_pay_main_prepaid_tx);
        activityDescLayout = (LinearLayout) headView.findViewById(R.id.yh_pay_main_activity_desc_ly);
        activityDetailText = (TextView) headView.findViewById(R.id.yh_pay_main_activity_detail_desc_tx);
        payTitleText = (TextView) headView.findViewById(R.id.yh_pay_main_pay_title_tx);
        payNumText = (TextView) headView.findViewById(R.id.yh_pay_main_pay_num_tx);
        payPriceText = (TextView) headView.findViewById(R.id.yh_pay_main_pay_price_tx);
        View footView = getLayoutInflater().inflate(R.layout.yh_pay_main_footer, null);
        termsText = (TextView) footView.findViewById(R.id.yh_pay_main_terms_tx);
        //add view
        payListView.addHeaderView(headView);
        payListView.addFooterView(footView);
        //add listener
        backLayout.setOnClickListener(this);
        prepaidText.setOnClickListener(this);
        termsText.setOnClickListener(this);
    }

    //初始化头
    private void fillHeader() {
        //充值预存: false/true
        if (payTag.getPrepaid() != null && payTag.getPrepaid()) {
            // The prepaid row appears only when getPrepaid is TRUE. A value saved by requestPay,
            // keyed per user id, pre-fills the field.
            prepaidLayout.setVisibility(View.VISIBLE);
            String prepaidData = PrefUtils.getString(StringLookup.lookup("") + MyApplication.currentUser.getUserId());
            if (!TextUtils.isEmpty(prepaidData)) prepaidEdit.setText(prepaidData); //fill data
        } else
            prepaidLayout.setVisibility(View.GONE);
        //活动说明
        if (!TextUtils.isEmpty(payTag.getActivityDesc()) && !payTag.getPrepaid()) {
            // The activity description shows only for non-prepaid tags that have description text.
            activityDescLayout.setVisibility(View.VISIBLE);
            activityDetailText.setText(payTag.getActivityDesc());
        } else {
            activityDescLayout.setVisibility(View.GONE);
        }
        // The title text depends on the tag type; that same type check also splits requestPay and
        // the success analytics.
        if (payTag.getType().equals(StringLookup.lookup(""))) //充值标题
            payTitleText.setText(StringLookup.lookup(""));
        else
            payTitleText.setText(StringLookup.lookup(""));
        payNumText.setText(payTag.getNum()); //充值数
        // The price is shown after a looked-up prefix.
        payPriceText.setText(StringLookup.lookup("") + payTag.getPrice()); //充值额
    }

    //加载充值渠道: isShowWX: true is show wx
    private void loadPayOptions(boolean isShowWX, boolean isShowAliPay) {
        // Rebuilds the channel groups from scratch. WeChat is added only when its flag is set and
        // the app is installed, and Alipay only when its flag is set. onCreate passes true for
        // both. The config response passes server flags and uses true for any missing key.
        payOptions.clear();
        if (isShowWX && wxApi.isWXAppInstalled())
            payOptions.add(new PayGroup(1, StringLookup.lookup(""), R.drawable.pay_icon_weixin, StringLookup.lookup("")));
        if (isShowAliPay)
            payOptions.add(new PayGroup(1, StringLookup.lookup(""), R.drawable.pay_icon_zhifubao, StringLookup.lookup("")));
        //for cards sdk
        if (StringLookup.lookup("").equals(StringLookup.lookup(""))) {
            // Each card group is type 2 with one child: child 1 is the bank-card form and child 2
            // is the recharge-card form.
            payOptions.add(new PayGroup(2, StringLookup.lookup(""), R.drawable.pay_icon_card, null).addChild(new PayChild(1)));
            payOptions.add(new PayGroup(2, StringLookup.lookup(""), R.drawable.pay_icon_rechange_card, null).addChild(new PayChild(2)));
        }
        //apply data
        if (payAdapter == null) {
            payAdapter = new PayExpandableAdapter(getActivity2(), payOptions, handler);
            payListView.setAdapter(payAdapter);
            payListView.setOnGroupClickListener(this); //after set adapter
            // Enabled means payments may be submitted. requestPay disables it while an order
            // request is in flight, and refreshPayLock re-enables it.
            payAdapter.setEnabled(true); //init adapter state
        } else {
            payAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View vi, int groupPosition, long id) {
        // Groups the adapter reports as type 0 are direct channels: tapping one posts message 111
        // or 112 to the handler, chosen by the group's channelKey. Other groups toggle open or
        // closed with animation to show their card form.
        final int groupType = payAdapter.getGroupType(groupPosition); //充值大项
        if (groupType == 0) {
            final String itemName = ((PayGroup) payAdapter.getGroup(groupPosition)).channelKey; //子项名
            if (!TextUtils.isEmpty(itemName)) {
                if (itemName.equals(StringLookup.lookup("")))
                    handler.obtainMessage(111).sendToTarget();
                else if (itemName.equals(StringLookup.lookup("")))
                    handler.obtainMessage(112).sendToTarget();
                //for analytics
                if (directPay) {
                    // For direct-pay launches, the first channel is recorded as 2 and the second
                    // as 3.
                    if (itemName.equals(StringLookup.lookup("")))
                        UmengStatistics.trackDirectPayChannel(payTag.getPrice(), 2);
                    else if (itemName.equals(StringLookup.lookup("")))
                        UmengStatistics.trackDirectPayChannel(payTag.getPrice(), 3);
                }
            }
        } else
            //控制列表的展开
            if (payListView.isGroupExpanded(groupPosition))
                payListView.collapseGroupAnimated(groupPosition);
            else
                payListView.expandGroupAnimated(groupPosition);
        // Returning true tells ExpandableListView the click is handled, so its default expand or
        // collapse does not run on top of the animated toggle.
        return true;
    }

    //注册充值广播
    private void registerPayReceiver() {
        // Listens for both done and retry actions. onRequestResult sends these broadcasts itself
        // after a payment check, and onDestroy unregisters the receiver.
        IntentFilter payFilter = new IntentFilter();
        payFilter.addAction(payDoneAction);
        payFilter.addAction(payRetryAction);
        registerReceiver(payResultReceiver, payFilter);
    }

    //充值金额格式化
    private String formatAmount(String prepaidValue) {
        // Parses as a double and truncates toward zero. For example, "12.9" becomes "12". A
        // non-numeric string returns "" after logging. The caller checks for null first, because
        // parseDouble(null) does not throw NumberFormatException.
        String payNum = "";
        try {
            payNum = String.valueOf((int) Double.parseDouble(prepaidValue));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return payNum;
    }

    //隐藏充值对话
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // The back row sets a preference flag before asking whether to leave. The terms link shows
        // special terms content only when the tag type matches and the build channel is in
        // AppConstants.specialChannels.
        switch (view.getId()) {
            case R.id.yh_pay_main_back_ly:
                PrefUtils.putBoolean(StringLookup.lookup(""), true);
                showExitConfirm();
                break;
            case R.id.yh_pay_main_terms_tx:
                //进入服务条款
                if (payTag.getType().equals(StringLookup.lookup("")) && Arrays.asList(AppConstants.specialChannels).contains(AppConstants.umengChannel))
                    openActivityWithExtras(TermsServiceActivity.class, StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), getString(R.string.terms_service_content_fcoin));
                else
                    openActivity(TermsServiceActivity.class);
                break;
            case R.id.yh_pay_main_prepaid_tx:
                //进入充值预存说明
                openActivity(EventDetailsActivity.class);
                break;
        }
    }

    //发起充值
    private void requestPay(int payType, Object extra, int submitType, int requestCode) {
        // A tap goes through only if the adapter is enabled and at least 1500 ms have passed since
        // the last accepted tap. Math.abs keeps a clock set backwards from blocking taps.
        long current = System.currentTimeMillis();
        if (payAdapter.getEnabled() && Math.abs(current - lastClickTime) >= clickIntervalMs) {
            lastClickTime = current;
            // Starts MyBackService with a looked-up action and the tag price on each accepted tap,
            // before the request splits by tag type.
            startService(new Intent(PayActivity1.this, MyBackService.class).
                    setAction(StringLookup.lookup("")).
                    putExtra(StringLookup.lookup(""), StringLookup.lookup("")).
                    putExtra(StringLookup.lookup(""), payTag.getPrice()));
            //for analytics
            UmengStatistics.trackPayPageShow();
            //充值分流
            if (payTag.getType().equals(StringLookup.lookup(""))) {
                UmengStatistics.trackTagPayClick();
                UmengStatistics.trackTagPaySubmit();
                if (payScene == 1)
                    //for analytics
                    AnalyticsTracker.trackSceneOnePayClick();
                else if (payScene == 2)
                    //for analytics
                    AnalyticsTracker.trackSceneTwoPayClick();
                //submit request
                showLoadingDialog(null);
                // The response returns to onRequestResult under requestCode, the same code the
                // handler chose (111, 112, 114 or 115).
                ServerRequests.buildCardRequest(payTag.getTagId(), payType, extra, submitType).execute(getActivity2(), requestCode);
                payAdapter.setEnabled(false); //充值期间不允许点击
            } else {
                UmengStatistics.trackPrepaidClick();
                //获取预存
                String prepaidValue = getTrimmedText(prepaidEdit);
                // An empty prepaid field is allowed. A non-empty field must pass
                // CommonUtils.isValidAmount, otherwise a toast is shown and nothing is sent.
                // lastClickTime has already been updated, so a corrected retry within 1500 ms is
                // still ignored.
                if (TextUtils.isEmpty(prepaidValue) || CommonUtils.isValidAmount(prepaidValue)) {
                    showLoadingDialog(null);
                    UserCashCoupon couponData = (UserCashCoupon) getIntent().getSerializableExtra(StringLookup.lookup(""));
                    // The coupon id stays null when the launch intent carries no coupon, and is
                    // passed that way to the request.
                    Long couponId = couponData == null ? null : Long.valueOf(couponData.getId());
                    //submit request
                    ServerRequests.buildCardWithNameRequest(payTag.getTagId(), couponId, payType, extra, submitType, prepaidValue).execute(getActivity2(), requestCode);
                    payAdapter.setEnabled(false); //充值期间不允许点击
                    //保存预存值
                    if (!TextUtils.isEmpty(prepaidValue))
                        PrefUtils.putString(StringLookup.lookup("") + MyApplication.currentUser.getUserId(), prepaidValue);
                } else {
                    showToast(StringLookup.lookup(""));
                }
            }
        }
    }

    //根据情况执行处理
    private void finishOrNext() {
        // If a return target was stored in MyApplication.mainClass, it is brought forward with
        // CLEAR_TOP and SINGLE_TOP, which drops the activities above an existing instance of it.
        // The field is then cleared so this happens only once. Otherwise this screen just
        // finishes.
        if (MyApplication.mainClass != null) {
            Intent intent = new Intent(getActivity2(), MyApplication.mainClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getActivity2().startActivity(intent);
            MyApplication.mainClass = null;
        } else
            finish();
    }

    @Override
    public void onRequestResult(HttpResponse response, int requestCode) {
        // Every response first dismisses the progress indicator and reads its integer result code.
        // Code 0 means success in each branch below.
        dismissProgress();
        JSONObject dataObj = response.getJson();
        int code = dataObj.optInt(StringLookup.lookup(""));
        switch (requestCode) {
            case 87: //request return result
                // Config response: rebuilds the channel list with the server's WeChat and Alipay
                // flags.
                if (code == 0)
                    loadPayOptions(dataObj.has(StringLookup.lookup("")) ? dataObj.optBoolean(StringLookup.lookup("")) : true,
                            dataObj.has(StringLookup.lookup("")) ? dataObj.optBoolean(StringLookup.lookup("")) : true);
                break;
            case 777: //request return result:　绑定手机
                if (code == 0) {
                    // Bind-phone path (777). On success it refreshes the user config and, if the
                    // open state was null or 0, sets it to 1 and broadcasts to Receiver after one
                    // second. On failure it still sets the state to 1 and saves the user. Either
                    // way it opens PhoneBoundActivity and finishes.
                    BeanParser.updateUserConfig(dataObj, false);
                    if (null == MyApplication.currentUser.getOpenState() || MyApplication.currentUser.getOpenState().intValue() == 0) {
                        MyApplication.currentUser.setOpenState(1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(PayActivity1.this, Receiver.class);
                                intent.setAction(StringLookup.lookup(""));
                                sendBroadcast(intent);
                            }
                        }, 1 * 1000);
                    }
                } else {
                    MyApplication.currentUser.setOpenState(1);
                    MyApplication.saveUserData();
                }
                if (MyApplication.mainClass == null)
                    openActivity(PhoneBoundActivity.class);
                else
                    openActivityWithExtra(PhoneBoundActivity.class, StringLookup.lookup(""), true);
                finish();
                break;
            default:
                if (code == 0) {
                    switch (requestCode) {
                        case 111:  //充值回调: alipay
                            // Alipay order response. It takes one of two shapes, chosen by the
                            // lookup comparison: a flat pay string, or a nested object together
                            // with orderNo and a message state. Message states 1, 2 and 3 show a
                            // toast and break out before paying, but refreshPayLock below still
                            // re-enables the adapter.
                            if (StringLookup.lookup("").equals(StringLookup.lookup(""))) {
                                payInfo = dataObj.optString(StringLookup.lookup(""));
                            } else {
                                JSONObject payData = dataObj.optJSONObject(StringLookup.lookup(""));
                                payInfo = payData.optString(StringLookup.lookup(""));
                                orderNo = dataObj.optString(StringLookup.lookup("")); //save orderNo.
                                int msgState = dataObj.optInt(StringLookup.lookup(""));
                                if (msgState == 1) {
                                    showToast(StringLookup.lookup(""));
                                    break;
                                } else if (msgState == 2) {
                                    showToast(StringLookup.lookup(""));
                                    break;
                                } else if (msgState == 3) {
                                    showToast(StringLookup.lookup(""));
                                    break;
                                }
                            }
                            new AlipayPayer(this).pay2(payInfo);
                            break;
                        case 112: //充值回调: wechat
                            // WeChat order response, in the same two shapes. In the flat shape, a
                            // string that is not valid JSON leaves payData null, so nothing is
                            // launched, though the lock is still released.
                            JSONObject payData = null;
                            if (StringLookup.lookup("").equals(StringLookup.lookup(""))) {
                                String jsonData = dataObj.optString(StringLookup.lookup(""));
                                if (CommonUtils.isValidJson(jsonData)) {  //预防出现非JSON
                                    try {
                                        payData = new JSONObject(jsonData);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                payData = dataObj.optJSONObject(StringLookup.lookup(""));
                                orderNo = dataObj.optString(StringLookup.lookup("")); //save orderNo.
                                int msgState = dataObj.optInt(StringLookup.lookup(""));
                                if (msgState == 1) {
                                    showToast(StringLookup.lookup(""));
                                    break;
                                } else if (msgState == 2) {
                                    showToast(StringLookup.lookup(""));
                                    break;
                                } else if (msgState == 3) {
                                    showToast(StringLookup.lookup(""));
                                    break;
                                }
                            }
                            if (payData != null) {
                                // When this field matches, the payment opens as a web page in
                                // EmbedHtmlActivity instead of going through the WeChat SDK.
                                if (TextUtils.equals(payData.optString(StringLookup.lookup("")), StringLookup.lookup("")))
                                    openActivityWithStringExtra(EmbedHtmlActivity.class, StringLookup.lookup(""), payData.optString(StringLookup.lookup("")),
                                            StringLookup.lookup(""), payData.optString(StringLookup.lookup("")), StringLookup.lookup(""), StringLookup.lookup(""));
                                else {
                                    payReq.appId = payData.optString(StringLookup.lookup(""));
                                    payReq.partnerId = payData.optString(StringLookup.lookup(""));
                                    payReq.prepayId = payData.optString(StringLookup.lookup(""));
                                    payReq.packageValue = payData.optString(StringLookup.lookup(""));
                                    payReq.nonceStr = payData.optString(StringLookup.lookup(""));
                                    payReq.timeStamp = payData.optString(StringLookup.lookup(""));
                                    payReq.sign = payData.optString(StringLookup.lookup(""));
                                    // The app id from this response is registered before sendReq
                                    // so the request goes out under that id.
                                    wxApi.registerApp(payData.optString(StringLookup.lookup("")));
                                    wxApi.sendReq(payReq);
                                }
                                // If the response carries a retry code, message 212 is posted
                                // after 1500 ms with the code attached. The handler then shows the
                                // retry prompt, whose button sends a check request back to case
                                // 212.
                                String retryRespCode = dataObj.optString(StringLookup.lookup("")); //充值重试
                                if (!TextUtils.isEmpty(retryRespCode)) {
                                    Message message = handler.obtainMessage();
                                    message.obj = retryRespCode;
                                    message.what = 212;
                                    handler.sendMessageDelayed(message, 1500L);
                                }
                            }
                            break;
                        // A card payment completes on the server side, so a success response only
                        // shows a toast and leaves via finishOrNext.
                        case 114: //充值回调: card
                        case 115: //充值回调: rechange card
                            showToast(StringLookup.lookup(""));
                            finishOrNext();
                            break;
                        case 212: //充值回调: 重试
                        case 311:
                        case 312:
                            // Check responses compare the response code case-insensitively. A
                            // match broadcasts the done action, which runs the success path in
                            // payResultReceiver. Anything else broadcasts a retry with result 1
                            // for request 311 and 2 otherwise; the boolean extra is false only for
                            // 212.
                            String respCode = dataObj.optString(StringLookup.lookup(""));
                            if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase(StringLookup.lookup(""))) {
                                showToast(StringLookup.lookup(""));
                                sendBroadcast(new Intent(payDoneAction));
                            } else {
                                showToast(StringLookup.lookup(""));
                                //根据情况重试
                                sendBroadcast(new Intent(payRetryAction).
                                        putExtra(payResultExtra, requestCode == 311 ? 1 : 2).
                                        putExtra(StringLookup.lookup(""), StringLookup.lookup("")).
                                        putExtra(StringLookup.lookup(""), StringLookup.lookup("")).
                                        putExtra(StringLookup.lookup(""), requestCode == 212 ? false : true));
                            }
                            break;
                        case 666: //request return result
                            // Open-now path (666). It refreshes the user config, sets the open
                            // state to 1 if it was unset or 0 and broadcasts to Receiver after
                            // five seconds, then leaves via finishOrNext.
                            BeanParser.updateUserConfig(dataObj, false);
                            if (null == MyApplication.currentUser.getOpenState() || MyApplication.currentUser.getOpenState().intValue() == 0) {
                                MyApplication.currentUser.setOpenState(1);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(PayActivity1.this, Receiver.class);
                                        intent.setAction(StringLookup.lookup(""));
                                        sendBroadcast(intent);
                                    }
                                }, 5 * 1000);
                            }
                            finishOrNext();
                            break;
                    }
                } else if (code == -1 && (requestCode == 111 || requestCode == 112)) {  //根据充值种类响应不同
                    if (!TextUtils.isEmpty(dataObj.optString(StringLookup.lookup(""))))
                        showErrorDialog(dataObj.optString(StringLookup.lookup("")));
                } else if (requestCode != 0)
                    showToast("" + dataObj.optString(StringLookup.lookup("")));
                // Runs after every response in the default branch, success or not, so an order
                // request always releases the payment lock once answered.
                refreshPayLock(requestCode);
                break;
        }
    }

    //显示充值异常对话框
    private void showErrorDialog(String respMsg) {
        // A new dialog is built for each error. It cannot be dismissed by touching outside it.
        PayErrorDialog payErrorDialog = new PayErrorDialog(getActivity2());
        payErrorDialog.setMessageText(respMsg);
        payErrorDialog.show();
        payErrorDialog.setCanceledOnTouchOutside(false);
    }

    //开启点击
    private void refreshPayLock(int requestCode) {
        // Only the four codes requestPay submits with unlock the adapter; every other code leaves
        // it as is.
        if (requestCode == 111 || requestCode == 112 || requestCode == 114 || requestCode == 115)
            payAdapter.setEnabled(true);
    }

    @Override
    public void onStateChanged(int state) {
        // Passes the base class's state value through the same unlock check, so a state equal to
        // one of the four order codes re-enables the adapter.
        super.onStateChanged(state);
        refreshPayLock(state);
    }

    //处理充值: broadcast
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Success branch. It records the channel when the result extra is 1 or 2, starts
            // MyBackService with the price, and reports the current user to Analytics before
            // deciding the next step.
            if (action.equals(StringLookup.lookup(""))) {
                final int payResult = intent.getIntExtra(StringLookup.lookup(""), -1); //充值结果
                //for analytics
                switch (payResult) {
                    case 1:
                        UmengStatistics.trackPaySuccess(payTag.getPrice(), 2);
                        break;
                    case 2:
                        UmengStatistics.trackPaySuccess(payTag.getPrice(), 3);
                        break;
                }
                PayActivity1.this.startService(new Intent(PayActivity1.this, MyBackService.class).
                        setAction(StringLookup.lookup("")).
                        putExtra(StringLookup.lookup(""), StringLookup.lookup("")).
                        putExtra(StringLookup.lookup(""), payTag.getPrice()));
                Analytics.reportUser(MyApplication.currentUser, MyApplication.analyticsEnabled);
                //根据情况处理: 绑定手机开vip/开vip
                if (TextUtils.isEmpty(PrefUtils.getString(StringLookup.lookup("")))) {
                    handler.sendEmptyMessage(888);
                } else {
                    showLoadingDialog(null);
                    ServerRequests.buildStringIntRequest(payTag.getServiceCode(), 0).execute(getActivity2(), 666, StringLookup.lookup(""));
                }
                //for analytics
                if (payTag.getType().equals(StringLookup.lookup(""))) {
                    UmengStatistics.trackTagPayPrice(payTag.getPrice());
                    UmengStatistics.trackTagPayNum(payTag.getNum());
                    String currencyPrice = "";
                    // Checks for a null price before formatAmount, so analytics get "" for a
                    // missing price and the whole-number amount otherwise.
                    if (payTag.getPrice() != null) currencyPrice = formatAmount(payTag.getPrice());
                    if (payScene == 1) {
                        PrefUtils.putBoolean(StringLookup.lookup(""), true);
                        //for analytics
                        AnalyticsTracker.trackSceneOnePaySuccess();
                        AnalyticsTracker.trackSceneOnePurchase(currencyPrice);
                    } else if (payScene == 2) {
                        //for analytics
                        AnalyticsTracker.trackSceneTwoPaySuccess();
                        AnalyticsTracker.trackSceneTwoPurchase(currencyPrice);
                    }
                } else {
                    UmengStatistics.trackPrepaidPrice(payTag.getPrice());
                    UmengStatistics.trackPrepaidSuccess(payTag.getPrice());
                    PrefUtils.putBoolean(StringLookup.lookup(""), true);
                    PrefUtils.putBoolean(StringLookup.lookup(""), true);
                    //绑定插件
                    if (PluginLoader.getInstance().loadState == 0)
                        PluginLoader.getInstance().loadPlugin(StringLookup.lookup(""), StringLookup.lookup(""));
                    //预存成功：插入提示消息
                    InformationNotificationMessage nofityMsg = InformationNotificationMessage.obtain(StringLookup.lookup(""));
                    // Inserts a notice into the customer-service conversation and pins that
                    // conversation to the top through RongIM.
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, StringLookup.lookup(""), StringLookup.lookup(""), nofityMsg, null);
                    //预存成功：置顶会话
                    RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE, StringLookup.lookup(""), true, null);
                }
                // Closes the retry prompt, if it is showing, once a result arrives.
                dismissLoadingDialog();
            } else if (action.equals(StringLookup.lookup(""))) {
                // Retry branch. It reads the result state, SDK id, signature and success flag,
                // then, when the lookup comparison differs and an orderNo was saved, reports them
                // with request code 0, whose response only passes through refreshPayLock.
                int resultState = intent.getIntExtra(StringLookup.lookup(""), -1);
                String sdkId = intent.getStringExtra(StringLookup.lookup(""));
                String signStr = intent.getStringExtra(StringLookup.lookup(""));
                boolean paySuc = intent.getBooleanExtra(StringLookup.lookup(""), false);
                if (!StringLookup.lookup("").equals(StringLookup.lookup(""))) {
                    if (!TextUtils.isEmpty(orderNo))
                        ServerRequests.buildStringsBoolRequest(resultState, orderNo, sdkId, signStr, paySuc).
                                execute(getActivity2(), 0, StringLookup.lookup(""));
                }
                dismissLoadingDialog();
            }
        }
    };

    /**
     * Created during construction on the main thread, so messages from the adapter, the response
     * handlers and the delayed retry all run on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Alipay (111) and WeChat (112) either use fixed pay type 4 with submit type 1 or
                // 2, or a channel-specific code from resolvePayCode with submit type -1. The
                // lookup comparison decides which.
                case 111: //吊起支付宝
                    if (StringLookup.lookup("").equals(StringLookup.lookup("")))
                        requestPay(4, null, 1, 111);
                    else
                        requestPay(resolvePayCode(1), null, -1, 111);
                    break;
                case 112: //吊起微信
                    if (StringLookup.lookup("").equals(StringLookup.lookup("")))
                        requestPay(4, null, 2, 112);
                    else
                        requestPay(resolvePayCode(2), null, -1, 112);
                    break;
                // Posted by the adapter's card confirmation with the card in msg.obj. Submit types
                // 3 and 4 tell the server which card kind the object holds.
                case 114: //银行卡确认弹窗回调
                    BankCard bankCard = (BankCard) msg.obj;
                    requestPay(4, bankCard, 3, 114);
                    break;
                case 115: //充值卡确认弹窗回调
                    RechangeCard rechangeCard = (RechangeCard) msg.obj;
                    requestPay(4, rechangeCard, 4, 115);
                    break;
                case 212: //充值重试
                    final String checkType = StringLookup.lookup("");
                    final String payCode = (String) msg.obj;
                    // The prompt is built only once, but its listener is replaced on each message
                    // so the button checks the newest payCode.
                    if (loadingDialog == null) {
                        loadingDialog = new ActionDialog(PayActivity1.this, R.style.Dialog);
                        loadingDialog.setCancelable(false);
                        loadingDialog.setTitleText(StringLookup.lookup("")); //设置标题
                        loadingDialog.messageText.setText(StringLookup.lookup("")); //设置提示语
                        loadingDialog.actionButton.setText(StringLookup.lookup("")); //设置按键文本
                        loadingDialog.actionButton.setTag(StringLookup.lookup(""));
                    }
                    loadingDialog.setOnActionListener(new ActionDialog.OnActionListener() {
                        @Override
                        public void onAction() {
                            showLoadingDialog(null);
                            // The response to this check request comes back to case 212 in
                            // onRequestResult.
                            ServerRequests.buildPayCheckRequest(checkType, payCode).execute(getActivity2(), 212);
                        }
                    });
                    loadingDialog.show();
                    break;
                case 444:
                    // Shows msg.obj as a toast and ignores a null or empty text.
                    String toastMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(toastMsg))
                        showToast(toastMsg);
                    break;
                case 888:
                    // Created once. Open now sends request 666 and bind phone sends 777, both with
                    // the current tag's service code.
                    if (payChannelDialog == null) {
                        payChannelDialog = new PayChannelDialog(PayActivity1.this, R.style.Dialog);
                        payChannelDialog.setPayChannelListener(new PayChannelDialog.PayChannelListener() {
                            @Override
                            public void onOpenNow() {
                                showLoadingDialog(null);
                                ServerRequests.buildStringIntRequest(payTag.getServiceCode(), 0).execute(getActivity2(), 666, StringLookup.lookup(""));
                            }

                            @Override
                            public void onBindPhone() {
                                showLoadingDialog(null);
                                ServerRequests.buildStringIntRequest(payTag.getServiceCode(), 0).execute(getActivity2(), 777, StringLookup.lookup(""));
                            }
                        });
                    }
                    payChannelDialog.show();
                    break;
            }
        }
    };

    private void showExitConfirm() {
        // Used by both the back row and the back key. Leaving finishes this screen, and staying
        // does nothing.
        PayPromptDialog payPrompt = new PayPromptDialog(this, 2);
        payPrompt.setListener(new PayPromptDialog.PayPromptListener() {
            @Override
            public void onExit() {
                PayActivity1.this.finish();
            }

            @Override
            public void onStay() {
            }
        });
        payPrompt.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver must be unregistered here because onCreate registered it. Only pending
        // retry messages are removed; other handler messages are left.
        unregisterReceiver(payResultReceiver);
        handler.removeMessages(retryMsgCode);
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen closes only through the prompt.
        showExitConfirm();
        return true;
    }

    /**
     * Action strings used both in the receiver's filter and in the broadcasts sent from
     * onRequestResult. payResultExtra carries the 1 or 2 result value.
     */
    public final static String payDoneAction = StringLookup.lookup("");
    public final static String payRetryAction = StringLookup.lookup("");
    public final static String payResultExtra = StringLookup.lookup("");
}
