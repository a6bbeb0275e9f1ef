/*
 * Builds and binds one row of a feed of posts: the constructor inflates the row layout, looks up
 * its child views into public fields, and on API 14 or higher embeds a TextureVideoView. Callers
 * then supply row state through setPosition, setHandler and setDynamic, and bind data through
 * bindUser, bindZan and bindComments. Taps on likes, the comment button, the comment field's Enter
 * key and individual comment rows do no work themselves: each one sends a numbered Message to the
 * shared Handler, carrying the row position and sometimes a height or pixel offset. When no user
 * is logged in, taps go to the login flow instead, through ActivityLauncher.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserLinkSpan;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.log.Logger;

import java.util.ArrayList;

/**
 * @说明 动态 item 内部 view, 包含头像信息，自己信息，等 附带有常用设置
 * 注意： 内部直接使用MyApplication
 */
public class DynamicItemView {
    /**
     * Zero-based index of the row's data. Some messages send it as is and others send it plus one,
     * so receivers must know which form each message code uses.
     */
    private int position; //数据位置
    public View itemView; //item总view
    public TextView ageTx, temperamentTx, contentTx, contentEllipsisTx, locCityTx, timeTx, zanNoTx, commentNoTx, nameTx, commentTx, auditTv, videoTx,topicPushContent,topicPushDescription,topicPushCoin,longTextTitle;
    public ImageView sexImgView, contentVideoImg, charmImg,vipImg;
    public RelativeLayout sexImg,videoSurfaceLayout, imgLayout, contentPicLayout,contentLayout,topLayout,topicPushLayout,longTextLayout;
    public LinearLayout zanLayout, commentBtnLayout, commentLayout,allLayout,commentAllLayout,topicPushTipLayout;
    public EditText commentEdit;
    public Button zanBtn, commentBtn,videoPlayBtn,topicPushBtn;
    public ProgressBar videoProgress;
    public SimpleDraweeView headImg, itemImg, contentPicImg,topicPushPic,longTextPic;
    public HVListView imgList;
    /**
     * Stays null below API 14, and also when building the TextureVideoView throws
     * NoClassDefFoundError.
     */
    public TextureVideoView videoView = null;
    /**
     * The click and Enter listeners read this field only when an event fires, so setDynamic must
     * be called before the first tap. Rebinding a reused row to new data is seen by listeners that
     * are already attached.
     */
    private Dynamic dynamic;
    /**
     * Target for every message the listeners send. While it is null, most taps are silently
     * ignored.
     */
    private Handler handler;
    public Context context;

