/*
 * Runs the home tab: a pull-to-refresh list of dynamics under a header that holds a scrolling
 * notice, a top topic banner and an ad carousel. A cached Home snapshot is shown first, then page
 * 1 is requested, and server replies come back through the RequestCallback methods keyed by
 * request code (114 first page, 115 next page, 118 greeting). One Handler is shared with the host
 * activity and the adapters, so taps on ads, date themes and dynamics arrive as messages and are
 * routed from there, along with the 35 ad auto-scroll tick. onAttach must run before onCreateView,
 * because it casts the activity to HomeActivity and HomeTabSwitcher. The root view is inflated and
 * wired once and then reused.
 */
package cn.pelderix.meetoftuhao.module.base.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.d.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.base.adapter.HomeAdAdapter;
import cn.pelderix.meetoftuhao.module.base.channel.ChannelInfo;
import cn.pelderix.meetoftuhao.module.base.support.RequestCallback;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.h.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.BlurUtils;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsTracker;
import frame.log.Logger;
import frame.log.ObjectCache;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Implements RequestCallback, so requests executed with self() report back through
 * onHomeDataLoaded, onRequestResult and onRequestEnd with the same what code they were sent with.
 */
public class HomeFragment extends BaseFragment implements RequestCallback {

    /**
     * Bundle key under which newInstance stores the position and onCreateView reads it back.
     */
    private static final String ARG_POSITION = StringLookup.decode("");
    /**
     * The host activity, cast in onAttach. A successful first page calls selectTab(1), and the top
     * topic banner calls selectTab(-3) before opening a topic.
     */
    private HomeTabSwitcher tabSwitcher;
    private View rootView;
    private HomeListView listView;
    /**
     * Shown by scrollListener only while the first visible item index is above 1.
     */
    private ImageView backTopButton;

    /**
     * Inflated in initListView and added as a list header. initHeaderViews and bindHeaderViews
     * look their children up in it, so both must run after that inflation.
     */
    private View headerView;
    private SimpleDraweeView topDynamicImage;
    private RelativeLayout topDynamicLayout;
    private TextView noticeText;
    private LinearLayout noticeLayout;
    private LinearLayout siftMoreLayout;
    private LinearLayout dynamicsAboveLayout;
    private TextView nullHintText;

    /**
     * Ad carousel. When there is more than one ad, its adapter list gets a copy of the last ad
     * prepended and the first appended, so it can wrap around.
     */
    private ViewPager adPager;
    private LinearLayout adDotsLayout;
    /**
     * Overlay that stays hidden until the user picks the stay option in the download prompt.
     */
    private RelativeLayout adClickLayout;
    private SimpleDraweeView adImage;
    private ProgressBar progressBar;
    private TextView adProgressText;
    private TextView topicText;

