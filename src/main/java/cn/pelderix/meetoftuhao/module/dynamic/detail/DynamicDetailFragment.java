/*
 * Shows one dynamic in full: a header with the author, text with mention and topic links, media or
 * pictures, likes and comment count, above a paged list of comments, with a bottom bar for liking,
 * commenting and greeting the author. onCreateView renders whatever dynamic it was given, then
 * requests the full detail; onResponse swaps in the parsed dynamic and rebuilds the views through
 * bindAdapters. Likes, new comments and comment deletions update the local dynamic and views
 * without waiting for the server's answer, and each ends by calling cacheDynamicPage. uiHandler
 * carries the comment, reply, delete, menu and greet actions, and insertIndex marks where user
 * comments start in the comment list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.DynamicLinkSpan;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.view.ActionDialog;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicCommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PictureGridAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicDetailHolder;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsTracker;
import frame.base.BaseFragment;
import frame.image.BitmapUtils;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Lint flags fragments that have non-default constructors; this suppression allows
 * DynamicDetailFragment(Dynamic, Handler) to exist alongside the no-argument one.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment extends BaseFragment {

    /**
     * Request codes passed to send(...) and matched in onResponse; they must stay distinct so that
     * each response reaches its own case.
     */
    private static final int DELETE_DYNAMIC_COMMENT_REQUEST = 333;
    private static final int PUBLISH_COMMENT_REQUEST1 = 111;
    private static final int PUBLISH_COMMENT_REQUEST2 = 112;
    private static final int ZAN_REQUEST = 113;
    private static final int UPDATE_DYNAMIC_REQUEST = 114;
    private static final int DELETE_DYNAMIC_REQUEST2 = 115;
    private static final int SEND_GREET_REQUEST = 118;
    private static final int GET_DYNAMIC_DETAIL_REQUEST = 211;
    private static final int GET_DYNAMIC_COMMENT_REQUEST = 212;

    /**
     * Message codes handled by uiHandler; they are public so that objects holding uiHandler, such
     * as the comment adapter created in bindAdapters, can use them.
     */
    public static final int ADD_COMMENT = 510;
    public static final int REPLY_COMMENT = 511;
    public static final int DELETE_COMMENT = 512;

    /**
     * Sent by the popup's entry when the viewer is the author; uiHandler then shows the delete
     * dialog for the dynamic.
     */
    public static final int SHOW_DYNAMIC_MENU = 602;

    /**
     * Sent to parentHandler after a greet succeeds; uiHandler handles the same value to record the
     * conversation state.
     */
    private static final int SAY_HELLO_SUCCESS = 1;

    /**
     * Taken from MyApplication.deviceInfo in the constructor and used for the picture and media
     * sizes computed in bindDynamicDetail.
     */
    private ScreenInfo screenInfo;

    /**
     * 动态对象
     */
    private Dynamic dynamic;

    /**
     * Passed to headerHolder.bindMedia when a media dynamic is bound; it is set from outside
     * through setItemIndex.
     */
    private int itemIndex;

    private String sourceTag;

    /**
     * 评论的编辑框
     */
    private EditText commentInput;

    /**
     * 评论列表
     */
    private DetailListView listView;

    /**
     * Built anew in bindAdapters after each successful detail response and null before that, so
     * the code that notifies it relies on the detail having loaded.
     */
    private DynamicCommentAdapter commentAdapter;

    private View rootView;

    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private ProgressBar loadingBar;
    private Button commentButton;

    /**
     * Null when the fragment was recreated through the no-argument constructor; only the greet
     * success path uses it, and it checks for null first.
     */
    private Handler parentHandler;

    private LinearLayout zanLayout;
    private Button zanButton;
    private LinearLayout commentButtonLayout;
    private Button sendButton;
    private RelativeLayout coverLayout;

    private ImageView switchImage;
    private LinearLayout greetLayout;
    private LinearLayout greetButtonLayout;
    private ImageView greetIcon;
    private TextView greetText;
    /**
     * Set from the greet response before the text message is sent; uiHandler's SAY_HELLO_SUCCESS
     * case does nothing while it is null.
     */
    private Greet greet;

    private DetailButtomScrollView bottomScrollView;

    LinearLayout backLayout;
    LinearLayout errorLayout;
    private DynamicDetailHolder headerHolder;

    LinearLayout topRightLayout;

    /**
     * List position and pixel offset of the comment being replied to, taken from REPLY_COMMENT's
     * arg1 and arg2 and read by scrollToReply.
     */
    private int replyPosition;
    private int replyOffset;

    /**
     * Index in dynamic.getComments() where user comments start; above it sit the long-article
     * section items and the one separator item added in bindDynamicDetail. New comments are
     * inserted here, publish responses look here for the id, and cacheDynamicPage copies from
     * here.
     */
    private int insertIndex;
    private PictureGridAdapter pictureAdapter;
    /**
     * True while the header is still the first visible row; only then does a published comment
     * scroll the list back to the top of the comments.
     */
    private boolean autoScroll = true;
    /**
     * True from the moment showSoftKeyboard's delayed task runs until hideInput or the layout
     * listener sees the keyboard gone; it gates both of those and the scroll check's closing of
     * the panel.
     */
    private boolean inputShown;
    private PhotoDetailDialog pictureViewerDialog;

    /**
     * Comment whose author is being replied to; the send button's reply branch reads its user id
     * and name, so it must be set before the input is put into reply mode.
     */
    DynamicComment replyTarget;
    /**
     * Comment chosen for deletion, kept so that the confirm callback removes that same object from
     * the list.
     */
    DynamicComment deleteTarget;
    private ConfirmDialog deleteDialog;

    private final int scrollLimit = 200;

    private int scrollTop;

    /**
     * Read from the launching intent; when true, the detail response keeps the server's picture
     * list but marks the picture the caller had first.
     */
    private boolean openPictureDirectly;

    /**
     * Optional user from the launching intent; when present, showReplyToUser opens the input in
     * reply mode to this user once the detail has loaded.
     */
    private User targetUser;

    private int picSize;

    public DynamicDetailFragment() {
        // recreated by the system: the dynamic comes back from the saved state, the parent's handler does not
        this(null, null);
    }

    public DynamicDetailFragment(Dynamic dynamic, Handler parentHandler) {
        this.dynamic = dynamic;
        this.parentHandler = parentHandler;
        // Read eagerly, so MyApplication.deviceInfo must be ready before any instance is built.
        screenInfo = MyApplication.deviceInfo;
        // Thumbnail cell size for the multi-picture strip: the screen width less 78dp, split into
        // four, plus 2dp. With screenWidth 1080, dp2px(78) giving 234 and dp2px(2) giving 6, this
        // is (1080 - 234) / 4 = 211 by integer division, plus 6, so 217.
        picSize = (screenInfo.screenWidth - screenInfo.dp2px(78)) / 4 + screenInfo.dp2px(2);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both extras are read from the host activity's intent on every attach; when missing they
        // give false and null.
        openPictureDirectly = activity.getIntent().getBooleanExtra(StringLookup.lookup(""), false);
        targetUser = (User) activity.getIntent().getSerializableExtra(StringLookup.lookup(""));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the dynamic lets onCreateView restore it when the no-argument constructor left
        // the field null.
        outState.putSerializable(StringLookup.lookup(""), dynamic);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Precondition: either the constructor supplied a dynamic or the saved state holds one,
        // because the detail request further down reads dynamic.getId() without a null check.
        if (dynamic == null) {
            dynamic = (Dynamic) savedInstanceState.getSerializable(StringLookup.lookup(""));
        }
        // slideOffset is static and shared by all DetailButtomScrollView instances, so it is reset
        // for each new detail screen.
        DetailButtomScrollView.slideOffset = 0;
        rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container,
                false);
        bottomScrollView = (DetailButtomScrollView) rootView.findViewById(R.id.ac_myscrollview);

        // Needs rootView to find its views, which is why it runs right after inflation.
        setupGreetView();

        backLayout = (LinearLayout) rootView
                .findViewById(R.id.dynamic_detail_back_ly);
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        errorLayout = (LinearLayout) rootView
                .findViewById(R.id.dynamic_detail_back11_ly);
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        topRightLayout = (LinearLayout) rootView
                .findViewById(R.id.user_dynamic_detail_top_right_ly);
        topRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an author the menu cannot tell the owner from others, so nothing is
                // shown.
                if (dynamic.getUser() != null) {
                    PopupWindow morePopup = createMorePopup(dynamic.getUser().getUserId());
                    morePopup.showAsDropDown(topRightLayout);
                }
            }
        });

        sendButton = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
        zanButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);

        zanLayout = (LinearLayout) rootView
                .findViewById(R.id.dynamic_detail_zan_ly);

        listView = (DetailListView) rootView.findViewById(R.id.listview);

        commentButton = (Button) rootView
                .findViewById(R.id.dynamic_item_comment_btn);
        commentButtonLayout = (LinearLayout) rootView
                .findViewById(R.id.dynamic_item_comment_btn_ly);
        commentInput = (EditText) rootView
                .findViewById(R.id.dynamic_detail_editText);
        // The tag marks the input mode: this key means a new comment, and any other value means a
        // reply. The send button checks it.
        commentInput.setTag(StringLookup.lookup(""));
        // While not focusable, a tap reaches the click listener instead of opening the keyboard;
        // ADD_COMMENT and REPLY_COMMENT make it focusable.
        commentInput.setFocusable(false);
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringLookup.lookup(""), "" + inputShown);
                // Only when the keyboard is not already up; otherwise the tap is left to the text
                // field itself.
                if (inputShown == false) {
                    uiHandler.obtainMessage(ADD_COMMENT).sendToTarget();
                }
            }
        });

        loadingLayout = (RelativeLayout) rootView
                .findViewById(R.id.unclick_rl);
        loadingText = (TextView) rootView.findViewById(R.id.unclick_tx);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.unclick_pb);

        // setOnClickListener makes a view clickable even with a null listener, so while it is
        // shown the loading overlay swallows touches meant for the views beneath it.
        loadingLayout.setOnClickListener(null);
        loadingLayout.setVisibility(View.GONE);

        coverLayout = (RelativeLayout) rootView
                .findViewById(R.id.dynamic_detail_cover_rl);
        // The cover is shown whenever the input opens; a tap on it closes the keyboard.
        coverLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + inputShown);
                hideInput();
            }
        });

        headerHolder = new DynamicDetailHolder(getActivity());
        // Older ListView versions require headers to be added before setAdapter; with headers
        // present a null adapter is still wrapped, so the header shows before any comments arrive.
        listView.addHeaderView(headerHolder.headerView);
        listView.setAdapter(null);

        initListView();

        pictureViewerDialog = new PhotoDetailDialog(getActivity(), null, false);

        // No author yet: the header shows only its text area until the detail response fills it
        // in.
        if (dynamic == null || dynamic.getUser() == null) {
            headerHolder.longArticleLayout.setVisibility(View.GONE);
            headerHolder.longArticleBodyLayout.setVisibility(View.GONE);
            headerHolder.mediaLayout.setVisibility(View.GONE);
            headerHolder.pictureListView.setVisibility(View.GONE);
            headerHolder.contentLayout.setVisibility(View.VISIBLE);
            headerHolder.linkLayout.setVisibility(View.GONE);
            headerHolder.linkTagView.setVisibility(View.GONE);
        } else {
            // Renders the dynamic that was passed in, so the screen has content while the full
            // detail is loading.
            bindDynamicDetail();
        }

        commentButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Commenting is open to active members and to the dynamic's author; the same rule
                // gates the bottom panel's switch and its automatic opening in the scroll
                // listener.
                if(MyApplication.isMemberActive() || (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())){
                    uiHandler.obtainMessage(ADD_COMMENT).sendToTarget();
                }else{
                    showToast(StringLookup.lookup(""));
                }

            }
        });

        final View contentRoot = rootView.findViewById(R.id.rl);
        contentRoot.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // keyboardHeight is the root view's height minus the visible
                                // frame's height. Example: a root 1920 tall with a visible frame
                                // 1920 tall gives 0, and with a frame 1100 tall gives 820. Below
                                // 100 pixels the keyboard counts as gone, and the cover and flag
                                // are reset.
                                if (inputShown) {
                                    Rect r = new Rect();
                                    contentRoot.getWindowVisibleDisplayFrame(r);
                                    int screenHeight = contentRoot
                                            .getRootView().getHeight();
                                    int keyboardHeight = screenHeight
                                            - (r.bottom - r.top);
                                    if (keyboardHeight < 100) {
                                        coverLayout.setVisibility(View.GONE);
                                        inputShown = false;
                                    }
                                }
                            }
                        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, then normalizeText turns newlines and pattern matches
                // into spaces, so a reply of only whitespace ends up empty and is refused with a
                // toast.
                String reply = commentInput.getText().toString().trim();
                reply = normalizeText(reply);
                if (reply.equals("")) {
                    showToast(StringLookup.lookup(""));
                } else if (commentInput.getTag().equals(StringLookup.lookup(""))) {
                    // New comment: the request is sent first, then a local copy is inserted at
                    // insertIndex so it shows at the top of the user comments before the server
                    // answers. PUBLISH_COMMENT_REQUEST1's response later fills in its id.
                    ServerRequests.buildPublishDynamicCommentRequest(dynamic.getId(), reply, null).send(
                            getFragment(), PUBLISH_COMMENT_REQUEST1);
                    DynamicComment comment = new DynamicComment();
                    comment.setType(StringLookup.lookup(""));
                    comment.setContent(reply);
                    // The local comment takes its display name from the current user's province
                    // field and its avatar from the school field, as showReplyToUser and the like
                    // toggle also do.
                    comment.setUserName(MyApplication.currentUser.getProvince());
                    comment.setUserId("" + MyApplication.currentUser.getUserId());
                    comment.setAvatar(MyApplication.currentUser.getSchool());
                    comment.setTime(StringLookup.lookup(""));
                    dynamic.getComments().add(insertIndex, comment);
                    dynamic.setCommentCount(dynamic.getCommentCount() + 1);
                    commentAdapter.notifyDataSetChanged();
                    headerHolder.setCommentCount(dynamic.getCommentCount());
                    hideInput();
                    commentInput.setText("");
                    cacheDynamicPage();

                } else {
                    // Reply: the same local insert as above, but the request and the local copy
                    // also carry replyTarget's user id, and the copy carries its name for display.
                    ServerRequests.buildPublishDynamicCommentRequest(dynamic.getId(), reply,
                            replyTarget.getUserId()).send(getFragment(),
                            PUBLISH_COMMENT_REQUEST2);
                    DynamicComment comment = new DynamicComment();
                    comment.setType(StringLookup.lookup(""));
                    comment.setContent(reply);
                    comment.setUserName(MyApplication.currentUser.getProvince());
                    comment.setUserId("" + MyApplication.currentUser.getUserId());
                    comment.setAvatar(MyApplication.currentUser.getSchool());
                    comment.setReplyUserId(replyTarget.getUserId());
                    comment.setReplyUserName(replyTarget.getUserName());
                    comment.setTime(StringLookup.lookup(""));
                    dynamic.getComments().add(insertIndex, comment);
                    dynamic.setCommentCount(dynamic.getCommentCount() + 1);
                    headerHolder.setCommentCount(dynamic.getCommentCount());
                    commentAdapter.notifyDataSetChanged();
                    hideInput();
                    commentInput.setText("");
                    cacheDynamicPage();
                }
            }
        });

        zanLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle changes the count, the liker list and the button at once. Unliking
                // removes the current user's entries from likeUsers; liking puts a minimal User
                // for them at the front.
                if (dynamic.isLiked()) {
                    dynamic.setLiked(false);
                    dynamic.setLikeCount(dynamic.getLikeCount() - 1);
                    for (int i = 0; i < dynamic.getLikeUsers().size(); i++) {
                        if (dynamic.getLikeUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                            dynamic.getLikeUsers().remove(i);
                        }
                    }
                } else {
                    dynamic.setLiked(true);
                    dynamic.setLikeCount(dynamic.getLikeCount() + 1);
                    User u = new User();
                    u.setUserId(MyApplication.getCurrentUserId());
                    u.setProvince(MyApplication.currentUser.getProvince());
                    u.setSchool(MyApplication.currentUser.getSchool());
                    dynamic.getLikeUsers().add(0, u);
                }

                headerHolder.setLikeUsers(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getId());
                if(dynamic.getType().intValue() == -2){
                    commentAdapter.notifyDataSetChanged();
                }
                listView.requestLayout();

                if (dynamic.isLiked()) {
                    zanButton
                            .setBackgroundResource(R.drawable.yh_dynamic_item_zan2);
                } else {
                    zanButton
                            .setBackgroundResource(R.drawable.yh_dynamic_item_zan1);
                }

                cacheDynamicPage();

                // Each tap posts its own task, and each task reads isLiked when it runs 100 ms
                // later, not at the tap: it sends 0 when liked and 1 when not. onPause clears
                // uiHandler, so a task still waiting at that point is dropped.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dynamic.isLiked()) {
                            ServerRequests.buildDynamicLikeRequest(
                                    dynamic.getId(), 0).send(getFragment(),
                                    ZAN_REQUEST);
                        } else {
                            ServerRequests.buildDynamicLikeRequest(
                                    dynamic.getId(), 1).send(getFragment(),
                                    ZAN_REQUEST);
                        }
                    }
                }, 100);
            }
        });

        // The overlay stays up until the detail response; on failure it remains and the error
        // layout is shown as well.
        loadingLayout.setVisibility(View.VISIBLE);
        // Full detail request; the comment paging call in initListView uses the same builder with
        // the last comment id and false.
        ServerRequests.buildDynamicDetailRequest(dynamic.getId(), null, true, null, null).send(
                getFragment(), GET_DYNAMIC_DETAIL_REQUEST);

        switchImage = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_switch_img);
        switchImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch toggles the bottom panel under the same member-or-author rule as
                // commenting; other viewers get a toast.
                if(MyApplication.isMemberActive() || (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())){
                    if (bottomScrollView.isOpened()) {
                        bottomScrollView.close();
                    } else {
                        bottomScrollView.open();
                    }
                }else{
                    showToast(StringLookup.lookup(""));
                }
            }
        });
        return rootView;
    }

    private void setupGreetView() {
        greetIcon = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
        greetText = (TextView) rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
        greetLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
        greetButtonLayout = (LinearLayout) rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
        // The greet bar is hidden on the viewer's own dynamic and when the author is not known
        // yet; this is decided once, at view creation.
        if (dynamic == null || dynamic.getUser() == null || dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
            greetLayout.setVisibility(View.GONE);
        } else {
            greetLayout.setVisibility(View.VISIBLE);
            greetLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    boolean hasMemu = false;
                    // Greeting goes ahead only with a non-null, non-zero vip level;
                    // resetGreetCount sets it to zero after a successful greet, which stops
                    // further sends.
                    if (dynamic.getUser().getVipLevel() != null && dynamic.getUser().getVipLevel().intValue() != 0) {
                        hasMemu = true;
                    }
                    if (hasMemu) {
                        UmengStatistics.logSessionStart();
                        sayHello();
                    }
                }
            });
        }
    }

    protected void sayHello() {
        if (dynamic.getUser() != null) {
            showProgressDialog(StringLookup.lookup(""));
            // The progress dialog stays up until SEND_GREET_REQUEST's response dismisses it. The
            // request carries the author's id, status and vip level.
            ServerRequests.buildSayHelloRequest("" + dynamic.getUser().getUserId(), "" + dynamic.getUser().getStatus(), dynamic.getUser().getVipLevel()).send(getFragment(),
                    SEND_GREET_REQUEST, StringLookup.lookup(""));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initListView() {
        // Paging: each load asks for the comments after lastCommentId; when there are no more, the
        // footer is simply closed.
        listView.setOnLoadListener(new DetailListView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (dynamic.hasMoreComments()) {
                    ServerRequests.buildDynamicDetailRequest(dynamic.getId(),
                            dynamic.getLastCommentId(), false, null, null).send(getFragment(),
                            GET_DYNAMIC_COMMENT_REQUEST);
                } else {
                    listView.onLoadComplete();
                }
            }
        });
        // Loading more is on and pull-to-refresh is off. The scroll listener is assigned directly
        // to the list's field, not through setOnScrollListener.
        listView.setCanLoadMore(true);
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);
        listView.scrollListener = scrollListener;
    }

    /**
     * 滑动边缘效果的判断
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Once the header has scrolled off, the panel is opened and autoScroll turned off, so
            // published comments no longer jump the list.
            if (firstVisibleItem > 0 && (MyApplication.isMemberActive() || (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()))) {
                autoScroll = false;
                if (!bottomScrollView.isOpened()) {
                    bottomScrollView.open();
                }
            } else {
                // While the header is still first, its top offset is stored and scrollRunnable is
                // re-posted 150 ms out, so only the last scroll event of a burst decides the
                // panel's state.
                autoScroll = true;
                if (view.getChildAt(0) != null && (MyApplication.isMemberActive() || (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()))) {
                    Rect r = new Rect();
                    scrollTop = view.getChildAt(0).getTop();
                    uiHandler.removeCallbacks(scrollRunnable);
                    uiHandler.postDelayed(scrollRunnable, 150);
                }
            }
        }
    };

    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Opens the panel once the header has scrolled up more than half its height, otherwise
            // closes it unless the keyboard is up. Example: a header 800 tall with top -450 gives
            // 450 > 400 and opens; with top -300 it closes.
            int duration = Math.abs(scrollTop);
            if (duration > headerHolder.headerView.getMeasuredHeight() / 2) {
                if (!bottomScrollView.isOpened()) {
                    bottomScrollView.open();
                }
            } else if (bottomScrollView.isOpened() && !inputShown) {
                bottomScrollView.close();
            }
        }
    };

    @Override
    public void onResponse(HttpResponse r, int rt) {
    	super.onResponse(r, rt);
        JSONObject json = r.getJson();
        switch (rt) {

            case GET_DYNAMIC_DETAIL_REQUEST:
                // A zero result code means success in every handled case of this switch.
                if (json.optInt(StringLookup.lookup("")) == 0) {
                    loadingLayout.setVisibility(View.GONE);
                    Dynamic dynamic2 = BeanParser.parseDynamic(json);
                    // With openPictureDirectly, the caller's first picture is found in the
                    // server's list by origin URL, marked selected and given the caller's
                    // thumbnail path, so the strip and the viewer start on it.
                    if(openPictureDirectly){
                        if (dynamic2.getPictures() != null && !dynamic2.getPictures().isEmpty()
                                && dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()) {
                            String originUrl = dynamic.getPictures().get(0).getOriginUrl();
                            String thumbPath = dynamic.getPictures().get(0).getThumbPath();
                            if (!TextUtils.isEmpty(originUrl) && !TextUtils.isEmpty(thumbPath)) {
                                for (int i = 0; i < dynamic2.getPictures().size(); i++) {
                                    MultiPictureBean pb = dynamic2.getPictures().get(i);
                                    if (originUrl.equals(pb.getOriginUrl())) {
                                        pb.setSelected(true);
                                        pb.setThumbPath(thumbPath);
                                        break;
                                    }
                                }
                            }
                        }
                    }else{
                        // Otherwise the caller's picture list replaces the server's one whenever
                        // it is non-empty, along with the selection flags already on those
                        // objects.
                        if(dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()){
                            dynamic2.setPictures(dynamic.getPictures());
                        }
                    }
                    // The field must be replaced before bindAdapters, which reads this.dynamic
                    // throughout; showReplyToUser runs only after a successful load.
                    dynamic = dynamic2;
                    bindAdapters();
                    showReplyToUser();
                } else {
                    showToast(json.optString(StringLookup.lookup("")));
                    errorLayout.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }
                break;
            case GET_DYNAMIC_COMMENT_REQUEST:
                // The footer is closed whatever the result.
                listView.onLoadComplete();
                if (json.optInt(StringLookup.lookup("")) == 0) {
                    Dynamic d = BeanParser.parseDynamic(json);
                    // New comments are appended after those already shown; hasMoreComments and
                    // lastCommentId move the cursor for the next onLoad.
                    dynamic.getComments().addAll(d.getComments());
                    dynamic.setHasMoreComments(d.hasMoreComments());
                    dynamic.setLastCommentId(d.getLastCommentId());
                    appendComments();
                } else {
                    showToast(json.optString(StringLookup.lookup("")));
                }
                break;
            case PUBLISH_COMMENT_REQUEST1:
                if (json.optInt(StringLookup.lookup("")) == 0) {
                    showToast(StringLookup.lookup(""));
                    // Fills the server's id into the comment at insertIndex if it has none yet, so
                    // that a later delete request can name it by id.
                    if (dynamic.getComments().size() > 0
                            && dynamic.getComments().get(insertIndex).getId() == null) {
                        dynamic.getComments()
                                .get(insertIndex)
                                .setId(json
                                        .optLong(StringLookup.lookup("")));
                    }
                    // Only while the header is in view: the list scrolls to position 1, the first
                    // row after the header view, 50dp from the top.
                    if (autoScroll) {
                        listView.setSelectionFromTop(1, MyApplication.deviceInfo.dp2px(50));
                    }
                } else {
                    showToast(json.optString(StringLookup.lookup("")));
                }
                break;
            // Same handling as PUBLISH_COMMENT_REQUEST1, for replies.
            case PUBLISH_COMMENT_REQUEST2:
                if (json.optInt(StringLookup.lookup("")) == 0) {
                    showToast(StringLookup.lookup(""));
                    if (dynamic.getComments().size() > 0
                            && dynamic.getComments().get(insertIndex).getId() == null) {
                        dynamic.getComments()
                                .get(insertIndex)
                                .setId(json
                                        .optLong(StringLookup.lookup("")));
                    }
                    if (autoScroll) {
                        listView.setSelectionFromTop(1, MyApplication.deviceInfo.dp2px(50));
                    }
                } else {
                    showToast(json.optString(StringLookup.lookup("")));
                }
                break;
            case UPDATE_DYNAMIC_REQUEST:
                dismissProgress();
                if (json.optInt(StringLookup.lookup("")) == 0) {
                    showToast(StringLookup.lookup(""));
                } else {
                    showToast(json.optString(StringLookup.lookup("")));
                }
                break;
            case DELETE_DYNAMIC_REQUEST2:
                dismissProgress();
                if (json.optInt(StringLookup.lookup("")) == 0) {
                    showToast(StringLookup.lookup(""));
                    // On success the dynamic is stored in MyApplication.currentDynamic and the
                    // whole activity finishes, not only this fragment.
                    MyApplication.currentDynamic = this.dynamic;
                    getActivity().finish();
                } else {
                    showToast(json.optString(StringLookup.lookup("")));
                }
                break;
            case SEND_GREET_REQUEST:
                dismissProgress();
                if (json.optInt(StringLookup.lookup("")) == 0) {
                    showToast(StringLookup.lookup(""));
                    // resetGreetCount disables further greets, and greet is parsed before
                    // sendTextMessage, which is given uiHandler and 1, the same value as
                    // SAY_HELLO_SUCCESS, whose handling needs greet to be set.
                    if (parentHandler != null) {
                        parentHandler.obtainMessage(SAY_HELLO_SUCCESS).sendToTarget();
                    }
                    resetGreetCount();
                    greet = BeanParser.parseGreet(r.getJson());
                    ConversationHelper.sendTextMessage(greet.getContent(), "" + dynamic.getUser().getUserId(), greet.getExtra(), uiHandler, 1);
                    AnalyticsTracker.onGreetSent();
                } else {
                    showToast(r.getJson().optString(StringLookup.lookup("")));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 处理启动时携带回复用户的情况
     */
    private void showReplyToUser() {
        // Builds a comment holding only the target's id and name as replyTarget, then opens the
        // input in reply mode, as REPLY_COMMENT does but without scrolling to a row.
        if (targetUser != null) {
            DynamicComment comment = new DynamicComment();
            comment.setUserId("" + targetUser.getUserId());
            comment.setUserName(targetUser.getProvince());
            replyTarget = comment;
            coverLayout.setVisibility(View.VISIBLE);
            commentInput.setFocusable(true);
            commentInput.requestFocus();
            commentInput.setTag(StringLookup.lookup(""));
            commentInput.setHint(StringLookup.lookup("") + targetUser.getProvince() + StringLookup.lookup(""));
            // The second setTag replaces the first, leaving the target's user id as the tag, which
            // the send button takes as reply mode.
            commentInput.setTag(targetUser.getUserId());
            showSoftKeyboard();
            // The panel is opened after 500 ms, later than the 100 ms keyboard task in
            // showSoftKeyboard.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!bottomScrollView.isOpened()) {
                        bottomScrollView.open();
                    }
                }
            }, 500);
        }
    }

    void bindDynamicDetail() {
        // For the author the panel's sliding is left as it is; for other viewers it slides only
        // for active members.
        if (dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {

        } else {
            bottomScrollView.setSlide(MyApplication.isMemberActive());
        }
        headerHolder.bindUser(dynamic.getUser());
        headerHolder.timeText.setText(dynamic.getTimeText());
        if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
            headerHolder.contentText.setVisibility(View.GONE);
        } else {
            headerHolder.contentText.setVisibility(View.VISIBLE);

            // Mention and topic links: the start offsets of pattern matches are collected in the
            // original content, the mention key is then replaced by the mention name, and each
            // match start gets a span as long as the mention name.
            if((dynamic.getMentionName() != null && !dynamic.getMentionName().equals("")) || dynamic.getTopics() != null){
                String text = dynamic.getContent();
                List<Integer> indexs = new ArrayList<Integer>();

                Pattern p = Pattern.compile(StringLookup.lookup(""));
                Matcher mm = p.matcher(text);
                while (mm.find()) {
                    indexs.add(mm.start());
                }
                if (dynamic.getMentionName() != null && dynamic.getMentionName().length() > 0) {
                    text = dynamic.getContent().replace(
                            StringLookup.lookup(""), dynamic.getMentionName());
                }
                SpannableString sp = new SpannableString(text);
                if (indexs.size() > 0) {
                    for (int i = 0; i < indexs.size(); i++) {
                        DynamicLinkSpan span = new DynamicLinkSpan(getActivity(),
                                dynamic, Color.parseColor(StringLookup.lookup("")), null);
                        sp.setSpan(span, indexs.get(i), indexs.get(i)
                                + dynamic.getMentionName().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                List<Integer> topicindexs;
                if (dynamic.getTopics() != null)
                for (Topics topic : dynamic.getTopics()) {
                    topicindexs = new ArrayList<Integer>();
                    String temp = topic.getTitle();
                    int start = 0;
                    while (text.contains(temp)) {
                        int index = text.indexOf(temp, start);
                        if (index >= 0) {
                            topicindexs.add(index);
                            start = index + temp.length();
                        } else {
                            break;
                        }
                    }
                    if (topicindexs.size() > 0) {
                        for (int i = 0; i < topicindexs.size(); i++) {
                            DynamicLinkSpan span = new DynamicLinkSpan(getActivity(),
                                    dynamic, getResources().getColor(R.color.subject_color), topic);
                            sp.setSpan(span, topicindexs.get(i), topicindexs.get(i)
                                    + temp.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                headerHolder.contentText.setText(sp);
            }else{
                headerHolder.contentText.setText(dynamic.getContent());
            }
        }

        // Each optional header part is hidden first, so every bind starts from the same state; the
        // type switch below turns on what it needs.
        headerHolder.longArticleLayout.setVisibility(View.GONE);
        headerHolder.longArticleBodyLayout.setVisibility(View.GONE);
        headerHolder.mediaLayout.setVisibility(View.GONE);
        headerHolder.pictureListView.setVisibility(View.GONE);
        headerHolder.contentLayout.setVisibility(View.VISIBLE);
        headerHolder.linkLayout.setVisibility(View.GONE);
        headerHolder.linkTagView.setVisibility(View.GONE);

        // The avatar comes from the user's school field, with ensureScheme applied before parsing.
        headerHolder.avatarImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(dynamic.getUser()
                .getSchool())));
        headerHolder.avatarImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                // Tapping one's own avatar opens MeHomeActivity; for another user the id is first
                // saved to preferences under a key, then OthersHomeActivity starts for result with
                // request code 200. Nothing happens without a current user.
                if(MyApplication.currentUser != null){
                    if(("" + dynamic.getUser().getUserId()).equals("" + MyApplication.currentUser.getUserId().longValue())){
                        it.setClass(getActivity(), MeHomeActivity.class);
                        getActivity().startActivity(it);
                    }else{
                        PrefUtils.saveLong(StringLookup.lookup(""), Long
                                .valueOf(dynamic.getUser().getUserId()));
                        it.setClass(getActivity(), OthersHomeActivity.class);
                        getActivity().startActivityForResult(it, 200);
                    }
                }
            }
        });
        if (dynamic.getTopFlag() == 1) {
            headerHolder.markView.setVisibility(View.VISIBLE);
        } else {
            headerHolder.markView.setVisibility(View.GONE);
        }
        // The type decides the header's media part; getType is unboxed here, so it must not be
        // null.
        switch (dynamic.getType()) {
            case -2:
                headerHolder.contentLayout.setVisibility(View.GONE);
                headerHolder.longArticleLayout.setVisibility(View.VISIBLE);
                headerHolder.longArticleBodyLayout.setVisibility(View.VISIBLE);
                headerHolder.longArticleCoverImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(dynamic.getImageUrl())));
                if(dynamic.getContent() != null){
                    headerHolder.longArticleTitleText.setText(dynamic.getContent());
                }
                if(dynamic.getSections() != null && dynamic.getSections().size() > 0){
                    // When sections are present, the summary view is hidden.
                    headerHolder.longArticleSummaryView.setVisibility(View.GONE);
                    int oriSize = dynamic.getSections().size();
                    // 长文的段落以评论项的形式插在评论列表前面
                    for(int i=0; i<oriSize; i++){
                        LongContentSection section = dynamic.getSections().get(i);
                        DynamicComment comment = new DynamicComment();
                        comment.setType(StringLookup.lookup(""));
                        comment.setSection(section);
                        dynamic.getComments().add(i, comment);
                    }
                    DynamicComment comment = new DynamicComment();
                    comment.setType(StringLookup.lookup(""));
                    dynamic.getComments().add(oriSize, comment);
                    // Example: three sections go to indices 0 to 2, the extra item to 3, and
                    // insertIndex becomes 4. Without sections, insertIndex keeps its previous
                    // value.
                    insertIndex = oriSize + 1;
                }
                break;
            case 0:
                headerHolder.mediaLayout.setVisibility(View.VISIBLE);
                // The media area is a square as wide as the screen.
                headerHolder.mediaLayout.getLayoutParams().height = screenInfo.screenWidth;
                headerHolder.mainImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(dynamic.getImageUrl())));
                headerHolder.bindMedia(dynamic.getMediaUrl(), itemIndex);
                headerHolder.timeText.setText(dynamic.getTimeText());
                if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
                    headerHolder.contentLayout.setVisibility(View.GONE);
                }
                break;

            case 1:
                final List<MultiPictureBean> list = dynamic.getPictures();
                if(list == null || list.isEmpty()){
                    break;
                }
                headerHolder.mediaLayout.setVisibility(View.VISIBLE);
                // Single picture: the height follows the picture's aspect ratio but is never below
                // the screen width. Example: with a 1080 screen, an 800x1200 picture gives
                // 1080*1200/800 = 1620; a 1200x800 picture gives 720, raised to 1080; an unknown
                // size gives 0, also raised to 1080.
                if (list.size() == 1) {
                    int width = (int) list.get(0).getWidth();
                    int height = (int) list.get(0).getHeight();
                    int dynamicHeight = 0;
                    if(width > 0 && height > 0){
                        dynamicHeight = screenInfo.screenWidth * height / width;
                    }
                    if (dynamicHeight < screenInfo.screenWidth) {
                        dynamicHeight = screenInfo.screenWidth;
                    }
                    headerHolder.mediaLayout.getLayoutParams().height = dynamicHeight;
                    final Uri thumbUri = Uri.parse(CommonUtils.ensureScheme(list.get(0).getThumbPath()));
                    final Uri originUri = Uri.parse(CommonUtils.ensureScheme(list.get(0).getOriginUrl()));
                    // Loads the original with the thumbnail as a low-resolution placeholder,
                    // decoded at screen width by half the computed height; on failure the
                    // thumbnail is shown instead.
                    ImageRequest request1 = ImageRequestBuilder
                            .newBuilderWithSource(originUri)
                            .setPostprocessor(new BasePostprocessor() {
                                @Override
                                public String getName() {
                                    return StringLookup.lookup("");
                                }

                                @Override
                                public void process(Bitmap bitmap) {
                                    // 超过最大尺寸的图片缩小后再显示
                                    if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize || bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
                                        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                                        // An axis over maxBitmapSize is scaled to that limit, the
                                        // other axis to half the screen size on that axis, and the
                                        // result is posted to the view's thread; bitmaps within
                                        // the limit are left as they are.
                                        int w4 = MyApplication.deviceInfo.screenWidth / 2;
                                        int h4 = MyApplication.deviceInfo.screenHeight / 2;
                                        int w5 = bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize : w4;
                                        int h5 = bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize : h4;
                                        final Bitmap bitmap2 = BitmapUtils.scaleBitmap(bitmap, w5, h5);
                                        if (bitmap2 != null) {
                                            headerHolder.mainImage.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    headerHolder.mainImage.setImageBitmap(bitmap2);
                                                }
                                            });
                                        }
                                    }
                                }
                            })
                            .setResizeOptions(new ResizeOptions(screenInfo.screenWidth, dynamicHeight / 2))
                            .build();
                    BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            headerHolder.mainImage.setImageURI(thumbUri);
                        }
                    };
                    // setOldController hands over the view's existing controller when the header
                    // is bound again.
                    AbstractDraweeController controll = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setLowResImageRequest(ImageRequest.fromUri(thumbUri)).setImageRequest(request1).setOldController(headerHolder.mainImage.getController()).build();
                    headerHolder.mainImage.setController(controll);
                } else {
                    headerHolder.pictureListView.setVisibility(View.VISIBLE);
                    // Strip width is one cell plus 8dp per picture, capped at the screen width,
                    // which also turns on scrolling. With a 217 cell and a 24 pixel gap, four
                    // pictures need 964 and fit; five need 1205 and are capped to 1080.
                    int len = (picSize + screenInfo.dp2px(8)) * list.size();
                    if (len > screenInfo.screenWidth) {
                        len = screenInfo.screenWidth;
                        headerHolder.pictureListView.setIsNeedScroll(true);
                    } else {
                        headerHolder.pictureListView.setIsNeedScroll(false);
                    }
                    headerHolder.pictureListView.getLayoutParams().width = len;
                    headerHolder.pictureListView.getLayoutParams().height = picSize;
                    int position = 0;
                    // The first selected picture, or index 0 if none is selected, is marked
                    // selected, so the strip starts with one marked.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            position = i;
                            break;
                        }
                    }
                    list.get(position).setSelected(true);
                    headerHolder.mediaLayout.getLayoutParams().height = screenInfo.screenWidth;
                    // The adapter is built once; later binds only refresh it. A selected picture
                    // past index 3 scrolls the strip to begin two cells before it, so position 5
                    // scrolls three cells.
                    if (pictureAdapter == null) {
                        pictureAdapter = new PictureGridAdapter(
                                getActivity(),
                                headerHolder.mainImage,
                                list, picSize);
                        headerHolder.pictureListView.setAdapter(pictureAdapter);
                        if (position > 3) {
                            headerHolder.pictureListView
                                    .scrollToOffset((picSize + screenInfo.dp2px(8))
                                            * (position - 2));
                        }
                    } else {
                        pictureAdapter.notifyDataSetChanged();
                    }
                }
                // Opens the viewer at the picture selected at click time, not at bind time.
                headerHolder.mainImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = 0;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isSelected()) {
                                position = i;
                                break;
                            }
                        }
                        pictureViewerDialog.showPictures(position, list);
                        pictureViewerDialog.show();
                    }
                });
                if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
                    headerHolder.contentLayout.setVisibility(View.GONE);
                }
                break;
            // These types show the link image only when an image URL exists.
            case 3:
                if (dynamic.getImageUrl() == null || dynamic.getImageUrl().equals("")) {

                } else {
                    headerHolder.contentLayout.setVisibility(View.VISIBLE);
                    headerHolder.linkLayout.setVisibility(View.VISIBLE);
                    headerHolder.linkImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(dynamic.getImageUrl())));
                }
                break;
            case 4:
                headerHolder.contentLayout.setVisibility(View.VISIBLE);
                headerHolder.linkLayout.setVisibility(View.VISIBLE);
                headerHolder.linkImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(dynamic.getImageUrl())));
                headerHolder.linkImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case 5:
                if (dynamic.getImageUrl() == null || dynamic.getImageUrl().equals("")) {

                } else {
                    headerHolder.contentLayout.setVisibility(View.VISIBLE);
                    headerHolder.linkLayout.setVisibility(View.VISIBLE);
                    headerHolder.linkImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(dynamic.getImageUrl())));
                    headerHolder.linkImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saves the link id to preferences under a key before opening
                            // DetailTestActivitiy; linkTagView is shown when a media URL is
                            // present.
                            PrefUtils.saveLong(StringLookup.lookup(""), Long
                                    .valueOf(dynamic.getLinkId()));
                            Intent it = new Intent();
                            it.setClass(getActivity(), DetailTestActivitiy.class);
                            getActivity().startActivity(it);
                        }
                    });
                    if (dynamic.getMediaUrl() != null && !dynamic.getMediaUrl().equals("")) {
                        headerHolder.linkTagView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 6:
                if (dynamic.getImageUrl() == null || dynamic.getImageUrl().equals("")) {

                } else {
                    headerHolder.contentLayout.setVisibility(View.VISIBLE);
                    headerHolder.linkLayout.setVisibility(View.VISIBLE);
                    headerHolder.linkImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(dynamic.getImageUrl())));
                    headerHolder.linkImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    void bindAdapters() {
        // Called after each successful detail response: rebinds the header, then the like and
        // comment counts, then a new comment adapter over the new dynamic's comments.
        bindDynamicDetail();
        headerHolder.setCommentCount(dynamic.getCommentCount());
        headerHolder.setLikeUsers(dynamic.getLikeUsers(),
                dynamic.getLikeCount(), dynamic.getId());
        commentAdapter = new DynamicCommentAdapter(getActivity(),
                dynamic, uiHandler, dynamic.getUser().getUserId());
        listView.setAdapter(commentAdapter);
        if (dynamic.isLiked()) {
            zanButton
                    .setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
        } else {
            zanButton
                    .setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
        }
        // A null or non-zero vip level leaves the greet button active; zero marks the greet as
        // done, as resetGreetCount does after sending.
        if (dynamic.getUser().getVipLevel() == null || dynamic.getUser().getVipLevel().intValue() != 0) {
            greetIcon.setImageResource(R.drawable.icon_greet_yellow);
        } else {
            setGreetDone();
        }
    }

    void appendComments() {
        // Hands the grown comment list to the adapter after a page has been appended.
        commentAdapter.setComments(dynamic.getComments());
    }

    public void hideInput() {
        // Guarded by inputShown because toggleSoftInput would open the keyboard if it were already
        // closed.
        if (inputShown) {
            Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
            coverLayout.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(StringLookup.lookup(""));
            imm.toggleSoftInput(2, 0);
            inputShown = false;
        }
    }

    protected void resetGreetCount() {
        if (dynamic != null && dynamic.getUser() != null) {
            // Setting the level to zero makes the check below take the setGreetDone path.
            dynamic.getUser().setVipLevel(0);
            if (dynamic.getUser().getVipLevel() == null || dynamic.getUser().getVipLevel().intValue() != 0) {
                greetIcon.setImageResource(R.drawable.icon_greet_yellow);
            } else {
                setGreetDone();
            }
        }
    }

    private void focusCommentInput() {
        // The input starts non-focusable; both kinds of focus are enabled and requested before the
        // keyboard is shown.
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        commentInput.requestFocusFromTouch();
    }

    private void showSoftKeyboard() {
        Logger.log("", StringLookup.lookup(""));
        focusCommentInput();
        // The keyboard is shown 100 ms after focus is taken, and inputShown turns true only then,
        // so the layout listener and hideInput leave the input alone until that point. onPause
        // clears this task if it is still waiting.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(StringLookup.lookup(""));
                inputManager.showSoftInput(commentInput, 2);
                inputManager.toggleSoftInput(2, 1);
                inputShown = true;
            }
        }, 100);
    }

    private void scrollToReply() {
        // Runs 400 ms later, then places the replied row so its top sits replyOffset above the
        // list's bottom edge. Example: a list 1200 tall with offset 300 puts the row's top at 900.
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int size = listView.getMeasuredHeight();
                listView.setSelectionFromTop(replyPosition, size
                        - replyOffset);
            }
        }, 400);

    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
        // Moving focus to the root takes it off the comment input.
        rootView.requestFocus();
        // Drops every pending task and message on uiHandler, including waiting like requests, the
        // keyboard and panel tasks and the scroll check.
        uiHandler.removeCallbacksAndMessages(null);
        if (headerHolder.player != null) {
            headerHolder.player.stop();
            // Media dynamics get their play icon back once the player has stopped.
            if (dynamic != null && dynamic.getType() != null && dynamic.getType().intValue() == 0) {
                headerHolder.playIcon.setVisibility(View.VISIBLE);
            }
        }
        hideInput();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (headerHolder.player != null) {
            headerHolder.player.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (headerHolder.progressTask != null) {
            // Only a flag is set on the header's progress task.
            headerHolder.progressTask.stopped = true;
        }
    }

    protected String normalizeText(String reply) {
        // Newlines become spaces, and then every match of the pattern does too.
        String nor = reply.replace('\n', ' ');
        nor = nor.replaceAll(StringLookup.lookup(""), " ");
        return nor;
    }

    /**
     * Created with the thread the fragment is built on, so its cases run there and can touch views
     * when that is the main thread.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_COMMENT:
                    // New-comment mode: shows the cover, makes the input focusable, sets the
                    // new-comment tag and opens the keyboard; replyPosition is reset since there
                    // is no row to scroll to.
                    coverLayout.setVisibility(View.VISIBLE);
                    commentInput.setFocusable(true);
                    commentInput.requestFocus();
                    commentInput.setHint(StringLookup.lookup(""));
                    commentInput.setTag(StringLookup.lookup(""));
                    showSoftKeyboard();
                    replyPosition = 0;
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!bottomScrollView.isOpened()) {
                                bottomScrollView.open();
                            }
                        }
                    }, 500);
                    break;
                case DELETE_COMMENT:
                    // The dialog is built once and reused, and a request that comes while it is
                    // showing is ignored. On confirm the request is sent and the comment is
                    // removed locally at once, with the count lowered and the cache refreshed.
                    deleteTarget = (DynamicComment) msg.obj;
                    if (deleteDialog == null) {
                        deleteDialog = new ConfirmDialog(
                                getActivity(), R.style.Dialog);
                    }
                    if (!deleteDialog.isShowing()) {
                        deleteDialog.setCustomText(StringLookup.lookup(""));
                        deleteDialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                ServerRequests.buildDeleteDynamicCommentRequest(deleteTarget.getId()).send(
                                        getFragment(), DELETE_DYNAMIC_COMMENT_REQUEST);
                                dynamic.setCommentCount(dynamic.getCommentCount() - 1);
                                dynamic.getComments().remove(deleteTarget);
                                commentAdapter.notifyDataSetChanged();
                                headerHolder.setCommentCount(dynamic.getCommentCount());
                                cacheDynamicPage();
                            }
                        });
                        deleteDialog.show();
                    }
                    break;
                case REPLY_COMMENT:
                    // Reply mode: arg1 and arg2 carry the row's position and offset for
                    // scrollToReply, and the tag ends up holding the replied user's id.
                    replyTarget = (DynamicComment) msg.obj;
                    coverLayout.setVisibility(View.VISIBLE);
                    commentInput.setFocusable(true);
                    commentInput.requestFocus();
                    commentInput.setTag(StringLookup.lookup(""));
                    commentInput.setHint(StringLookup.lookup("") + replyTarget.getUserName() + StringLookup.lookup(""));
                    commentInput.setTag(replyTarget.getUserId());
                    showSoftKeyboard();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    scrollToReply();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!bottomScrollView.isOpened()) {
                                bottomScrollView.open();
                            }
                        }
                    }, 500);
                    break;
                case SAY_HELLO_SUCCESS:
                    final User user = dynamic.getUser();
                    // Without greet this case does nothing. If no conversation state is stored for
                    // the author, a new map with five entries is put; otherwise the existing state
                    // is updated through saveConversationState. Then the conversation count is set
                    // to 1.
                    if (user != null && greet != null) {
                        greet.getGreetId();
                        Integer unreadCount = greet.getCount();
                        conversationCache = ConversationHelper.getConversationState("" + user.getUserId());
                        if (conversationCache == null) {
                            conversationCache = new ConcurrentHashMap<String, Object>();
                            conversationCache.put(StringLookup.lookup("") , user.getEducation() == null ? StringLookup.lookup("") : "" + user.getEducation());
                            conversationCache.put(StringLookup.lookup("") , StringLookup.lookup(""));
                            conversationCache.put(StringLookup.lookup("") , unreadCount == null ? StringLookup.lookup("") : "" + unreadCount);
                            conversationCache.put(StringLookup.lookup("") , true);
                            conversationCache.put(StringLookup.lookup("") , user.getStatus() == null ? StringLookup.lookup("") : "" + user.getStatus());
                            ConversationHelper.putConversationState("" + user.getUserId(), conversationCache);
                        } else {
                            ConversationHelper.saveConversationState("" + user.getUserId(), null, unreadCount == null ? StringLookup.lookup("") : "" + unreadCount, true, user.getEducation() == null ? StringLookup.lookup("") : "" + user.getEducation(), user.getStatus() == null ? StringLookup.lookup("") : "" + user.getStatus(), null, null, null);
                        }
                        ConversationHelper.setConversationCount("" + user.getUserId(), 1);
                        // 会话里只有刚发出的问候时，把会话从列表里移除
                        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), 2, new RongIMClient.ResultCallback() {
                            @Override
                            public void onError(RongIMClient.ErrorCode arg0) {

                            }

                            @Override
                            public void onSuccess(Object arg0) {
                                handleLatestMessages((List<io.rong.imlib.model.Message>) arg0);
                            }

                            public void handleLatestMessages(List<io.rong.imlib.model.Message> messages) {
                                // A null list, or a list of at most one message, removes the
                                // conversation; errors leave it in place.
                                if (messages == null || messages.size() <= 1) {
                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), null);
                                }
                            }
                        });
                    }
                    break;
                case 601:
                    // Replaces the shown dynamic with the one in the message, then sends
                    // buildLongRequestDL; UPDATE_DYNAMIC_REQUEST's response dismisses the progress
                    // dialog and shows a toast.
                    dynamic = (Dynamic) msg.obj;
                    showProgressDialog(null);
                    ServerRequests.buildLongRequestDL(dynamic.getId()).send(getFragment(),
                            UPDATE_DYNAMIC_REQUEST);
                    break;
                case SHOW_DYNAMIC_MENU:
                    final ActionDialog actionDialog = new ActionDialog(getActivity(), R.style.Dialog);
                    actionDialog.setMessage(StringLookup.lookup(""));
                    // The dialog message changes for dynamics with a link id whose type is 0 or 1;
                    // other types keep the first message.
                    if (dynamic.getLinkId() != null && dynamic.getLinkId().length() > 0) {
                        if (dynamic.getType().intValue() == 0) {
                            actionDialog.setMessage(StringLookup.lookup(""));
                        } else if (dynamic.getType().intValue() == 1) {
                            actionDialog.setMessage(StringLookup.lookup(""));
                        }
                    }
                    actionDialog.cancelButton.setText(StringLookup.lookup(""));
                    actionDialog.confirmButton.setText(StringLookup.lookup(""));
                    actionDialog.setOnDelListener(new ActionDialog.OnDelListener() {

                        @Override
                        public void onConfirm() {
                            actionDialog.dismiss();
                            // Deletion is sent with flag 1; the activity finishes only when the
                            // response reports success.
                            showProgressDialog(null);
                            ServerRequests.buildDeleteDynamicRequest(dynamic
                                    .getId(), 1).send(getFragment(),
                                    DELETE_DYNAMIC_REQUEST2);
                        }
                    });
                    actionDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionDialog.dismiss();
                        }
                    });
                    actionDialog.show();
                    break;
                case 124:
                    // Shows the text in msg.obj as the header status and hides the view when it
                    // equals the key; there is no break, so control falls into default, which only
                    // breaks.
                    headerHolder.statusText.setText(String.valueOf(msg.obj));
                    if (String.valueOf(msg.obj).equals(StringLookup.lookup(""))) {
                        headerHolder.statusText.setVisibility(View.GONE);
                    }
                default:
                    break;
            }
        }
    };

    private PopupWindow createMorePopup(final Long userId) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.yh_dynamic_pop, null, false);
        // The popup is focusable, and a background drawable is set, which older PopupWindow
        // versions need before outside touches and the back key dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        LinearLayout moreLayout = (LinearLayout) view.findViewById(R.id.dynamic_pop_ll);
        TextView nameTextView = (TextView) view.findViewById(R.id.dynamic_pop_tx);
        // The label, and the action behind the entry, depend on whether the author is the current
        // user: own dynamics get SHOW_DYNAMIC_MENU, other dynamics message 601.
        if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
            nameTextView.setText(StringLookup.lookup(""));

        } else {
            nameTextView.setText(StringLookup.lookup(""));
        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
                    uiHandler.obtainMessage(SHOW_DYNAMIC_MENU, dynamic).sendToTarget();
                } else {
                    uiHandler.obtainMessage(601, dynamic).sendToTarget();
                }
            }
        });
        return popupWindow;
    }

    /**
     * Filled in uiHandler's SAY_HELLO_SUCCESS case from ConversationHelper, or newly built there
     * when no state exists.
     */
    private ConcurrentHashMap<String, Object> conversationCache;

    /**
     * 缓存动态的点赞和前几条评论
     */
    private void cacheDynamicPage() {

        // The shared cache is created when first needed and keyed by dynamic id; each call
        // replaces the entry for this dynamic.
        if (MyApplication.dynamicCache == null) {
            MyApplication.dynamicCache = new ConcurrentHashMap<Long, Dynamic>();
        }
        Dynamic d1 = new Dynamic();
        ArrayList<DynamicComment> list = new ArrayList<DynamicComment>();
        int size = dynamic.getComments().size();
        // Keeps at most six user comments from insertIndex on. Example: insertIndex 4 and 20
        // comments copy indices 4 to 9; with 7 comments only 4 to 6; with 4 or fewer none.
        if (size > insertIndex + 6) {
            size = insertIndex + 6;
        }
        for (int i = insertIndex; i < size; i++) {
            list.add(dynamic.getComments().get(i));
        }
        // Only the id, the like fields, the comment count and the copied comments are set; the
        // cached Dynamic's other fields keep their defaults.
        d1.setId(dynamic.getId());
        d1.setLikeCount(dynamic.getLikeCount());
        d1.setLikeUsers(dynamic.getLikeUsers());
        d1.setLiked(dynamic.isLiked());
        d1.setCommentCount(dynamic.getCommentCount());
        d1.setComments(list);
        MyApplication.dynamicCache.put(dynamic.getId(), d1);
    }

    @Override
    public void onError(int rt) {
    	super.onError(rt);
        // Any failed request shows the error layout and hides the spinner, including paging, like
        // and greet requests; the loading overlay is not hidden here.
        errorLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    public void setGreetDone() {
        // Marks the greet as sent: hides the icon, sets the done text and colour, and swaps the
        // button background.
        greetIcon.setVisibility(View.GONE);
        greetText.setText(StringLookup.lookup(""));
        greetText.setTextColor(Color.parseColor(StringLookup.lookup("")));
        greetButtonLayout.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
    }

}
