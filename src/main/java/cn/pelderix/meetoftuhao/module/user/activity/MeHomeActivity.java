/*
 * Shows the signed-in user's own profile home page and routes taps to the screens that edit each
 * part of it. When the activity is created, it fills the views from the cached current user held
 * in MyApplication. It then requests the full personal home from the server. The reply replaces
 * both the page model and the cached user, and the page is redrawn. updateDateState is the single
 * redraw routine, and it is called after creation, on restart, on the server reply and when a
 * child screen returns a result. The page model personalHome is shared state, and any handler may
 * replace or change it before calling updateDateState.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class MeHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds thirteen sign names against twelve month cutoffs, so a date on or past its month's
     * cutoff can take the next index. Month 12 past its cutoff therefore resolves to index 12
     * without wrapping.
     */
    private static final String[] CONSTELLATION_NAMES = {
            StringLookup.lookup(""), StringLookup.lookup(""),  StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), 
            StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup("")};
   /**
    * For each month (index = month - 1), the day from which getConstellation uses the following
    * sign name; days before it keep the current month's index.
    */
   private static final int[] CONSTELLATION_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
    * 顶部返回
    */
    private LinearLayout backLayout;
    /**
    * 粉丝数
    */
    private TextView fansNoText;
    /**
    * 粉丝ly
    */
    private LinearLayout fansLayout;
    /**
    * 关注数
    */
    private TextView followsNoText;
    /**
    * 关注ly
    */
    private LinearLayout followsLayout;
    /**
    * 昵称
    */
    private TextView nicknameText;
    /**
    * vip标志
    */
    private ImageView vipImage;
    /**
    * 女 年龄
    */
    private TextView womanAgeText;
    /**     
    * 女ly
    */
    private LinearLayout womanLayout;
    /**
    * 男 年龄
    */
    private TextView manAgeText;
    /**
    * 男ly
    */
    private LinearLayout manLayout;
    /**
    * 情绪
    */
    private TextView temperamentText;
    /**
    * 情绪rl
    */
    private RelativeLayout temperamentLayout;
    /**
     * Star-sign text derived from the user's getPhoto date string by getConstellation.
     */
    private TextView constellationText;
    /**
    * 编辑
    */
    private TextView editView;
    /**
    * 个性签名
    */
    private TextView signatureText;
    /**
    * 头像
    */
    private SimpleDraweeView headImage;
    /**
     * Shown only while personalHome reports head audit status 1.
     */
    private TextView headAuditText;
    /**
    * 图片1
    */
    private ImageView pic1Image;
    /**
    * 视频播放标识
    */
    private ImageView pic1PlayImage;
    /**
    * 图片2
    */
    private ImageView pic2Image;
    /**
    * 视频播放标识
    */
    private ImageView pic2PlayImage;
    /**
    * 图片3
    */
    private ImageView pic3Image;
    /**
    * 视频播放标识
    */
    private ImageView pic3PlayImage;
    /**
    * 图片墙ly
    */
    private LinearLayout pictureWallLayout;
    /**
    * 照片占位
    */
    private RelativeLayout pictureWallPlaceholder;
    /**
     * Shown only while personalHome reports user data audit status 1.
     */
    private TextView userDataAuditText;
    /**
    * 用户id
    */
    private TextView userIdText;
    private RelativeLayout userIdLayout;
    /**
    * 婚姻状况
    */
    private TextView maritalStatusText;
    private RelativeLayout maritalStatusLayout;
    /**
    * 身高体重
    */
    private TextView heightWeightText;
    /**
    * 身高体重rl
    */
    private RelativeLayout heightWeightLayout;
    /**
    * 职业
    */
    private TextView occupationText;
    /**
    * 职业rl
    */
    private RelativeLayout occupationLayout;
    /**
    * 家乡
    */
    private TextView hometownText;
    private RelativeLayout hometownLayout;
    /**
    * 梦想
    */
    private TextView interestText;
    private RelativeLayout interestLayout;
    /**
    * 信条
    */
    private TextView oftenText;
    /**
    * 信条rl
    */
    private RelativeLayout oftenLayout;
    /**
    * 见面数量
    */
    private TextView dateNoText;
    /**
    * 主题
    */
    private TextView themeText;
    /**
     * Payment mode of the latest date, filled only for pay types 0, 1 and 2.
     */
    private TextView payTypeText;
    /**
    * 时间
    */
    private TextView dateTimeText;
    /**
    * 地址
    */
    private TextView addressText;
    /**
    * 约定类型
    */
    private TextView dateTypeText;
    /**
    * 暂未约定
    */
    private LinearLayout datePlaceholderLayout;
    /**
    * 最新约定ly
    */
    private RelativeLayout dateLayout;
    /**
    * 想去图片
    */
    private ImageView wantGoImage;
    /**
    * 主题
    */
    private TextView wantThemText;
    /**
    * 地址
    */
    private TextView wantAddressText;
    /**
    * 我想去ly
    */
    private LinearLayout wantGoLayout;
    /**
    * 动态图片
    */
    private ImageView situationImage;
    /**
    * 动态内容
    */
    private TextView situationContentText;
    /**
    * 动态时间
    */
    private TextView situationTimeText;
    /**
    * 动态ly
    */
    private LinearLayout dynamicLayout;
    /**
    * 礼物数量
    */
    private TextView giftNoText;
    /**
    * 礼物1
    */
    private ImageView gift1Image;
    /**
    * 礼物2
    */
    private ImageView gift2Image;
    /**
    * 礼物3
    */
    private ImageView gift3Image;
    /**
    * 暂未收到礼物
    */
    private LinearLayout giftPlaceholderLayout;
    /**
    * 礼物墙ly
    */
    private RelativeLayout giftLayout;
    /**
    * 详情
    */
    private TextView detailText;
    /**
    * 详情ly
    */
    private LinearLayout detailLayout;
    /**
     * Reused for the gift-wall and head-image launches in onClick; it holds only the most recently
     * built Intent.
     */
    private Intent intent;
    /**
     * Background image that loads the same getSchool URI as the head image.
     */
    private SimpleDraweeView headBgImage;
    /**
     * Second nickname view in the info block, set from the same getProvince value as nicknameText.
     */
    private TextView infoNicknameText;
    /**
     * Shows the user's getRating value with a suffix; hidden with its layout unless both rating
     * and credit are set.
     */
    private TextView infoWeightText;
    /**
     * Shows the user's getCredit value with a suffix, under the same both-present rule as
     * infoWeightText.
     */
    private TextView infoHeightText;
    private RelativeLayout infoWeightLayout;
    private RelativeLayout infoHeightLayout;
    /**
     * 当前用户的主页
     */
    public PersonalHome personalHome = new PersonalHome();
    public Handler handler;

    public class HomeHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;


        }
    }

    /**
     * 根据手机的分辨率dp 转成px(像素)
     */
    public int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_me_home);
        // Clears process-wide MyApplication state that other screens read, so nothing left over
        // from viewing another user carries into this page.
        MyApplication.viewedUser = null;
        MyApplication.goodsList = new Vector<>();
        // Without a signed-in user there is nothing to show, so the launcher is asked to start
        // this screen or the login flow, and this instance closes itself.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityOrLogin(getActivity2(),MeHomeActivity.class);
            finish();
        } else {
            handler = new HomeHandler();
            // Seeds the model with the cached user so the first redraw can run before the network
            // reply arrives.
            personalHome.setUser(MyApplication.currentUser);
            // Views must be bound before updateDateState runs, because it writes to every one of
            // these fields.
            bindViews();
            bindListeners();
            updateDateState();
            userIdText.setText(MyApplication.getCurrentUserId() + "");
            showLoadingDialog(null);
            // Sends the profile request with command code 111; onRequestResult only acts on that
            // same code, so the two values must stay in step.
            ServerRequests.buildPersonalHomeRequest(MyApplication.getCurrentUserId()).send(getActivity2(), 111, StringLookup.lookup("") + MyApplication.getCurrentUserId());
        }
    }

    /**
     * Looks up every view from the yh_user_me_home layout and sizes the picture wall so three
     * square tiles fit across the screen.
     */
    private void bindViews() {
        backLayout = findViewById(R.id.user_me_home_back_ly);
        fansNoText = findViewById(R.id.user_me_home_fans_no_tx);
        fansLayout = findViewById(R.id.user_me_home_fans_ly);
        followsNoText = findViewById(R.id.user_me_home_follows_no_tx);
        followsLayout = findViewById(R.id.user_me_home_follows_ly);
        nicknameText = findViewById(R.id.user_me_home_nickname_tx);
        vipImage = findViewById(R.id.user_me_home_vip_img);
        womanAgeText = findViewById(R.id.user_me_home_woman_age_tx);
        womanLayout = findViewById(R.id.user_me_home_woman_ly);
        manAgeText = findViewById(R.id.user_me_home_man_age_tx);
        manLayout = findViewById(R.id.user_me_home_man_ly);
        temperamentText = findViewById(R.id.user_me_home_temperament_tx);
        temperamentLayout = findViewById(R.id.user_me_home_temperament_rl);
        constellationText = findViewById(R.id.user_me_home_constellation_tx);
        editView = findViewById(R.id.user_me_home_edit_tv);
        signatureText = findViewById(R.id.user_me_home_signature_tx);
        headImage = findViewById(R.id.user_me_home_personal_detail_head_iv);
        headAuditText = findViewById(R.id.user_me_home_personal_detail_head_audit_tv);
        pic1Image = findViewById(R.id.user_me_home_pic_img1);
        pic1PlayImage = findViewById(R.id.user_me_home_pic_play_img1);
        pic2Image = findViewById(R.id.user_me_home_pic_img2);
        pic2PlayImage = findViewById(R.id.user_me_home_pic_play_img2);
        pic3Image = findViewById(R.id.user_me_home_pic_img3);
        pic3PlayImage = findViewById(R.id.user_me_home_pic_play_img3);
        pictureWallLayout = findViewById(R.id.personal_me_home_picture_wall_ll);
        pictureWallPlaceholder = findViewById(R.id.user_me_home_picture_wall_pt_rl);
        userDataAuditText = findViewById(R.id.user_me_home_user_data_audit_tv);
        userIdText = findViewById(R.id.user_me_home_user_id_tx);
        userIdLayout = findViewById(R.id.user_me_home_user_id_rl);
        maritalStatusText = findViewById(R.id.user_me_home_maritalStatus_text);
        maritalStatusLayout = findViewById(R.id.user_me_home_maritalStatus_rl);
        heightWeightText = findViewById(R.id.user_me_home_height_weight_text);
        heightWeightLayout = findViewById(R.id.user_me_home_height_weight_rl);
        occupationText = findViewById(R.id.user_me_home_occupation_text);
        occupationLayout = findViewById(R.id.user_me_home_occupation_rl);
        hometownText = findViewById(R.id.user_me_home_hometown_text);
        hometownLayout = findViewById(R.id.user_me_home_hometown_rl);
        interestText = findViewById(R.id.user_me_home_interest_text);
        interestLayout = findViewById(R.id.user_me_home_interest_rl);
        oftenText = findViewById(R.id.user_me_home_often_text);
        oftenLayout = findViewById(R.id.user_me_home_often_rl);
        dateNoText = findViewById(R.id.user_me_home_date_no_tx);
        themeText = findViewById(R.id.user_me_home_theme_tx);
        payTypeText = findViewById(R.id.user_me_home_pay_type_tx);
        dateTimeText = findViewById(R.id.user_me_home_date_time_tx);
        addressText = findViewById(R.id.user_me_home_address_tx);
        dateTypeText = findViewById(R.id.user_me_home_date_type_tx);
        datePlaceholderLayout = findViewById(R.id.user_me_home_date_pt_ly);
        dateLayout = findViewById(R.id.user_me_home_date_rl);
        wantGoImage = findViewById(R.id.user_me_home_want_go_img);
        wantThemText = findViewById(R.id.user_me_home_want_them_tx);
        wantAddressText = findViewById(R.id.user_me_home_want_address_tx);
        wantGoLayout = findViewById(R.id.user_me_home_want_go_ly);
        situationImage = findViewById(R.id.user_me_home_situation_img);
        situationContentText = findViewById(R.id.user_me_home_situation_content_tx);
        situationTimeText = findViewById(R.id.user_me_home_situation_time_tx);
        dynamicLayout = findViewById(R.id.user_me_home_dynamic_ly);
        giftNoText = findViewById(R.id.user_me_home_gift_no_tx);
        gift1Image = findViewById(R.id.user_me_home_gift1_img);
        gift2Image = findViewById(R.id.user_me_home_gift2_img);
        gift3Image = findViewById(R.id.user_me_home_gift3_img);
        giftPlaceholderLayout = findViewById(R.id.user_me_home_gif_tpt_ly);
        giftLayout = findViewById(R.id.yh_personal_me_home_gift_rl);
        detailText = findViewById(R.id.user_me_home_detail_tx);
        detailLayout = findViewById(R.id.user_me_home_detail_ly);
        //图片墙自适应
        int padding = dpToPx(MeHomeActivity.this, 94);
        // Splits the screen width, minus 94dp of margins, into three tiles. At 1080px wide and
        // density 3.0, padding is 282, so each tile is (1080 - 282) / 3 = 266px high.
        int w_px = (getWindowManager().getDefaultDisplay().getWidth() - padding) / 3;
        pictureWallLayout.getLayoutParams().height = w_px;
        pictureWallPlaceholder.getLayoutParams().height = w_px;
        // The gift wall is hidden whenever the data-config flag is on, and updateDateState applies
        // the same rule again on every redraw.
        giftLayout.setVisibility(MyApplication.isDataConfigEnabled() ? View.GONE : View.VISIBLE);


        headBgImage =  findViewById(R.id.user_me_home_head_bg);
        infoNicknameText = findViewById(R.id.user_me_home_info_nickname_tx);
        infoWeightText =  findViewById(R.id.user_me_home_info_weight_tx);
        infoHeightText =  findViewById(R.id.user_me_home_info_height_tx);
        infoWeightLayout = findViewById(R.id.user_me_home_info_weight_rl);
        infoHeightLayout = findViewById(R.id.user_me_home_info_height_rl);
    }

    /**
     * Routes the taps on each section to onClick; all sections share this activity as their
     * listener.
     */
    private void bindListeners() {
        headImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        editView.setOnClickListener(this);
        pictureWallLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        wantGoLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped view's id. Several branches first store the current user id in
     * preferences under a looked-up key, and the launched screen then reads whose data to show
     * from there.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_me_home_back_ly:
                finish();
                break;
            //编辑基本信息
            case R.id.user_me_home_edit_tv:
                openActivity(PersonalDetailsEditorActivity.class);
                break;
            //图片墙
            case R.id.personal_me_home_picture_wall_ll:
                PrefUtils.saveLong(StringLookup.lookup(""), MyApplication.getCurrentUserId());
                // Request code 1 matches the picture-wall branch in onActivityResult, which
                // rebuilds the pic list from the returned arrays.
                startActivityForResult(new Intent(MeHomeActivity.this, VideoAndPhotoActivity.class), 1);
                break;
            // 最新约定
            case R.id.user_me_home_date_rl:
                // The choice depends on the date count. A null or non-positive count opens the
                // create-date screen, and any positive count stores the user id and opens the
                // published-dates screen.
                if (personalHome != null) {
                    if (personalHome.getDateCount() == null || personalHome.getDateCount() <= 0) {
                        openActivity(CreateDateActivity.class);
                    } else {
                        PrefUtils.saveLong(StringLookup.lookup(""), MyApplication.getCurrentUserId());
                        openActivity(PublishDateActivity.class);
                    }
                }
                break;
            //想去什么地方
            case R.id.user_me_home_want_go_ly:
                openActivity(WantGoActivity.class);
                break;
            //近况
            case R.id.user_me_home_dynamic_ly:
                // Stores the id from MyApplication.currentUser.getUserId(), while the other
                // branches store getCurrentUserId().
                PrefUtils.saveLong(StringLookup.lookup(""), MyApplication.currentUser.getUserId());
                openActivity(DynamicMyselfActivity.class);
                break;
            //礼物
            case R.id.yh_personal_me_home_gift_rl:
                // Gifts are reachable only while the data-config flag is off. Otherwise a toast is
                // shown, which matches the wall being hidden in bindViews and updateDateState.
                if (!MyApplication.isDataConfigEnabled()) {
                    PrefUtils.saveLong(StringLookup.lookup(""), MyApplication.getCurrentUserId());
                    intent = new Intent(MeHomeActivity.this, GiftActivity.class);
                    // Request code 2 matches the gift branch in onActivityResult.
                    startActivityForResult(intent, 2);
                } else {
                    showToast(StringLookup.lookup(""));
                }
                break;
            //头像
            case R.id.user_me_home_personal_detail_head_iv:
                // Records an analytics event before opening the full-size head image.
                MobclickAgent.onEvent(getActivity2(), StringLookup.lookup(""));
                //查看大图
                intent = new Intent(getActivity2(), ImageDetailActivity.class);
                // Passes two image URIs, built from the user's getWechat and getSchool values,
                // each run through ensureScheme before parsing.
                intent.putExtra(StringLookup.lookup(""), Uri.parse(CommonUtils.ensureScheme(personalHome.getUser().getWechat())));
                intent.putExtra(StringLookup.lookup(""), Uri.parse(CommonUtils.ensureScheme(personalHome.getUser().getSchool())));
                // The third extra is a looked-up string only while the head is under audit (status
                // 1), and null otherwise, so the detail screen can tell the two cases apart.
                intent.putExtra(StringLookup.lookup(""), personalHome.getHeadAudit() == 1 ? StringLookup.lookup("") : null);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (personalHome != null) {
            personalHome.setUser(MyApplication.currentUser);
        }
        updateDateState();
    }

    @Override
    public void onRequestResult(HttpResponse response, int command) {
        if (command == 111) {
            dismissProgress();
            if (response.getJson().optInt(StringLookup.lookup("")) == 0) {
                JSONObject object = response.getJson();
                // The parser's result becomes the new model. If it is null, the later
                // updateDateState call draws nothing because of its null guard.
                personalHome = BeanParser.parsePersonalHome(object);
                if (personalHome != null && personalHome.getUser() != null) {
                    // Phone, longitude, latitude, city and job are copied from the cached user
                    // onto the parsed user, so these locally held values win over whatever the
                    // reply carried.
                    personalHome.getUser().setPhone(MyApplication.currentUser.getPhone());
                    personalHome.getUser().setLongitude(MyApplication.currentUser.getLongitude());
                    personalHome.getUser().setLatitude(MyApplication.currentUser.getLatitude());
                    personalHome.getUser().setCity(MyApplication.currentUser.getCity());
                    personalHome.getUser().setJob(MyApplication.currentUser.getJob());
                    Logger.log(StringLookup.lookup(""),StringLookup.lookup("") + MyApplication.currentUser.getJob());
                    // The parsed user becomes the process-wide current user and is persisted;
                    // onRestart later reads this same object back into the model.
                    MyApplication.currentUser = personalHome.getUser();
                    MyApplication.saveUserData();
                    // Date and follow counts come from an optional nested object. When it is
                    // absent, the counts keep whatever the parser set.
                    JSONObject extra = object.optJSONObject(StringLookup.lookup(""));
                    if (extra != null) {
                        personalHome.setDateCount(extra.optInt(StringLookup.lookup("")));
                        personalHome.setFollowCount(extra.optInt(StringLookup.lookup("")));
                    }
                }
                updateDateState();
            } else {
                showToast(response.getJson().optString(StringLookup.lookup("")));
            }
        }
    }

    /**
     * 展示用户信息
     */
    private void showUserInfo(User tmpUser) {
        userDataAuditText.setVisibility(personalHome.getUserDataAudit() == 1 ? View.VISIBLE : View.GONE);
        // Only online status codes 1 to 5 produce a label; null or any other code hides the whole
        // row.
        if (tmpUser.getOnlineStatus() != null) {
            maritalStatusLayout.setVisibility(View.VISIBLE);
            switch (tmpUser.getOnlineStatus()) {
                case 1:
                    maritalStatusText.setText(StringLookup.lookup(""));
                    break;
                case 5:
                    maritalStatusText.setText(StringLookup.lookup(""));
                    break;
                case 3:
                    maritalStatusText.setText(StringLookup.lookup(""));
                    break;
                case 2:
                    maritalStatusText.setText(StringLookup.lookup(""));
                    break;
                case 4:
                    maritalStatusText.setText(StringLookup.lookup(""));
                    break;
                default:
                    maritalStatusLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            maritalStatusLayout.setVisibility(View.GONE);
        }

        // Credit and rating must both be non-null. They then fill the two info rows and one
        // combined row, with credit first in the combined text; otherwise all three rows are
        // hidden.
        if (tmpUser.getCredit() != null && tmpUser.getRating() != null) {
            infoWeightLayout.setVisibility(View.VISIBLE);
            infoHeightLayout.setVisibility(View.VISIBLE);
            heightWeightLayout.setVisibility(View.VISIBLE);
            infoWeightText.setText(tmpUser.getRating() + StringLookup.lookup(""));
            infoHeightText.setText(tmpUser.getCredit() + StringLookup.lookup(""));

            heightWeightText.setText(StringLookup.lookup("") + tmpUser.getCredit() + StringLookup.lookup("") + tmpUser.getRating() + StringLookup.lookup(""));
        } else {
            heightWeightLayout.setVisibility(View.GONE);
            infoWeightLayout.setVisibility(View.GONE);
            infoHeightLayout.setVisibility(View.GONE);
        }

        // A non-empty introduction fills the occupation row.
        if (!TextUtils.isEmpty(tmpUser.getIntroduction())) {
            occupationLayout.setVisibility(View.VISIBLE);
            occupationText.setText(tmpUser.getIntroduction());
        } else {
            occupationLayout.setVisibility(View.GONE);
        }

        // Hobby and lifestyle must both be non-empty, and they are joined with a looked-up
        // separator in the hometown row; one alone hides the row.
        if (!TextUtils.isEmpty(tmpUser.getHobby()) && !TextUtils.isEmpty(tmpUser.getLifestyle())) {
            hometownLayout.setVisibility(View.VISIBLE);
            hometownText.setText(tmpUser.getHobby() + StringLookup.lookup("") + tmpUser.getLifestyle());
        } else {
            hometownLayout.setVisibility(View.GONE);
        }

        // A non-empty dream fills the interest row.
        if (!TextUtils.isEmpty(tmpUser.getDream())) {
            interestLayout.setVisibility(View.VISIBLE);
            interestText.setText(tmpUser.getDream());
        } else {
            interestLayout.setVisibility(View.GONE);
        }

        // A non-empty motto fills the creed row; updateDateState also puts the motto into the
        // detail text.
        if (!TextUtils.isEmpty(tmpUser.getMotto())) {
            oftenLayout.setVisibility(View.VISIBLE);
            oftenText.setText(tmpUser.getMotto());
        } else {
            oftenLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新状态
     */
    void updateDateState() {
        if (personalHome != null) {
            User tmpUser = personalHome.getUser();
            showUserInfo(tmpUser);

            // The head and its background both load from the user's getSchool value, the same URI
            // the head-tap branch passes on.
            headBgImage.setImageURI(CommonUtils.ensureScheme(personalHome.getUser().getSchool()));
            headImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(personalHome.getUser().getSchool())));
            headAuditText.setVisibility(personalHome.getHeadAudit() == 1 ? View.VISIBLE : View.GONE);

            infoNicknameText.setText(personalHome.getUser().getProvince());

            nicknameText.setText(personalHome.getUser().getProvince());
            // The VIP badge shows only when getHeight is non-null and non-zero.
            if (personalHome.getUser().getHeight() != null && personalHome.getUser().getHeight() != 0) {
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(R.drawable.vip_label_vip);
            } else {
                vipImage.setVisibility(View.GONE);
            }
            // Status 0 selects the woman layout and any other value the man layout; whichever is
            // shown gets the getVerifyStatus number.
            if (personalHome.getUser().getStatus() == 0) {
                manLayout.setVisibility(View.GONE);
                womanLayout.setVisibility(View.VISIBLE);
                womanAgeText.setText(personalHome.getUser().getVerifyStatus() + "");
            } else {
                manLayout.setVisibility(View.VISIBLE);
                womanLayout.setVisibility(View.GONE);
                manAgeText.setText(personalHome.getUser().getVerifyStatus() + "");
            }
            // A non-null, non-zero popularity indexes MyApplication.temperamentLabels directly, so
            // the value must lie within that array.
            if (personalHome.getUser().getPopularity() != null && personalHome.getUser().getPopularity() != 0) {
                temperamentLayout.setVisibility(View.VISIBLE);
                temperamentLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
                temperamentText.setText(MyApplication.temperamentLabels[personalHome.getUser().getPopularity()]);
            } else {
                temperamentLayout.setVisibility(View.GONE);
                temperamentText.setText("");
            }
            // An empty date string clears the sign; otherwise getConstellation returns either the
            // matching name or an empty string when parsing fails.
            if (!TextUtils.isEmpty(personalHome.getUser().getPhoto())) {
                constellationText.setText(getConstellation(personalHome.getUser().getPhoto()));
            } else {
                constellationText.setText("");
            }
            // The signature is set only when non-empty, so an empty value leaves the previous text
            // in place.
            if (!TextUtils.isEmpty(personalHome.getUser().getAvatar())) {
                signatureText.setText(personalHome.getUser().getAvatar());
            }
            // Fan and follow numbers are read from the user's getMarriage and getHasChild values.
            fansNoText.setText(personalHome.getUser().getMarriage() + "");
            followsNoText.setText(personalHome.getUser().getHasChild() + "");
            Integer dateCount = personalHome.getDateCount();
            // A null date count shows a looked-up placeholder instead of a number.
            dateNoText.setText(dateCount == null ? StringLookup.lookup("")
                    : dateCount + "");
            // The latest date card needs both an appointment and a positive count. For example, a
            // count of 0 with an appointment present still shows the placeholder.
            if (personalHome.getAppointment() != null && dateCount != null && dateCount > 0) {
                datePlaceholderLayout.setVisibility(View.GONE);
                themeText.setText(personalHome.getAppointment().getTitle());
                String formatDate = DateUtils.formatDateWithWeekday(personalHome.getAppointment()
                        .getDateString(), StringLookup.lookup(""), null);
                // Date types 1 to 5 append a type-specific suffix to the weekday-formatted date,
                // while type 0 formats the date string with a second pattern instead. Any other
                // type leaves the time text from the last redraw.
                if (personalHome.getAppointment().getDateType() == 1) {
                    dateTimeText
                            .setText(formatDate + StringLookup.lookup(""));
                } else if (personalHome.getAppointment().getDateType() == 2) {
                    dateTimeText
                            .setText(formatDate + StringLookup.lookup(""));
                } else if (personalHome.getAppointment().getDateType() == 3) {
                    dateTimeText
                            .setText(formatDate + StringLookup.lookup(""));
                } else if (personalHome.getAppointment().getDateType() == 4) {
                    dateTimeText.setText(formatDate + StringLookup.lookup(""));
                } else if (personalHome.getAppointment().getDateType() == 5) {
                    dateTimeText
                            .setText(formatDate + StringLookup.lookup(""));
                } else if (personalHome.getAppointment().getDateType() == 0) {
                    dateTimeText.setText(DateUtils.formatDateWithWeekday(
                            personalHome.getAppointment().getDateString(),
                            StringLookup.lookup(""), StringLookup.lookup("")));
                }
                addressText.setText(personalHome.getAppointment().getAddress());
                dateTypeText.setText(personalHome.getAppointment().getDateTypeName());
                // Pay types 0, 1 and 2 each set a label; any other value leaves the previous
                // label.
                switch (personalHome.getAppointment().getPayType()) {
                    case 0:
                        payTypeText.setText(StringLookup.lookup(""));
                        break;
                    case 1:
                        payTypeText.setText(StringLookup.lookup(""));
                        break;
                    case 2:
                        payTypeText.setText(StringLookup.lookup(""));
                        break;
                }
                ScreenInfo deviceInfo = MyApplication.deviceInfo;
                // Caps the theme width at screen width minus 180dp. At 1080px and density 3.0,
                // that is 1080 - 540 = 540px.
                themeText.setMaxWidth(deviceInfo.screenWidth - dpToPx(getActivity2(), 180));

            } else {
                datePlaceholderLayout.setVisibility(View.VISIBLE);
            }

            // A non-null, non-zero gift count shows up to three gift images. Both branches apply
            // the same data-config rule to the gift wall.
            if (personalHome.getGiftCount() != null && personalHome.getGiftCount() != 0) {
                giftLayout.setVisibility(MyApplication.isDataConfigEnabled() ? View.GONE : View.VISIBLE);
                giftPlaceholderLayout.setVisibility(View.GONE);
                giftNoText.setText(personalHome.getGiftCount() + "");
                // All three slots are hidden first, so a shorter image array leaves the unused
                // slots hidden.
                gift1Image.setVisibility(View.GONE);
                gift2Image.setVisibility(View.GONE);
                gift3Image.setVisibility(View.GONE);
                // Indices past 2 match no case and are skipped, so at most three images are shown.
                // Each load's second argument is the URL with its index appended.
                for (int i = 0; i < personalHome.getGiftImages().length; i++) {
                    switch (i) {
                        case 0:
                            gift1Image.setVisibility(View.VISIBLE);
                            new ImageLoader(personalHome.getGiftImages()[0], personalHome.getGiftImages()[0] + i, 1000).display(gift1Image, 200);
                            break;
                        case 1:
                            gift2Image.setVisibility(View.VISIBLE);
                            new ImageLoader(personalHome.getGiftImages()[1], personalHome.getGiftImages()[1] + i, 1000).display(gift2Image, 200);
                            break;
                        case 2:
                            gift3Image.setVisibility(View.VISIBLE);
                            new ImageLoader(personalHome.getGiftImages()[2], personalHome.getGiftImages()[2] + i, 1000).display(gift3Image, 200);
                            break;
                    }
                }
            } else {
                giftLayout.setVisibility(MyApplication.isDataConfigEnabled() ? View.GONE : View.VISIBLE);
                // With no gifts, the empty-state placeholder follows the same data-config rule as
                // the wall itself.
                giftPlaceholderLayout.setVisibility(MyApplication.isDataConfigEnabled() ? View.GONE : View.VISIBLE);
            }

            if (personalHome.getDynamic() == null) {
                dynamicLayout.setVisibility(View.GONE);
            } else {

                dynamicLayout.setVisibility(View.VISIBLE);
                // The cover image loads only when a cover URL exists; otherwise the image view
                // keeps what it showed before.
                if (personalHome.getDynamic().getCoverUrl() != null) {
                    new ImageLoader(personalHome.getDynamic().getCoverUrl(), personalHome.getDynamic().getCoverUrl() + StringLookup.lookup(""), 1000).display(situationImage, 450);
                }
                // When a replacement value is present, each occurrence of a looked-up token in the
                // content is swapped for it before display.
                if (personalHome.getDynamic().getReplacement() != null) {
                    situationContentText.setText(personalHome.getDynamic().getContent().replace(StringLookup.lookup(""), personalHome.getDynamic().getReplacement()));
                } else {
                    situationContentText.setText(personalHome.getDynamic().getContent());
                }
                situationTimeText.setText(personalHome.getDynamic().getTime());
            }

            // The want-go card is shown only when the model has a want-go entry, and is filled
            // with its address, theme and image.
            if (personalHome.getWantGo() != null) {
                wantGoLayout.setVisibility(View.VISIBLE);
                wantAddressText.setText(personalHome.getWantGo().getAddress());
                wantThemText.setText(personalHome.getWantGo().getTheme());
                new ImageLoader(personalHome.getWantGo().getImageUrl(), 200).display(wantGoImage, 450);
            } else {
                wantGoLayout.setVisibility(View.GONE);
            }

            // The detail line is a looked-up prefix plus the motto, or empty when there is no
            // motto.
            if (personalHome.getUser() != null && !TextUtils.isEmpty(personalHome.getUser().getMotto())) {
                detailText.setText(StringLookup.lookup("") + personalHome.getUser().getMotto());
            } else {
                detailText.setText("");
            }

            // Play overlays and default images are reset first, so a shorter pic list never leaves
            // an older picture or overlay in a slot.
            pic1PlayImage.setVisibility(View.GONE);
            pic2PlayImage.setVisibility(View.GONE);
            pic3PlayImage.setVisibility(View.GONE);
            pic1Image.setImageResource(R.drawable.yh_icon_default_pic_middle);
            pic2Image.setImageResource(R.drawable.yh_icon_default_pic_middle);
            pic3Image.setImageResource(R.drawable.yh_icon_default_pic_middle);
            // With at least one pic, all three tiles stay visible, and tiles without a pic keep
            // the default drawable.
            if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
                pictureWallPlaceholder.setVisibility(View.GONE);
                pic1Image.setVisibility(View.VISIBLE);
                pic2Image.setVisibility(View.VISIBLE);
                pic3Image.setVisibility(View.VISIBLE);
                // Only indices 0 to 2 map to tiles, so a list longer than three shows its first
                // three.
                for (int i = 0; i < personalHome.getPics().size(); i++) {
                    switch (i) {
                        case 0:
                            new ImageLoader(personalHome.getPics().get(0).getUrl(), personalHome.getPics().get(i).getUrl() + "")
                                    .display(pic1Image, R.drawable.yh_icon_default_pic_middle, 200);
                            // Type 1 marks a pic that gets the play overlay; onActivityResult
                            // assigns that type to entries from its first returned array.
                            if (personalHome.getPics().get(0).getType() == 1) {
                                pic1PlayImage.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:
                            new ImageLoader(personalHome.getPics().get(1).getUrl(), personalHome.getPics().get(i).getUrl() + "")
                                    .display(pic2Image, R.drawable.yh_icon_default_pic_middle, 200);
                            if (personalHome.getPics().get(1).getType() == 1) {
                                pic2PlayImage.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            new ImageLoader(personalHome.getPics().get(2).getUrl(), personalHome.getPics().get(i).getUrl() + "")
                                    .display(pic3Image, R.drawable.yh_icon_default_pic_middle, 200);
                            if (personalHome.getPics().get(2).getType() == 1) {
                                pic3PlayImage.setVisibility(View.VISIBLE);
                            }

                            break;
                    }
                }

            } else {
                pictureWallPlaceholder.setVisibility(View.VISIBLE);
                pic1Image.setVisibility(View.GONE);
                pic2Image.setVisibility(View.GONE);
                pic3Image.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //图片墙
                case 1:
                    //获取传过来的pics链接并判断
                    List<Pic> pics = new ArrayList<Pic>();
                    String[] stringArray1 = null;
                    String[] stringArray2 = null;
                    // Missing extras make the lookups throw. The exception is swallowed and both
                    // arrays stay null, which yields an empty list and the placeholder on redraw.
                    try {
                        stringArray1 = i.getExtras().getStringArray(StringLookup.lookup(""));
                        stringArray2 = i.getExtras().getStringArray(StringLookup.lookup(""));
                    } catch (Exception e) {
                    }
                    // Entries from the first array become type-1 pics, which are drawn with a play
                    // overlay. None of them are capped.
                    if (stringArray1 != null && stringArray1.length > 0) {
                        for (int j = 0; j < stringArray1.length; j++) {
                            Pic pic = new Pic();
                            pic.setType(1);
                            pic.setUrl(stringArray1[j]);
                            pics.add(pic);
                        }
                    }
                    if (stringArray2 != null && stringArray2.length > 0) {
                        for (int j = 0; j < stringArray2.length; j++) {
                            Pic pic = new Pic();
                            pic.setType(0);
                            pic.setUrl(stringArray2[j]);
                            // The size check runs before each add, so the second array's type-0
                            // pics only fill the list up to three. With one type-1 pic and five
                            // type-0 pics, the list holds 1 + 2 = 3.
                            if (pics.size() >= 3) {
                                break;
                            }
                            pics.add(pic);
                        }
                    }
                    // The rebuilt list replaces the model's pics, and updateDateState then redraws
                    // the wall from it.
                    personalHome.setPics(pics);
                    updateDateState();
                    break;
                //礼物
                case 2:
                    // Unlike the picture branch, these extras are read without a catch. The model
                    // changes only when an image array came back.
                    String[] giftImages = i.getExtras().getStringArray(StringLookup.lookup(""));
                    // The selected gift index is stored on the model with the images.
                    int giftSelectIndex = i.getExtras().getInt(StringLookup.lookup(""));
                    if (giftImages != null && personalHome != null) {
                        personalHome.setGiftImages(giftImages);
                        personalHome.setGiftIndex(giftSelectIndex);
                        updateDateState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps a date string to a star-sign name. It parses the string with one pattern, then takes
     * the month and day out through two more formatters. Day before the month's cutoff gives index
     * month - 1, otherwise index month. Examples: month 1 day 10 gives 10 < 20 and index 0; month
     * 3 day 25 gives 25 >= 21 and index 3; month 12 day 25 gives 25 >= 22 and index 12.
     */
    public static String getConstellation(String birthday) {
        Date date = null;
        SimpleDateFormat mSDF = new SimpleDateFormat(StringLookup.lookup(""));
        SimpleDateFormat dSDF = new SimpleDateFormat(StringLookup.lookup(""));
        SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.lookup(""));
        try {
            date = sdf.parse(birthday);
            int Month = Integer.valueOf(mSDF.format(date)).intValue();
            int Day = Integer.valueOf(dSDF.format(date)).intValue();
            return Day < CONSTELLATION_DAYS[Month - 1] ? CONSTELLATION_NAMES[Month - 1]
                    : CONSTELLATION_NAMES[Month];
        } catch (ParseException pe) {
            // An unparseable date prints the stack trace and falls through to an empty result.
            pe.printStackTrace();
        }
        return "";

    }
}