    /**
     * Stays -1 when the fragment was created without arguments.
     */
    private int position = -1;
    /**
     * Replaced by whatever loadCache reads, which can be null, and by each successful parse in
     * onHomeDataLoaded. The setup methods render from this field.
     */
    private Home home = new Home();
    private DynamicAdapter dynamicAdapter;
    private HomeAdAdapter adAdapter;
    /**
     * onActivityResult matches this code to recognise a return from the detail screen opened by
     * message 701.
     */
    private final int dynamicRequestCode = 201;
    /**
     * True only when setupAds built more than one ad. It decides whether onResume restarts the
     * tick and whether DotPageListener maps wrapped pages back to dots.
     */
    private boolean adAutoScroll = false;
    /**
     * The same code is posted by setupAds and onResume, re-posted by the handler itself, and
     * removed in onStop.
     */
    private final int adScrollWhat = 35;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. Messages
     * reach it from the adapters, from clickListener (702), from ConversationHelper (704) and from
     * itself (35).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33: //推广图跳转相关
                {
                    // msg.obj must be an Ad. Its type selects the destination, and for several
                    // types the image URL field carries a numeric id instead of a URL.
                    Ad advertisement = (Ad) msg.obj;
                    Logger.log(StringLookup.decode(""), "" + advertisement.getType());
                    switch (advertisement.getType()) {
                        case 2:
                            // Long.valueOf needs a numeric image URL here and throws
                            // NumberFormatException for anything else. Type 3 below has the same
                            // requirement.
                            PrefUtils.saveLong(StringLookup.decode(""), Long.valueOf(advertisement.getImageUrl()));
                            PrefUtils.saveString(StringLookup.decode(""), StringLookup.decode(""));
                            startActivityClearTop(DetailTestActivitiy.class);
                            break;
                        case 3: //商城
                            // The mall target travels through the application object, not through
                            // intent extras, so MallDetailActivity is started with no extras.
                            MyApplication.saveJumpMall(new JumpMall(3, "", Long.valueOf(advertisement.getImageUrl())));
                            ActivityLauncher.startActivity(getActivity(), MallDetailActivity.class);
                            break;
                        case 6: //H5页面
                            startActivityWithExtra(EmbedHtmlActivity.class, StringLookup.decode(""), advertisement.getImageUrl());
                            break;
                        case 7: //跳转外部链接
                            try {
                                // Any exception while parsing the URI or starting the intent is
                                // caught and ignored, for example when no activity matches. The
                                // tap then does nothing.
                                Uri uri = Uri.parse(advertisement.getImageUrl());
                                Intent urlIntent = new Intent(StringLookup.decode(""), uri);
                                urlIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(urlIntent);
                            } catch (Exception e) {
                            }
                            break;
                        case 8:
                            startActivity2(FeedBackActivity.class);
                            break;
                        case 9:
                            startActivityReorderToFront(DateThemeListActivity.class);
                            break;
                        case 10:
                            // Types 10 and 11 pass the image URL string itself as the serializable
                            // extra. An empty value skips the launch.
                            if (!TextUtils.isEmpty(advertisement.getImageUrl())) {
                                ActivityLauncher.startActivityWithSerializable(getActivity(), SingleThemeActivity.class,
                                    StringLookup.decode(""), advertisement.getImageUrl());
                            }
                            break;
                        case 11:
                            if (!TextUtils.isEmpty(advertisement.getImageUrl())) {
                                ActivityLauncher.startActivityWithSerializable(getActivity(), DateThemeDetailActivity.class,
                                    StringLookup.decode(""), advertisement.getImageUrl());
                            }
                            break;
                        case 12:
                        case 13:
                        {
                            // A guest (no current user) is sent to HomeActivity with the login
                            // flag. The break leaves the switch before parseLong is reached.
                            if (MyApplication.currentUser == null) {
                                ActivityLauncher.startActivityOrLoginWithFlag(getActivity(), HomeActivity.class,
                                    StringLookup.decode(""), true);
                                break;
                            }
                            // Builds a placeholder Dynamic holding only the id, wrapped in a
                            // one-item list with index 0. Message 702 launches the detail screen
                            // the same way.
                            Dynamic dynamic = new Dynamic();
                            dynamic.setId(Long.parseLong(advertisement.getImageUrl()));
                            Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                            List<Dynamic> list = new ArrayList<>();
                            list.add(dynamic);
                            intent.putExtra(StringLookup.decode(""), (Serializable) list);
                            intent.putExtra(StringLookup.decode(""), 0);
                            startActivity(intent);
                            break;
                        }
                        case 14: //进动态话题详情
                            // Here the image URL must parse as a long topic id, and the link URL
                            // is stored next to it before the topic screen opens.
                            PrefUtils.saveLong(StringLookup.decode(""), Long.parseLong(advertisement.getImageUrl()));
                            PrefUtils.saveString(StringLookup.decode(""), advertisement.getLinkUrl());
                            startActivity2(DynamicTopicActivity.class);
                            break;
                        case 16:
                            startActivityReorderToFront(RechargeVoiceActivity.class);
                            break;
                        case 18: //推广应用下载
                            // The click is tracked before any branch, so it counts even when the
                            // prompt or the download never happens.
                            AnalyticsTracker.trackAdClick(advertisement.getLinkUrl());
                            // The ad status decides whether a confirmation dialog comes first.
                            // With a network, the ad's title is passed to showAdDialog, which
                            // loads it as the blurred image URI. Without a network, only a toast
                            // is shown.
                            if (ChannelInfo.isPromptEnabled(advertisement.getStatus())) {
                                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                    showAdDialog(advertisement.getTitle());
                                    break;
                                }
                                showToast(StringLookup.decode(""));
                                break;
                            }
                            // With no prompt needed, the link URL is used as the package name and
                            // the image URL as the download source.
                            openAdFile(advertisement.getLinkUrl(), advertisement.getImageUrl());
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 34: //约会图跳转相关
                {
                    // msg.obj must be a DateTheme. Type 1 needs a logged-in user and chooses the
                    // single or detail screen by isSingle(). Type 2 opens the detail screen
                    // without any login check. The id is passed as a string.
                    DateTheme dateTheme = (DateTheme) msg.obj;
                    Logger.log("", dateTheme.getTitle());
                    switch (dateTheme.getType()) {
                        case 1:
                            if (MyApplication.currentUser == null) {
                                ActivityLauncher.startActivityOrLoginWithFlag(getActivity(), HomeActivity.class,
                                    StringLookup.decode(""), true);
                                break;
                            }
                            if (dateTheme.isSingle()) {
                                ActivityLauncher.startActivityWithSerializable(getActivity(), SingleThemeActivity.class,
                                    StringLookup.decode(""), "" + dateTheme.getId());
                                break;
                            }
                            ActivityLauncher.startActivityWithSerializable(getActivity(), DateThemeDetailActivity.class,
                                StringLookup.decode(""), "" + dateTheme.getId());
                            break;
                        case 2:
                            ActivityLauncher.startActivityWithSerializable(getActivity(), DateThemeDetailActivity.class,
                                StringLookup.decode(""), "" + dateTheme.getId());
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 35: //首页推广图自动滚动
                    // Each tick moves one page forward and schedules the next tick 5000 ms later,
                    // so the loop runs until onStop or setupAds removes it. Example with 3 ads in
                    // a 5-item wrapped list: a tick from page 3 lands on page 4, and
                    // DotPageListener then snaps back to page 1 without animation.
                    adPager.setCurrentItem(adPager.getCurrentItem() + 1);
                    sendEmptyMessageDelayed(adScrollWhat, 5000);
                    break;
                case 701: //点击动态，进入详情并等待返回结果
                {
                    if (MyApplication.currentUser == null) {
                        ActivityLauncher.startActivityOrLoginWithFlag(getActivity(), HomeActivity.class,
                            StringLookup.decode(""), true);
                        break;
                    }
                    // msg.obj is an Integer index into dynamicList. It is kept so onActivityResult
                    // can update the same row after the detail screen returns.
                    clickedPosition = (Integer) msg.obj;
                    Dynamic dynamic = dynamicList.getDynamics().get(clickedPosition);
                    // The click count is raised on the shared object, so the list shows the new
                    // count the next time it draws.
                    dynamic.setClickCount(dynamic.getClickCount() + 1);
                    // The detail screen receives a one-item picture list built from this dynamic's
                    // own picture and thumbnail URLs.
                    ArrayList<MultiPictureBean> pictureList = new ArrayList<>();
                    MultiPictureBean multiPictureBean = new MultiPictureBean();
                    multiPictureBean.setPictureUrl(dynamic.getPictureUrl());
                    multiPictureBean.setThumbnailUrl(dynamic.getThumbnailUrl());
                    pictureList.add(multiPictureBean);
                    dynamic.setPictureList(pictureList);
                    List<Dynamic> list = new ArrayList<>();
                    list.add(dynamic);
                    Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                    intent.putExtra(StringLookup.decode(""), (Serializable) list);
                    intent.putExtra(StringLookup.decode(""), clickedPosition);
                    intent.putExtra(StringLookup.decode(""), true);
                    // Started for a result with dynamicRequestCode so that a RESULT_OK return is
                    // handled in onActivityResult.
                    startActivityForResult(intent, dynamicRequestCode);
                    break;
                }
                case 702: //按动态id进入动态详情
                {
                    if (MyApplication.currentUser == null) {
                        ActivityLauncher.startActivityOrLoginWithFlag(getActivity(), HomeActivity.class,
                            StringLookup.decode(""), true);
                        break;
                    }
                    // msg.obj must be a boxed Long. clickListener posts a topic id here for type 2
                    // top banners.
                    long dynamicId = (Long) msg.obj;
                    Dynamic dynamic = new Dynamic();
                    dynamic.setId(dynamicId);
                    Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                    List<Dynamic> list = new ArrayList<>();
                    list.add(dynamic);
                    intent.putExtra(StringLookup.decode(""), (Serializable) list);
                    intent.putExtra(StringLookup.decode(""), 0);
                    startActivity(intent);
                    break;
                }
                case 703:
                    // Remembers which row's user is being greeted. Message 118's result and
                    // message 704 both read selectedDynamic afterwards.
                    selectedDynamic = dynamicList.getDynamics().get((Integer) msg.obj);
                    requestUserDetail();
                    break;
                case 704: //招呼消息发出后，更新会话缓存
                {
                    // Posted back by ConversationHelper.sendTextMessage after the greeting from
                    // request 118 is sent. It needs both selectedDynamic and greet from that step.
                    final User user = selectedDynamic.getUser();
                    if (user != null && greet != null) {
                        greet.getMessageId();
                        Integer messageCount = greet.getMessageCount();
                        // When no state is cached for this user id, a new map is built with grade,
                        // message count, a true flag and role, and null values are replaced by
                        // fixed strings. Otherwise saveConversationState updates the existing
                        // entry, passing null for the remaining arguments.
                        imCache = ConversationHelper.getConversationState(user.getId() + "");
                        if (imCache == null) {
                            imCache = new ConcurrentHashMap<>();
                            imCache.put(StringLookup.decode(""),
                                user.getGrade() == null ? StringLookup.decode("") : user.getGrade() + "");
                            imCache.put(StringLookup.decode(""), StringLookup.decode(""));
                            imCache.put(StringLookup.decode(""),
                                messageCount == null ? StringLookup.decode("") : messageCount + "");
                            imCache.put(StringLookup.decode(""), true);
                            imCache.put(StringLookup.decode(""),
                                user.getRole() == null ? StringLookup.decode("") : user.getRole() + "");
                            ConversationHelper.putConversationState(user.getId() + "", imCache);
                        } else {
                            ConversationHelper.saveConversationState(user.getId() + "", null,
                                messageCount == null ? StringLookup.decode("") : messageCount + "", true,
                                user.getGrade() == null ? StringLookup.decode("") : user.getGrade() + "",
                                user.getRole() == null ? StringLookup.decode("") : user.getRole() + "",
                                null, null, null);
                        }
                        // Sets the stored count for this conversation to 1 after the greeting.
                        ConversationHelper.setConversationCount(user.getId() + "", 1);
                        // Asking for the latest 2 messages is enough to tell whether more than one
                        // exists. Errors are ignored, and the conversation is then kept.
                        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
                            user.getId() + "", 2, new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    // onSuccess receives a plain Object, so it is cast to a raw
                                    // List before being handled.
                                    handleLatestMessages((List) o);
                                }

                                public void handleLatestMessages(List<io.rong.imlib.model.Message> messages) {
                                    // 不存在聊天记录，直接删除会话
                                    if (messages == null || messages.size() <= 1) {
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                                            user.getId() + "", null);
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
                                }
                            });
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Taken from MyApplication.deviceInfo in bindHeaderViews. setupTopic uses it to size the top
     * banner.
     */
    private ScreenInfo screenMetrics;
    private Dynamic selectedDynamic;
    private Greet greet;
    /**
     * Conversation state map for the greeted user. It is filled or fetched in message 704.
     */
    private ConcurrentHashMap<String, Object> imCache;
    private int clickedPosition;

    private boolean cacheLoaded;
    /**
     * Set to true before loadCache runs, so loadCache schedules the first server request.
     */
    private boolean firstCreate;
    private ObjectCache<Home> homeCache;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     * Arguments go through newInstance instead.
     */
    public HomeFragment() {

    }

    private HomeActivity hostActivity;

    /**
     * Must be implemented by the host activity, otherwise onAttach throws.
     */
    public interface HomeTabSwitcher {
        void selectTab(int position);
    }

    /**
     * Keeps the position in the arguments Bundle, which the framework restores when it re-creates
     * the fragment.
     */
    public static HomeFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast to HomeActivity throws a plain ClassCastException if the activity is of another
        // type. The activity gets the handler so it can post messages to this fragment.
        hostActivity = (HomeActivity) activity;
        hostActivity.setHandler(handler);
        try {
            // A failing cast is rethrown with the activity's description added to the message.
            tabSwitcher = (HomeTabSwitcher) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + StringLookup.decode(""));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, argument reading and wiring happen only the first time. Later calls reuse the
        // same tree and its state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_base_home_first_frag, container, false);

            Bundle args = getArguments();
            if(args != null) {
                position = getArguments().getInt(ARG_POSITION);
            }
            // initListView inflates headerView, and bindHeaderViews reads from it, so this order
            // must hold.
            initListView();
            bindHeaderViews();

            firstCreate = true;
            loadCache();
        }
        // A view can have only one parent, and adding it again to a new container would throw
        // IllegalStateException. It is therefore detached from its old parent first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot preference flag: it is cleared first, then channel info is refreshed and the
        // list refreshes itself.
        if (PrefUtils.loadBoolean(StringLookup.decode(""))) {
            PrefUtils.saveBoolean(StringLookup.decode(""), false);
            ChannelInfo.refresh(getActivity());
            listView.autoRefresh();
        }
        // onStop removed the tick. Removing again before posting keeps exactly one tick pending,
        // so pages never advance twice per period.
        if (adAutoScroll) {
            handler.removeMessages(adScrollWhat);
            handler.sendEmptyMessageDelayed(adScrollWhat, 5000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops auto-scrolling while the fragment is not visible. onResume starts it again.
        handler.removeMessages(adScrollWhat);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("InflateParams")
    private void initListView() {
        listView = (HomeListView) rootView.findViewById(R.id.list);
        // The listener fields are declared further down, but all field initialisers run before any
        // method, so they are not null here.
        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadListener(loadMoreListener);
        listView.onScrollListener = scrollListener;

        // Inflated with a null parent, which the lint suppression allows. The header is then
        // attached through addHeader.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.yh_base_home_header_yk, null);
        initHeaderViews();
        listView.addHeader(headerView);

        // The adapter starts empty and gets the handler, so row actions come back to this fragment
        // as handler messages.
        dynamicAdapter = new DynamicAdapter(getActivity(), handler, new ArrayList<Dynamic>());
        listView.setAdapter(dynamicAdapter);
    }

    /**
     * Prompt for the ad download. Exit only closes the dialog. Stay registers this fragment with
     * ChannelInfo, shows the overlay with its click handling removed, loads the blurred image from
     * the given string and sets the progress text.
     */
    private void showAdDialog(final String url) {
        final PayPromptDialog dialog = new PayPromptDialog(getContext(), 3);
        dialog.setListener(new PayPromptDialog.PayPromptListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                ChannelInfo.register(getContext(), HomeFragment.this);
                adClickLayout.setVisibility(View.VISIBLE);
                adClickLayout.setOnClickListener(null);
                loadBlurredImage(adImage, Uri.parse(CommonUtils.ensureScheme(url)));
                adProgressText.setText(StringLookup.decode(""));
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * Loads the URI through Fresco with a postprocessor. The postprocessor calls BlurUtils.blur on
     * the decoded bitmap with 16 and true before it is shown. Passing the view's current
     * controller as the old one lets Fresco reuse it rather than build a new one.
     */
    public void loadBlurredImage(SimpleDraweeView simpleDraweeView, Uri uri) {

        BasePostprocessor basePostprocessor = new BasePostprocessor() {
            @Override
            public String getName() {
                return StringLookup.decode("");
            }

            @Override
            public void process(Bitmap bitmap) {
                Logger.log(StringLookup.decode(""), StringLookup.decode(""));
                BlurUtils.blur(bitmap, 16, true);
            }
        };
        ImageRequest imageRequest = ImageRequestBuilder
            .newBuilderWithSource(uri)
            .setPostprocessor(basePostprocessor)
            .build();
        DraweeController ctrl = Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequest)
            .setOldController(simpleDraweeView.getController())
            .build();
        simpleDraweeView.setController(ctrl);
    }

    /**
     * Fills the header and list from the stored Home without waiting for the network. It then
     * schedules the real page-1 request (size 5, code 114) 300 ms later on the handler.
     */
    private void loadCache() {
        Logger.log(StringLookup.decode(""), StringLookup.decode(""));
        homeCache = new ObjectCache<>();
        home = homeCache.load(StringLookup.decode(""));
        // load can return null when nothing is stored, and then every setup step is skipped.
        if(home != null) {
            cacheLoaded = true;
            setupNotice();
            if(home.getTopics() != null) {
                setupTopic();
            }
            if(home.getAds() != null) {
                setupAds();
            }
            dynamicList = home.getDynamicList();
            if(dynamicList != null && dynamicList.getDynamics() != null) {
                // With cached dynamics in place, load-more asks for the next page instead of
                // fetching page 1 again.
                needsRefresh = false;
                dynamicAdapter.setDynamics(dynamicList.getDynamics());
                listView.onScrollListener = scrollListener;
            }
        }

        if(firstCreate) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestHomeData(1, 5, 114);
                }
            }, 300);
        }
    }

