/*
 * Shows VIP packages and privileges and opens payment for a chosen package. onCreate reads intent
 * extras into fields and MyApplication, inflates and binds views, then requests the package data
 * with id 123. onResponse turns that reply into package, privilege and phone-bill lists and starts
 * a timer that scrolls the phone list. A package row posts handler message 123 with its position,
 * which builds a PayTag and opens PayActivity1. MyApplication.isMemberActive picks which layouts
 * show on each resume, and whether back or a key press shows the exit prompt. onDestroy stops the
 * timer.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.date.view.ActionDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.PhoneBillAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.PrivilegesAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsTracker;
import frame.d.multipart.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * VIP Main
 */
public class VipActivity extends BaseActivity {
    private ListView packageListView;
    private ListView privilegesListView; // 尊贵特权
    private VipTagAdapter packageAdapter;
    private PrivilegesAdapter privilegeAdapter;
    private Vip vip;
    private SimpleDraweeView headImage; // 头像
    private TextView nameText;
    private ImageView renewImage; // 续费
    private RelativeLayout isVipLayout;
    private LinearLayout noVipLayout;
    private TextView endTimeText;
    private LinearLayout backLayout;// 返回
    /**
     * Display mode, compared in initViews with one lookup value to choose the free-trial layer or
     * the phone-bill layer. updateDateState replaces it only with a non-empty extra.
     */
    private String mode = StringLookup.get("");
    private boolean fromRecharge;

