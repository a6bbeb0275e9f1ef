/*
 * Shows a paged list of dynamics for one topic and lets the user praise them, comment on them,
 * reply to comments, and delete comments or dynamics. The base page-list fragment loads pages
 * through getRequest and parsePage. DynamicAdapter rows report taps as messages to the handler,
 * which updates pageList locally at once and then sends server requests. Server answers come back
 * to onResponse, sorted by request code. The comment box, cover layer, keyboard and scroll
 * position work together through the inputShown flag and the reply fields that handler messages
 * set before the send button reads them.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.d.multipart.RequestParams;
import frame.list.PageListFragment;
import frame.log.Logger;
import frame.log.PrefUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 动态--话题详情Fragment
 */
@SuppressLint("ValidFragment")
public class DynamicTopicFragment extends PageListFragment<Dynamic> {

    /**
     * Holds the last page returned by parsePage; the rows actually shown come from the adapter's
     * own pageList.
     */
    private PageList<Dynamic> dynamicPage;
    /**
     * This is the same object as the inherited adapter field, kept with its DynamicAdapter type so
     * that bindListView can be called on it.
     */
    private DynamicAdapter adapter2;
    /**
     * Pixel distance from the bottom of the list at which scrollToReply places the replied row's
     * top. It comes from msg.arg2, and for replies to a comment it is raised by the comment box
     * height.
     */
    private int replyOffset;// 回复的偏移量
    /**
     * List-view position of the dynamic being replied to; the matching pageList index is this
     * value minus one.
     */
    private int replyPosition;// 回复的position
    /**
     * Comment targeted by a reply to a comment; message 511 sets it, and the send button reads its
     * user id and nickname.
     */
    DynamicComment replyComment;// 回复的目标
    private LinearLayout commentLayout;
    private EditText commentEdit;
    private Button sendButton;
    private RelativeLayout coverLayout;
    /**
     * Becomes true 100 ms after showKeyboard is called and false when the box hides. While it is
     * false, hideCommentBox and the layout listener both do nothing.
     */
    private boolean inputShown;// 输入法是否显示
    private DynamicTopicActivity activity;
    /**
     * Receives locally added comments; onResponse gives its first comment the server id, and
     * request code 115 removes it from the list.
     */
    private Dynamic currentDynamic;// 当前操作动态
    /**
     * The confirm listener reads this and deletePosition when the user confirms, not when the
     * dialog opens, so the latest 512 message decides what is deleted.
     */
    DynamicComment deleteComment;// 要删除的回复目标
    private int deletePosition;
    /**
     * Created by the first delete request and reused by later ones.
     */
    private ConfirmDialog deleteDialog;

    /**
     * Every list request built by getRequest carries this topic id.
     */
    public Long topicId;

    /**
     * Leaves topicId null, so list requests from a fragment built this way carry a null topic.
     */
    public DynamicTopicFragment() {
    }

