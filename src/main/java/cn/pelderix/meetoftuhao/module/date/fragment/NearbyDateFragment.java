/*
 * Shows a refreshable list of nearby date offers inside DateListActivity. The views and the first
 * request are built once, in onCreateView. Server answers return through onRequestResult, keyed by
 * request code: a refresh replaces cityDate, a page extends it, and appendMessages merges extra
 * entries parsed from the same response. List rows post user actions to the Handler by message
 * code: delete (10), open theme (34), chat (35), apply (36) and ad click (37). clickedPosition,
 * selectedMessage and pendingMessage hold the row between a handler action and its later server or
 * activity result.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.d.BaseFragment;
import cn.pelderix.meetoftuhao.h.NetworkUtil;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsTracker;
import frame.d.multipart.HttpResponse;
import frame.log.Logger;
import frame.log.ObjectCache;
import frame.log.PrefUtils;
import frame.view.RefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * 约会列表fragment
 */
public class NearbyDateFragment extends BaseFragment {

    private DateThemeAdapter adapter;
    public RefreshListView listView;
    private View rootView;
    private TextView emptyView;

    private DateListActivity activity;

    private ObjectCache<CityDate> cache;
    /**
     * Starts as an empty CityDate so the adapter has a list before data arrives; a refresh
     * replaces the object, so the adapter has to be given the new list through setMessages.
     */
    private CityDate cityDate;
    /**
     * Index of the row the delete dialog was opened for; removed once the delete request answers,
     * so it must still match the list then.
     */
    private int clickedPosition;
    private ConfirmDialog dialog;
    /**
     * Row opened for chat; changed in onActivityResult.
     */
    private AppointmentMessage selectedMessage;
    /**
     * Row being applied for; read when REQUEST_PRIVATE_MESSAGE answers.
     */
    private AppointmentMessage pendingMessage;

    /**
     * Code for the chat screen, matched in onActivityResult; separate from the server request
     * codes passed to onRequestResult.
     */
    private final int requestCode=150;
    /**
     * Set in onAttach, which throws if the host does not implement OnSelectListener.
     */
    private OnSelectListener callback;
    public interface OnSelectListener {
        void onSelect(int id);
    }