    @Override
    protected void loadData() {

    }

    /** 请求首页 */
    private void requestHomeData(int page, int size, int what) {
        ServerRequests.buildHomeRequest(page, size).execute(self(), what);
    }

    private void initHeaderViews() {
        adPager = (ViewPager) headerView.findViewById(R.id.yh_newhome_ad_rl);
        adDotsLayout = (LinearLayout) headerView.findViewById(R.id.yh_newhome_aads_ly);
        adClickLayout = (RelativeLayout) headerView.findViewById(R.id.yh_newhome_ad_click_view);
        adImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_newhome_ad_click_view_sv);
        progressBar = (ProgressBar) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress);
        adProgressText = (TextView) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress_tv);
        topicText = (TextView) headerView.findViewById(R.id.yh_home_header_topic_tx);

        // The banner keeps a 540:720 height-to-width ratio in integer math: a width of 1080 gives
        // a height of 810.
        int height = MyApplication.deviceInfo.width * 540 / 720;
        ViewGroup.LayoutParams clickParams = adClickLayout.getLayoutParams();
        ViewGroup.LayoutParams imageParams = adImage.getLayoutParams();
        ViewGroup.LayoutParams pagerParams = adPager.getLayoutParams();
        imageParams.height = height;
        clickParams.height = height;
        pagerParams.height = height;
        // Header ad views start hidden. setupAds and showAdDialog decide when they appear.
        adClickLayout.setVisibility(View.GONE);
        adPager.setVisibility(View.GONE);
        adDotsLayout.setVisibility(View.GONE);
    }

    private PLA_AbsListView.OnScrollListener scrollListener = new PLA_AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: while item 0 or 1 is the first visible one, the button stays hidden. It
            // appears from item 2 onward.
            if (firstVisibleItem > 1) {// 大于1，显示回到顶部
                backTopButton.setVisibility(View.VISIBLE);
            } else {// 隐藏回到顶部
                backTopButton.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onHomeDataLoaded(HttpResponse response, int what) {
        // Only code 114 is handled. On success the parsed Home replaces the field and is stored
        // with ObjectCache, so the next loadCache starts from it. onRequestResult for 114 then
        // renders whatever this method last stored.
        JSONObject jb = response.getJson();
        switch(what) {
            case 114:
                // JSONObject.optInt returns 0 when the field is missing, so a reply without that
                // field is treated as success.
                if(jb.optInt(StringLookup.decode("")) == 0) {
                    home = BeanParser.parseHome(jb);
                    ObjectCache.save(StringLookup.decode(""), home);
                }
                break;
        }

    }

    @Override
    public void onRequestResult(HttpResponse response, int what) {
        Logger.log(StringLookup.decode(""), StringLookup.decode(""));
        JSONObject jb = response.getJson();
        switch(what) {
            case 114://获取首页动态
            {
                // Both indicators stop whatever the status, so a failed first page does not leave
                // the refresh spinner running.
                nullHintText.setVisibility(View.GONE);
                listView.stopRefresh();
                listView.stopLoadMore();
                if(jb.optInt(StringLookup.decode("")) == 0) {
                    // After a successful first page, load-more moves on to later pages.
                    needsRefresh = false;
                    tabSwitcher.selectTab(1);
                    setupNotice();
                    setupTopic();
                    setupAds();
                    // dynamicList is the same object held by home, so later appends for code 115
                    // also change the Home snapshot.
                    dynamicList = home.getDynamicList();
                    dynamicAdapter.setDynamics(dynamicList.getDynamics());
                    listView.onScrollListener = scrollListener;
                } else {
                    showToast(jb.optString(StringLookup.decode("")));
                }
            }
            break;
            case 115: //获取更多动态
            {
                listView.stopLoadMore();
                if(jb.optInt(StringLookup.decode("")) == 0) {
                    // The full reply is parsed as a Home, but only its dynamic list is used. The
                    // append, hasMore and page index it brings decide what the next load-more asks
                    // for.
                    HomeDynamicList homeList = BeanParser.parseHome(jb).getDynamicList();
                    dynamicList.getDynamics().addAll(homeList.getDynamics());
                    dynamicList.setHasMore(homeList.hasMore());
                    dynamicList.setPageIndex(homeList.getPageIndex());
                    dynamicAdapter.setDynamics(dynamicList.getDynamics());
                } else {
                    showToast(jb.optString(StringLookup.decode("")));
                }
            }
            break;
            case 118: //打招呼
                // Closes the loading indicator that requestUserDetail opened.
                dismissLoading();
                if(jb.optInt(StringLookup.decode("")) == 0) {
                    showToast(StringLookup.decode(""));
                    // The greeting text is sent through ConversationHelper with the handler and
                    // code 704, so message 704 runs afterwards to update the conversation state.
                    // The row's user then gets vip level 0 and the list is redrawn.
                    greet = BeanParser.parseGreet(jb);
                    ConversationHelper
                        .sendTextMessage(greet.getContent(),
                            selectedDynamic.getUser().getId() + "",
                            greet.getExtra(), handler, 704);
                    AnalyticsTracker.trackGreet();
                    selectedDynamic.getUser().setVipLevel(0);
                    dynamicAdapter.notifyDataSetChanged();
                } else {
                    showToast(jb.optString(StringLookup.decode("")));
                }
                break;
        }
    }

    @Override
    public void onRequestEnd(int what) {
        // Runs after every request, including failed ones, so neither list indicator stays active.
        listView.stopRefresh();
        listView.stopLoadMore();
        super.onRequestEnd(what);
    }

    private void setupAds() {
        // A VIP user config hides the carousel outright. Otherwise ad mode 0 shows it to everyone,
        // 1 only to non-members and 2 only to members, and any other mode hides it.
        if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isVip()) {
            adPager.setVisibility(View.GONE);
            adDotsLayout.setVisibility(View.GONE);
        } else if (home.getAdMode() == 0 || (home.getAdMode() == 1 && !MyApplication.isMemberActive())
            || (home.getAdMode() == 2 && MyApplication.isMemberActive())) {

            List<Ad> ads = new ArrayList<>();
            for (int position = 0; position < home.getAds().size(); position++) {
                Ad ad = home.getAds().get(position);
                // Each ad passes the same position test: 0 means everyone, 1 non-members, 2
                // members. Type 18 ads whose link URL names a package that is already installed
                // are dropped.
                boolean vipAd = ad.getPosition() == 0 || (ad.getPosition() == 1 && !MyApplication.isMemberActive()) ||
                    (ad.getPosition() == 2 && MyApplication.isMemberActive());
                boolean alreadyInstalled = ad.getType() == 18
                    && AppUtils.isPackageInstalled(getContext(), ad.getLinkUrl());
                if (vipAd && !alreadyInstalled) {
                    // The copy keeps type, URLs, status, title and position. No other field of the
                    // source Ad is carried over.
                    Ad advertisement = new Ad();
                    advertisement.setType(ad.getType());
                    advertisement.setImageUrl(ad.getImageUrl());
                    advertisement.setLinkUrl(ad.getLinkUrl());
                    advertisement.setStatus(ad.getStatus());
                    advertisement.setTitle(ad.getTitle());
                    advertisement.setPosition(ad.getPosition());
                    ads.add(advertisement);
                }
            }

            if(!ads.isEmpty()) {
                adPager.setVisibility(View.VISIBLE);
                adDotsLayout.setVisibility(View.VISIBLE);

                // The count is taken before the wrap copies are added, so there is one dot per
                // real ad.
                int pageCount = ads.size();
                List<ImageView> dots = createDots(pageCount, adDotsLayout);

                //多于一张图片，添加首尾图片实现无限滚动
                if (pageCount > 1) {
                    adAutoScroll = true;
                    Ad firstPage = ads.get(0);
                    Ad lastPage = ads.get(pageCount - 1);
                    ads.add(0, lastPage);
                    ads.add(firstPage);
                    handler.removeMessages(adScrollWhat);
                    handler.sendEmptyMessageDelayed(adScrollWhat, 5000);
                } else {
                    adAutoScroll = false;
                }

                adAdapter = new HomeAdAdapter(getActivity(), handler, ads);
                adPager.setAdapter(adAdapter);
                adPager.setCurrentItem(adAutoScroll ? 1 : 0);
                // The listener receives the wrapped size (5 in the example above) so it can detect
                // the two copy pages at the ends.
                adPager.addOnPageChangeListener(new DotPageListener(ads.size(), dots));
            } else {
                adPager.setVisibility(View.GONE);
                adDotsLayout.setVisibility(View.GONE);
            }
        } else {
            adPager.setVisibility(View.GONE);
            adDotsLayout.setVisibility(View.GONE);
        }
    }

    private void setupTopic() {
        // A first topic with an image becomes the top banner and is left out of topicList. Any
        // other topics remain in topicList.
        topics = home.getTopics();
        List<Topic> noframes = new ArrayList<>();
        noframes.addAll(topics);
        boolean showTopDynamic = false;
        if (topics.size() > 0) {
            if (!TextUtils.isEmpty(topics.get(0).getImageUrl())) {
                showTopDynamic = true;
                noframes.remove(0);
                topDynamicLayout.setVisibility(View.VISIBLE);
            } else {
                topDynamicLayout.setVisibility(View.GONE);
            }
            dynamicsAboveLayout.setVisibility(View.VISIBLE);
        } else {
            dynamicsAboveLayout.setVisibility(View.GONE);
        }
        topicList = new ArrayList<>();
        topicList.addAll(noframes);

        // 设置置顶动态占位图
        if (showTopDynamic) {
            // Example: with a width of 1080 and 16 dp equal to 48 px, (1080 - 48) * 176 / 718 =
            // 252 px of banner height.
            int height = (screenMetrics.width - screenMetrics.dpToPx(16)) * 176 / 718;
            ViewGroup.LayoutParams param = topDynamicImage.getLayoutParams();
            param.height = height;
            String imageUrl = CommonUtils.ensureScheme(topics.get(0).getImageUrl());
            topDynamicImage.setImageURI(Uri.parse(imageUrl));
            // The top banner click reuses clickListener, which checks the first topic's image
            // again before acting.
            topDynamicLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * Shows the notice text as an endless marquee. A marquee only scrolls while the TextView is
     * selected, and a repeat limit of -1 means it never stops. The first topic's name goes into
     * topicText.
     */
    private void setupNotice() {
        Logger.log(StringLookup.decode(""), StringLookup.decode(""));
        if (!TextUtils.isEmpty(home.getNotice().getContent())) {
            noticeText.setText(home.getNotice().getContent());
            noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            noticeText.setMarqueeRepeatLimit(-1);
            noticeText.setFocusable(true);
            noticeText.setFocusableInTouchMode(true);
            noticeText.setSelected(true);
        } else {
            // Only the hide branch touches noticeLayout, so a later non-empty notice does not make
            // it visible again.
            noticeLayout.setVisibility(View.GONE);
        }

        if (home.getTopics() != null && home.getTopics().size() > 0) {
            topicText.setVisibility(View.VISIBLE);
            topicText.setText(home.getTopics().get(0).getName());
        } else {
            topicText.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container first, so rebuilding never appends to old dots. Each dot is 7 dp square
     * with 8 px side margins, and the first one starts focused.
     */
    private List<ImageView> createDots(int pageCount, LinearLayout dotContainer) {
        List<ImageView> ivList = new ArrayList<>();
        dotContainer.removeAllViews();
        int size = MyApplication.deviceInfo.dpToPx(7);
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(getActivity());
            if (i == 0) {
                imageView.setImageResource(R.drawable.home_dot_focused);
            } else {
                imageView.setImageResource(R.drawable.home_dot_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            params.width = size;
            params.height = size;
            imageView.setLayoutParams(params);
            dotContainer.addView(imageView);
            ivList.add(imageView);
        }
        return ivList;
    }

    /**
     * Keeps the dots in step with the pager. It maps wrapped pages back to real ones and remembers
     * where to settle once scrolling stops.
     */
    class DotPageListener implements ViewPager.OnPageChangeListener {

        private int pageCount;
        private List<ImageView> dotViews;
        private int currentPage;

        public DotPageListener(int pageCount, List<ImageView> dotViews) {
            this.pageCount = pageCount;
            this.dotViews = dotViews;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, the pager jumps without animation to the recorded page. This
            // turns a copy page into its real twin; for ordinary pages it stays where it is.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                adPager.setCurrentItem(currentPage, false);
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // With wrapping, index is the adapter page to settle on and i becomes the dot number.
            // Example with 5 pages: selecting 0 gives index 3 and dot 2, selecting 4 gives index 1
            // and dot 0, selecting 2 gives index 2 and dot 1. Without wrapping, i is already the
            // dot number.
            int index = i;
            if (adAutoScroll) {
                if (i < 1) { //往前滚动
                    index = pageCount - 2;
                } else if (i > pageCount - 2) { //往后滚动
                    index = 1;
                }
                i = index - 1;
            }
            currentPage = index;
            dotViews.get(i).setImageResource(R.drawable.home_dot_focused);
            for (int position = 0; position < dotViews.size(); position++) {
                if (position != i) {
                    dotViews.get(position).setImageResource(R.drawable.home_dot_normal);
                }
            }
        }
    }

    private void bindHeaderViews() {
        // The back-to-top button and the empty hint live in the root layout. The remaining views
        // come from headerView.
        backTopButton = (ImageView) rootView.findViewById(R.id.yh_newhome_back_top_iv);
        nullHintText = (TextView) rootView.findViewById(R.id.yh_newhome_null_tx);

        dynamicsAboveLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_dynamicsabove_ly);
        topDynamicLayout = (RelativeLayout) headerView.findViewById(R.id.yh_home_header_top_dynamic_rl);

        topDynamicImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_home_header_top_dynamic_img);

        noticeText = (TextView) headerView.findViewById(R.id.yh_home_header_notice_tx);
        noticeLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_notice_ll);
        siftMoreLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_dynamic_sift_more_ll);
        siftMoreLayout.setOnClickListener(clickListener);

        noticeLayout.setOnClickListener(clickListener);

        // Must be set before setupTopic runs, because setupTopic reads its width and dp
        // conversion.
        screenMetrics = MyApplication.deviceInfo;

        backTopButton.setOnClickListener(clickListener);

    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves the back-to-top button, the sift-more row, the top banner and
            // the notice row, and picks the action by view id.
            switch(v.getId()) {
                case R.id.yh_newhome_back_top_iv: //回到顶部
                    // The jump runs only when CommonUtils.isIntervalElapsed(500) returns true. The
                    // scroll state is reset before the list moves to item 0.
                    if(CommonUtils.isIntervalElapsed(500)) {
                        CommonUtils.resetListViewScroll(listView);
                        listView.scrollToItem(0, 0);
                    }
                    break;
                case R.id.yh_home_header_dynamic_sift_more_ll: //动态筛选更多
                    startActivity2(DynamicTopicListActivity.class);
                    break;
                case R.id.yh_home_header_top_dynamic_rl:
                    // Acts only when the first topic has an image, the same test setupTopic uses
                    // to show the banner. Type 1 opens the topic after storing its id and name.
                    // Type 2 posts its id as message 702, so the login check there applies.
                    if(home.getTopics().size() > 0 &&
                        !TextUtils.isEmpty(home.getTopics().get(0).getImageUrl())) {
                        if(1 == home.getTopics().get(0).getType()) {
                            tabSwitcher.selectTab(-3);
                            PrefUtils.saveLong(StringLookup.decode(""), home.getTopics().get(0).getId());
                            PrefUtils.saveString(StringLookup.decode(""), home.getTopics().get(0).getName());
                            Logger.log(StringLookup.decode(""), home.getTopics().get(0).getName() + "");
                            startActivity2(DynamicTopicActivity.class);
                        } else if(2 == home.getTopics().get(0).getType()) {
                            handler.obtainMessage(702, home.getTopics().get(0).getId()).sendToTarget();
                        }
                    }

                    break;
                case R.id.yh_home_header_notice_ll: //跳入公告全文
                    // Type 1 opens the notice URL in the web screen, and type 2 does nothing. Any
                    // other type or a missing notice falls through to the VIP prompt shown to
                    // non-VIP users.
                    if(home != null && home.getNotice() != null) {
                        if(home.getNotice().getType() == 1) {
                            startActivityWithExtras(EmbedHtmlActivity.class,
                                StringLookup.decode(""), home.getNotice().getUrl(),
                                StringLookup.decode(""), StringLookup.decode(""));
                            break;
                        } else if(home.getNotice().getType() == 2) {
                            break;
                        }
                    }
                    // 非vip弹出vip提示
                    if(MyApplication.userDataConfig == null || !MyApplication.userDataConfig.isVip()) {
                        startActivityWithExtra(VipActivity.class,
                            StringLookup.decode(""), StringLookup.decode(""));
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Does nothing when the selected row has no user. Otherwise it shows loading and sends the
     * greeting request under code 118 with the user's id, role and source.
     */
    protected void requestUserDetail() {
        if(selectedDynamic.getUser() != null) {
            showLoading(null);
            ServerRequests.buildSayHelloRequest(selectedDynamic.getUser().getId() + "",
                selectedDynamic.getUser().getRole() + "",
                selectedDynamic.getUser().getSource())
                .execute(self(), 118, StringLookup.decode(""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(StringLookup.decode(""), StringLookup.decode("") + requestCode + StringLookup.decode("") + resultCode);
        // Only a RESULT_OK return from the screen opened by message 701 counts. The clicked row's
        // user gets vip level 0, the same change a successful greeting makes, and the list is
        // redrawn.
        if(resultCode == Activity.RESULT_OK && requestCode == dynamicRequestCode) {
            Logger.log(StringLookup.decode(""), StringLookup.decode(""));
            dynamicList.getDynamics().get(clickedPosition).getUser().setVipLevel(0);
            dynamicAdapter.setDynamics(dynamicList.getDynamics());
        }
    }

    /**
     * Pull-to-refresh stops any load-more and asks for page 1 with size 3 under code 114, so the
     * list is replaced, not extended.
     */
    HomeListView.OnRefreshListener refreshListener = new HomeListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            Logger.log(StringLookup.decode(""), StringLookup.decode(""));
            listView.stopLoadMore();
            requestHomeData(1, 3, 114);
        }
    };

    /**
     * Load-more first checks the network. Before any first page exists it asks for page 1. Once
     * hasMore is false it only shows a toast. Otherwise it asks for the next page under code 115.
     */
    HomeListView.OnLoadListener loadMoreListener = new HomeListView.OnLoadListener() {

        @Override
        public void onLoad() {
            Logger.log(StringLookup.decode(""), StringLookup.decode(""));
            listView.stopRefresh();
            if(NetworkUtil.isNetworkAvailable(getActivity())) {
                if(needsRefresh) {
                    requestHomeData(1, 3, 114);
                } else {
                    if(!dynamicList.hasMore()) { //已经没有下一页，无需再次请求
                        showToast(StringLookup.decode(""));
                        listView.stopLoadMore();
                    } else {//请求下一页动态
                        requestHomeData(dynamicList.getNextPage(), 3, 115);
                    }
                }
            } else {//无网络，延迟结束加载并提示
                // Without a network, stopping the indicator and showing the toast wait 500 ms on
                // the handler.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        listView.stopLoadMore();
                        showToast(StringLookup.decode(""));
                    }
                }, 500);
            }
        }
    };

    /**
     * Stays true until a first page comes from the cache or the server. Until then, load-more asks
     * for page 1.
     */
    private boolean needsRefresh = true;

    /**
     * Starts empty, is replaced by home's list on each first page, and grows with each next page.
     */
    private HomeDynamicList dynamicList = new HomeDynamicList();
    private List<Topic> topics = new ArrayList<>();
    /**
     * Topics left after the banner topic is removed. It is rebuilt on each setupTopic call.
     */
    private List<Topic> topicList;

    /**
     * pkgName is the ad's link URL and imgUrl its download source. An installed app is launched
     * and unregistered. Otherwise a file named after the package in the public Downloads folder is
     * installed if it holds a valid APK, or else a toast is shown. When the file is missing and a
     * network exists, the download is queued under that name, registered and tracked.
     */
    private void openAdFile(String pkgName, String imgUrl) {
        if (AppUtils.isPackageInstalled(getContext(), pkgName)) {
            AppUtils.launchApp(getActivity(), pkgName);
            AppUtils.removeRegistered(pkgName);
        } else {
            File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                pkgName + StringLookup.decode(""));
            if (AppUtils.fileExists(targetFile)) {
                if (AppUtils.isValidApkArchive(getContext(), targetFile.getPath())) {
                    AppUtils.installApk(getContext(), Uri.fromFile(targetFile));
                    AppUtils.addRegistered(pkgName);
                } else {
                    showToast(StringLookup.decode(""));
                }
            } else if (NetworkUtil.isNetworkAvailable(getActivity())) {
                AppUtils.enqueueDownload(getContext(), imgUrl, targetFile.getName());
                AppUtils.addRegistered(pkgName);
                AnalyticsTracker.trackDownload(pkgName);
                showToast(StringLookup.decode(""));
            } else {
                showToast(StringLookup.decode(""));
            }
        }
    }

}
