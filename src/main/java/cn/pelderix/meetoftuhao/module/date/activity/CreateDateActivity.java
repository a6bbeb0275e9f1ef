/*
 * Collects the fields of a new date (type, theme, day and time slot, address or a recommended
 * place, pay mode, pickup flag, optional cover picture) and submits them to the server. onCreate
 * sends users without a login or a required invite code elsewhere, restores draft place and
 * picture values from preferences, then builds the views in updateDateState and the place strip in
 * setupPlaceList. Clicks, dialogs, activity results and handler messages only update fields, and
 * fillCreateDate copies them into the single createDate bean just before each create request or
 * cache write. Publishing continues in onRequestResult by request code: 333 (cover upload) and 111
 * (submission codes) each lead to 112 (create), whose success clears the draft and opens the
 * detail screen. When the user's date quota is used up, the bean is cached and the VIP or charge
 * screen opens instead.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.RecommendPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DatePickerDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.PayTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.SolveHLvScrollView;
import cn.pelderix.meetoftuhao.module.date.view.TimePickerDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.view.HeadPickerDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsTracker;
import frame.image.BitmapUtils;
import frame.log.FileUtils;
import frame.log.Logger;
import frame.log.ObjectCache;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the TextWatcher for the type, theme and address edits, so any edit rechecks the publish
 * button. Also serves as the place adapter's listener, which can swallow the next item click after
 * a gesture in the list.
 */
public class CreateDateActivity extends BaseActivity implements TextWatcher , RecommendPlaceAdapter.PlaceAdapterListener{

    private ImageView backImage;

    private SimpleDraweeView picView;            //图像显示

    private LinearLayout backLayout,payTypeLayout,descLayout, recommendLayout;        //返回按钮，付款方式布局，约会主题描述布局,推荐的约会地点列表布局

    private RelativeLayout uploadPicLayout , picContainer;  //上传图片视图布局 , picContainer 上传的图片的容器

    private Button dateBtn,timeBtn,addressBtn,issueBtn;     // 约会日期,约会时间,约会地址，完成按钮

    private TextView payTypeText,payAText,payMeText,payYouText, byCarText;//付款方式，AA付，我付，对方付， byCarText 是否接送

    private EditText dateTypeEdit,themeEdit,addressEdit;    //约会类型,约会主题，约会地址

    private RelativeLayout dateTypeLayout;                  //约会类型布局

    private String todayDateText;               //当前系统日期

    WindowManager windowManager;

    private LinearLayout topLayout;      //顶部布局

    private SolveHLvScrollView contentScrollView;    //嵌套的ScrollView

    private DateTypeDialog dateTypeDialog;          //约会类型对话框

    private DatePickerDialog datePicker;            //日期选择对话框

    private TimePickerDialog timePicker;            //时间选择对话框

    private HashMap<String , String> keyValueMap = new HashMap<String , String>();

    private String addressName,longitudeText,latitudeText;                          //约会地址名称,经度,纬度

    private String draftPicUrl;                                                     //约会的草稿图像路径

    /**
     * Set from the crop result (request 4), which also replaces picFile with this path so the
     * upload sends the cropped image.
     */
    private String uploadedPicPath;                                                 //裁剪后的图像路径（本地）

    /**
     * Filled only by a successful cover upload (response 333) and copied into createDate.picUrl by
     * fillCreateDate; null until then.
     */
    private String uploadedPicUrl;                                                  //已上传的图像路径（服务器）

    private String dateTypeIndexText;                                               //约会类型ID串

    private String placeId;                                                         //地址ID

    /**
     * Set by openCamera before the camera starts and read back when request 1 returns, to locate
     * the captured photo.
     */
    private Uri cameraImageUri;

    /**
     * Written by the type dialog or parsed from the draft text; fillCreateDate sends it as
     * createDate.dateType.
     */
    private int dateTypeIndex;                  //约会类型索引

    /**
     * Formats every entry in dateOptions and the fallback day in fillCreateDate, so the date
     * button text can be parsed back by dateTimeParser.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringLookup.lookup(""));        //约会日期输入框显示时需要的日期格式

    private SimpleDateFormat dayFormat = new SimpleDateFormat(StringLookup.lookup(""));

    /**
     * Parses "date button text + space + time button text" in computeDurationMinutes; the time
     * labels must match this pattern or the duration falls back to 0.
     */
    private SimpleDateFormat dateTimeParser = new SimpleDateFormat(StringLookup.lookup(""));    //约会日期时间格式

    private CreateDate createDate = new CreateDate();              //创建约会对象

    /**
     * -1 means no time slot picked. fillCreateDate maps -1, 0, 1, 2 to timeType 1, 3, 4, 5, e.g.
     * slot 1 sends timeType 4.
     */
    private int timeIndex = -1;

    /**
     * 0 is the first option (no fixed day), 1 is today, 2 to 14 are the following days; reset to 0
     * in updateDateState.
     */
    private int dateIndex = -1;                 //选中的日期索引

    /**
     * Always 15 entries after updateDateState: the default option, today with a suffix, then 13
     * following days.
     */
    private ArrayList<String> dateOptions = null;      //选日时的备选数据

    /**
     * Written by the three pay text buttons (as 2, 0, 1) and also by the pay dialog, which stores
     * its own selected index directly.
     */
    private int payType = 2;                    //付款方式（0:我付    1:对方付   2:aa）

    private int byCarFlag = 0 ;                   //是否接（0:不接   1:接），默认不接

    private String pendingText = "";