    /**
     * The adapter gets this handler and sends messages whose what picks the action and whose
     * obj/arg1 carry the row.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10://取消
                    final AppointmentMessage appt = (AppointmentMessage) msg.obj;
                    clickedPosition = msg.arg1;
                    // A tap while a dialog is already showing does nothing.
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new ConfirmDialog(getActivity(), R.style.Dialog);
                        dialog.setCustomText(StringLookup.lookup(""));
                        dialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // With no logged-in user, confirming goes to the login launch path
                                // instead of deleting.
                                if (MyApplication.currentUser == null) {
                                    ActivityLauncher.startActivityOrLoginWithFlag(getActivity(),getActivity().getClass(),StringLookup.lookup(""),true);
                                    return;
                                }
                                // The answer arrives in onRequestResult under
                                // REQUEST_DELETE_APPOINTMENT.
                                ServerRequests.deleteAppointment(appt.getGroupId(), 0).execute(self(), REQUEST_DELETE_APPOINTMENT, StringLookup.lookup(""));

                            }
                        });

                        dialog.show();
                    }
                    break;
                case 34: //进入详情

                    DateTheme theme = (DateTheme) msg.obj;

                    // Type 3 themes marked single open SingleThemeActivity; any other theme opens
                    // DateThemeDetailActivity, each receiving the id as a string.
                    if (theme.getType() == 3 && theme.isSingle()) {
                        ActivityLauncher.startActivityWithSerializable(getActivity(), SingleThemeActivity.class, StringLookup.lookup(""), "" + theme.getId());
                    } else {
                        ActivityLauncher.startActivityWithSerializable(getActivity(), DateThemeDetailActivity.class, StringLookup.lookup(""), "" + theme.getId());
                    }
                    break;
                case 35://聊天
                     AppointmentMessage item = (AppointmentMessage) msg.obj;
                     UmengStatistics.reportNearbyDateItemClick();
                     // The host is told with id -1 before chat opens.
                     callback.onSelect(-1);
                     selectedMessage=item;
                     Intent intent = new Intent();
                     intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     intent.setClass(getActivity(), DetailTestActivitiy.class);
                     // Group id and partner user id are written to preferences before launch; the
                     // intent carries no extras, and the result returns under requestCode.
                     PrefUtils.saveLong(StringLookup.lookup(""), selectedMessage.getGroupId());
                     PrefUtils.saveLong(StringLookup.lookup(""), selectedMessage.getPartner().getUserId());
                     PrefUtils.saveString(StringLookup.lookup(""), StringLookup.lookup(""));
                     startActivityForResult(intent, requestCode);
                    break;
                case 36: //立即申请
                    // obj is a list index here, not a row; the row is looked up in cityDate and
                    // kept in pendingMessage for the apply result.
                    pendingMessage = cityDate.getMessages().get((Integer)msg.obj);
                    onItemClick(pendingMessage);
                    break;
                case 37: //广告点击
                    Ad ad = (Ad) msg.obj;
                    // The ad's link URL is passed as the package name and its image URL as the
                    // download address.
                    AnalyticsTracker.onAdClick(ad.getLinkUrl());
                    openOrDownloadFile(ad.getLinkUrl(), ad.getImageUrl());
                    break;
            }
        }
    };


    /**
     * If the package is installed it is launched and unregistered. Otherwise a file named after
     * the package is looked for in the public Downloads folder. An existing valid APK is
     * installed, an invalid one shows a message, and a missing one is queued for download only
     * when the network is up. addRegistered marks the package both on install and on download
     * start.
     */
    private void openOrDownloadFile(String pkgName, String url) {
        if (AppUtils.isPackageInstalled(getContext(), pkgName)) {
            AppUtils.launchApp(getActivity(), pkgName);
            AppUtils.removeRegistered(pkgName);
        } else {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File f = new File(downloadDir, pkgName + StringLookup.lookup(""));
            // Stops if the package name would place the file anywhere but directly inside
            // Downloads, e.g. a name containing a path separator.
            if (!isDirectChild(downloadDir, f)) {
                return;
            }
            if (AppUtils.fileExists(f)) {
                if (AppUtils.isValidApkArchive(getContext(), f.getPath())) {
                    AppUtils.installApk(getContext(), Uri.fromFile(f));
                    AppUtils.addRegistered(pkgName);
                } else {
                    showToast(StringLookup.lookup(""));
                }
            } else {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    AppUtils.enqueueDownload(getContext(), url, f.getName());
                    AppUtils.addRegistered(pkgName);
                    AnalyticsTracker.onAdDownload(pkgName);
                    showToast(StringLookup.lookup(""));
                } else {
                    showToast(StringLookup.lookup(""));
                }
            }
        }
    }

    /**
     * Compares canonical paths, so '..' and symbolic links resolve before the check, and any
     * IOException counts as false. Example: dir /x/Download with name ../a.apk resolves to
     * /x/a.apk, whose parent /x differs, so false.
     */
    private static boolean isDirectChild(File dir, File f) {
        try {
            File parent = f.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    private final int REQUEST_DELETE_APPOINTMENT = 4;


    /**
     * The position travels in the fragment arguments.
     */
    public static NearbyDateFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(StringLookup.lookup(""), position);
        NearbyDateFragment instance = new NearbyDateFragment();
        instance.setArguments(args);

        return instance;
    }

    public NearbyDateFragment() {
        cityDate = new CityDate();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a DateListActivity; any other activity throws ClassCastException here,
        // before the listener check.
        this.activity = (DateListActivity) activity;

        try {
            // Rethrown with the activity's description in front, so the message names the host
            // that lacks the interface.
            this.callback = (OnSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + StringLookup.lookup(""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so views, adapter and the first load are
        // set up once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_datelist_nearby_listview, container, false);
            initViews();
            initData();
        }
        // A kept rootView may still sit in its old container; detaching it lets the new container
        // add it without IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Has to run before initData, which calls adapter.setMessages.
     */
    private void initViews() {
        listView = (RefreshListView) rootView.findViewById(R.id.date_lv);
        emptyView = (TextView) rootView.findViewById(R.id.date_lv_nullTx);
        emptyView.setText(StringLookup.lookup(""));
        // Uses the activity stored in onAttach for the scroll listener.
        setupListView();

        // The adapter starts on the constructor's empty list and receives the handler for row
        // actions.
        adapter = new DateThemeAdapter(getActivity(), cityDate.getMessages(), handler);
        listView.setAdapter(adapter);
    }

    private void setupListView() {
        listView.resetHeaderView();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnMyScrollListener(activity.scrollListener);

        listView.setCanRefresh(true);
        // Load-more stays off until a refresh reports more pages in onRefreshDone.
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    protected void initData() {
        // A cached CityDate, when present, is shown at once while loadData2 fetches fresh data; a
        // null load leaves the adapter on its empty list.
        cache = new ObjectCache<>();
        cityDate = cache.load(StringLookup.lookup(""));
        if (cityDate != null) {
            adapter.setMessages(cityDate.getMessages());
        }

        loadData2();
    }

    @Override
    public void onRequestResult(HttpResponse response, int requestCode){
        super.onRequestResult(response,requestCode);

        JSONObject json = response.getJson();

        switch (requestCode) {
            case REQUEST_DELETE_APPOINTMENT:
                // A zero code counts as success; otherwise the server's message is shown.
                if (json.optInt(StringLookup.lookup("")) == 0)
                    removeItem(clickedPosition);
                else
                    showToast(json.optString(StringLookup.lookup("")));

                break;
            case REQUEST_QUERY_NEARBY_APPOINT: //附近约会
                if (json.optInt(StringLookup.lookup("")) == 0) {
                    // The empty view is decided before appendMessages, so a page holding only
                    // extra entries still shows it.
                    cityDate = BeanParser.parseCityDate(response.getJson());

                    emptyView.setVisibility(cityDate.getMessages().isEmpty() ? View.VISIBLE : View.GONE);
                    appendMessages(cityDate.getMessages(), response.getJson());
                    onRefreshDone();
                    // Only the refreshed first page is cached for the next initData; the paging
                    // branch does not save.
                    ObjectCache.save(StringLookup.lookup(""), cityDate);
                } else
                    showToast(json.optString(StringLookup.lookup("")));

                break;
            case REQUEST_QUERY_NEARBY_MORE_APPOINT: //更多附近约会

                if (json.optInt(StringLookup.lookup("")) == 0) {

                    // Extra entries are merged into the new page first, then that page and its
                    // paging state are added to the existing list.
                    CityDate date = BeanParser.parseCityDate(response.getJson());
                    appendMessages(date.getMessages(), response.getJson());

                    cityDate.getMessages().addAll(date.getMessages());
                    cityDate.setHasMore(date.hasMore());
                    cityDate.setNextPage(date.getNextPage());
                    onLoadMoreDone();

                } else
                    showToast(json.optString(StringLookup.lookup("")));
                break;
            case REQUEST_PRIVATE_MESSAGE:
                // Closes the loading shown by applyAppointment.
                dismissLoading();
                if (json.optInt(StringLookup.lookup("")) == 0) {
                    if (!MyApplication.isVipUser()) {
                        // For non-VIP users, each successful application adds one to the local
                        // apply count.
                        MyApplication.userDataConfig.setApplyCount(MyApplication.userDataConfig.getApplyCount() + 1);
                        Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + MyApplication.userDataConfig.getApplyCount());
                    }

                    // The partner's conversation is flagged, sent a request message built from the
                    // group id and the id the server returned, then given a count of 1 and marked
                    // read.
                    ConversationHelper.saveConversationFlags("" + pendingMessage.getPartner().getUserId(), null, true, false, "" + pendingMessage.getGroupId());
                    ConversationHelper.sendTextMessage(StringLookup.lookup(""), "" + pendingMessage.getPartner().getUserId(), JsonBuilder.buildRequestJson(StringLookup.lookup(""), pendingMessage.getGroupId(), Long.parseLong(json.optString(StringLookup.lookup(""))), MyApplication.currentUser.getUserId(), StringLookup.lookup("")), null, 0);
                    ConversationHelper.setConversationCount("" + pendingMessage.getPartner().getUserId(), 1);
                    ConversationHelper.markConversationRead("" + pendingMessage.getPartner().getUserId());
                    AnalyticsTracker.onDateApplied();
                    // genderLimit 1 makes onItemClick show a message instead of calling
                    // applyAppointment again.
                    pendingMessage.setGenderLimit(1);
                    adapter.notifyDataSetChanged();
                    showToast(StringLookup.lookup(""));
                } else showToast(json.optString(StringLookup.lookup("")));
                break;
        }
    }



    /**
     * Each push becomes a new row holding only its partner and a photo value, placed by anchor id.
     * A null anchor appends it at the end and -1 puts it at the top. Any other anchor puts it just
     * after the first row whose group id equals it, and with no match the push is dropped.
     * Example: groups [5, 8] with anchors null, 5, -1 give [new, 5, new, 8, new].
     */
    private void appendMessages(List<AppointmentMessage> list, JSONObject body) {
        List<DateThemePush> pushes = BeanParser.parseDateThemePushes(body);

        for (int i = 0; i < pushes.size(); i++) {
            DateThemePush push = pushes.get(i);
            AppointmentMessage message = new AppointmentMessage();
            message.setPhoto(StringLookup.lookup(""));
            message.setPartner(push.getPartner());

            if (push.getAnchorId() == null)
                list.add(message);
            else {
                // -1 puts the item at the top, otherwise after the item with the same group id
                if (push.getAnchorId() != -1) {
                    for (int j = 0; j < list.size(); j++) {
                        // Ids are compared with equals, so equal values match even as separate
                        // boxed objects; rows with a null group id are skipped.
                        if (list.get(j).getGroupId() != null && list.get(j).getGroupId().equals(push.getAnchorId())) {
                            list.add(j + 1, message);
                            break;
                        }
                    }
                } else
                    list.add(0, message);
            }
        }
    }

    /**
     * The position must still be valid in cityDate; the adapter is told which row changed.
     */
    private void removeItem(int position) {
        cityDate.getMessages().remove(position);
        adapter.refreshItem(position);
    }

    @Override
    public void onRequestFinished(int requestCode) {
        super.onRequestFinished(requestCode);
        listView.finishRefresh();
        listView.resetFooterState();
    }

    /**
     * After a page is added, load-more stays on only while the server reports more.
     */
    private void onLoadMoreDone() {
        adapter.setMessages(cityDate.getMessages());
        listView.resetFooterState();
        if (cityDate.hasMore())
            listView.setOnLoadListener(loadMoreListener);
        else
            listView.setCanLoadMore(false);
    }

    private void onRefreshDone() {
        adapter.setMessages(cityDate.getMessages());
        listView.finishRefresh();
        if (cityDate.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else
            listView.setCanLoadMore(false);
        listView.setCanRefresh(true);
    }

    /**
     * Empty; this fragment loads through loadData2 instead.
     */
    @Override
    protected void loadData() {

    }

    protected void loadData2() {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        // Asks for the other sex: 0 becomes 1, 1 becomes 0, and no user, a null sex or any other
        // value becomes 2.
        Integer sexconfig = (MyApplication.currentUser == null) ? 2 : MyApplication.currentUser.getSex();

        Integer nowsex = (sexconfig != null && sexconfig == 0)
                ? 1 : (sexconfig != null && sexconfig == 1)
                ? 0 : 2;
        ServerRequests.queryNearbyAppointments(StringLookup.lookup(""),
                nowsex,
                PrefUtils.loadIntOr(StringLookup.lookup(""), 0),
                PrefUtils.loadIntOr(StringLookup.lookup(""), 0),
                PrefUtils.loadIntOr(StringLookup.lookup(""), -1),
                PrefUtils.loadStringOr(StringLookup.lookup(""), StringLookup.lookup("")),
                PrefUtils.loadString(StringLookup.lookup("")),
                PrefUtils.loadString(StringLookup.lookup(""))).execute(self(), REQUEST_QUERY_NEARBY_APPOINT, StringLookup.lookup(""));
    }

    protected void loadMore() {
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        Integer sexconfig = (MyApplication.currentUser == null) ? 2 : MyApplication.currentUser.getSex();

        Integer nowsex = (sexconfig != null && sexconfig == 0)
                ? 1 : (sexconfig != null && sexconfig == 1)
                ? 0 : 2;
        // Same query as loadData2, but the page comes from the last response's next page instead
        // of the string loadData2 passes.
        ServerRequests.queryNearbyAppointments("" + cityDate.getNextPage(),
                nowsex,
                PrefUtils.loadIntOr(StringLookup.lookup(""), 0),
                PrefUtils.loadIntOr(StringLookup.lookup(""), 0),
                PrefUtils.loadIntOr(StringLookup.lookup(""), -1),
                PrefUtils.loadStringOr(StringLookup.lookup(""), StringLookup.lookup("")),
                PrefUtils.loadString(StringLookup.lookup("")),
                PrefUtils.loadString(StringLookup.lookup(""))).execute(self(), REQUEST_QUERY_NEARBY_MORE_APPOINT, StringLookup.lookup(""));
    }
    /**
     * Server request codes given to execute and matched in onRequestResult; they must all differ.
     */
    private final int REQUEST_QUERY_NEARBY_APPOINT = 21;
    private final int REQUEST_QUERY_NEARBY_MORE_APPOINT = 22;
    private final int REQUEST_PRIVATE_MESSAGE = 444;


    /**
     * Online, pull-to-refresh reloads the first page; offline, it ends the refresh after 200 ms
     * and shows a message.
     */
    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            postRequest(StringLookup.lookup(""));
            listView.resetFooterState();

            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                loadData2();
            } else {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                        listView.finishRefresh();
                    }
                }, 200L);
                showToastCenter(StringLookup.lookup(""));
            }
        }
    };

    /**
     * Online, load-more requests the next page; offline, it resets the footer after 200 ms and
     * shows a message.
     */
    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {

        @Override
        public void onLoad() {
            postRequest(StringLookup.lookup(""));
            listView.finishRefresh();
            MobclickAgent.onEvent(getActivity(), StringLookup.lookup(""));
            if (NetworkUtil.isNetworkAvailable(getActivity()))
                loadMore();
            else {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        listView.resetFooterState();
                    }
                }, 200L);
                showToastCenter(StringLookup.lookup(""));
            }
        }
    };


    /**
     * 申请约会
     */

    private void onItemClick(final AppointmentMessage item) {
        // An offer by the current user only shows a message. Otherwise orderNo picks the response.
        // 0 applies only when genderLimit is 0; genderLimit 1 shows a message and other values do
        // nothing. 1 to 6 show messages, and any other value does nothing.
        int OrderNo = item.getOrderNo();
        if (item.getPartner().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            showToast(StringLookup.lookup(""));
        } else {
            switch (OrderNo) {
                case 0: //未申请
                    if (item.getGenderLimit() == 0) {
                        applyAppointment(item);
                    } else if (item.getGenderLimit() == 1) {
                        showToast(StringLookup.lookup(""));
                    }
                    break;
                case 1:
                    showToast(StringLookup.lookup(""));
                    break;
                case 2:
                    showToast(StringLookup.lookup(""));
                    break;
                case 3:
                    showToast(StringLookup.lookup(""));
                    break;
                case 4:
                case 5:
                case 6:
                    showToast(StringLookup.lookup(""));
                    break;
            }
        }
    }

    protected void applyAppointment(AppointmentMessage item) {
        Double score = item.getScore();
        // Non-VIP users go to VipActivity when the score's integer part is nonzero; a null or zero
        // score, or a VIP user, sends the reply request. Example: score 0.5 gives intValue 0, so
        // it goes through.
        if (!MyApplication.isVipUser() && (score != null && score.intValue() != 0)) {
            startActivity2(VipActivity.class);
        } else {
            showLoading(StringLookup.lookup(""));
            ServerRequests.replyDate(item.getGroupId(), null, null, null, 0L, 0).execute(self(), REQUEST_PRIVATE_MESSAGE, StringLookup.lookup(""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the chat screen opened by case 35: RESULT_OK sets that row's genderLimit to
        // 1 and result 507 sets it back to 0.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                selectedMessage.setGenderLimit(1);
                adapter.notifyDataSetChanged();
            } else if (resultCode == 507) {
                selectedMessage.setGenderLimit(0);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