    // 轮播
    private ListView phoneListView; // 充值播报的list View
    Timer carouselTimer; // 定时器
    /**
     * Row the phone carousel scrolls to next. Starting at 4, the first tick moves to 5, or to 0 if
     * the list has 5 rows or fewer.
     */
    int carouselIndex = 4; // 滚动下标
    // 话费充值界面的控件
    private LinearLayout phoneLayout;
    private PhoneBillAdapter phoneAdapter;
    private LinearLayout phoneBillLayout;// 话费
    private RelativeLayout noVipFreeDescLayout;// 免费试用层

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengStatistics.reportActivityCount();
        // Only reads the intent, so it can run before setContentView; it must set mode before
        // initViews reads it.
        updateDateState();
        setContentView(R.layout.vip_main);// 页面
        initViews();// 布局
        showLoadingDialog("");
        ServerRequests.buildIntRequestC(1).send(getActivity2(), 123);// VIP套餐
        AnalyticsTracker.trackVipPage();
    }

    private void updateDateState() {
        Class mClass = (Class) getIntent().getSerializableExtra(StringLookup.get(""));
        final String channel = getIntent().getStringExtra(StringLookup.get(""));
        String mode = getIntent().getStringExtra(StringLookup.get(""));
        // Extras update globals only when present: an empty channel or a missing class keeps the
        // value an earlier screen left in MyApplication.
        fromRecharge = getIntent().getBooleanExtra(StringLookup.get(""), false);
        if (!TextUtils.isEmpty(mode)) {
            this.mode = mode;
        }
        if (!TextUtils.isEmpty(channel)) {
            MyApplication.currentChannel = channel;
        }
        if (mClass != null) {
            MyApplication.mainClass = mClass;
        }
        if (fromRecharge) {
            UmengStatistics.reportSectionH();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, but updateDateState runs only from onCreate, so the new
        // extras are not reapplied to mode, channel or fromRecharge here.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks membership again on each return so the member and non-member layouts match
        // MyApplication.isMemberActive.
        refreshUserInfo();
    }

    /**
     * 计算到今天还有多少天
     */
    private long daysUntil(String day) {
        // Counts whole days from now to the parsed date, truncated toward zero by long division by
        // 86,400,000 ms. An end 36 hours ahead gives 1 and a past date gives a negative count. Any
        // parse failure, including a null string, is swallowed and returns 0.
        long ret = 0;
        SimpleDateFormat format = new SimpleDateFormat(StringLookup.get(""));
        try {
            Date now = new Date(System.currentTimeMillis());
            Date date = format.parse(day);
            ret = (date.getTime() - now.getTime()) / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public void onResponse(HttpResponse res, int requestId) {
        dismissProgress();
        JSONObject jData = res.getJson();
        Intent intent = null;
        switch (requestId) {
            // Ids 114 and 117 take a nested object, parse one string field of it as a Uri and
            // start an activity with it. A missing object, a bad value or no activity to handle it
            // throws inside the try and shows a toast instead.
            case 114:
                int rc1 = jData.optInt(StringLookup.get(""));
                if (rc1 == 0) {
                    try {
                        JSONObject j1 = jData.optJSONObject(StringLookup.get(""));
                        Uri uri = Uri.parse(j1.optString(StringLookup.get("")));
                        intent = new Intent(StringLookup.get(""), uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast(StringLookup.get(""));
                    }
                } else {
                    showToast(res.getString(StringLookup.get("")));
                }
                break;
            case 115:
                int rc2 = jData.optInt(StringLookup.get(""));
                if (rc2 == 0) {
                    // On success the reply message is shown in a dialog with only the confirm
                    // button.
                    ActionDialog dialog = new ActionDialog(this, R.style.Dialog);
                    dialog.setMessage(res.getString(StringLookup.get("")) + StringLookup.get(""));
                    dialog.cancelButton.setVisibility(View.GONE);
                    dialog.confirmButton.setText(StringLookup.get(""));
                    dialog.show();
                } else {
                    showToast(res.getString(StringLookup.get("")));
                }
                break;
            case 116:
                int rc3 = jData.optInt(StringLookup.get(""));
                if (rc3 == 0) {
                    showToast(StringLookup.get(""));
                } else {
                    showToast(res.getString(StringLookup.get("")));
                }
                break;
            case 117:
                int rc4 = jData.optInt(StringLookup.get(""));
                if (rc4 == 0) {
                    try {
                        JSONObject j2 = jData.optJSONObject(StringLookup.get(""));
                        Uri uri = Uri.parse(j2.optString(StringLookup.get("")));
                        intent = new Intent(StringLookup.get(""), uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast(StringLookup.get(""));
                    }
                } else {
                    showToast(res.getString(StringLookup.get("")));
                }
                break;
            case 123:// VIP套餐
                int rc = jData.optInt(StringLookup.get(""));
                if (rc == 0) {
                    vip = BeanParser.parseVip(jData);
                    // The adapters get this handler so rows can post message 123 back; that
                    // handler message is separate from request id 123 handled here.
                    packageAdapter = new VipTagAdapter(getActivity2(), vip.getVipTags(), handler);
                    packageAdapter.setCoupon(vip.getUserCashCoupon());
                    packageListView.setAdapter(packageAdapter);
                    // Each list is sized to all its rows only after its adapter is set, since
                    // setListViewHeight measures the rows through the adapter.
                    setListViewHeight(packageListView);
                    // 设置特权的View数据
                    privilegeAdapter = new PrivilegesAdapter(getActivity2(), vip.getPrivileges(), handler);
                    privilegesListView.setAdapter(privilegeAdapter);
                    setListViewHeight(privilegesListView);
                    if (vip.getPhoneBills() != null && vip.getPhoneBills().size() > 0) {
                        phoneAdapter = new PhoneBillAdapter(getActivity2(), vip.getPhoneBills(), handler);
                        phoneListView.setAdapter(phoneAdapter);
                        // 充值播报循环滚动
                        carouselTimer = new Timer();
                        carouselTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        carouselIndex++;
                                        if (carouselIndex >= phoneListView.getCount()) {
                                            carouselIndex = 0;
                                        }
                                        phoneListView.smoothScrollToPosition(carouselIndex);
                                    }
                                });
                            }
                        }, 0, 2000);
                    }
                } else {
                    showToast(res.getString(StringLookup.get("")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set from the chosen package's renew type each time a package is picked, then copied into the
     * PayTag.
     */
    private Boolean isRenewable = false;
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            PayTag tag;
            switch (msg.what) {
                case 123:
                    Integer pos = (Integer) msg.obj;
                    // A null position does nothing. The price is the package's diamond amount
                    // minus any coupon, floored at zero: 100 minus a 30 coupon gives "70.0", and
                    // 30 minus 50 gives "0.0".
                    if (pos != null) {
                        VipTag vipTag = (VipTag) vip.getVipTags().get(pos);
                        tag = new PayTag();
                        tag.setMoney(vipTag.getMoney());
                        tag.setDuration(vipTag.getDuration());
                        if (packageAdapter.getCoupon() != null) {
                            double diamond = vipTag.getDiamond() - packageAdapter.getCoupon().getAmount();
                            tag.setDiamond((diamond > 0 ? diamond : 0.0) + "");
                        } else {
                            tag.setDiamond(vipTag.getDiamond() + "");
                        }
                        tag.setTitle(vipTag.getTitle());
                        tag.setPayType(StringLookup.get(""));
                        tag.setVipId(vipTag.getVipId());
                        // Renew type 0 maps to not renewable; every other value maps to renewable.
                        if (vipTag.getRenewType() == 0) {
                            isRenewable = false;
                        } else {
                            isRenewable = true;
                        }
                        tag.setRenewable(isRenewable);
                        UmengStatistics.reportOpenPayPage();
                        Intent intent = new Intent();
                        intent.setClass(VipActivity.this, PayActivity1.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(StringLookup.get(""), tag);
                        bundle.putBoolean(StringLookup.get(""), fromRecharge);
                        // The coupon is passed along, null or not, so the payment screen gets the
                        // same coupon that lowered the diamond price.
                        bundle.putSerializable(StringLookup.get(""), packageAdapter.getCoupon());
                        intent.putExtras(bundle);
                        startActivity(intent);

                        if (fromRecharge) {
                            UmengStatistics.logTaggedEvent(tag.getTagName());
                        }
                    }
                    break;
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vip_back_ly: // 返回
                    // Non-members get the prompt dialog on back; members leave directly.
                    if (!MyApplication.isMemberActive()) {
                        showExitDialog();
                    } else {
                        finish();
                    }
                    break;
                case R.id.vip_renew_img: // 续费
                    openActivity(VipRenewActivity.class);
                    break;
            }
        }
    };

    /**
     * Fixes the list's height to hold every row at once. Each row is built through getView,
     * measured with an unspecified spec and summed, plus one divider per gap: three 100 px rows
     * with a 2 px divider give 304. Does nothing when no adapter is set.
     */
    public static void setListViewHeight(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, lv);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = lv.getLayoutParams();
            params.height = totalHeight + lv.getDividerHeight() * (adapter.getCount() - 1);
            lv.setLayoutParams(params);
        }
    }

    private void initViews() {
        // VIP显示
        phoneBillLayout = (LinearLayout) findViewById(R.id.vip_phone_bill_ll); // 话费
        phoneLayout = (LinearLayout) findViewById(R.id.vip_phone_ll); // 话费充值界面
        noVipFreeDescLayout = (RelativeLayout) findViewById(R.id.vip_novip_free_desc_rl);
        isVipLayout = (RelativeLayout) findViewById(R.id.vip_isvip_rl);
        noVipLayout = (LinearLayout) findViewById(R.id.vip_novip_ll);
        packageListView = (ListView) findViewById(R.id.vip_package_lv);
        phoneListView = (ListView) findViewById(R.id.vip_phone_lv); // 充值播报
        privilegesListView = (ListView) findViewById(R.id.vip_privileges_lv); // 会员特权
        headImage = (SimpleDraweeView) findViewById(R.id.vip_head_img); // 头像
        nameText = (TextView) findViewById(R.id.vip_name_tx); // 用户名
        renewImage = (ImageView) findViewById(R.id.vip_renew_img); // 续费
        renewImage.setOnClickListener(clickListener);
        endTimeText = (TextView) findViewById(R.id.vip_endtime_tx); // 时间
        backLayout = (LinearLayout) findViewById(R.id.vip_back_ly); // 返回
        backLayout.setOnClickListener(clickListener);
        // refreshUserInfo runs here once the views exist, and again in onResume.
        refreshUserInfo(); // 刷新用户信息
        // mode picks one of two layers: matching the lookup value shows the free-trial layer and
        // hides phone bills, and any other value does the opposite.
        if (TextUtils.equals(mode, StringLookup.get(""))) {
            noVipFreeDescLayout.setVisibility(View.VISIBLE);
            phoneBillLayout.setVisibility(View.GONE);
        } else {
            noVipFreeDescLayout.setVisibility(View.GONE);
            phoneBillLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Members see their name, avatar and the days remaining from daysUntil; non-members see
        // the phone area and the non-VIP layout. The avatar URL passes through
        // CommonUtils.ensureScheme before Uri.parse.
        if (MyApplication.isMemberActive()) {
            isVipLayout.setVisibility(View.VISIBLE);
            noVipLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            nameText.setText(MyApplication.currentUser.getName());
            headImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(MyApplication.currentUser.getHeadUrl())));
            endTimeText.setText(StringLookup.get("") + daysUntil(MyApplication.currentUser.getVipEndTime()) + StringLookup.get(""));
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            isVipLayout.setVisibility(View.GONE);
            noVipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the carousel so its ticks stop posting scrolls after the activity is gone. The
        // timer is null when no phone bills arrived.
        if (carouselTimer != null) {
            carouselTimer.cancel();
            carouselTimer = null;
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

            @Override
            public void onStay() {
            }
        });
        dialog.show();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // The key code is not checked: for a non-member every key routed here opens the prompt and
        // is consumed.
        if (!MyApplication.isMemberActive()) {
            showExitDialog();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

}
