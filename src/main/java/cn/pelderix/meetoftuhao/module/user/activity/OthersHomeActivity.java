/*
 * Shows another user's profile page and drives the actions taken from it: follow, block, report,
 * greet, chat, voice call, gifts and agreeing to a date. onCreate checks login and redirects when
 * the stored id is the current user's own, then sends the profile request (code 111).
 * onRequestResult dispatches every server reply by request code, updating the shared personalHome
 * and user fields, and updateProfileViews redraws the page from them. onClick starts the requests
 * and other screens. The greet and agree-date results also send IM text messages and write
 * conversation state. checkLastMessage and updateSayHelloButton set a tag on the say-hello layout
 * that onClick later reads, and resultIntent gathers flags that finish() hands back to the caller.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.c.UserInfoDao;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.view.DateDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsTracker;
import frame.d.multipart.HttpResponse;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import frame.listener.ClickDelayListener;
import frame.log.ObjectCache;
import frame.log.Logger;
import frame.log.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick serves as the click listener for almost every view bound in initViews, so each clickable
 * view id needs a case in its switch.
 */
public class OthersHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as an empty object so field access does not fail before the profile arrives. The
     * profile reply (code 111) replaces it wholesale, and onRestart and several reply cases then
     * change it in place.
     */
    private PersonalHome personalHome = new PersonalHome();
    // 顶部
    private TextView nicknameText, womanAgeText, manAgeText, temperamentText, constellationText, fansNumText,
            followsNumText, signatureText, payTypeText, dateTimeText, addressText, dateTypeText, dateNumText,
            themeText, giftNumText, timeText, locCityText, detailText, situationTimeText, situationContentText,
            wantAddressText, wantThemText, headAuditText, distanceText;
    private LinearLayout womanLayout, manLayout, fansLayout, followsLayout, datePlaceholderLayout, dynamicLayout,
            wantGoLayout, detailLayout, giftPlaceholderLayout;
    private RelativeLayout moreLayout, giftLayout, dateLayout, temperamentLayout;
    private SimpleDraweeView headImage;
    private ImageView vipImage, attendImage, gift1Image, gift2Image, gift3Image, wantGoImage, situationImage;

    // 图片墙
    private TextView userDataAuditText;
    private ImageView pic1Image, pic2Image, pic3Image, pic1PlayImage, pic2PlayImage, pic3PlayImage;
    private LinearLayout pictureWallLayout;
    private RelativeLayout pictureWallPlaceholder;


    // 资料
    // 用户id
    private TextView userIdText;
    private RelativeLayout userIdLayout;
    // 婚姻状况
    private TextView maritalStatusText;
    private RelativeLayout maritalStatusLayout;
    //身高体重
    private TextView heightWeightText;
    private RelativeLayout heightWeightLayout;
    // 职业
    private TextView occupationText;
    private RelativeLayout occupationLayout;
    // 家乡
    private TextView hometownText;
    private RelativeLayout hometownLayout;
    // 兴趣爱好
    private TextView interestText;
    private RelativeLayout interestLayout;
    private TextView oftenText;
    private RelativeLayout oftenLayout;


    // 底部
    private ImageView sayHelloImage, chatImage;
    private TextView sayHelloText;
    private LinearLayout sayHelloLayout, chatLayout, agreeBottomMainLayout, voiceCallLayout;// 底部布局
    private RelativeLayout agreeBottomLayout, dateDetailBottomLayout;// 底部见面布局
    /**
     * Read from preferences in onCreate, not from the launching intent. It stays null when nothing
     * was stored, and then the self-view redirect is skipped. Calls such as userId.longValue() in
     * the block, report, follow and gift paths need it to be non-null.
     */
    private Long userId;
    /**
     * Taken from personalHome in the profile reply and null until then. updateProfileViews draws
     * nothing while it is null, and the say-hello click shows a toast instead of acting.
     */
    private User user;
    private Agora agora;
    /**
     * Copied from user.getStatus() in the profile reply and passed as an Integer extra when
     * WantGoActivity is opened.
     */
    private int sex;
    private ObjectCache<ConcurrentHashMap<String, Object>> chatInfoCache = new ObjectCache<>();
    /**
     * Only read in the agree-date reply, where it decides whether the success analytics report is
     * sent.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private boolean chatEnabled = true;

    /**
     * Gathers boolean extras from the block, unblock and greet replies. finish() returns it with
     * RESULT_OK only when one of its two looked-up flags is true.
     */
    Intent resultIntent;

    {
        resultIntent = new Intent();
    }

    /**
     * Holds the conversation-state map fetched in the IM send callbacks of updateDateState and
     * sendGreetMessage. Each callback overwrites it with a fresh lookup before reading it.
     */
    private ConcurrentHashMap<String, Object> chatInfo;
    /**
     * Created only on the normal path of onCreate. It is a HomeHandler, so a message with what ==
     * 33 opens the mall.
     */
    private Handler handler;
    /**
     * onResume and the agree-date reply touch it only when it is non-null and showing.
     * updateDateDialog and updateDeductionBox dereference it directly, so they need it set.
     */
    private DateDialog dateDialog;
    /**
     * Amount shown on the date dialog. It equals balance without the deduction or balance minus
     * deductible with it. Example: balance 100 and deductible 20 give 80 when the box is selected.
     */
    private long payAmount;
    /**
     * Integer form of the date price, parsed from CommonUtils.formatNumber output in
     * updateDateDialog.
     */
    private long balance;
    /**
     * Upper limit of the deduction, from CommonUtils.computeAmountLimit applied to the date price.
     */
    private long deductible;
    /**
     * Records which deduction the box state applied: 0 when unselected, deductible when selected.
     */
    private long selectedDeduction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById there looks inside
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_others_home);
        // Without a logged-in user, ActivityLauncher.startActivityOrLogin receives this class as
        // its target and this instance finishes. The rest of onCreate dereferences
        // MyApplication.currentUser, so it must not run in that case.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityOrLogin(getActivity2(), OthersHomeActivity.class);
            finish();
        } else {
            // The viewed user's id is stored in preferences under a looked-up key, so a caller
            // must save it there before starting this screen.
            userId = PrefUtils.loadLong(StringLookup.get(""));
            // The ids are compared as unboxed longs, because == on two Long objects compares
            // references and can fail for equal ids. Viewing one's own id opens MeHomeActivity
            // instead.
            if (userId != null && MyApplication.currentUser.getId().longValue() == userId.longValue()) {
                openActivity(MeHomeActivity.class);
                finish();
            } else {
                handler = new HomeHandler();

                // Must run before updateProfileViews and before any reply can arrive, since both
                // dereference the view fields it assigns.
                initViews();

                // The loading dialog is closed by the dismissProgress call at the top of
                // onRequestResult.
                showLoadingDialog(null);
                // request profile
                ServerRequests.buildPersonalHomeRequest(userId).send(getActivity2(),
                        111, StringLookup.get("") + MyApplication.getCurrentUserId());
                // 填充数据
                updateProfileViews();

                // 统计去他人页面次数
                AnalyticsTracker.trackOthersHomeVisit();
            }
        }
    }

    @Override
    protected void onResume() {
        // The date dialog is recomputed on every resume while it is showing. This makes
        // updateDeductionBox recheck affordability against the current user's coin value as it
        // stands now.
        super.onResume();
        MobclickAgent.onEvent(getActivity2(), StringLookup.get(""));
        if (dateDialog != null && dateDialog.isShowing()) {
            updateDateDialog();
        }
    }

    @Override
    protected void onRestart() {
        // Merges gifts bought on another screen. The gift click and the mall handler set
        // MyApplication.viewedUser to this user and reset goodsList, and goods added to that list
        // are prepended here when the activity restarts.
        super.onRestart();
        if (personalHome != null && MyApplication.goodsList != null && MyApplication.goodsList.size() > 0) {
            // The merge happens only when the shared viewedUser is the user shown here, so gifts
            // meant for a different profile are left for that profile.
            if (MyApplication.viewedUser != null && userId != null
                    && userId.longValue() == MyApplication.viewedUser.getId().longValue()) {
                List<String> goodIdList = new ArrayList<String>();
                for (int i = 0; i < MyApplication.goodsList.size(); i++) {
                    // The new goods are walked from last to first, so the most recently added
                    // goods id ends up at the front. Example: goodsList [A, B] and existing gift
                    // images [X] give [B, A, X].
                    goodIdList.add("" + MyApplication.goodsList.get(MyApplication.goodsList.size() - 1 - i).getGoodsId());
                }

                // Existing gift images follow the new ids. A null or empty array adds nothing.
                if (personalHome.getGiftImages() != null && personalHome.getGiftImages().length > 0) {
                    for (int i = 0; i < personalHome.getGiftImages().length; i++) {
                        goodIdList.add(personalHome.getGiftImages()[i]);
                    }
                }
                String[] goods = new String[goodIdList.size()];
                for (int i = 0; i < goodIdList.size(); i++) {
                    goods[i] = goodIdList.get(i);
                }
                // The count rises by the number of new goods, not by the array length. Example:
                // count 1 plus 2 new goods gives 3. getGiftCount() must be non-null here for the
                // unboxing.
                personalHome.setGiftImages(goods);
                personalHome
                        .setGiftCount(personalHome.getGiftCount()
                                + MyApplication.goodsList.size());

                // Clearing the shared state stops the same goods from being merged again on the
                // next restart.
                MyApplication.viewedUser = null;
                MyApplication.goodsList = new Vector<>();
                updateProfileViews();
            }

        }
    }

    //右上角更多弹出框
    private PopupWindow createMorePopup() {
        LayoutInflater inflater = LayoutInflater.from(getActivity2());
        View morePopupView = inflater.inflate(R.layout.yh_user_othershome_pop, null, false);
        // The last constructor argument makes the popup focusable, so it takes key and touch focus
        // while shown.
        final PopupWindow morePopup = new PopupWindow(morePopupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        LinearLayout blockLayout = (LinearLayout) morePopupView
                .findViewById(R.id.user_othershome_pop_block_ll);

        LinearLayout recordReport = (LinearLayout) morePopupView
                .findViewById(R.id.user_othershome_pop_report_ll);
        TextView blockText = (TextView) morePopupView.findViewById(R.id.user_othershome_pop_block_tx);
        // getBlockState() is unboxed here. The more-button click opens the popup only after
        // checking that it is non-null.
        if (personalHome.getBlockState() == 0) {
            blockText.setText(StringLookup.get(""));
        } else {
            blockText.setText(StringLookup.get(""));
        }

        // 这句是为了防止弹出菜单获取焦点之后，点击activity的其他组件没有响应
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });


        //拉黑
        blockLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                morePopup.dismiss();
                // The state is read again at click time. It changes only when the 115 or 116 reply
                // succeeds, so a failed request leaves the same choice offered next time.
                if (personalHome.getBlockState() == 0) {
                    showLoadingDialog(StringLookup.get(""));

                    ServerRequests.buildBlockUserRequest(userId.longValue())
                            .send(getActivity2(), 115, StringLookup.get(""));

                } else {
                    showLoadingDialog(StringLookup.get(""));

                    ServerRequests.buildUnblockUserRequest(userId.longValue()).send(getActivity2(),
                            116, StringLookup.get(""));

                }

            }
        });

        //举报
        recordReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed before the request is sent, so the loading dialog is not
                // covered by it.
                morePopup.dismiss();
                showLoadingDialog(StringLookup.get(""));

                ServerRequests.buildReportUserRequest(userId.longValue())
                        .send(getActivity2(), 117,
                                StringLookup.get(""));

            }
        });

        return morePopup;
    }

    /**
     * Binds every view field and registers this activity as the click listener. It also sizes the
     * picture wall and hides the gift section when gifts are disabled.
     */
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.user_others_home_back_ly);
        locCityText = (TextView) findViewById(R.id.user_others_home_loc_city_tx);
        distanceText = (TextView) findViewById(R.id.user_others_home_distance_tx);
        timeText = (TextView) findViewById(R.id.user_others_home_time_tx);
        moreLayout = (RelativeLayout) findViewById(R.id.user_others_home_top_main_more_img_rl);
        fansNumText = (TextView) findViewById(R.id.user_others_home_fans_no_tx);
        fansLayout = (LinearLayout) findViewById(R.id.user_others_home_fans_ly);
        followsNumText = (TextView) findViewById(R.id.user_others_home_follows_no_tx);
        followsLayout = (LinearLayout) findViewById(R.id.user_others_home_follows_ly);
        nicknameText = (TextView) findViewById(R.id.user_others_home_nickname_tx);
        vipImage = (ImageView) findViewById(R.id.user_others_home_vip_img);
        womanAgeText = (TextView) findViewById(R.id.user_others_home_woman_age_tx);
        womanLayout = (LinearLayout) findViewById(R.id.user_others_home_woman_ly);
        manAgeText = (TextView) findViewById(R.id.user_others_home_man_age_tx);
        manLayout = (LinearLayout) findViewById(R.id.user_others_home_man_ly);
        temperamentText = (TextView) findViewById(R.id.user_others_home_temperament_tx);
        temperamentLayout = (RelativeLayout) findViewById(R.id.user_others_home_temperament_rl);
        constellationText = (TextView) findViewById(R.id.user_others_home_constellation_tx);
        attendImage = (ImageView) findViewById(R.id.user_others_home_attend_img);
        signatureText = (TextView) findViewById(R.id.user_others_home_signature_tx);
        headImage = (SimpleDraweeView) findViewById(R.id.user_others_home_personal_detail_head_iv);
        headAuditText = (TextView) findViewById(R.id.user_others_home_personal_detail_head_audit_tv);
        pic1Image = (ImageView) findViewById(R.id.user_others_home_pic_img1);
        pic1PlayImage = (ImageView) findViewById(R.id.user_others_home_pic_play_img1);
        pic2Image = (ImageView) findViewById(R.id.user_others_home_pic_img2);
        pic2PlayImage = (ImageView) findViewById(R.id.user_others_home_pic_play_img2);
        pic3Image = (ImageView) findViewById(R.id.user_others_home_pic_img3);
        pic3PlayImage = (ImageView) findViewById(R.id.user_others_home_pic_play_img3);
        pictureWallLayout = (LinearLayout) findViewById(R.id.user_others_home_personal_picture_wall_ll);
        pictureWallPlaceholder = (RelativeLayout) findViewById(R.id.user_others_home_picture_wall_pt_rl);
        userDataAuditText = (TextView) findViewById(R.id.user_others_home_user_data_audit_tv);
        userIdText = (TextView) findViewById(R.id.user_others_home_user_id_tx);
        userIdLayout = (RelativeLayout) findViewById(R.id.user_others_home_user_id_rl);
        maritalStatusText = (TextView) findViewById(R.id.user_others_home_marital_status_text);
        maritalStatusLayout = (RelativeLayout) findViewById(R.id.user_others_home_marital_status_rl);
        heightWeightText = (TextView) findViewById(R.id.user_others_home_height_weight_text);
        heightWeightLayout = (RelativeLayout) findViewById(R.id.user_others_home_height_weight_rl);
        occupationText = (TextView) findViewById(R.id.user_others_home_occupation_text);
        occupationLayout = (RelativeLayout) findViewById(R.id.user_others_home_occupation_rl);
        hometownText = (TextView) findViewById(R.id.user_others_home_hometown_text);
        hometownLayout = (RelativeLayout) findViewById(R.id.user_others_home_hometown_rl);
        interestText = (TextView) findViewById(R.id.user_others_home_interest_text);
        interestLayout = (RelativeLayout) findViewById(R.id.user_others_home_interest_rl);
        oftenText = (TextView) findViewById(R.id.user_others_home_often_text);
        oftenLayout = (RelativeLayout) findViewById(R.id.user_others_home_often_rl);
        dateNumText = (TextView) findViewById(R.id.user_others_home_date_no_tx);
        themeText = (TextView) findViewById(R.id.user_others_home_theme_tx);
        payTypeText = (TextView) findViewById(R.id.user_others_home_pay_type_tx);
        dateTimeText = (TextView) findViewById(R.id.user_others_home_datetime_tx);
        addressText = (TextView) findViewById(R.id.user_others_home_address_tx);
        dateTypeText = (TextView) findViewById(R.id.user_others_home_date_type_tx);
        datePlaceholderLayout = (LinearLayout) findViewById(R.id.user_others_home_date_pt_ly);
        dateLayout = (RelativeLayout) findViewById(R.id.user_others_home_date_rl);
        wantGoImage = (ImageView) findViewById(R.id.user_others_home_want_go_img);
        wantThemText = (TextView) findViewById(R.id.user_others_home_want_them_tx);
        wantAddressText = (TextView) findViewById(R.id.user_others_home_want_address_tx);
        wantGoLayout = (LinearLayout) findViewById(R.id.user_others_home_want_go_ll);
        situationImage = (ImageView) findViewById(R.id.user_others_home_situation_img);
        situationContentText = (TextView) findViewById(R.id.user_others_home_situation_content_tx);
        situationTimeText = (TextView) findViewById(R.id.user_others_home_situation_time_tx);
        dynamicLayout = (LinearLayout) findViewById(R.id.user_others_home_dynamic_ly);
        giftNumText = (TextView) findViewById(R.id.user_others_home_gift_no_tx);
        gift1Image = (ImageView) findViewById(R.id.user_others_home_gift1_img);
        gift2Image = (ImageView) findViewById(R.id.user_others_home_gift2_img);
        gift3Image = (ImageView) findViewById(R.id.user_others_home_gift3_img);
        giftPlaceholderLayout = (LinearLayout) findViewById(R.id.user_others_home_gift_pt_ly);
        giftLayout = (RelativeLayout) findViewById(R.id.user_others_home_personal_gift_rl);
        detailText = (TextView) findViewById(R.id.user_others_home_detail_tx);
        detailLayout = (LinearLayout) findViewById(R.id.user_others_home_detail_ly);
        sayHelloImage = (ImageView) findViewById(R.id.user_others_home_chat_say_hello_iv);
        sayHelloText = (TextView) findViewById(R.id.user_others_home_chat_say_hello_tv);
        chatLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_ly);
        chatImage = (ImageView) findViewById(R.id.user_others_home_chat_iv);
        voiceCallLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_voice_call_ll);
        sayHelloLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_say_hello_ly);
        agreeBottomLayout = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_rl);
        dateDetailBottomLayout = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_date_detail_rl);
        agreeBottomMainLayout = (LinearLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_main_ll);
        headImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        followsLayout.setOnClickListener(this);
        attendImage.setOnClickListener(this);
        pictureWallLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        wantGoLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        // The voice-call row gets a ClickDelayListener built with this activity and 1000, instead
        // of this directly, so its clicks reach onClick through that wrapper.
        voiceCallLayout.setOnClickListener(new ClickDelayListener(this, 1000));
        sayHelloLayout.setOnClickListener(this);
        agreeBottomLayout.setOnClickListener(this);
        dateDetailBottomLayout.setOnClickListener(this);

        // The picture wall's row height is one third of the screen width left after 94dp. Example:
        // a 1080px screen at density 3 gives 94dp = 282px and (1080 - 282) / 3 = 266px.
        int width = dpToPx(this, 94.0F);
        int width2 = (getWindowManager().getDefaultDisplay().getWidth() - width) / 3;
        pictureWallLayout.getLayoutParams().height = width2;
        pictureWallPlaceholder.getLayoutParams().height = width2;

        // The gift section starts hidden when MyApplication reports gifts disabled.
        // updateProfileViews applies the same rule again after data arrives.
        giftLayout.setVisibility(MyApplication.isGiftDisabled() ? View.GONE : View.VISIBLE);


        // These header views are declared after this method. Java allows that, and they are bound
        // here together with the rest.
        headBgImage = (SimpleDraweeView) findViewById(R.id.user_others_home_head_bg);
        infoNicknameText = (TextView) findViewById(R.id.user_others_home_info_nickname_tx);
        infoWeightText = (TextView) findViewById(R.id.user_others_home_info_weight_tx);
        infoHeightText = (TextView) findViewById(R.id.user_others_home_info_height_tx);
        infoWeightLayout = (RelativeLayout) findViewById(R.id.user_others_home_info_weight_rl);
        infoHeightLayout = (RelativeLayout) findViewById(R.id.user_others_home_info_height_rl);

    }

    private SimpleDraweeView headBgImage;
    private TextView infoNicknameText;
    private TextView infoWeightText;
    private TextView infoHeightText;
    private RelativeLayout infoWeightLayout;
    private RelativeLayout infoHeightLayout;
    private LinearLayout backLayout;

    /**
     * Shows a loading dialog and sends the id, date id and optional coordinates. The agree-date
     * click passes null for both coordinates and 119 as the code, so the reply lands in the 119
     * branch.
     */
    protected void requestWithLocation(String id, long dateId, Double latitude, Double longitude, int requestType) {
        showLoadingDialog(StringLookup.get(""));
        ServerRequests.buildLocationRequest(id, dateId, latitude, longitude).send(getActivity2(),
                requestType, StringLookup.get(""));
    }

    /**
     * Recomputes the dialog amounts from the date price. payAmount is first reset to the full
     * balance, then the box's current tag decides whether the deduction is taken off. It needs
     * dateDialog to be set.
     */
    private void updateDateDialog() {
        deductible = CommonUtils.computeAmountLimit(Double.valueOf(personalHome.getDatePrice()));
        // Long.parseLong fails with NumberFormatException unless formatNumber returns plain
        // integer text for the price.
        balance = Long.parseLong(CommonUtils
                .formatNumber(personalHome.getDatePrice()));
        // The deductible text is formatted with two values: ten times the deductible and the
        // deductible itself. Example: deductible 5 gives "50" and "5".
        dateDialog.deductibleText.setText(CommonUtils.getFormattedString(getActivity2(),
                new String[]{"" + deductible * 10L, "" + deductible},
                R.string.reply_date_deductible_desc));

        payAmount = balance;
        dateDialog.agreeNumText.setText(CommonUtils.getFormattedString(getActivity2(),
                new String[]{"" + balance}, R.string.agree_date_novip_num));

        // Reapplies the last box state, so reopening or resuming keeps the user's choice.
        updateDeductionBox(dateDialog.deductionBox.getTag());

    }

    /**
     * The tag must be a String or null, because it is cast directly. It is compared with two
     * looked-up values: the first clears the deduction and the second applies it. A tag matching
     * neither leaves payAmount and selectedDeduction unchanged.
     */
    private void updateDeductionBox(Object tag) {
        String tagValue = (String) tag;
        if (TextUtils.equals(tagValue, StringLookup.get(""))) {
            payAmount = balance;
            selectedDeduction = 0l;
            dateDialog.deductionBox
                    .setImageResource(R.drawable.deduction_box);

            dateDialog.payAmountText.setText(payAmount
                    + StringLookup.get(""));
        } else if (TextUtils.equals(tagValue, StringLookup.get(""))) {
            // Example: balance 100 and deductible 20 give a payAmount of 80 and a
            // selectedDeduction of 20.
            payAmount = balance - deductible;
            selectedDeduction = deductible;
            dateDialog.deductionBox
                    .setImageResource(R.drawable.deduction_box_selct);

            dateDialog.payAmountText.setText(payAmount
                    + StringLookup.get(""));
        }
        dateDialog.payAmountText.setText(payAmount
                + StringLookup.get(""));
        // The current user's coin value goes through the same formatNumber and parseLong step as
        // the price, so both sides of the comparison are whole numbers.
        long coinNum = Long.parseLong(CommonUtils
                .formatNumber(MyApplication.currentUser.getCoin().doubleValue()));

        // With enough coin the pay layout is hidden. Otherwise it is shown, and the confirm text
        // gets another label and tag. Example: coin 60 against a payAmount of 80 shows the pay
        // layout. The confirm text's tag records which case applied.
        if (coinNum >= payAmount) {
            dateDialog.payLayout.setVisibility(View.GONE);
            dateDialog.confirmText.setText(StringLookup.get(""));
            dateDialog.confirmText
                    .setTag(StringLookup.get(""));
        } else {
            dateDialog.payLayout.setVisibility(View.VISIBLE);
            dateDialog.confirmText.setText(StringLookup.get(""));
            dateDialog.confirmText
                    .setTag(StringLookup.get(""));
        }

    }

    @Override
    public void onRequestResult(HttpResponse response, int requestCode) {
        // The base class sees every reply first. The loading dialog is then closed for every
        // request code before the switch runs.
        super.onRequestResult(response, requestCode);
        dismissProgress();
        // Holds the status field read with a looked-up key. The 331, 110 and 119 branches read
        // their own fields from the JSON instead.
        int status = response.getJson().optInt(StringLookup.get(""));
        switch (requestCode) {
            // 约会语音
            case 331: {
                dismissProgress();
                JSONObject jsonObject = response.getJson();
                if (jsonObject.optInt(StringLookup.get("")) == 0) {
                    if (jsonObject.optInt(StringLookup.get("")) == 1) {
                        AnalyticsTracker.trackVoiceCallStart();

                        // 语音呼叫
                        agora = BeanParser.parseAgoraBasic(response.getJson());

                        // If the parsed uid equals the peer uid, the call would reach the caller's
                        // own account. A toast is shown and the break leaves the switch, so the
                        // balance update below is also skipped.
                        if (TextUtils
                                .equals(String.valueOf(agora.getUid()), agora.getPeerUid())) {
                            showToast(StringLookup.get(""));
                            break;
                        }
                        // The call status is set on user before it is passed as an extra, so the
                        // call screen receives it already marked.
                        user.setCallStatus(1);
                        // Opens the call screen with four extras: the user, the parsed call data,
                        // false and the Integer 1002.
                        openActivityWithFourExtras(ChatSingleCallActivity.class,
                                StringLookup.get(""), user,
                                StringLookup.get(""), agora,
                                StringLookup.get(""),
                                Boolean.valueOf(false), StringLookup.get(""),
                                Integer.valueOf(1002));

                    } else {
                        AnalyticsTracker.trackVoiceCallUnavailable();
                        showToast(StringLookup.get(""));
                    }
                    // isNull is true both for a missing key and for a JSON null, so the balance is
                    // updated only when a real value is present. The first argument passed to
                    // updateBalance is null.
                    if (!jsonObject.isNull(StringLookup.get(""))) {
                        MyApplication.updateBalance(null, Double.valueOf(jsonObject.optDouble(StringLookup.get(""))));
                    }

                } else {
                    showToast(StringLookup.get(""));
                    // A failed call request reports a call state with the values 2 and 4, the
                    // current time, 0 and 0. The reply comes back under code 110.
                    ServerRequests
                            .buildReportCallStateRequest(2,
                                    4,
                                    System.currentTimeMillis(), 0, 0)
                            .send(getActivity2(),
                                    110,
                                    StringLookup.get(""));

                }
                break;
            }

            // Parses the full call data into agora and logs its free state. Nothing on screen
            // changes.
            case 110: // 语音设置
                if (response.getJson().optInt(StringLookup.get("")) == 0) {
                    agora = BeanParser.parseAgoraFull(response.getJson());
                    int free = agora.getFreeState();
                    Logger.log(StringLookup.get(""),
                            StringLookup.get("") + free);

                }
                break;

            case 111:
                if (status == 0) {
                    JSONObject json = response.getJson();
                    // Replaces the whole profile object, so anything stored in the old one (merged
                    // gifts, block or follow state) is lost.
                    personalHome = BeanParser
                            .parsePersonalHome(json);
                    user = personalHome.getUser();
                    // When both the current user and the viewed user have status 1, the page shows
                    // a toast and closes. The return skips the rest of the handler, including the
                    // redraw.
                    if (MyApplication.currentUser.getStatus() == 1 && user.getStatus() == 1) {
                        showToast(StringLookup.get(""));
                        finish();
                        return;
                    }
                    // Caches the viewed user for the IM client. It uses the same values the page
                    // shows as nickname (getProvince) and avatar (getSchool), with the URL scheme
                    // ensured before it is parsed.
                    UserInfo u = new UserInfo(userId + "", user.getProvince(), Uri.parse(CommonUtils.ensureScheme(user.getSchool())));
                    UserInfoDao.save(u);
                    // A positive invite id switches the bottom bar to the agree-date layout, and
                    // zero or less keeps the chat layout.
                    updateBottomLayout(personalHome.getInviteId());
                    sex = user.getStatus();
                    // The nested object is optional. When it is missing, the distance and location
                    // flags keep the values BeanParser gave them.
                    JSONObject jsonObject2 = json.optJSONObject(StringLookup.get(""));
                    if (jsonObject2 != null) {
                        personalHome.setShowDistance(jsonObject2.optInt(StringLookup.get("")));
                        personalHome.setShowLocation(jsonObject2.optInt(StringLookup.get("")));
                    }
                    updateProfileViews();
                } else {
                    showToast(response.getJson().optString(
                            StringLookup.get("")));
                }
                break;

            case 115: // 115拉黑
                if (status == 0) {
                    // Only a successful reply changes the stored block state, which
                    // createMorePopup reads to choose its label and action.
                    personalHome.setBlockState(1);

                    // Puts false under one of the flags that finish() checks. Unblocking puts true
                    // under a looked-up key.
                    resultIntent.putExtra(StringLookup.get(""), false);
                    showToast(StringLookup.get(""));
                } else {
                    showToast(response.getJson().optString(
                            StringLookup.get("")));
                }
                break;
            case 117: // 117举报
                if (status == 0) {

                    showToast(StringLookup.get(""));
                } else {
                    showToast(response.getJson().optString(
                            StringLookup.get("")));
                }
                break;
            case 116: // 116取消拉黑
                if (status == 0) {
                    personalHome.setBlockState(0);
                    resultIntent.putExtra(StringLookup.get(""), true);

                    showToast(StringLookup.get(""));
                } else {
                    showToast(response.getJson().optString(
                            StringLookup.get("")));
                }
                break;

            case 113: // 113
                if (status == 0) {
                    // Follow success updates the state and the fans count locally instead of
                    // fetching the profile again. The redraw then shows the new count.
                    personalHome.setAttendState(1);
                    user.setFansCount(user.getFansCount() + 1);
                    updateProfileViews();
                    showToast(StringLookup.get(""));
                    attendImage.setImageResource(R.drawable.profile_btn_attended);

                } else {
                    showToast(response.getJson().optString(
                            StringLookup.get("")));
                }
                break;
            case 114: // 114
                if (status == 0) {
                    personalHome.setAttendState(0);
                    // The fans count is lowered by one locally. It needs getFansCount() to be
                    // non-null, since the value is unboxed.
                    user.setFansCount(user.getFansCount() - 1);
                    updateProfileViews();
                    showToast(StringLookup.get(""));
                    attendImage.setImageResource(R.drawable.profile_btn_attend);

                } else {
                    showToast(response.getJson().optString(
                            StringLookup.get("")));
                }
                break;
            case 112: // 112
                if (status == 0) {
                    showToast(StringLookup.get(""));
                } else {
                    showToast(response.getJson().optString(
                            StringLookup.get("")));
                }
                break;
            case 118: // 118
                if (status == 0) {
                    // Greet success puts true under a flag key and sets greetStatus to 0.
                    // updateSayHelloButton treats 0 as greeted, and its icon then depends on the
                    // message check run in sendGreetMessage.
                    resultIntent.putExtra(StringLookup.get(""), true);

                    user.setGreetStatus(0);

                    // The greeting content and extra come from this reply and are sent as an IM
                    // text message to the viewed user.
                    sendGreetMessage(BeanParser.parseGreet(response.getJson()));

                    AnalyticsTracker.trackGreetSuccess();

                } else {
                    showToast(response.getJson().optString(
                            StringLookup.get("")));
                }
                break;
            // Agree-date reply. On success the invite id, date id and price are reset to zero, so
            // updateBottomLayout(0) shows the chat layout again, and a dialog still showing is
            // closed.
            case 119: {
                JSONObject json_y = response.getJson();
                if (json_y.optInt(StringLookup.get("")) == 0) {
                    showToast(StringLookup.get(""));

                    personalHome.setInviteId(0l);
                    personalHome.setDateId(0l);
                    personalHome.setDatePrice(0.0d);

                    updateBottomLayout(0l);
                    if (dateDialog != null && dateDialog.isShowing()) {
                        dateDialog.dismiss();
                    }

                    // A limit of -1 means unlimited, as in the agree-date click, so the counter is
                    // raised only when a real limit exists.
                    if (MyApplication.userDataConfig.getAgreeDateLimit() != -1) {
                        MyApplication.userDataConfig.setAgreeDateCount(MyApplication.userDataConfig.getAgreeDateCount() + 1);
                    }

                    if (chatEnabled) {
                        UmengStatistics.reportAgreeDateSuccess();
                    }

                    // Both balance values come from this reply. optDouble gives NaN for a missing
                    // key.
                    MyApplication.updateBalance(Double.valueOf(json_y.optDouble(StringLookup.get(""))),
                            Double.valueOf(json_y.optDouble(StringLookup.get(""))));

                    // 发送同意见面消息
                    updateDateState();
                } else {

                    showToast(json_y
                            .optString(StringLookup.get("")));
                }

                break;
            }

            default:
                break;
        }
    }

    // 发送同意见面消息
    protected void updateDateState() {
        TextMessage myTextMessage = TextMessage
                .obtain(StringLookup.get(""));
        myTextMessage.setExtra(buildMessageExtra());
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                "" + user.getId().longValue(), myTextMessage, null, null,
                new RongIMClient.SendMessageCallback() {

                    @Override
                    public void onSuccess(Integer messageId) {
                        PrefUtils.saveBoolean(
                                StringLookup.get(""), true);

                        // Looks up the stored state for this conversation. A missing map gives a
                        // null state and takes the first branch below.
                        chatInfo = ConversationHelper
                                .getConversationState(""
                                        + user
                                        .getId().longValue());

                        // 没有会话状态时按新会话处理
                        String state = chatInfo == null ? null : (String) chatInfo
                                .get(StringLookup.get(""));
                        // When the state matches neither looked-up value, a new value is written
                        // into the state slot. Otherwise null is passed there. Both calls pass the
                        // user's status and the booleans false and true.
                        if (!TextUtils.equals(state,
                                StringLookup.get(""))
                                && !TextUtils.equals(state,
                                StringLookup.get(""))) {
                            ConversationHelper
                                    .saveConversationState(
                                            ""
                                                    + user
                                                    .getId().longValue(),
                                            StringLookup.get(""),
                                            null, null, null,
                                            "" + user.getStatus().intValue(),
                                            Boolean.valueOf(false), Boolean.valueOf(true), null);
                        } else {
                            ConversationHelper
                                    .saveConversationState(
                                            ""
                                                    + user
                                                    .getId().longValue(),
                                            null,
                                            null,
                                            null,
                                            null,
                                            "" + user.getStatus().intValue(),
                                            Boolean.valueOf(false), Boolean.valueOf(true), null);
                        }
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                    }
                }, null);
    }

    // 同意见面的消息
    private String buildMessageExtra() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringLookup.get(""),
                    StringLookup.get(""));
            json.put(StringLookup.get(""),
                    "" + personalHome.getDateId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 大于0时显示同意见面布局，否则显示聊天布局
    private void updateBottomLayout(long messageState) {
        if (messageState > 0) {
            chatLayout.setVisibility(View.GONE);
            agreeBottomMainLayout.setVisibility(View.VISIBLE);
        } else {
            chatLayout.setVisibility(View.VISIBLE);
            sayHelloLayout.setVisibility(View.VISIBLE);

            if (AgoraCallHelper.ensurePluginReady() && MyApplication.isVoiceCallEnabled()) {
                // 语音
                voiceCallLayout.setVisibility(View.VISIBLE);
                chatImage.setVisibility(View.VISIBLE);
            } else {
                voiceCallLayout.setVisibility(View.GONE);
                chatImage.setVisibility(View.GONE);
            }
            agreeBottomMainLayout.setVisibility(View.GONE);
        }

    }

    // 打招呼发送消息
    protected void sendGreetMessage(Greet greet) {
        // prepare() must run before the type, content and extra are read, because those getters
        // are called right after it.
        greet.prepare();
        // The type is copied into a final local, so the anonymous callback can use it after this
        // method returns.
        final Integer type = greet.getType();
        TextMessage myTextMessage = TextMessage.obtain(greet.getContent());
        myTextMessage.setExtra(greet.getExtra());
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                "" + user.getId().longValue(), myTextMessage, null, null,
                new RongIMClient.SendMessageCallback() {

                    @Override
                    public void onSuccess(Integer messageId) {
                        // The rest of this callback runs only after the IM client reports a
                        // successful send.
                        PrefUtils.saveBoolean(
                                StringLookup.get(""), true);

                        // 新用户在这里创建会话参数，如果是老用户，更新它的sendcall
                        chatInfo = ConversationHelper
                                .getConversationState(""
                                        + user
                                        .getId().longValue());
                        // For a new conversation a map of five entries is built from the user's
                        // level, a fixed value, the greet type, true and the user's status. A
                        // looked-up default replaces each null. An existing conversation is
                        // updated in place with the type, true, the level and the status.
                        if (chatInfo == null) {
                            chatInfo = new ConcurrentHashMap<String, Object>();
                            chatInfo.put(
                                    StringLookup.get(""),
                                    user.getLevel() == null ?
                                            StringLookup.get("") :
                                            "" + user.getLevel().intValue());
                            chatInfo.put(
                                    StringLookup.get(""),
                                    StringLookup.get(""));
                            chatInfo.put(
                                    StringLookup.get(""),
                                    type == null ?
                                            StringLookup.get("") :
                                            "" + type.intValue());
                            chatInfo.put(StringLookup.get(""),
                                    true);
                            chatInfo.put(
                                    StringLookup.get(""),
                                    user.getStatus() == null ?
                                            StringLookup.get("") :
                                            "" + user.getStatus().intValue());
                            // 保存到缓存里面
                            ConversationHelper.putConversationState(""
                                    + user.getId().longValue(), chatInfo);
                        } else {
                            ConversationHelper
                                    .saveConversationState(
                                            ""
                                                    + user
                                                    .getId().longValue(),
                                            null,
                                            type == null ?
                                                    StringLookup.get("") :
                                                    "" + type.intValue(),
                                            Boolean.valueOf(true),
                                            user.getLevel() == null ?
                                                    StringLookup.get("") :
                                                    "" + user.getLevel().intValue(),
                                            user.getStatus() == null ?
                                                    StringLookup.get("") :
                                                    "" + user.getStatus().intValue(),
                                            null, null, null);

                        }

                        // 更新已对话进行判断发送状态
                        ConversationHelper
                                .setConversationCount(""
                                        + user
                                        .getId().longValue(), Integer.valueOf(1));
                        // 打招呼之后，检查当前会话是否已创建，是否有消息记录
                        RongIM.getInstance().getLatestMessages(
                                Conversation.ConversationType.PRIVATE, "" + user.getId().longValue(),
                                2, new RongIMClient.ResultCallback<List<Message>>() {
                                    @Override
                                    public void onSuccess(
                                            List<Message> messages) {
                                        boolean hasMessage = true;
                                        // With at most one message (for example only the greeting
                                        // just sent), the conversation is removed on the UI thread
                                        // and the button gets its no-message state. With two
                                        // messages it gets the has-message state.
                                        if (messages == null
                                                || messages.size() <= 1) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 删除会话
                                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + user
                                                                    .getId().longValue(),
                                                            null);
                                                }
                                            });
                                            hasMessage = false;
                                        }
                                        updateSayHelloButton(hasMessage);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {
                                        // When the message query fails, the button falls back to
                                        // the has-message state.
                                        updateSayHelloButton(true);
                                    }
                                });
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                        showToast(StringLookup.get(""));
                    }
                }, null);

    }

    /**
     * Sends the greeting with the user's id, status and current greet status. getStatus() and
     * getGreetStatus() must be non-null, since both are unboxed. The reply arrives under code 118.
     */
    protected void requestGreet() {
        showLoadingDialog(null);
        ServerRequests.buildSayHelloRequest("" + user.getId().longValue(), "" + user.getStatus().intValue(),
                user.getGreetStatus().intValue()).send(getActivity2(), 118,
                StringLookup.get(""));
    }

    /**
     * Redraws every section from personalHome and user, and does nothing until both are set. Each
     * section chooses its own visibility from its data, and the method ends by starting
     * checkLastMessage, so every redraw also refreshes the say-hello button.
     */
    void updateProfileViews() {
        if (personalHome != null && user != null) {
            // 背景图
            headBgImage.setImageURI(CommonUtils.ensureScheme(personalHome.getUser().getSchool()));
            // 头像
            headImage.setImageURI(CommonUtils.ensureScheme(personalHome.getUser().getSchool()));
            headAuditText
                    .setVisibility(personalHome.getHeadAuditState() == 1 ? View.VISIBLE
                            : View.GONE);
            // 昵称
            nicknameText.setText(personalHome.getUser().getProvince());
            infoNicknameText.setText(personalHome.getUser().getProvince());
            // VIP
            if (personalHome.getUser().getVip() != null
                    && personalHome.getUser().getVip() != 0) {
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(R.drawable.vip_label_vip);
            } else {
                vipImage.setVisibility(View.GONE);
            }
            // 年龄和性别布局
            if (personalHome.getUser().getStatus() == 0) {
                womanLayout.setVisibility(View.VISIBLE);
                manLayout.setVisibility(View.GONE);
                womanAgeText.setText("" + personalHome.getUser().getVerifyStatus());
            } else {
                womanLayout.setVisibility(View.GONE);
                manLayout.setVisibility(View.VISIBLE);
                manAgeText.setText("" + personalHome.getUser().getVerifyStatus());
            }


            // A non-zero temperament indexes MyApplication.temperamentLabels directly, so the
            // value must be a valid index into that array.
            if (personalHome.getUser().getTemperament() != null
                    && personalHome.getUser().getTemperament() != 0) {
                temperamentLayout.setVisibility(View.VISIBLE);
                temperamentLayout
                        .setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
                temperamentText.setText(MyApplication.temperamentLabels[personalHome
                        .getUser().getTemperament()]);
            } else {
                temperamentLayout.setVisibility(View.GONE);
                temperamentText.setText("");
            }

            if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
                // The constellation label comes from MeHomeActivity.getConstellation applied to
                // the birthday string.
                constellationText.setText(MeHomeActivity.getConstellation(personalHome
                        .getUser().getBirthday()));
            } else {
                constellationText.setText("");
            }


            // Only states 0 and 1 change the follow icon. Null or other values leave the icon as
            // it was.
            if (personalHome.getAttendState() != null
                    && personalHome.getAttendState() == 0) {
                attendImage.setImageResource(R.drawable.profile_btn_attend);
            } else if (personalHome.getAttendState() != null
                    && personalHome.getAttendState() == 1) {
                attendImage.setImageResource(R.drawable.profile_btn_attended);
            }

            // 个性签名
            if (!TextUtils.isEmpty(personalHome.getUser().getAvatar()))
                signatureText.setText(personalHome.getUser().getAvatar());

            userDataAuditText.setVisibility(personalHome.getDataAuditState() == 1 ? View.VISIBLE : View.GONE);

            userIdText.setText(userId + "");
            // Marital status values 1 to 5 each get a label. Any other value hides the row.
            if (user.getMaritalStatus() != null) {
                maritalStatusLayout.setVisibility(View.VISIBLE);
                switch (user.getMaritalStatus()) {
                    case 1:
                        maritalStatusText.setText(StringLookup.get(""));
                        break;
                    case 2:
                        maritalStatusText.setText(StringLookup.get(""));
                        break;
                    case 3:
                        maritalStatusText.setText(StringLookup.get(""));
                        break;
                    case 4:
                        maritalStatusText.setText(StringLookup.get(""));
                        break;
                    case 5:
                        maritalStatusText.setText(StringLookup.get(""));
                        break;
                    default:
                        maritalStatusLayout.setVisibility(View.GONE);
                        break;
                }

            } else {
                maritalStatusLayout.setVisibility(View.GONE);
            }

            // Both values must be present. The small info rows pair rating with weight and credit
            // with height, and the combined row shows credit first, then rating.
            if (user.getCredit() != null && user.getRating() != null) {
                infoWeightLayout.setVisibility(View.VISIBLE);
                infoHeightLayout.setVisibility(View.VISIBLE);
                infoWeightText.setText(user.getRating() + StringLookup.get(""));
                infoHeightText.setText(user.getCredit() + StringLookup.get(""));
                heightWeightText.setText(StringLookup.get("") + user.getCredit()
                        + StringLookup.get("") + user.getRating()
                        + StringLookup.get(""));
            } else {
                heightWeightLayout.setVisibility(View.GONE);
                infoWeightLayout.setVisibility(View.GONE);
                infoHeightLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(user.getOccupation())) {
                occupationLayout.setVisibility(View.VISIBLE);
                occupationText.setText(user.getOccupation());
            } else {
                occupationLayout.setVisibility(View.GONE);
            }

            // The hometown row needs both province and city and joins them with a looked-up
            // separator.
            if (!TextUtils.isEmpty(user.getHomeProvince())
                    && !TextUtils.isEmpty(user.getHomeCity())) {
                hometownText.setText(user.getHomeProvince()
                        + StringLookup.get("")
                        + user.getHomeCity());
            } else {
                hometownLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(user.getInterest())) {
                interestLayout.setVisibility(View.VISIBLE);
                interestText.setText(user.getInterest());
            } else {
                interestLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(user.getOften())) {
                oftenText.setText(user.getOften());
            } else {
                oftenLayout.setVisibility(View.GONE);
            }

            Integer dateCount = personalHome.getDateCount();
            // A missing date count shows a looked-up placeholder instead of a number.
            dateNumText.setText(dateCount == null ? StringLookup.get("")
                    : ("" + dateCount));
            // 有约会时显示约会信息
            if (personalHome.getDate() != null && dateCount != null
                    && dateCount > 0) {
                datePlaceholderLayout.setVisibility(View.GONE);
                themeText.setText(personalHome.getDate().getTheme());
                // The weekday text gets a suffix for periods 1 to 5. Period 0 is formatted again
                // with an extra pattern argument, and any other period leaves the old time text in
                // place.
                String weekday = DateUtils.formatDateWithWeekday(
                        personalHome.getDate().getTime(),
                        StringLookup.get(""), null);
                if (personalHome.getDate().getPeriod() == 1)
                    dateTimeText.setText(weekday + StringLookup.get(""));
                else if (personalHome.getDate().getPeriod() == 2)
                    dateTimeText.setText(weekday + StringLookup.get(""));
                else if (personalHome.getDate().getPeriod() == 3)
                    dateTimeText.setText(weekday + StringLookup.get(""));
                else if (personalHome.getDate().getPeriod() == 4)
                    dateTimeText.setText(weekday + StringLookup.get(""));
                else if (personalHome.getDate().getPeriod() == 5)
                    dateTimeText.setText(weekday + StringLookup.get(""));
                else if (personalHome.getDate().getPeriod() == 0)
                    dateTimeText.setText(DateUtils.formatDateWithWeekday(
                            personalHome.getDate().getTime(),
                            StringLookup.get(""), StringLookup.get("")));

                addressText.setText(personalHome.getDate().getAddress());
                dateTypeText.setText(personalHome.getDate().getDateType());
                // Pay types 0 to 2 each get a label. Other values leave the previous text.
                switch (personalHome.getDate().getPayType()) {
                    case 0:
                        payTypeText
                                .setText(StringLookup.get(""));
                        break;
                    case 1:
                        payTypeText
                                .setText(StringLookup.get(""));
                        break;
                    case 2:
                        payTypeText
                                .setText(StringLookup.get(""));
                        break;
                    default:
                        break;
                }

                ScreenInfo screenInfo = MyApplication.deviceInfo;
                // The theme text width is capped at the screen width minus 180dp. Example: a
                // 1080px screen at density 3 gives 1080 - 540 = 540px.
                themeText.setMaxWidth(screenInfo.width - dpToPx(getActivity2(), 180.0F));

            } else {
                datePlaceholderLayout.setVisibility(View.VISIBLE);
            }

            // With gifts, the counter is shown and the three gift images are hidden first, so a
            // shorter list does not leave old images visible.
            if (personalHome.getGiftCount() != null && personalHome.getGiftCount() != 0) {
                // 礼物背景
                giftLayout.setVisibility(MyApplication.isGiftDisabled() ? View.GONE : View.VISIBLE);
                // 礼物为空提示
                giftPlaceholderLayout.setVisibility(View.GONE);
                giftNumText.setText("" + personalHome.getGiftCount());

                gift1Image.setVisibility(View.GONE);
                gift2Image.setVisibility(View.GONE);
                gift3Image.setVisibility(View.GONE);

                // Only the first three gift images are shown, and later indexes fall through the
                // default case. getGiftImages() must be non-null whenever the count is non-zero.
                for (int i = 0; i < personalHome.getGiftImages().length; i++) {
                    switch (i) {
                        case 0:
                            gift1Image.setVisibility(View.VISIBLE);
                            // Each loader is keyed by the URL plus its index, with 1000 passed as
                            // the third argument and 200 to display.
                            new ImageLoader(
                                    personalHome.getGiftImages()[0],
                                    personalHome.getGiftImages()[0]
                                            + i,
                                    1000)
                                    .display(gift1Image, 200);
                            break;
                        case 1:
                            gift2Image.setVisibility(View.VISIBLE);
                            new ImageLoader(
                                    personalHome.getGiftImages()[1],
                                    personalHome.getGiftImages()[1]
                                            + i,
                                    1000)
                                    .display(gift2Image, 200);
                            break;
                        case 2:
                            gift3Image.setVisibility(View.VISIBLE);
                            new ImageLoader(
                                    personalHome.getGiftImages()[2],
                                    personalHome.getGiftImages()[2]
                                            + i,
                                    1000)
                                    .display(gift3Image, 200);
                            break;
                        default:
                            break;
                    }
                }
            } else {

                // With no gifts, the placeholder is shown unless gifts are disabled.
                giftLayout.setVisibility(MyApplication.isGiftDisabled() ? View.GONE : View.VISIBLE);
                giftPlaceholderLayout.setVisibility(MyApplication.isGiftDisabled() ? View.GONE : View.VISIBLE);
            }
            // 情景
            if (personalHome.getDynamic() == null) {
                dynamicLayout.setVisibility(View.GONE);
            } else {
                dynamicLayout.setVisibility(View.VISIBLE);
                if (personalHome.getDynamic().getImage() != null) {
                    new ImageLoader(
                            personalHome.getDynamic()
                                    .getImage(),
                            personalHome.getDynamic()
                                    .getImage()
                                    + StringLookup.get(""),
                            1000)
                            .display(situationImage, 450);
                }
                // When replacement text exists, each match of a looked-up placeholder in the
                // dynamic's content is replaced with it.
                if (personalHome.getDynamic().getReplaceText() != null) {
                    situationContentText.setText(personalHome.getDynamic()
                            .getContent().replace(
                                    StringLookup.get(""),
                                    personalHome.getDynamic().getReplaceText()));
                } else {
                    situationContentText.setText(personalHome.getDynamic()
                            .getContent());
                }

                situationTimeText.setText(personalHome.getDynamic().getTime());
            }

            // 想去玩
            if (personalHome.getWantGo() != null) {
                wantGoLayout.setVisibility(View.VISIBLE);
                wantAddressText.setText(personalHome
                        .getWantGo().getAddress());
                wantThemText.setText(personalHome
                        .getWantGo().getTheme());
                new ImageLoader(personalHome.getWantGo().getImage(),
                        Integer.valueOf(200))
                        .display(wantGoImage, 450);
            } else {
                wantGoLayout.setVisibility(View.GONE);
            }

            // The detail text is a looked-up prefix followed by the same value shown in the often
            // row, and it is cleared when that value is empty.
            if (user != null && !TextUtils.isEmpty(user.getOften())) {
                detailText.setText(StringLookup.get("") + user.getOften());
            } else {
                detailText.setText("");
            }

            // 图片墙
            pic1PlayImage.setVisibility(View.GONE);
            pic2PlayImage.setVisibility(View.GONE);
            pic3PlayImage.setVisibility(View.GONE);
            pic1Image.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
            pic2Image.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
            pic3Image.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
            // All three picture slots are made visible as soon as any picture exists. Slots beyond
            // the list length keep the default background.
            if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
                for (int i = 0; i < personalHome.getPics().size(); i++) {
                    pictureWallPlaceholder.setVisibility(View.GONE);
                    pic1Image.setVisibility(View.VISIBLE);
                    pic2Image.setVisibility(View.VISIBLE);
                    pic3Image.setVisibility(View.VISIBLE);
                    switch (i) {
                        case 0:
                            new ImageLoader(personalHome.getPics().get(0).getUrl(), personalHome.getPics().get(i).getUrl() + "").display(pic1Image, R.drawable.yh_icon_default_pic_middle, 200
                            );
                            // A picture of type 1 also shows the play overlay on its slot.
                            if (personalHome.getPics().get(0).getType() == 1) {
                                pic1PlayImage.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:
                            new ImageLoader(personalHome.getPics().get(1).getUrl(), personalHome.getPics().get(i).getUrl() + "").display(pic2Image, R.drawable.yh_icon_default_pic_middle, 200
                            );
                            if (personalHome.getPics().get(1).getType() == 1) {
                                pic2PlayImage.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            new ImageLoader(personalHome.getPics().get(2).getUrl(), personalHome.getPics().get(i).getUrl() + "").display(pic3Image, R.drawable.yh_icon_default_pic_middle, 200
                            );
                            if (personalHome.getPics().get(2).getType() == 1) {
                                pic3PlayImage.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                pictureWallPlaceholder.setVisibility(View.VISIBLE);
                pic1Image.setVisibility(View.GONE);
                pic2Image.setVisibility(View.GONE);
                pic3Image.setVisibility(View.GONE);
            }

            if (user != null) {
                fansNumText.setText("" + user.getFansCount());
                followsNumText.setText("" + user.getFollowsCount());

                String latitude = user.getLatitude() == null ? null : user.getLatitude().toString();
                String longitude = user.getLongitude() == null ? null : user.getLongitude().toString();

                // When both coordinates equal the looked-up value, the app-wide coordinates from
                // MyApplication are used instead.
                if (TextUtils.equals(latitude, StringLookup.get(""))
                        && TextUtils.equals(longitude, StringLookup.get(""))) {
                    latitude = MyApplication.getLatitude();
                    longitude = MyApplication.getLongitude();
                }

                if (latitude != null && longitude != null) {
                    // The longitude is passed first and the latitude second, and the label stays
                    // empty when either is missing.
                    locCityText.setText(CommonUtils.formatAreaCode(
                            longitude, latitude));
                } else {
                    locCityText.setText("");
                }

            }
            if (user != null && !TextUtils.isEmpty(user.getActiveTime())) {
                timeText.setText(user.getActiveTime());
            }

            if (user != null && user.getDistance() != null) {
                distanceText.setVisibility(View.VISIBLE);
                // The distance is divided by 1000 before formatting. Example: 2500 becomes 2.5
                // before formatNumber is applied.
                distanceText.setText(CommonUtils.formatNumber(user.getDistance().doubleValue() / 1000.0)
                        + StringLookup.get(""));
            }

            // 检查本地历史记录
            checkLastMessage();

        }
    }

    // 检查本地消息记录
    private void checkLastMessage() {
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
                "" + user.getId().longValue(), 2, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        boolean hasMessage = true;
                        // Only a single message sent by the current user as text is inspected. Any
                        // other history counts as having messages.
                        if (messages != null && messages.size() == 1) {
                            Message message = messages.get(0);
                            if (message.getMessageDirection() == Message.MessageDirection.SEND &&
                                    message.getContent() instanceof TextMessage) {
                                TextMessage textMessage = (TextMessage) message
                                        .getContent();
                                String extra = textMessage.getExtra();
                                // A null extra makes the JSONObject constructor throw
                                // NullPointerException and malformed JSON throws JSONException.
                                // Both are caught, and hasMessage stays true.
                                try {
                                    JSONObject jsonObject = new JSONObject(extra);
                                    // hasMessage becomes false only when the extra's field equals
                                    // a looked-up value.
                                    hasMessage = !TextUtils.equals(
                                            jsonObject.optString(StringLookup.get("")),
                                            StringLookup.get(""));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        updateSayHelloButton(hasMessage);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        updateSayHelloButton(true);

                    }
                });
    }

    /**
     * Sets the say-hello text, icon and tag for one of three states. onClick reads the tag: one
     * value opens the private chat, another sends a greeting, and a tag matching neither makes the
     * click do nothing.
     */
    private void updateSayHelloButton(boolean hasMessage) {
        // A null user or a greet status that is null or non-zero gives the greet state. Status 0
        // means already greeted, and the message check then decides between the two other states.
        if (user == null || user.getGreetStatus() == null
                || user.getGreetStatus() != 0) {
            sayHelloText
                    .setText(StringLookup.get(""));
            sayHelloImage.setImageResource(R.drawable.icon_greet_yellow);
            sayHelloLayout.setTag(StringLookup.get(""));
        } else {
            if (hasMessage) {
                sayHelloText
                        .setText(StringLookup.get(""));
                sayHelloImage.setImageResource(R.drawable.talk_icon_quick_reply);
                sayHelloLayout.setTag(StringLookup.get(""));
            } else {
                sayHelloText
                        .setText(StringLookup.get(""));
                // The no-message state also greys the text and removes the icon.
                sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
                sayHelloImage.setImageDrawable(null);
                sayHelloLayout.setTag(StringLookup.get(""));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The voice-call row's clicks arrive through the ClickDelayListener
        // set up in initViews.
        switch (view.getId()) {
            // 返回
            case R.id.user_others_home_back_ly:
                finish();
                break;
            // 图片墙
            case R.id.user_others_home_personal_picture_wall_ll:
                // Pictures open only when some exist. The viewed id is saved to preferences before
                // VideoAndPhotoActivity starts.
                if (personalHome != null
                        && personalHome.getPics() != null
                        && personalHome.getPics().size() > 0) {
                    MobclickAgent.onEvent(getActivity2(),
                            StringLookup.get(""));
                    PrefUtils
                            .saveLong(
                                    StringLookup.get(""),
                                    userId.longValue());

                    openActivity(VideoAndPhotoActivity.class);
                }
                break;
            // 约会
            case R.id.user_others_home_date_rl:
                // The date card opens only with a date and a positive count, and it saves the
                // viewed id to preferences first.
                if (personalHome != null
                        && personalHome.getDate() != null
                        && personalHome.getDateCount() != null
                        && personalHome.getDateCount() > 0) {
                    MobclickAgent.onEvent(getActivity2(),
                            StringLookup.get(""));
                    PrefUtils
                            .saveLong(
                                    StringLookup.get(""),
                                    userId.longValue());
                    openActivity(PublishDateActivity.class);
                }

                break;
            // 想去玩
            case R.id.user_others_home_want_go_ll:
                MobclickAgent.onEvent(getActivity2(),
                        StringLookup.get(""));
                // Passes the viewed id and the Integer form of sex as extras.
                openActivityWithExtras(WantGoActivity.class,
                        StringLookup.get(""), userId,
                        StringLookup.get(""), Integer.valueOf(sex));
                break;
            // 情境
            case R.id.user_others_home_dynamic_ly:
                MobclickAgent.onEvent(getActivity2(),
                        StringLookup.get(""));
                PrefUtils
                        .saveLong(
                                StringLookup.get(""),
                                userId.longValue());
                openActivity(DynamicMyselfActivity.class);
                break;
            // 拉黑
            case R.id.user_others_home_top_main_more_img_rl:
                // The menu opens only after the profile has supplied a block state, because
                // createMorePopup unboxes it.
                if (personalHome != null
                        && personalHome.getBlockState() != null) {
                    createMorePopup().showAsDropDown(moreLayout);
                } else {
                    showToast(StringLookup.get(""));
                }

                break;
            // 关注
            case R.id.user_others_home_attend_img:
                MobclickAgent.onEvent(getActivity2(),
                        StringLookup.get(""));
                // Only state 0 sends the follow request (code 113). State 1 makes the icon
                // unclickable, and a missing state shows a toast.
                if (personalHome != null
                        && personalHome.getAttendState() != null
                        && personalHome
                        .getAttendState() == 0) {
                    attendImage.setClickable(true);
                    // 发送关注请求
                    showLoadingDialog(StringLookup.get(""));
                    ServerRequests.buildFollowUserRequest(userId.longValue()).send(
                            getActivity2(),
                            113,
                            StringLookup.get(""));

                } else if (personalHome != null
                        && personalHome.getAttendState() != null
                        && personalHome
                        .getAttendState() == 1) {
                    attendImage.setClickable(false);
                } else {
                    showToast(StringLookup.get(""));
                }
                break;
            case R.id.user_others_home_personal_detail_head_iv:
                MobclickAgent.onEvent(getActivity2(),
                        StringLookup.get(""));
                // The image viewer gets the thumbnail URI, the full getSchool() URI and, when the
                // avatar audit state is 1, a looked-up marker, or null otherwise.
                if (personalHome.getUser() != null) {
                    Intent intent = new Intent(getActivity2(),
                            ImageDetailActivity.class);
                    intent.putExtra(StringLookup.get(""),
                            Uri.parse(CommonUtils.ensureScheme(personalHome.getUser().getAvatarThumb())));
                    intent.putExtra(StringLookup.get(""),
                            Uri.parse(CommonUtils.ensureScheme(personalHome.getUser().getSchool())));

                    intent.putExtra(StringLookup.get(""),
                            personalHome.getHeadAuditState() == 1 ? StringLookup.get("") : null);
                    startActivity(intent);
                } else {
                    showToast(StringLookup.get(""));
                }
                break;
            case R.id.user_others_home_personal_gift_rl:
                // Sets the shared viewedUser and an empty goodsList before GiftActivity opens, so
                // onRestart can later prepend the gifts chosen there.
                if (!MyApplication.isGiftDisabled()) {
                    MobclickAgent.onEvent(getActivity2(), StringLookup.get(""));
                    PrefUtils.saveLong(StringLookup.get(""), userId.longValue());
                    MyApplication.viewedUser = user;
                    MyApplication.goodsList = new Vector<>();
                    openActivity(GiftActivity.class);
                } else {
                    showToast(StringLookup.get(""));
                }

                break;
            // 语音呼叫
            case R.id.user_others_home_chat_voice_call_ll:
                // When the call helper is ready, voice coin at or above the configured price opens
                // the dialog as type 1, to call. Less opens it as type 2, to recharge. Example:
                // coin 30 against a price of 50 gives type 2.
                if (AgoraCallHelper.isReady()) {
                    if (MyApplication.currentUser.getVoiceCoin() >= MyApplication.userDataConfig
                            .getVoiceCallPrice()) {
                        showVoiceCallPayDialog(1, 1);
                    } else {
                        AnalyticsTracker.trackVoiceCallRecharge();

                        showVoiceCallPayDialog(2, 1);
                    }
                } else {
                    showToast(StringLookup.get(""));
                }

                break;
            // 打招呼
            case R.id.user_others_home_chat_say_hello_ly:
                MobclickAgent.onEvent(getActivity2(),
                        StringLookup.get(""));

                // The user info is cached again before the chat starts, so the IM screen can show
                // this user's name and avatar.
                if (personalHome == null || user == null) {
                    showToast(StringLookup.get(""));
                } else {
                    UserInfo u = new UserInfo(userId + "", user.getProvince(), Uri.parse(CommonUtils.ensureScheme(user.getSchool())));
                    UserInfoDao.save(u);

                    // The tag set by updateSayHelloButton chooses between opening the private chat
                    // and sending a greeting.
                    if (StringLookup.get("")
                            .equals(sayHelloLayout.getTag())) {
                        // 会话页面
                        RongIM.getInstance().startPrivateChat(this,
                                "" + userId, user.getProvince());
                    } else if (StringLookup.get("")
                            .equals(sayHelloLayout.getTag())) {
                        UmengStatistics.logSessionStart();

                        // 发送打招呼信息
                        requestGreet();
                    }
                }
                break;
            // 同意见面
            case R.id.user_others_home_personal_buttom_agreeAm_rl:

                UmengStatistics.logChoiceCount(3);

                // A limit of -1 sends the agree request right away. A count at or above the limit
                // opens the VIP page, and a lower count sends the request. Example: limit 3 with
                // count 3 opens VIP.
                if (MyApplication.userDataConfig.getAgreeDateLimit() == -1) {
                    requestWithLocation("" + personalHome.getInviteId(),
                            personalHome.getDateId(), null, null,
                            119);
                } else if (MyApplication.userDataConfig.getAgreeDateCount() >= MyApplication.userDataConfig
                        .getAgreeDateLimit()) {
                    openActivityWithClassExtra(
                            VipActivity.class,
                            StringLookup.get(""),
                            OthersHomeActivity.class);
                } else {
                    requestWithLocation("" + personalHome.getInviteId(),
                            personalHome.getDateId(), null, null,
                            119);
                }

                break;
            // 见面详情
            case R.id.user_others_home_personal_buttom_date_detail_rl:
                // Saves the date id, the current user's id and a looked-up string to preferences
                // before the detail screen opens.
                PrefUtils.saveLong(
                        StringLookup.get(""),
                        personalHome.getDateId());
                PrefUtils
                        .saveLong(
                                StringLookup.get(""),
                                MyApplication.currentUser.getId().longValue());
                PrefUtils
                        .saveString(
                                StringLookup.get(""),
                                StringLookup.get(""));
                openActivity(DetailTestActivitiy.class);
                break;
            default:
                break;
        }

    }

    /**
     * The type chosen in onClick decides what the dialog's stay action does: 1 starts the call
     * request with sendcall 0, and 2 opens the recharge screen with the extra 1. Other types only
     * dismiss the dialog.
     */
    private void showVoiceCallPayDialog(int type, final int callKind) {
        final PayFcoinPromptDialog payFcoinPromptDialog = new PayFcoinPromptDialog(getActivity2(),
                type);
        // type is copied into a final local so the anonymous listener can read it.
        final int finalType = type;
        payFcoinPromptDialog.setListener(new PayFcoinPromptDialog.PayFcoinPromptListener() {
            @Override
            public void onExit() {
                payFcoinPromptDialog.dismiss();
            }

            @Override
            public void onStay() {
                switch (finalType) {
                    case 1:
                        requestVoiceCall(callKind, 0);
                        payFcoinPromptDialog.dismiss();
                        break;
                    case 2:
                        openActivityWithExtra(RechargeVoiceActivity.class, StringLookup.get(""), Integer.valueOf(1));
                        payFcoinPromptDialog.dismiss();
                        break;
                    default:
                        break;
                }
                payFcoinPromptDialog.dismiss();

            }
        });
        payFcoinPromptDialog.show();
    }

    /**
     * Sends the call request (code 331) only when the plugin is ready, the signalling object
     * exists and it reports online as 1. Otherwise nothing happens and no feedback is shown.
     */
    private void requestVoiceCall(int callKind, int sendcall) {
        if (AgoraCallHelper.ensurePluginReady()
                && SignalingService.agoraSignal != null) {
            // 点击语音呼叫在线
            if (SignalingService.agoraSignal.isOnline() == 1) {
                showLoadingDialog(StringLookup.get(""));
                ServerRequests.buildLongIntIntRequestB(user.getId().longValue(), callKind, sendcall)
                        .send(getActivity2(), 331,
                                StringLookup.get(""));
            }

        }
    }

    @Override
    public void finish() {
        // RESULT_OK is set only when either flag was set true by a block, unblock or greet reply.
        // Otherwise the platform's default result is kept.
        if (resultIntent.getBooleanExtra(StringLookup.get(""), false) ||
                resultIntent.getBooleanExtra(StringLookup.get(""), false)) {
            setResult(RESULT_OK, resultIntent);
        }
        super.finish();
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel for positive values by adding 0.5
     * before the cast. Example: density 2.75 and 94dp give 258.5 + 0.5 = 259.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5f);
    }

    /**
     * 用来处理handler发送过来的消息
     */
    @SuppressWarnings("SwitchStatementWithTooFewBranches")
    public class HomeHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                /*进入商城页面*/
                case 33:

                    MobclickAgent.onEvent(getActivity2(), StringLookup.get(""));
                    if (personalHome != null) {
                        if (user != null) {

                            MyApplication.viewedUser = user;
                            MyApplication.goodsList = new Vector<>();
                            openActivity(MallActivity.class);
                        } else {
                            showToast(StringLookup.get(""));
                        }

                    } else {
                        showToast(StringLookup.get(""));
                    }

                    break;
                default:
                    break;
            }
        }
    }

}