    public DynamicTopicFragment(Long topicId) {
        this.topicId = topicId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler field initializer has already run by now, so the adapter receives a non-null
        // handler. Setting autoLoad makes the base class load the first page without a separate
        // call.
        super.onCreate(savedInstanceState);
        adapter2 = new DynamicAdapter(getActivity(), handler, new PageList<Dynamic>(), null);
        this.adapter = adapter2;
        autoLoad = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DynamicTopicActivity, or this cast throws ClassCastException. The
        // reference is used for the scroll listener, refreshState and hidePublish.
        this.activity = (DynamicTopicActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call must run first because it inflates rootView and sets listView, which
        // every following line uses.
        super.onCreateView(inflater, container, savedInstanceState);
        listView.setOnMyScrollListener(activity.scrollListener);
        adapter2.bindListView(listView);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
        commentEdit = (EditText) rootView.findViewById(R.id.editText);
        sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
        coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);
        // The cover returns true for every touch, so a tap outside the comment box closes the box
        // instead of reaching the list.
        coverLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentBox();
                return true;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the content is empty after trimming and filtering, only a toast is shown and
                // nothing is sent.
                String content = commentEdit.getText().toString().trim();
                content = filterContent(content);
                // The branch depends on the edit text's tag. Message 510 stores the same looked-up
                // string that is compared below, while message 511 ends by storing the replied
                // user's id. So the middle branch handles replies to a dynamic and the last branch
                // handles replies to a comment.
                if (content.equals("")) {
                    showToast(StringLookup.lookup(""));
                } else if (commentEdit.getTag().equals(StringLookup.lookup(""))) {
                    // 如果是回复动态的评论
                    ServerRequests.buildPublishDynamicCommentRequest(adapter.pageList.getList().get(replyPosition - 1).getId(), content, null).execute(getFragment(), 111);
                    // 本地添加一条回复
                    DynamicComment bean = new DynamicComment();
                    // The request targets pageList index replyPosition - 1. A local copy built
                    // from the current user is then inserted at index 0 and the count raised
                    // before the server answers, and onResponse later fills in its commentId.
                    bean.setContent(content);
                    bean.setNickname(MyApplication.currentUser.getNickname());
                    bean.setUserId(MyApplication.currentUser.getUserId() + "");
                    currentDynamic.getComments().add(0, bean);
                    currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                    adapter.notifyDataSetChanged();
                    hideCommentBox();
                    commentEdit.setText("");
                } else {
                    // 回复评论的评论
                    ServerRequests.buildPublishDynamicCommentRequest(adapter.pageList.getList().get(replyPosition - 1).getId(), content, replyComment.getUserId()).execute(getFragment(), 112);
                    // 本地增加一条回复
                    DynamicComment bean = new DynamicComment();
                    // Same as the branch above, but the request and the local copy also carry
                    // replyComment's user id and nickname so the row can show who was answered.
                    bean.setContent(content);
                    bean.setNickname(MyApplication.currentUser.getNickname());
                    bean.setUserId(MyApplication.currentUser.getUserId() + "");
                    bean.setReplyUserId(replyComment.getUserId());
                    bean.setReplyNickname(replyComment.getNickname());
                    currentDynamic.getComments().add(0, bean);
                    currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                    adapter.notifyDataSetChanged();
                    hideCommentBox();
                    commentEdit.setText("");
                }
            }
        });
        // This listener notices when the keyboard has closed by some other route than
        // hideCommentBox, and then hides the box and cover to match.
        final View root = rootView.findViewById(R.id.rl);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (inputShown) {
                    Rect r = new Rect();
                    root.getWindowVisibleDisplayFrame(r);
                    int screenHeight = root.getRootView().getHeight();
                    // The keyboard height is inferred from the root view height minus the visible
                    // frame. For example, a 1920 px root with a 1100 px visible frame gives 820,
                    // so the box stays open; a 1845 px frame gives 75, which is below 100, so the
                    // box closes.
                    int heightDifference = screenHeight - (r.bottom - r.top);
                    Logger.log("", StringLookup.lookup("") + heightDifference + StringLookup.lookup("") + (r.bottom - r.top));

                    if (heightDifference < 100) {

                        commentLayout.setVisibility(View.GONE);
                        coverLayout.setVisibility(View.GONE);
                        inputShown = false;
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringLookup.lookup(""));
                        // The input method manager is asked to hide the keyboard, and the activity
                        // is refreshed, only when it reports itself active.
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(commentEdit.getApplicationWindowToken(), 0);
                            activity.refreshState();
                        }
                    }
                }
            }
        });
        return rootView;
    }

    public void bindViews() {
        // When a dynamic is selected and a page exists, a stored flag that is true clears the
        // global selection and is reset to false, so one setting of the flag clears the selection
        // once.
        if (null != MyApplication.selectedDynamic && null != adapter.pageList) {
            if (PrefUtils.loadBoolean(StringLookup.lookup(""))) {
                MyApplication.selectedDynamic = null;
                PrefUtils.saveBoolean(StringLookup.lookup(""), false);
            }
        }
    }

    @Override
    public void onResume() {
        // Merges changes made on other screens. Each cached dynamic updates the first row with the
        // same id, copying its praise and comment fields only; cached entries with no matching row
        // are ignored.
        super.onResume();
        if (MyApplication.dynamicCache != null) {
            // 从缓存中取
            for (Long key : MyApplication.dynamicCache.keySet()) {
                Dynamic value = MyApplication.dynamicCache.get(key);
                for (int i = 0; i < adapter.pageList.size(); i++) {
                    if (adapter.pageList.get(i).getId().longValue() == value.getId().longValue()) {
                        adapter.pageList.get(i).setPraiseCount(value.getPraiseCount());
                        adapter.pageList.get(i).setPraiseUsers(value.getPraiseUsers());
                        adapter.pageList.get(i).setPraised(value.isPraised());
                        adapter.pageList.get(i).setCommentCount(value.getCommentCount());
                        adapter.pageList.get(i).setComments(value.getComments());
                        break;
                    }
                }
            }
        }

        // A dynamic held in MyApplication.currentDynamic is removed from the list by id, first
        // match only. The global itself is not cleared here.
        if (MyApplication.currentDynamic != null) {
            if (adapter.pageList != null) {
                // 动态被删除
                for (int i = 0; i < adapter.pageList.size(); i++) {
                    if (adapter.pageList.get(i).getId().longValue() == MyApplication.currentDynamic.getId().longValue()) {
                        adapter.pageList.removeAt(i);
                        break;
                    }
                }
            }
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Once inputShown is false, repeated calls do nothing. The activity's refreshState runs 100 ms
     * after the keyboard is toggled.
     */
    public void hideCommentBox() {
        if (inputShown) {
            commentLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringLookup.lookup(""));
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            inputShown = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.refreshState();
                }
            }, 100);
        }
    }

    @Override
    public void onResponse(HttpResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        JSONObject jsonObject = response.getJsonObject();
        switch (requestCode) {
            case 111:
                // org.json's optInt returns 0 when the key is absent, so a response that lacks the
                // key is handled as a success.
                if (jsonObject.optInt(StringLookup.lookup("")) == 0) {
                    // Only the first comment, which is the one inserted locally, gets the returned
                    // id, and only while its id is still null, so an id set earlier is kept.
                    if (currentDynamic.getComments().size() > 0) {
                        if (currentDynamic.getComments().get(0).getCommentId() == null) {
                            currentDynamic.getComments().get(0).setCommentId((jsonObject.optLong(StringLookup.lookup(""))));
                        }
                    }
                    showToast(StringLookup.lookup(""));
                } else {
                    showToast(jsonObject.optString(StringLookup.lookup("")));
                }
                break;
            case 112:
                if (jsonObject.optInt(StringLookup.lookup("")) == 0) {
                    showToast(StringLookup.lookup(""));
                    if (currentDynamic.getComments().size() > 0) {
                        if (currentDynamic.getComments().get(0).getCommentId() == null) {
                            currentDynamic.getComments().get(0).setCommentId((jsonObject.optLong(StringLookup.lookup(""))));
                        }
                    }
                } else {
                    showToast(jsonObject.optString(StringLookup.lookup("")));
                }
                break;

            // Code 114 answers the delete request sent by message 601. This branch only dismisses
            // the progress dialog and shows a toast; the list is not changed.
            case 114:
                dismissProgress();
                if (jsonObject.optInt(StringLookup.lookup("")) == 0) {
                    showToast(StringLookup.lookup(""));
                } else {
                    showToast(jsonObject.optString(StringLookup.lookup("")));
                }
                break;

            case 115:
                dismissProgress();
                if (jsonObject.optInt(StringLookup.lookup("")) == 0) {
                    showToast(StringLookup.lookup(""));
                    // Removes the item by object, so it must be the same instance that is in
                    // pageList.
                    adapter.pageList.remove(currentDynamic);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(jsonObject.optString(StringLookup.lookup("")));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getListViewId() {
        return R.id.dynamic_lv;
    }

    @Override
    public int getStatusViewId() {
        return R.id.dynamic_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_dynamic_fragment;
    }

    @Override
    public void onLoadFinished() {
        dismissProgress();
        // An empty page shows the status view with looked-up text; otherwise the status view is
        // hidden.
        if (getAdapter().getPageList().size() == 0) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(StringLookup.lookup(""));
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public RequestParams getRequest(String url) {
        // If the url equals a looked-up string, another looked-up string is used as the url;
        // either way topicId is attached.
        if (url.equals(StringLookup.lookup("")))
            return ServerRequests.buildTopicDynamicsRequest(StringLookup.lookup(""), topicId);
        else
            return ServerRequests.buildTopicDynamicsRequest(url, topicId);
    }

    @Override
    public PageList<Dynamic> parsePage(HttpResponse httpResponse) {
        dynamicPage = BeanParser.parseDynamicPage(httpResponse.getJsonObject());
        return dynamicPage;
    }

    /**
     * 过滤评论内容
     *
     * @param content 评论内容
     */
    protected String filterContent(String content) {
        // Newline characters become spaces first. replaceAll then treats the looked-up argument as
        // a regular expression and turns every match into a space.
        content = content.replace('\n', ' ');
        content = content.replaceAll(StringLookup.lookup(""), " ");
        return content;
    }

    /**
     * A Handler made with the no-argument constructor is bound to the Looper of the thread that
     * creates the fragment. Adapter rows send events here, identified by msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 411: {// 点击item
                    Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                    // msg.obj is a pageList index. The dynamic is wrapped in a one-element
                    // ArrayList so it can travel as a Serializable extra together with its
                    // position.
                    final int position = (int) msg.obj;
                    Dynamic bean = adapter.pageList.getList().get(position);
                    List<Dynamic> tempList = new ArrayList<>();
                    tempList.add(bean);
                    intent.putExtra(StringLookup.lookup(""), (Serializable) tempList);
                    intent.putExtra(StringLookup.lookup(""), position);
                    startActivity(intent);
                    break;
                }
                case 412:
                    showToast(StringLookup.lookup(""));
                    break;
                case 510:
                    // 回复动态
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setHint(StringLookup.lookup(""));
                    commentEdit.setTag(StringLookup.lookup(""));
                    showKeyboard();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    currentDynamic = adapter.pageList.getList().get(replyPosition - 1);
                    scrollToReply();
                    break;

                case 511:// 回复评论的评论
                    // Works like 510, but the tag ends up as the replied user's id and the hint
                    // carries the replied user's nickname.
                    replyComment = (DynamicComment) msg.obj;
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setTag(StringLookup.lookup(""));
                    commentEdit.setHint(StringLookup.lookup("") + replyComment.getNickname() + StringLookup.lookup(""));
                    commentEdit.setTag(replyComment.getUserId());
                    showKeyboard();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    currentDynamic = adapter.pageList.getList().get(replyPosition - 1);
                    // The compound assignment casts the float sum back to int and drops the
                    // fraction. For example, 200 plus 48.5 gives 248, which lifts the row above
                    // the comment box.
                    replyOffset += getResources().getDimension(R.dimen.commentLy_height);
                    scrollToReply();
                    break;

                case 512:// 删除回复评论
                    // These fields are set before the dialog check, so even when the dialog is
                    // already showing, a pending confirm acts on this comment.
                    deleteComment = (DynamicComment) msg.obj;
                    deletePosition = msg.arg1;

                    if (deleteDialog == null) {
                        deleteDialog = new ConfirmDialog(getActivity(), R.style.Dialog);
                        deleteDialog.setCustomText(StringLookup.lookup(""));
                        deleteDialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {

                            @Override
                            public void onConfirm() {
                                ServerRequests.buildDeleteDynamicCommentRequest(deleteComment.getCommentId()).execute(getFragment(), 333);
                                // The delete request goes out with code 333. The count is then
                                // lowered and the comment removed locally without waiting for the
                                // answer. deletePosition is used as a pageList index with no
                                // offset.
                                adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount() - 1);
                                adapter.pageList.get(deletePosition).getComments().remove(deleteComment);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        deleteDialog.show();
                    } else {
                        // If the dialog is already visible, its text and listener are left as they
                        // are.
                        if (!deleteDialog.isShowing()) {
                            deleteDialog.setCustomText(StringLookup.lookup(""));
                            deleteDialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {

                                @Override
                                public void onConfirm() {
                                    ServerRequests.buildDeleteDynamicCommentRequest(deleteComment.getCommentId()).execute(getFragment(), 333);
                                    adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount() - 1);
                                    adapter.pageList.get(deletePosition).getComments().remove(deleteComment);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            deleteDialog.show();
                        }
                    }

                    break;

                case 513:
                    showToast(StringLookup.lookup(""));
                    break;

                case 600:// 赞
                    // msg.obj is a pageList index. The praised flag is flipped locally, the count
                    // adjusted, and the user's avatar added or removed.
                    final int position2 = (int) msg.obj;
                    if (adapter.pageList.get(position2).isPraised()) {
                        adapter.pageList.get(position2).setPraised(false);
                        // 取消点赞流程
                        adapter.pageList.getList().get(position2).setPraiseCount(adapter.pageList.getList().get(position2).getPraiseCount() - 1);
                        // Removes every praise-user entry whose id equals the current user's id.
                        for (int i = 0; i < adapter.pageList.get(position2).getPraiseUsers().size(); i++) {
                            if (adapter.pageList.get(position2).getPraiseUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                                adapter.pageList.get(position2).getPraiseUsers().remove(i);
                            }

                        }
                    } else {
                        adapter.pageList.get(position2).setPraised(true);
                        adapter.pageList.getList().get(position2).setPraiseCount(adapter.pageList.getList().get(position2).getPraiseCount() + 1);
                        // When the item becomes praised, a User with the current id and nickname
                        // goes to index 0 of the praise users.
                        User userBean = new User();
                        userBean.setUserId(MyApplication.getCurrentUserId());
                        userBean.setNickname(MyApplication.currentUser.getNickname());
                        // 添加到点赞头像列表中
                        adapter.pageList.get(position2).getPraiseUsers().add(0, userBean);
                    }
                    adapter.notifyDataSetChanged();
                    // The request runs 100 ms later and reads the praised flag at that moment. It
                    // sends 0 when the item is now praised and 1 when it is not, using request
                    // code 113.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // 发送服务器请求
                            if (adapter.pageList.get(position2).isPraised()) {
                                ServerRequests.buildDynamicLikeRequest(adapter.pageList.get(position2).getId(), 0).execute(getFragment(), 113);
                            } else {
                                ServerRequests.buildDynamicLikeRequest(adapter.pageList.get(position2).getId(), 1).execute(getFragment(), 113);
                            }
                        }
                    }, 100);
                    break;
                case 601:// 删除动态
                    // Shows a progress dialog and sends the delete request with code 114; the list
                    // is left unchanged until an answer arrives.
                    currentDynamic = (Dynamic) msg.obj;
                    showProgressDialog(null);
                    ServerRequests.buildLongRequestDL(currentDynamic.getId()).execute(getFragment(), 114);
                    break;

                case 603:// 发送回复
                    // arg1 is a pageList index here, with no minus-one offset. The bean becomes
                    // currentDynamic so that the 111 answer fills in this comment's id. The
                    // request sends getCommentContent, while the local copy shows getCommentText.
                    final int position = msg.arg1;
                    final Dynamic bean = (Dynamic) msg.obj;
                    currentDynamic = bean;
                    ServerRequests.buildPublishDynamicCommentRequest(adapter.pageList.getList().get(position).getId(), bean.getCommentContent(), null).execute(getFragment(), 111);
                    // 本地添加一条回复
                    DynamicComment commentBean = new DynamicComment();
                    commentBean.setContent(bean.getCommentText());
                    commentBean.setNickname(MyApplication.currentUser.getNickname());
                    commentBean.setUserId(MyApplication.currentUser.getUserId() + "");
                    bean.getComments().add(0, commentBean);
                    bean.setCommentCount(bean.getCommentCount() + 1);
                    adapter.notifyDataSetChanged();
                    hideCommentBox();
                    break;

                default:
                    break;
            }
        }
    };

    private void scrollToReply() {
        // 延时滑动到回复的位置
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int height = listView.getHeight();
                Logger.log(StringLookup.lookup(""), StringLookup.lookup("") + height + StringLookup.lookup("") + replyOffset);
                listView.setSelectionFromTop(replyPosition, height - replyOffset);
            }
        }, 400);
    }

    private void showKeyboard() {
        // Hides the activity's publish control at once. After 100 ms the soft input is forced open
        // and toggled, and only then is inputShown set.
        activity.hidePublish();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringLookup.lookup(""));
                imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                inputShown = true;
            }
        }, 100);
    }

    /**
     * 滑动到顶部
     */
    public void scrollToTop() {
        // Does nothing until both adapter and listView exist. At the first row it completes a
        // refresh; otherwise it resets the scroll and jumps to row 0.
        if (null != adapter && null != listView) {
            if (listView.getFirstVisiblePosition() == 0) {
                listView.completeRefreshAndNotify();
            } else {
                CommonUtils.resetListViewScroll(listView);
                listView.setSelection(0);
            }
        }
    }
}