    public DynamicItemView(Context context) {
        // The layout is inflated with no parent, so the root's layout params from XML are not
        // applied until a caller adds itemView to a container.
        itemView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item, null);
        // This must be assigned before initViews runs, because initViews passes the context to the
        // TextureVideoView constructor.
        this.context = context;
        initViews();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    private void initViews() {
        ageTx = (TextView) itemView.findViewById(R.id.dynamic_item_age_tx);
        temperamentTx = (TextView) itemView.findViewById(R.id.dynamic_item_temperament_tx);
        sexImg = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_sex_rl);
        sexImgView = (ImageView) itemView.findViewById(R.id.dynamic_item_sex_img);
        contentTx = (TextView) itemView.findViewById(R.id.dynamic_item_content_tx);
        contentEllipsisTx = (TextView) itemView.findViewById(R.id.dynamic_item_content_ellipsis_tx);
        // LinkMovementMethod is what lets the ClickableSpans in this text receive taps.
        contentTx.setMovementMethod(LinkMovementMethod.getInstance());
        zanNoTx = (TextView) itemView.findViewById(R.id.dynamic_item_zan_no_tx);
        commentNoTx = (TextView) itemView.findViewById(R.id.dynamic_item_comment_no_tx);
        commentTx = (TextView) itemView.findViewById(R.id.dynamic_item_comment_tx);
        headImg = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_head_img);
        auditTv = (TextView) itemView.findViewById(R.id.dynamic_item_audit_tv);
        zanBtn = (Button) itemView.findViewById(R.id.dynamic_item_zan_btn);
        commentBtn = (Button) itemView.findViewById(R.id.dynamic_item_comment_btn);
        zanLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_zan_ly);
        commentBtnLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_comment_btn_ly);

        longTextLayout = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_longtext_rl);
        longTextPic = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_longtext_pic);
        longTextTitle = (TextView) itemView.findViewById(R.id.dynamic_item_longtext_title);

        allLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_all_ll);

        topicPushLayout = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_topicpush_rl);
        topicPushTipLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_topicpush_tip_ll);
        topicPushPic = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_topicpush_pic);
        topicPushContent = (TextView) itemView.findViewById(R.id.dynamic_item_topicpush_content);
        topicPushDescription = (TextView) itemView.findViewById(R.id.dynamic_item_topicpush_description);
        topicPushCoin = (TextView) itemView.findViewById(R.id.dynamic_item_topicpush_coin);
        topicPushBtn = (Button) itemView.findViewById(R.id.dynamic_item_topicpush_btn);

        contentPicLayout = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_content_pic_rl);
        itemImg = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_img);
        imgLayout = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_img_rl);
        imgList = (HVListView) itemView.findViewById(R.id.dynamic_item_img_hlistview);
        charmImg = (ImageView) itemView.findViewById(R.id.dynamic_item_charm_img);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_content_rl);
        topLayout = (RelativeLayout) itemView.findViewById(R.id.dynamic_item_top_rl);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_comment_ly);
        commentAllLayout = (LinearLayout) itemView.findViewById(R.id.dynamic_item_comment_qubu_ly);
        vipImg = (ImageView) itemView.findViewById(R.id.dynamic_item_vip_img);
        contentPicImg = (SimpleDraweeView) itemView.findViewById(R.id.dynamic_item_content_pic_img);
        contentVideoImg = (ImageView) itemView.findViewById(R.id.dynamic_item_content_video_img);
        commentTx.setMovementMethod(LinkMovementMethod.getInstance());
        locCityTx = (TextView) itemView.findViewById(R.id.dynamic_item_locCity_tx);
        timeTx = (TextView) itemView.findViewById(R.id.dynamic_item_time_tx);
        nameTx = (TextView) itemView.findViewById(R.id.dynamic_item_name_tx);
        videoPlayBtn = (Button) itemView.findViewById(R.id.dynamic_detail_videoplay_btn);
        videoTx = (TextView) itemView.findViewById(R.id.dynamic_detail_video_tx);
        videoProgress = (ProgressBar) itemView.findViewById(R.id.dynamic_detail_video_pb);
        videoSurfaceLayout = (RelativeLayout) itemView.findViewById(R.id.dynamic_detail_video_sv_rl);
        // The video area starts hidden and is shown again below only on devices where the video
        // view can be built.
        videoSurfaceLayout.setVisibility(View.GONE);
        commentEdit = (EditText) itemView.findViewById(R.id.editText);
        // Puts the cursor after any text the layout already placed in the field.
        commentEdit.setSelection(commentEdit.getText().length());
        // If NoClassDefFoundError is thrown after the area has been made visible, the area stays
        // visible, but videoView is still null whenever construction itself failed.
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                videoSurfaceLayout.setVisibility(View.VISIBLE);
                videoView = new TextureVideoView(context);
                videoSurfaceLayout.addView(videoView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                videoView.setListener(new TextureVideoView.VideoStateListener() {
                    @Override
                    public void onCompletion() {// 播放完成
                        // When playback ends, the play button is shown again and playback rewinds
                        // to 0, so the next start begins from the top.
                        videoPlayBtn.setVisibility(View.VISIBLE);
                        videoView.seekTo(0);
                    }

                    @Override
                    public void onError() {

                    }
                });
                videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
            } catch (NoClassDefFoundError e) {
            }
        }
    }


    /**
     * @description 设置评论按钮点击事件
     */
    public void setCommentBtnListener() {
        // If nobody is logged in, this opens the login flow. Otherwise, when the post's author is
        // the current user or a membership is active, it sends code 510 with arg1 = position + 1
        // and arg2 = the row's measured height; anyone else gets code 513.
        commentBtnLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser == null) {
                    ActivityLauncher.startActivityOrLoginWithFlag(context, DynamicTopicActivity.class, StringLookup.lookup(""), true);
                } else if (handler != null) {
                    // The user ids are unboxed with longValue so that the ids are compared by
                    // value, not as Long object references.
                    if (dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue() || MyApplication.isMemberActive()) {
                        handler.obtainMessage(510,
                                position + 1,itemView.getMeasuredHeight()).sendToTarget();
                    } else {
                        handler.obtainMessage(513).sendToTarget();
                    }
                }
            }
        });
    }


    /**
     * @description 设置评论输入框回车发送事件
     */
    public void setCommentEditListener() {
        // The tag acts as a gate. Enter is handled only while the tag equals this lookup value,
        // and it is reset to the same value after each handled Enter.
        commentEdit.setTag(StringLookup.lookup(""));
        commentEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so this branch runs for every KeyEvent carrying
                // KEYCODE_ENTER. Returning false lets the EditText go on with its own key
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) { // 按了回车键
                    if (handler != null && commentEdit.getTag().equals(StringLookup.lookup(""))) {
                        if (dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue() || MyApplication.isMemberActive()) {
                            // cleanText replaces each match with a single space and never removes
                            // characters, so a non-empty string stays non-empty. The empty-text
                            // toast therefore appears only when the trimmed text is empty.
                            if (cleanText(commentEdit.getText().toString().trim()).equals("")) {
                                Toast.makeText(context, StringLookup.lookup(""),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // The untrimmed text is stored on the post. The field is cleared,
                                // and code 603 then carries the position and the whole Dynamic as
                                // obj.
                                dynamic.setCommentText((commentEdit.getText().toString()));
                                commentEdit.setText("");
                                handler.obtainMessage(
                                        603, position,0, dynamic)
                                        .sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(513).sendToTarget();
                        }
                        commentEdit.setTag(StringLookup.lookup(""));
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Turns each newline into a space, then replaces every match of the lookup-supplied regex with
     * a space. The shown callers use it only for the emptiness check.
     */
    protected String cleanText(String content) {
        String result = content.replace('\n', ' ');
        result = result.replaceAll(StringLookup.lookup(""), " ");
        return result;
    }

    /**
     * @param user
     * @return void
     * @description 绑定user数据的视图(性别，位置)
     */
    public void bindUser(User user) {
        // Status 0 selects the woman background and icon, and any other value selects the man
        // ones. charmImg is hidden either way.
        if (user.getStatus() == 0) {
            charmImg.setVisibility(View.GONE);
            sexImg.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            sexImgView.setImageResource(R.drawable.icon_sex_woman);
        } else {
            charmImg.setVisibility(View.GONE);
            sexImg.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            sexImgView.setImageResource(R.drawable.icon_sex_man);
        }
        //显示VIP标示
        if(user.getHeight()!=null&&user.getHeight()>0){
            vipImg.setVisibility(View.VISIBLE);
            vipImg.setBackgroundResource(R.drawable.vip_label_vip);
        }else{
            vipImg.setVisibility(View.GONE);
        }

        String savedTextI = user.getUserDesc();
        String savedTextH = user.getUserTitle();
        // When both the description and the title equal the lookup value, the values saved in
        // MyApplication are used in their place. If either one is still null after that, the
        // location text is left blank.
        if (TextUtils.equals(savedTextI, StringLookup.lookup("")) && TextUtils.equals(savedTextH, StringLookup.lookup(""))) {
            savedTextI = MyApplication.getSavedTextI();
            savedTextH = MyApplication.getSavedTextH();
        }
        if (savedTextI != null && savedTextH != null) {
            String location = CommonUtils.formatAreaCode(savedTextH, savedTextI);
            locCityTx.setText(location);
        } else
            locCityTx.setText("");

        // Shows the verify status number as text, for example 25 becomes "25".
        ageTx.setText(user.getVerifyStatus() + "");
        // A popularity of null or 0 leaves the label empty. Any other value is used directly as an
        // index into MyApplication.temperamentLabels, so it must be within that array's range.
        if (user.getPopularity() != null && user.getPopularity() != 0)
            temperamentTx.setText(MyApplication.temperamentLabels[user.getPopularity()]);
        else
            temperamentTx.setText("");
    }

    /**
     * hasZan is unboxed, so it must not be null. The listener is replaced on each call, so
     * rebinding does not stack listeners.
     */
    public void bindZan(Boolean hasZan) {
        if (hasZan)
            zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
        else
            zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
        zanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (MyApplication.currentUser == null) {
                    ActivityLauncher.startActivityOrLoginWithFlag(context, DynamicTopicActivity.class, StringLookup.lookup(""), true);
                } else if (handler != null) {
                    // This calls obtainMessage(int, Object), so position arrives as an Integer in
                    // msg.obj, not in arg1.
                    handler.obtainMessage(600, position).sendToTarget();
                }
            }
        });
    }

    public void bindComments(ArrayList<DynamicComment> comments, int oid, Long tuId) {
        final String replyText = StringLookup.lookup("");
            final int replyTextLen = replyText.length();
            // A null tuId becomes 0. fillCommentList compares that value against the current user
            // id to decide who may read comment text.
            final long ui = tuId == null ? 0 : tuId;
            SpannableStringBuilder tipsBuilder = new SpannableStringBuilder(
                    replyText);
            // The span covers the whole reply prompt. A tap opens login when nobody is logged in;
            // otherwise it sends code 411 with position boxed into obj. Here handler is used
            // without a null check.
            tipsBuilder.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (MyApplication.currentUser == null) {
                        ActivityLauncher.startActivityOrLoginWithFlag(context, DynamicTopicActivity.class, StringLookup.lookup(""), true);
                    } else {
                        handler.obtainMessage(
                                411, position).sendToTarget();
                    }
                }

                // Overrides the link look with a colour parsed from a lookup string.
                // Color.parseColor throws IllegalArgumentException if that string is not a colour
                // it accepts.
                public void updateDrawState(TextPaint ds) {
                    // 去掉下划线
                    ds.setColor(Color.parseColor(StringLookup.lookup("")));
                    ds.setUnderlineText(false);
                }
            }, 0, replyTextLen, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        fillCommentList(comments,ui);
    }

    /**
     * 评论 填充
     *
     * @param comments
     * @param ui
     */
    private void fillCommentList(ArrayList<DynamicComment> comments, final long ui) {
        // Drops the comment rows from an earlier bind, so a reused row does not show duplicates. A
        // null or empty list hides the whole comment area.
        commentLayout.removeAllViewsInLayout();
        if (comments != null && comments.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < comments.size(); i++) {
                final DynamicComment comment = comments.get(i);
                View view = LayoutInflater.from(context).inflate(
                        R.layout.yh_dynamic_item_commently, null);
                TextView commentContentTx = (TextView) view
                        .findViewById(R.id.circle_item_commentContentTx);
                commentContentTx
                        .setMovementMethod(LinkMovementMethod.getInstance());
                String str = comment.getReplyText() == null ? "" : comment
                        .getReplyText();
                // The comment body is kept only when a user is logged in and that user's id equals
                // ui, or the id's decimal text equals the nickname or the tip. In every other case
                // it is replaced with a lookup string.
                if (MyApplication.currentUser == null
                        || (!(MyApplication.currentUser.getUserId() == ui)
                        && !TextUtils.equals("" + MyApplication.currentUser.getUserId(),  comment.getNickname())
                        && !TextUtils.equals("" + MyApplication.currentUser.getUserId(),  comment.getTip())))
                    str = StringLookup.lookup("");

                if (StringLookup.lookup("").equals(comment.getTip())) {// 没有回复
                    int index = 0;
                    int user1 = index;
                    // The first name link spans the getTime text at the very start of the line.
                    // Example: getTime "abc" gives the span from 0 to 3.
                    int user1End = user1 + comment.getTime().length();
                    SpannableString user1Span = new SpannableString(comment.getTime()
                            + StringLookup.lookup("") + str);
                    UserLinkSpan span = new UserLinkSpan(context,
                            comment.getNickname(), comment.getTime());
                    user1Span.setSpan(span, user1, user1End,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentContentTx.setText(user1Span);
                    commentLayout.addView(view);
                } else {// 有回复
                    int index = 0;
                    int user1 = index;
                    int user1End = user1 + comment.getTime().length();
                    // The second link assumes the text between the two names is exactly two
                    // characters long. Example: getTime "abc" and getExtraInfo "de" give a span
                    // from 5 to 7. A separator of any other length would misplace it.
                    int user2 = user1End + 2;
                    int user2End = user2 + comment.getExtraInfo().length();
                    SpannableString user1Span = new SpannableString(comment.getTime()
                            + StringLookup.lookup("") + comment.getExtraInfo()
                            + StringLookup.lookup("") + str);
                    UserLinkSpan span = new UserLinkSpan(context,
                            comment.getNickname(), comment.getTime());
                    user1Span.setSpan(span, user1, user1End,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The first link pairs the nickname with the getTime text. The second pairs
                    // the tip with the getExtraInfo text, matching the order in which they appear
                    // in the line.
                    UserLinkSpan span2 = new UserLinkSpan(context,
                            comment.getTip(), comment.getExtraInfo());
                    user1Span.setSpan(span2, user2, user2End,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentContentTx.setText(user1Span);
                    commentLayout.addView(view);
                }
                // getTime and getExtraInfo must not be null, because their lengths are read above
                // before any span is built.
                commentContentTx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (MyApplication.currentUser != null) {
                            long currentTime = System.currentTimeMillis();
                            // 与用户名点击间隔过短时忽略
                            if (Math.abs(UserLinkSpan.lastClickTime - currentTime) < 500L) {
                                return;
                            }
                            Logger.debug(StringLookup.lookup(""), StringLookup.lookup(""));
                            int[] itemViewPost = new int[2];
                            itemView.getLocationOnScreen(itemViewPost);
                            int[] clickViewPost = new int[2];
                            arg0.getLocationOnScreen(clickViewPost);
                            Logger.debug(StringLookup.lookup(""), StringLookup.lookup("") + itemViewPost[0] + "  " + itemViewPost[1] + " ");
                            Logger.debug(StringLookup.lookup(""), StringLookup.lookup("") + clickViewPost[0] + "  " + clickViewPost[1] + "  " + arg0.getMeasuredHeight());

                            if (handler != null) {
                                // If the comment's nickname equals the current user id, code 512
                                // is sent, but only when the comment has an id. It carries the
                                // plain position, the row height and the comment.
                                if (comment.getNickname().equals("" + MyApplication.getCurrentUserId())) {
                                    if (comment.getId() != null)
                                        handler.obtainMessage(
                                                512, position,itemView.getMeasuredHeight(),
                                                comment).sendToTarget();
                                } else {
                                    // arg2 is the comment's distance below the top of the row plus
                                    // its own height plus 10 px. Example: row top at 300, comment
                                    // top at 520, height 40 gives 520 − 300 + 40 + 10 = 270.
                                    handler.obtainMessage(
                                            511, position + 1,
                                            clickViewPost[1] - itemViewPost[1] + arg0.getMeasuredHeight() + 10, comment)
                                            .sendToTarget();
                                }

                            }
                        }
                    }
                });
            }
        } else
            commentLayout.setVisibility(View.GONE);
    }



}
