/*
 * Inflates the dynamic detail header once, finds its child views into public fields for callers to
 * fill, and adds a TextureVideoView that fills the video area. bindMedia arms the play icon. A tap
 * hides the icon and runs a new ProgressTask, which passes the URL, a URL-plus-index string, the
 * status text, the player and the progress bar to VideoCacheLoader. setLikeUsers rebuilds the row
 * of likers and opens the praise activity on tap. progressTask keeps the latest task so a caller
 * can mark it stopped, and run checks that flag on entry.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicPraiseActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoCacheLoader;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态详情列表头：发布者、正文、图片/视频/链接/长文、点赞和评论数
 */
public class DynamicDetailHolder {
    private Activity activity;
    public View headerView;
    /**
     * Public so callers fill them directly; the holder keeps no dynamic data of its own.
     */
    public SimpleDraweeView avatarImage, mainImage, linkImage, longArticleCoverImage;
    public TextView nameText, timeText, contentText, statusText, longArticleTitleText, likeCountText, commentCountText;
    public ImageView markView, playIcon;
    public RelativeLayout contentLayout, mediaLayout, videoLayout, linkLayout;
    public LinearLayout longArticleLayout, longArticleBodyLayout, likesLayout;
    public View linkTagView, longArticleSummaryView;
    public HVListView pictureListView;
    public ProgressBar loadingView;
    public TextureVideoView player;
    /**
     * The most recent playback task, null until the play icon is first tapped; each tap replaces
     * it.
     */
    public ProgressTask progressTask;

    public DynamicDetailHolder(Activity activity) {
        this.activity = activity;
        headerView = LayoutInflater.from(activity).inflate(R.layout.yh_dynamic_detail_header, null);
        avatarImage = (SimpleDraweeView) headerView.findViewById(R.id.dynamic_detail_header_avatar);
        nameText = (TextView) headerView.findViewById(R.id.dynamic_detail_header_name_tx);
        timeText = (TextView) headerView.findViewById(R.id.dynamic_detail_header_time_tx);
        markView = (ImageView) headerView.findViewById(R.id.dynamic_detail_header_mark_img);
        contentLayout = (RelativeLayout) headerView.findViewById(R.id.dynamic_detail_header_content_rl);
        contentText = (TextView) headerView.findViewById(R.id.dynamic_detail_header_content_tx);
        mediaLayout = (RelativeLayout) headerView.findViewById(R.id.dynamic_detail_header_media_rl);
        mainImage = (SimpleDraweeView) headerView.findViewById(R.id.dynamic_detail_header_main_img);
        videoLayout = (RelativeLayout) headerView.findViewById(R.id.dynamic_detail_header_video_rl);
        playIcon = (ImageView) headerView.findViewById(R.id.dynamic_detail_header_play_img);
        loadingView = (ProgressBar) headerView.findViewById(R.id.dynamic_detail_header_video_pb);
        statusText = (TextView) headerView.findViewById(R.id.dynamic_detail_header_status_tx);
        pictureListView = (HVListView) headerView.findViewById(R.id.dynamic_detail_header_pic_hlistview);
        linkLayout = (RelativeLayout) headerView.findViewById(R.id.dynamic_detail_header_link_rl);
        linkImage = (SimpleDraweeView) headerView.findViewById(R.id.dynamic_detail_header_link_img);
        linkTagView = headerView.findViewById(R.id.dynamic_detail_header_link_tag);
        longArticleLayout = (LinearLayout) headerView.findViewById(R.id.dynamic_detail_header_longtext_ll);
        longArticleCoverImage = (SimpleDraweeView) headerView.findViewById(R.id.dynamic_detail_header_longtext_img);
        longArticleTitleText = (TextView) headerView.findViewById(R.id.dynamic_detail_header_longtext_title_tx);
        longArticleBodyLayout = (LinearLayout) headerView.findViewById(R.id.dynamic_detail_header_longtext_body_ll);
        longArticleSummaryView = headerView.findViewById(R.id.dynamic_detail_header_longtext_summary_tx);
        likesLayout = (LinearLayout) headerView.findViewById(R.id.dynamic_detail_header_likes_ll);
        likeCountText = (TextView) headerView.findViewById(R.id.dynamic_detail_header_like_count_tx);
        commentCountText = (TextView) headerView.findViewById(R.id.dynamic_detail_header_comment_count_tx);

        // The player is created in code and fills videoLayout, whichever kind of dynamic the
        // header later shows.
        player = new TextureVideoView(activity);
        videoLayout.addView(player, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void bindUser(User user) {
        nameText.setText(user.getProvince());
    }

    /**
     * 视频动态：点播放图标后下载（或取缓存）并播放
     */
    public void bindMedia(final String url, final int index) {
        videoLayout.setVisibility(View.VISIBLE);
        // The icon is shown again on every bind, and the new listener captures this call's url and
        // index, so a later bind changes what a tap plays.
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A GONE view takes no clicks, so hiding the icon first stops a second tap from
                // starting another task.
                playIcon.setVisibility(View.GONE);
                progressTask = new ProgressTask(url, index);
                // run() is called directly on the click's thread rather than posted, so the
                // stopped check happens immediately.
                progressTask.run();
            }
        });
    }

    public void setCommentCount(int count) {
        commentCountText.setText(count + "");
    }

    /**
     * 点赞人数和头像，点击打开点赞列表
     */
    public void setLikeUsers(List<User> users, int count, final Long dynamicId) {
        likeCountText.setText(count + "");
        // Old avatars are removed, so repeated calls do not pile them up.
        likesLayout.removeAllViews();
        if (users != null) {
            int size = MyApplication.deviceInfo.dp2px(30);
            // At most six avatars are shown, while the text shows the count argument; for example,
            // ten users with count 10 show six avatars and the text 10.
            for (int i = 0; i < users.size() && i < 6; i++) {
                SimpleDraweeView avatar = new SimpleDraweeView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = MyApplication.deviceInfo.dp2px(5);
                avatar.setImageURI(Uri.parse(CommonUtils.ensureScheme(users.get(i).getHeadUrl())));
                likesLayout.addView(avatar, params);
            }
        }
        // The listener is set even when users is null, so tapping the row opens the praise list in
        // every case and passes dynamicId as given.
        likesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DynamicPraiseActivity.class);
                intent.putExtra(StringLookup.lookup(""), dynamicId);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 播放任务，页面停止后（stopped）不再开始播放
     */
    public class ProgressTask implements Runnable {
        /**
         * Checked only once, at the start of run; setting it afterwards does not affect a playback
         * already handed to the loader.
         */
        public boolean stopped;
        private String url;
        private int index;

        public ProgressTask(String url, int index) {
            this.url = url;
            this.index = index;
        }

        @Override
        public void run() {
            if (stopped) {
                return;
            }
            // The second argument is the url with the index appended, so the same url at different
            // indexes gives different strings.
            new VideoCacheLoader(url, url + index).play(statusText, player, loadingView);
        }
    }
}