    /**
     * Set by the camera (1) or gallery (3) result, then swapped for the cropped file in result 4.
     * A publish uploads it only when picView's tag matches the chosen-image value and this is
     * non-null.
     */
    private File picFile;

    /**
     * 创建约会需要的其他参数
     */
    private String createDateTicket;
    private String createDateKey;
    private String createDateSign;
    private String createDateCode;

    /**
     * Shared with RecommendPlaceAdapter and the handler below. Response 51 replaces it with a
     * freshly parsed list, then passes that list to the adapter via setData.
     */
    private List<RecommendPlace> places = new ArrayList<RecommendPlace>();
    private RecommendPlaceAdapter placeAdapter;
    private HorizontalListView placeListView;

    /**
     * Created without an explicit Looper, so it runs on the thread that built the activity.
     * RecommendPlaceAdapter gets it in its constructor and posts what 111 (toggle the place at
     * arg1, item in obj) or 112 (hide the list).
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 111:
                    //选取了推荐地点
                    RecommendPlace last = (RecommendPlace) msg.obj;
                    int place = msg.arg1;
                    // Tapping the already selected place deselects it and returns to a typed
                    // address: place id, coordinates and name are cleared, the map button and
                    // typing are re-enabled, and the picture is hidden behind the upload
                    // placeholder.
                    if(last.isSelected()){
                        //取消选中
                        last.setSelected(false);
                        places.remove(place);
                        places.add(place, last);
                        placeId = null;
                        addressEdit.setText("");
                        addressEdit.setHint(StringLookup.lookup(""));
                        latitudeText = null;
                        longitudeText = null;
                        addressName = null;
                        addressBtn.setEnabled(true);
                        addressEdit.setText("");
                        addressEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                        picView.setTag(StringLookup.lookup(""));
                        setPicVisible(false);
                    } else {
                        //选中
                        for(int i = 0; i < places.size(); i++){
                            if(places.get(i).isSelected()){
                                //如果有前选中，需要取消
                                places.get(i).setSelected(false);
                            }
                            if(i == place){
                                //选中最新的地点
                                places.get(i).setSelected(true);
                            }
                        }
                        // An id of 0 is stored as null; fillCreateDate turns a null placeId back
                        // into 0L, so both cases send 0.
                        placeId = last.getId() == 0 ? null : last.getId() + "";
                        addressEdit.setText(last.getName());
                        latitudeText = last.getLatitude() == null ? null : last.getLatitude().toString();
                        longitudeText = last.getLongitude() != null ? last.getLongitude().toString() : null;
                        addressName = last.getAddress();
                        // TYPE_NULL blocks typing, so the address stays tied to the selected place
                        // until it is deselected.
                        addressEdit.setInputType(InputType.TYPE_NULL);
                        // When both coordinates exist, the map button opens DateMapActivity
                        // centred on this place (see the address click case); otherwise it is
                        // disabled.
                        addressBtn.setEnabled(areNonEmpty(latitudeText, longitudeText) ? true : false);
                        setPicVisible(true);
                        // ensureScheme prepares the place's picture URL before Fresco loads it
                        // into the cover view.
                        picView.setImageURI(Uri.parse(CommonUtils.ensureScheme(last.getPicUrl())));
                        picView.setTag(StringLookup.lookup(""));
                    }
                    placeAdapter.notifyDataSetChanged();
                    picView.requestLayout();
                    // Posted so the scroll runs after the new layout is measured. Target scrollY
                    // is descLayout's screen y minus the scroll view's height, clamped at 0; e.g.
                    // y 1500 and height 1200 scroll to 300.
                    contentScrollView.post(new Runnable(){
                        @Override
                        public void run() {
                            int []location = new int[2];
                            descLayout.getLocationOnScreen(location);
                            int scrollY = location[1] - contentScrollView.getMeasuredHeight();
                            if(scrollY < 0){
                                scrollY = 0;
                            }
                            contentScrollView.smoothScrollTo(0, scrollY );
                        }
                    });
                    break;
                case 112:
                    //隐藏推荐地点列表
                    last = (RecommendPlace) msg.obj;
                    place = msg.arg1;
                    // Hides the whole recommended-place section; the message's obj and arg1 do not
                    // affect this.
                    recommendLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(StringLookup.lookup(""),StringLookup.lookup(""));
        // Without a logged-in user the login flow starts with this class as its target. finish()
        // inside onCreate skips setContentView, so none of the views below exist.
        if(MyApplication.currentUser == null){
            ActivityLauncher.startActivityOrLogin(getActivity2(), CreateDateActivity.class);
            finish();
        } else {
            //检查是不是补填邀请码界面，用户未填的情况下
            if(MyApplication.currentUser.getInviteState() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getInviteCode())){
                openActivity(BindInvitationCodeActivity.class);
                finish();
                return;
            }
            ObjectCache.remove(StringLookup.lookup(""));
            ObjectCache.remove(StringLookup.lookup(""));
            // Draft values are read before updateDateState, because that method branches on
            // addressName, placeId, dateTypeIndexText and draftPicUrl. Each is null when its key
            // is absent.
            addressName = PrefUtils.getString(StringLookup.lookup(""), null);
            placeId = PrefUtils.getString(StringLookup.lookup(""), null);
            longitudeText = PrefUtils.getString(StringLookup.lookup(""), null);
            latitudeText = PrefUtils.getString(StringLookup.lookup(""), null);
            draftPicUrl = PrefUtils.getString(StringLookup.lookup(""), null);
            dateTypeIndexText = PrefUtils.getString(StringLookup.lookup(""), null);
            // The order matters: the layout must be inflated before updateDateState looks up
            // views, the adapter needs placeListView, and updateIssueState reads the edits created
            // by both.
            setContentView(R.layout.yh_date_createdate);
            updateDateState();
            setupPlaceList(false);
            updateIssueState();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Handles an intent that carries a specific extra value, including one delivered later
        // through onNewIntent. The extra is cleared, the detail screen opens and this screen
        // closes.
        if(TextUtils.equals(intent.getStringExtra(StringLookup.lookup("")), StringLookup.lookup(""))){
            Logger.debug(StringLookup.lookup(""), StringLookup.lookup(""));
            openActivity(DetailTestActivitiy.class);
            intent.putExtra(StringLookup.lookup(""), (Serializable)null);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume would keep returning the intent that first
        // created this activity.
        this.setIntent(intent);
        Logger.debug(StringLookup.lookup(""), StringLookup.lookup(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(StringLookup.lookup(""), StringLookup.lookup(""));
    }

    /**
     * True only when both strings are non-null and non-empty; TextUtils.isEmpty treats null as
     * empty.
     */
    protected boolean areNonEmpty(String v0, String v1){
        return !TextUtils.isEmpty(v0) && !TextUtils.isEmpty(v1);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @SuppressLint({ "ClickableViewAccessibility", "SimpleDateFormat" })
    void updateDateState() {
        descLayout = (LinearLayout)findViewById(R.id.yh_date_createdate_desc_ll);
        recommendLayout = (LinearLayout) findViewById(R.id.recommend_place_ll);
        picContainer = (RelativeLayout)findViewById(R.id.yh_createdate_pic_display_rl);
        uploadPicLayout = (RelativeLayout)findViewById(R.id.yh_createdate_upload_pic_rl);
        uploadPicLayout.setOnClickListener(clickListener);
        picView = (SimpleDraweeView)findViewById(R.id.createdate_pic_img);
        picView.setOnClickListener(clickListener);
        picView.setTag(StringLookup.lookup(""));
        topLayout = (LinearLayout)findViewById(R.id.createdate_top_ly);
        contentScrollView = (SolveHLvScrollView)findViewById(R.id.createdate_content_sv);
        backImage = (ImageView)findViewById(R.id.createdate_back_img);
        backLayout = (LinearLayout)findViewById(R.id.createdate_back_ll);
        backLayout.setOnClickListener(clickListener);
        windowManager = getWindowManager();

        dateBtn = (Button)findViewById(R.id.createdate_date_btn);
        dateBtn.setOnClickListener(clickListener);
        timeBtn = (Button)findViewById(R.id.createdate_time_btn);
        timeBtn.setOnClickListener(clickListener);
        issueBtn = (Button)findViewById(R.id.createdate_issue_btn);
        issueBtn.setOnClickListener(clickListener);
        addressBtn = (Button)findViewById(R.id.createdate_address_btn);
        addressBtn.setOnClickListener(clickListener);
        payAText = (TextView)findViewById(R.id.createdate_paytypeA_tx);
        payAText.setOnClickListener(clickListener);
        payMeText = (TextView)findViewById(R.id.createdate_paytypeMe_tx);
        payMeText.setOnClickListener(clickListener);
        payYouText = (TextView)findViewById(R.id.createdate_paytypeYou_tx);
        payYouText.setOnClickListener(clickListener);
        byCarText = (TextView)findViewById(R.id.createdate_bycar_tx);
        byCarText.setOnClickListener(clickListener);
        addressEdit = (EditText)findViewById(R.id.createdate_address_et);

        //支付方式
        payTypeLayout = (LinearLayout)findViewById(R.id.createdate_pay_type_ll);
        payTypeLayout.setOnClickListener(clickListener);
        payTypeText = (TextView)findViewById(R.id.createdate_pay_type_tx);

        //如果是从上次草稿回来，顺便填上地址和地址ID
        if(!TextUtils.isEmpty(addressName) && !TextUtils.isEmpty(placeId) ){
            addressFixed = true;
            addressEdit.setText(addressName);
            addressEdit.setInputType(InputType.TYPE_NULL);
            // In this restored state, the map button stays usable only while a coordinate is
            // missing.
            if(TextUtils.isEmpty(latitudeText) || TextUtils.isEmpty(longitudeText)){
                addressBtn.setEnabled(true);
            } else {
                addressBtn.setEnabled(false);
            }
        }

        dateTypeLayout = (RelativeLayout)findViewById(R.id.createdate_dateType_rl);
        dateTypeLayout.setOnClickListener(clickListener);
        dateTypeEdit = (EditText)findViewById(R.id.createdate_dateType_et);
        themeEdit = (EditText)findViewById(R.id.createdate_theme_et);


        // Starts from the current moment; the loop below advances this same calendar one day per
        // option.
        Calendar calendar = Calendar.getInstance();
        Date dayDate = new Date();
        calendar.setTime(dayDate);

        // The first option (index 0) means no fixed day. fillCreateDate sends it as timeType 2
        // with a date seven days ahead.
        String defaultOption = StringLookup.lookup("");
        dateBtn.setText(defaultOption);

        dateIndex = 0;
        dateOptions  = new ArrayList<String>();     //添加备选的日期串
        dateOptions.add(defaultOption);
        dateOptions.add((dateFormat.format(calendar.getTime()) + StringLookup.lookup("")));
        // Keeps today's plain formatted date, without the display suffix. The picker listener
        // writes it into the button for index 1 so that dateTimeParser can parse the text.
        todayDateText = (dateFormat.format(calendar.getTime()));
        for(int i = 0; i < 13; i++) {   //需要显示14天
            // Calendar is lenient by default, so a day past month end rolls over; e.g. 31 January
            // plus one becomes 1 February.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            dateOptions.add((dateFormat.format(calendar.getTime())));
        }

        datePicker = new DatePickerDialog(this, R.style.Dialog, dateOptions);
        datePicker.setListener(new DatePickerDialog.DatePickerListener() {
            @Override
            public void onItemSelected(String event, Integer index) {
                dateIndex = index;
                dateBtn.setText(event);
                // No fixed day has no time slot, so the time button is hidden; timeIndex keeps any
                // earlier pick.
                if (index == 0) {
                    timeBtn.setVisibility(View.GONE);
                } else if (index == 1) {
                    timeBtn.setVisibility(View.VISIBLE);
                    dateBtn.setText(todayDateText);
                } else {
                    timeBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        timeBtn.setText(StringLookup.lookup(""));

        keyValueMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
        keyValueMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
        keyValueMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
        keyValueMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
        keyValueMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
        keyValueMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
        keyValueMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
        keyValueMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
        keyValueMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
        keyValueMap.put(StringLookup.lookup(""), StringLookup.lookup(""));
        keyValueMap.put(StringLookup.lookup(""), StringLookup.lookup(""));

        // Without a fixed place, the type dialog opens at once on entry. With one, the draft type
        // index (it must parse as an integer index into MyApplication.dateTypeLabels) is shown,
        // and the type field and its click handler are disabled.
        if(!addressFixed){
            dateTypeDialog = new DateTypeDialog(this,R.style.Dialog);
            dateTypeDialog.setListener(new DateTypeDialog.DateTypeListener() {
                @Override
                public void onTypeSelected(String event, Integer index) {
                    dateTypeIndex = index;
                    // An empty label still updates dateTypeIndex but leaves the edit text
                    // unchanged.
                    if("".equals(event) == false){
                        dateTypeEdit.setText(event);
                        dateTypeEdit.setEnabled(true);
                    }
                }
            });
            dateTypeDialog.show();
        } else {
            dateTypeIndex = Integer.parseInt(dateTypeIndexText);
            dateTypeEdit.setText(MyApplication.dateTypeLabels[dateTypeIndex]);
            dateTypeEdit.setInputType(InputType.TYPE_NULL);
            dateTypeEdit.setEnabled(false);
            dateTypeLayout.setOnClickListener(null);
        }


        timePicker = new TimePickerDialog(this,R.style.Dialog);
        timePicker.setListener(new TimePickerDialog.TimePickerListener() {
            @Override
            public void onTimeSelected(String event, Integer index) {
                timeIndex = index;
                // -1 puts the button back to its unselected label; other indexes show the chosen
                // slot's text.
                if(index == -1){
                    timeBtn.setText(StringLookup.lookup(""));
                } else {
                    timeBtn.setText(event);
                }
            }
        });


        if(!TextUtils.isEmpty(draftPicUrl)){
            Logger.debug(StringLookup.lookup(""), StringLookup.lookup(""));
            LinearLayout.LayoutParams yhPicParams = (LinearLayout.LayoutParams)picContainer.getLayoutParams();
            yhPicParams.setMargins(0, 0, 0, 0);
            // Cover height keeps a 312:720 ratio to the screen width; e.g. 1080 px wide gives 1080
            // * 312 / 720 = 468 px.
            picContainer.getLayoutParams().height = MyApplication.deviceInfo.width * 312 /720;
            picView.setImageURI(Uri.parse(CommonUtils.ensureScheme(draftPicUrl)));
            picView.setTag( StringLookup.lookup(""));
            picView.setClickable(true);
            picView.setVisibility(View.VISIBLE);
        }

        Logger.debug(StringLookup.lookup(""), StringLookup.lookup("") + recommendLayout.getScrollY());
        // Watchers are added after all initial setText calls, so restoring the draft does not
        // trigger updateIssueState; onCreate calls it once explicitly instead.
        dateTypeEdit.addTextChangedListener(this);
        themeEdit.addTextChangedListener(this);
        addressEdit.addTextChangedListener(this);
    }

    /**
     * With false, creates the adapter on the empty list at startup. With true, it runs after
     * response 51, pushes the parsed list into the adapter and only then adds the item click
     * handler.
     */
    private void setupPlaceList(boolean init){
        if(!init){
            placeListView = (HorizontalListView) findViewById(R.id.hlv);
            placeAdapter = new RecommendPlaceAdapter(this, uiHandler, places );
            placeListView.setAdapter(placeAdapter);
        } else {
            placeAdapter.setData(places);
            placeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A gesture reported through setSuppressFlags swallows exactly one item click,
                    // and both flags are reset here.
                    if(suppressClick || suppressItemClick){
                        suppressClick = false;
                        suppressItemClick = false;
                        return;
                    }
                        //浏览了解更多地点
                    if(!places.isEmpty()){
                        // Opens the theme detail for the tapped place's id.
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running instance
                        // forward instead of stacking a new one.
                        Intent it = new Intent(getActivity2(), DateThemeDetailActivity.class);
                        it.putExtra(StringLookup.lookup(""), places.get(position).getId() + "");
                        it.putExtra(StringLookup.lookup(""), false);
                        it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(it);
                    }
                }
            });
        }

    }


    /**
     * Shows either the picture or the upload placeholder. The container's bottom margin is 0 for
     * the picture and 15 dp for the placeholder.
     */
    private void setPicVisible(boolean visible){
        if(visible){
            uploadPicLayout.setVisibility(View.GONE);
            picView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams x = (LinearLayout.LayoutParams) picContainer.getLayoutParams();
            x.setMargins(0, 0, 0, 0);
        } else {
            uploadPicLayout.setVisibility(View.VISIBLE);
            picView.setVisibility(View.GONE);
            LinearLayout.LayoutParams x = (LinearLayout.LayoutParams) picContainer.getLayoutParams();
            x .setMargins(0, 0, 0, MyApplication.deviceInfo.dpToPx(15));
        }
    }

    /**
     * True only when a draft restored both address name and place id; cleared after a successful
     * create.
     */
    private boolean addressFixed = false;

    /**
     * One listener dispatches every clickable view in the screen by its id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.createdate_back_ll:
                    finish();
                    break;
                case R.id.createdate_bycar_tx:  //自己接不接送
                    // Toggles byCarFlag between 0 and 1 and swaps the text colour and check
                    // drawable to match.
                    if(byCarFlag == 1){
                        byCarText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                        byCarText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.issue_date_btn_choose_nor), null, null, null);
                        byCarFlag = 0;
                    } else {
                        byCarText.setTextColor(getResources().getColor(R.color.default_text));
                        byCarText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.issue_date_btn_choose_pre), null, null, null);
                        byCarFlag = 1;
                    }
                    break;
                case R.id.createdate_issue_btn:         //完成
                    // The loading indicator stays up until a response arrives, except on the quota
                    // paths, which dismiss it themselves.
                    showLoading(StringLookup.lookup(""));
                    // A locally chosen picture must be uploaded first. The create request is then
                    // sent from the 333 response, which supplies the picture URL.
                    if(StringLookup.lookup("").equals((String) picView.getTag()) && picFile != null) {
                        // A limit of -1 means unlimited; otherwise a count at or above the limit
                        // blocks creating, e.g. limit 3 with count 3 redirects.
                        if(MyApplication.userDataConfig.getDateLimit() != -1 && MyApplication.userDataConfig.getDateLimit() <= MyApplication.userDataConfig.getDateCount()){
                            //达到上限，进行充值或充会员操作
                            dismissProgress();
                            // The bean is filled and cached together with the picture file so the
                            // charge or VIP flow can carry on with this same date.
                            fillCreateDate();
                            ObjectCache.put(StringLookup.lookup(""), picFile);
                            ObjectCache.put(StringLookup.lookup(""), createDate);
                            UmengStatistics.onDateLimitReached();
                            goToChargeOrVip();
                        } else {
                            //用户没超过个数时，先上传约会封面
                            try {
                                // The upload's response comes back to onRequestResult with code
                                // 333.
                                ServerRequests.buildDateCoverUploadRequest(picFile).send(getActivity2(), 333, StringLookup.lookup(""));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Without a new local picture the bean goes straight to request 112.
                        // picUrl is then whatever uploadedPicUrl holds, null unless an earlier
                        // upload succeeded.
                        Logger.debug(StringLookup.lookup(""), StringLookup.lookup("") + MyApplication.userDataConfig.getDateLimit() + StringLookup.lookup("") + MyApplication.userDataConfig.getDateCount());
                        if(MyApplication.userDataConfig.getDateLimit() != -1 && MyApplication.userDataConfig.getDateLimit() <= MyApplication.userDataConfig.getDateCount()){
                            //达到极限值，进行充值或充会员操作
                            dismissProgress();
                            fillCreateDate();
                            //提交失败存储到本地供充值后提交
                            ObjectCache.put(StringLookup.lookup(""), createDate);
                            UmengStatistics.onDateLimitReached();
                            goToChargeOrVip();
                            // Leaves the switch so that the create request below is not sent.
                            break;
                        }
                        fillCreateDate();

                        ServerRequests.buildCreateDateRequest(createDate)
                                .send(getActivity2(), 112, StringLookup.lookup(""));
                    }
                    break;
                case R.id.createdate_date_btn:
                    datePicker.show();
                    break;
                case R.id.createdate_time_btn: //选择开始时间
                    timePicker.show();
                    break;
                case R.id.createdate_address_btn://打开地图，选择地址
                    // With a known name and both coordinates the map only shows the place, and no
                    // result is expected. Otherwise MapActivity is opened for a pick that returns
                    // as request 3333. Both coordinates must parse as doubles.
                    if (!TextUtils.isEmpty(addressName) && !TextUtils.isEmpty(latitudeText)
                            && !TextUtils.isEmpty(longitudeText)) {
                            Intent selectIntent = new Intent(CreateDateActivity.this,DateMapActivity.class);
                            selectIntent.putExtra(StringLookup.lookup(""), Double.parseDouble(latitudeText));
                            selectIntent.putExtra(StringLookup.lookup(""),
                                    Double.parseDouble(longitudeText));
                            selectIntent.putExtra(StringLookup.lookup(""), addressName);
                            selectIntent.putExtra(StringLookup.lookup(""), StringLookup.lookup(""));
                            startActivity(selectIntent);
                    } else {
                        Intent selectIntent = new Intent(CreateDateActivity.this,MapActivity.class);
                        startActivityForResult(selectIntent, 3333);
                    }
                    break;
                case R.id.createdate_pay_type_ll:      //选择付款方式
                    showPayTypeDialog();
                    break;
                case R.id.yh_createdate_upload_pic_rl:
                case R.id.createdate_pic_img://选择照片
                    // The listener is attached right after show(), before the user can choose. One
                    // choice opens the camera and another opens the gallery picker.
                    final HeadPickerDialog headDialog = new HeadPickerDialog(CreateDateActivity.this,R.style.Dialog);
                    headDialog.show();
                    headDialog.setOnSelectedListener(new HeadPickerDialog.OnHeadActionListener(){
                        @Override
                        public void onSelected(String content) {
                            if(TextUtils.equals(content, StringLookup.lookup(""))){
                                openCamera();
                            } else if(TextUtils.equals(content, StringLookup.lookup(""))){
                                openPhotoPicker();
                            }
                        }
                    });
                    break;
                case R.id.createdate_paytypeA_tx:      //付款方式 AA
                    // The three pay text views work as a radio group: the tapped one gets the
                    // selected background and colour, the others get the unselected ones.
                    payAText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payAText.setTextColor(getResources().getColor(R.color.default_text));
                    payMeText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payYouText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    // 2 is AA, matching the default payType.
                    payType = 2;
                    break;
                case R.id.createdate_paytypeMe_tx:     //付款方式 我付
                    payAText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payMeText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payAText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payMeText.setTextColor(getResources().getColor(R.color.default_text));
                    payYouText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payType = 0;
                    break;
                case R.id.createdate_paytypeYou_tx:    //付款方式，对方付
                    payAText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payYouText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payAText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payMeText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payYouText.setTextColor(getResources().getColor(R.color.default_text));
                    payType = 1;
                    break;
                case R.id.createdate_dateType_rl://打开约会类型对话框
                    // Creates the dialog only if none exists yet, with the same listener as in
                    // updateDateState.
                    if(dateTypeDialog == null){
                        dateTypeDialog = new DateTypeDialog(CreateDateActivity.this, R.style.Dialog);
                        dateTypeDialog.setListener(new DateTypeDialog.DateTypeListener() {
                            @Override
                            public void onTypeSelected(String event, Integer index) {
                                dateTypeIndex = index;
                                if("".equals(event) == false){
                                    dateTypeEdit.setText(event);
                                    dateTypeEdit.setEnabled(true);
                                }
                            }
                        });
                    }
                    dateTypeDialog.show();
                    break;
            }
        }
    };

    /**
     * Copies the current screen state into the single createDate bean. It is called right before
     * every create request and before caching the bean on the quota paths.
     */
    public void fillCreateDate() {
        // An empty or null placeId is sent as 0.
        createDate.placeId = !TextUtils.isEmpty(placeId) ? Long.parseLong(placeId) : 0L;
        createDate.dateType = dateTypeIndex;                    //约会类型
        createDate.theme = themeEdit.getText().toString();           //主题
        String timeHour = "";
        // Any timeIndex other than -1 to 2 leaves timeHour empty and keeps the previous timeType.
        if(timeIndex == -1){
            timeHour = StringLookup.lookup("");
            createDate.timeType = 1;
        } else if(timeIndex == 0){
            timeHour = StringLookup.lookup("");
            createDate.timeType = 3;
        } else if(timeIndex == 1){
            timeHour = StringLookup.lookup("");
            createDate.timeType = 4;
        } else if(timeIndex == 2){
            timeHour = StringLookup.lookup("");
            createDate.timeType = 5;
        }
        // No fixed day overrides timeType to 2 and sends the date seven days from now plus a
        // suffix. Rollover is lenient, e.g. the 28th of a 30-day month becomes the 5th of the next
        // month.
        if(dateIndex == 0){
            createDate.timeType = 2;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7);
            createDate.dateTime = dateFormat.format(calendar.getTime()) + StringLookup.lookup("");
        } else {
            // Button text is today's plain date or the chosen option, followed by the slot's hour
            // text.
            createDate.dateTime = dateBtn.getText().toString() + timeHour;        //约会时间
        }
        createDate.address = addressEdit.getText().toString();       //约会地址
        // Coordinates from the selected place or the draft are preferred; otherwise the ones
        // returned by MapActivity (3333) are sent, which may be null.
        if(!TextUtils.isEmpty(longitudeText)&& !TextUtils.isEmpty(latitudeText)){
            createDate.latitude = latitudeText;                     //纬度
            createDate.longitude = longitudeText;                    //经度
        } else {
            createDate.latitude = fallbackLatitude;
            createDate.longitude = fallbackLongitude;
        }
        createDate.dateLabel = dateTypeEdit.getText().toString();        //约会标签
        createDate.payType = payType;                                  //付款方式
        createDate.byCar = byCarFlag;                                //是否接：（1：接， 0: 不接）
        createDate.code = createDateCode;                   //约会code
        createDate.uploadKey = createDateKey;                    //上传封面时使用
        createDate.picUrl = uploadedPicUrl;                   //约会Url
    }

    /**
     * Returns the minutes from now until the date and time shown on the two buttons. Integer
     * division truncates, e.g. 10:00 to 12:30 gives 150, and a past time gives a negative value.
     * Any parse failure returns 0.
     */
    long computeDurationMinutes(){
        Date en;
        Date end;
        long l = 0;
        try {
            end = dateTimeParser.parse(dateBtn.getText().toString() + " " + timeBtn.getText().toString());
            // Formatting now and parsing it back drops any fields the pattern lacks, so both
            // instants share the same precision before subtracting.
            en = dateTimeParser.parse(dateTimeParser.format(new Date()).toString());
            l=(end.getTime() - en.getTime())/1000/60;//算出两个时间的差，单位是毫秒，除1000/60，算成分钟。
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return l;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Camera (1) and gallery (3) both hand the file to
        // SelectImgActivity for cropping, and the crop returns as request 4.
        if(resultCode == Activity.RESULT_OK){
            switch(requestCode){
                case 1:     //拍照回调，带着图片地址去裁剪
                    // FileUtils.getPath turns the camera's file Uri into a filesystem path for the
                    // cropper.
                    picFile = new File(FileUtils.getPath(getActivity2(), cameraImageUri));
                    Intent intent1 = new Intent(CreateDateActivity.this, SelectImgActivity.class);
                    intent1.putExtra(StringLookup.lookup(""), picFile.getPath());
                    startActivityForResult(intent1, 4);
                    break;
                case 2: //取得截图回调
                    // Writes the returned bitmap as a PNG at quality 100 under
                    // MyApplication.rootDir, creating missing parent folders first; any failure
                    // only shows a toast.
                    Bundle bundle = data.getExtras();
                    if(bundle != null){
                        Bitmap bmp = bundle.getParcelable(StringLookup.lookup(""));
                        try {
                            File head = new File(MyApplication.rootDir, StringLookup.lookup(""));
                            head.getParentFile().mkdirs();
                            FileOutputStream stream  = new FileOutputStream(head);
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        } catch (Exception e){
                            e.printStackTrace();
                            showToast(StringLookup.lookup(""));
                        }
                    }
                    break;
                case 3:  //相册回调，带着图片地址去裁剪
                    String path = data.getStringExtra(StringLookup.lookup(""));
                    try {
                        picFile = new File(path);
                        Logger.debug(StringLookup.lookup(""), ""+Uri.decode(picFile.getPath()));
                        Intent intent2 = new Intent(CreateDateActivity.this, SelectImgActivity.class);
                        intent2.putExtra(StringLookup.lookup(""), Uri.decode(picFile.getPath()));
                        startActivityForResult(intent2, 4);
                    } catch (Exception e){
                        showToast(StringLookup.lookup(""));
                    }
                    break;
                case 4:         //得到了裁剪后的图像
                    uploadedPicPath = data.getStringExtra(StringLookup.lookup(""));
                    Logger.debug(StringLookup.lookup(""), ""+uploadedPicPath);
                    // Only updates when a camera or gallery file was picked first. Swapping
                    // picFile for the cropped file makes the upload send the crop.
                    if(picFile != null){
                        picFile = new File(uploadedPicPath);     //发布时上传裁剪后的图像
                        Bitmap bitmap = BitmapUtils.decodeFile(uploadedPicPath);
                        picView.setVisibility(View.VISIBLE);
                        picView.setImageBitmap(bitmap);
                        picView.setTag(StringLookup.lookup(""));
                        setPicVisible(true);
                    }
                    break;
                case 3333:   //回调地图界面
                    // Stored as fallbacks that fillCreateDate uses only when no place coordinates
                    // exist. Setting the address text also triggers updateIssueState through the
                    // watcher.
                    fallbackLongitude = data.getExtras().getString(StringLookup.lookup(""));
                    fallbackLatitude = data.getExtras().getString(StringLookup.lookup(""));
                    addressEdit.setText(data.getExtras().getString(StringLookup.lookup("")));
                    break;
                default:
                    break;
            }
        }
    }

    private String fallbackLongitude;
    private String fallbackLatitude;

    @Override
    public void onRequestResult(HttpResponse response,int requestCode) {
        // A status of 0 means success. The stored key and code are copied into the bean by
        // fillCreateDate before the create request is sent.
        if(requestCode == 111){
            //请求后的约会提交码
            if(response.getJson().optInt(StringLookup.lookup("")) == 0){
                createDateKey = response.getJson().optString(StringLookup.lookup(""));
                createDateSign = response.getJson().optString(StringLookup.lookup(""));
                createDateTicket = response.getJson().optString(StringLookup.lookup(""));
                createDateCode = response.getJson().optString(StringLookup.lookup(""));
                fillCreateDate();
                ServerRequests.buildCreateDateRequest(createDate).send(getActivity2(), 112, StringLookup.lookup(""));
            } else {
                dismissProgress();
                showToast(response.getJson().optString(StringLookup.lookup("")));
            }
        } else if(requestCode == 112) {
            // Dismissed before checking the status, so loading ends on both success and failure.
            dismissProgress();
            //提交创建约会请求
            if (response.getJson().optInt(StringLookup.lookup("")) == 0) {
                // Two different success toasts are shown depending on a flag in userDataConfig.
                if(MyApplication.userDataConfig != null && MyApplication.userDataConfig.isReviewRequired()){
                    showToast(StringLookup.lookup(""));
                }   else {
                    showToast(StringLookup.lookup(""));
                }
                // Stores the new date's id and the current user id, then nulls five preference
                // entries. The fields below are reset too, so a later visit does not restore this
                // place.
                PrefUtils.put(StringLookup.lookup(""), response.getJson().optLong(StringLookup.lookup("")));
                PrefUtils.put(StringLookup.lookup(""), MyApplication.getCurrentUserId().longValue());
                PrefUtils.put(StringLookup.lookup(""), StringLookup.lookup(""));
                PrefUtils.put(StringLookup.lookup(""), null);
                PrefUtils.put(StringLookup.lookup(""), null);
                PrefUtils.put(StringLookup.lookup(""), null);
                PrefUtils.put(StringLookup.lookup(""), null);
                PrefUtils.put(StringLookup.lookup(""), null);
                addressName = null;
                longitudeText = null;
                latitudeText = null;
                placeId = null;
                draftPicUrl = null;
                addressFixed = false;


                openActivity(DetailTestActivitiy.class);
                // Increments the local date count and saves it so the next quota check in the
                // publish click sees the new total.
                MyApplication.userDataConfig.setDateCount(MyApplication.userDataConfig.getDateCount() + 1);
                MyApplication.saveUserData();
                UmengStatistics.onDateCreated();
                AnalyticsTracker.trackDateCreated();
                finish();
            } else {
                showToast(response.getJson().optString(StringLookup.lookup("")));
            }
        }else if(requestCode == 333) {
            if (response.getJson().optInt(StringLookup.lookup("")) == 0) {
                // Uses the returned picture URL; fillCreateDate copies it into createDate.picUrl
                // for the create request.
                uploadedPicUrl = response.getJson().optString(StringLookup.lookup(""));
                fillCreateDate();
                ServerRequests.buildCreateDateRequest(createDate)
                        .send(getActivity2(), 112, StringLookup.lookup(""));
            }   else {
                dismissProgress();
                showToast(response.getJson().optString(StringLookup.lookup("")));
            }
        }
        else if(requestCode == 51){
            // Response 51 carries the recommended places. A non-empty list is bound through
            // setupPlaceList(true); an empty or null list hides the section.
            dismissProgress();
            if(response.getJson().optInt(StringLookup.lookup("")) == 0){
                places = BeanParser.parseRecommendPlaces(response.getJson());
                if(places != null && places.size() > 0){
                    setupPlaceList(true);
                } else {
                    recommendLayout.setVisibility(View.GONE);
                }
            } else {
                showToast(response.getJson().optString(StringLookup.lookup("")));
            }
            Logger.debug(StringLookup.lookup(""), ""
                    + recommendLayout.getScrollY());
        }
    }

    @Override
    public void onRequestError(int requestCode){
        super.onRequestError(requestCode);
        // Any failed request, whatever its code, hides the recommended-place section.
        recommendLayout.setVisibility(View.GONE);
    }

    private void showPayTypeDialog(){
        // The listener is attached right after show(). It writes the picked label into payTypeText
        // and stores the dialog's index as payType.
        PayTypeDialog payDialog = new PayTypeDialog(this, R.style.Dialog);
        payDialog.show();
        payDialog.setListener(new PayTypeDialog.PayTypeListener() {
            @Override
            public void onPayTypeSelected(String event, Integer index) {
                payTypeText.setText(event);
                payType = index;
            }
        });
    }

    protected void goToChargeOrVip(){
        // Non-VIP users go to the VIP screen with this class passed as an extra; VIP users go to
        // the paid create screen.
        if(!MyApplication.isVipUser()){
            openActivityWithClassExtra(VipActivity.class, StringLookup.lookup(""),CreateDateActivity.class);
        } else {
            openActivity(ChargeCreateDateActivity.class);
        }
    }

    //相机
    private void openCamera(){
        Intent intent = new Intent(StringLookup.lookup(""));
        // A timestamp in the file name gives each shot its own file under rootDir; the Uri is kept
        // for the request 1 result.
        cameraImageUri = Uri.fromFile(new File(MyApplication.rootDir, StringLookup.lookup("") + String.valueOf(System.currentTimeMillis()) + StringLookup.lookup("")));
        intent.putExtra(StringLookup.lookup(""), cameraImageUri);
        try {
            intent.putExtra(StringLookup.lookup(""), true);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }
    //相册
    private void openPhotoPicker(){
        // The gallery result returns as request 3 with the chosen file path in an extra.
        Intent intent = new Intent(CreateDateActivity.this, PhotoSelectorActivity.class);
        intent.putExtra(StringLookup.lookup(""), false);
        startActivityForResult(intent,3);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        // Every change in the type, theme or address edit rechecks whether publishing is allowed.
        updateIssueState();
    }

    /**
     * The publish button is enabled only when type, address and theme are non-empty and the chosen
     * moment is from 0 to 30 * 24 * 60 = 43200 minutes ahead. If not, it gets the disabled
     * background.
     */
    private void updateIssueState(){
        //判断约会时间大于当前时间，并且小于一个月
        if(!TextUtils.isEmpty(dateTypeEdit.getText().toString())
                && !TextUtils.isEmpty(addressEdit.getText().toString()) && !TextUtils.isEmpty(themeEdit.getText().toString())
                && computeDurationMinutes() >= 0 && computeDurationMinutes() <= 30 * 24 * 60){
            issueBtn.setEnabled(true);
            issueBtn.setBackgroundResource(R.drawable.yh_setting_main_btnbg);
        } else {
            issueBtn.setEnabled(false);
            issueBtn.setBackgroundResource(R.drawable.yh_createdate_issue_bg);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes both the down and up events of DPAD centre and Enter, so they never reach the
        // focused edit or button.
        switch(event.getKeyCode()){
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Set by the adapter through setSuppressFlags and consumed by the next item click in
     * setupPlaceList.
     */
    boolean suppressClick;
    private boolean suppressItemClick;
    @Override
    public void setSuppressFlags(boolean suppressClick, boolean suppressItemClick) {
        this.suppressClick = suppressClick;
        this.suppressItemClick = suppressItemClick;
    }
}
