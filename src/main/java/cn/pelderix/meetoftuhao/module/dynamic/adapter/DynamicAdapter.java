/*
 * Adapts a paged list of Dynamic entries into recycled DynamicItemView rows for a RefreshListView,
 * and picks each row's layout from the entry's type code. A row can be a topic push card, a
 * long-text card, an inline video, a horizontal picture strip or a single cover picture. Most taps
 * send message 411 with the row position to the supplied Handler, and the others start activities
 * directly. Video playback is a two-step handshake: the play button marks one entry as selected
 * and rebinds, and the next getView for that position starts the player. The scroll callbacks set
 * up by bindListView stop a video once its row leaves the screen.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicLinkSpan;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicItemView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoCacheLoader;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.log.PrefUtils;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DynamicAdapter extends PageListAdapter<Dynamic> {
    public RefreshListView listView;
    /**
     * Receives the 411 click messages and also runs the delayed line-count check in getView.
     */
    private Handler handler;
    private ScreenInfo screenInfo;
    private int picSize;
    /**
     * Last visible range reported by the list's scroll callback, read when scrolling settles to
     * decide whether the playing video is still on screen.
     */
    private int firstVisibleItem, visibleItemCount;
    /**
     * Stays null unless the adapter is hosted by DynamicTopicActivity, so the topic comparison in
     * getView never matches elsewhere.
     */
    private String topicTag;
    /**
     * Shared between getView and bindTopicPush and reassigned on every getView, so click listeners
     * and delayed tasks must capture locals instead of reading this field later.
     */
    private DynamicItemView viewHolder;

    public DynamicAdapter(Context context, Handler handler, PageList<Dynamic> pageList, String cacheName) {
        super(context, pageList, cacheName);
        this.handler = handler;
        screenInfo = MyApplication.deviceInfo;
        // Thumbnail edge for the picture strip: roughly a quarter of the width left after a
        // 78-unit inset, plus 2. For example, width 1080 with toPixels(78)=234 and toPixels(2)=6
        // gives (846/4)+6 = 211+6 = 217, with the integer division dropping the .5.
        picSize = (screenInfo.width - screenInfo.toPixels(78)) / 4 + screenInfo.toPixels(2);
        if (context instanceof DynamicTopicActivity) {
            topicTag = PrefUtils.loadString(StringLookup.lookup(""));
        }
    }

    /**
     * Must be called for the video auto-stop to work: without it the visible range stays 0 and
     * idle scrolling never stops the player.
     */
    public void bindListView(RefreshListView listView) {
        this.listView = listView;
        listView.setOnMyScroll(new RefreshListView.ScrollCallback() {
            @Override
            public void onScroll2(AbsListView view, int first, int visible, int total) {
                firstVisibleItem = first;
                visibleItemCount = visible;
            }
        });
        listView.setOnMyScrollStateChanged(new RefreshListView.ScrollStateCallback() {
            @Override
            public void onScrollStateChanged2(AbsListView absListView, int scrollState) {
                // State 0 is AbsListView's idle state, so the check runs once scrolling settles
                // rather than on every frame.
                if (scrollState == 0) {
                    if (VideoCacheLoader.currentVideoView != null && VideoCacheLoader.currentVideoView.isPlaying()) {
                        // The tag is the row position plus one, set when playback starts, and is
                        // compared directly with the ListView's visible indices.
                        int tag = (int) VideoCacheLoader.currentVideoView.getTag();
                        // Example: first=3 and visible=5 cover indices 3..7, so a tag of 9 stops
                        // the video, while a tag of 5 keeps it playing.
                        if (tag < firstVisibleItem || tag > firstVisibleItem + visibleItemCount - 1) {
                            VideoCacheLoader.currentVideoView.stop();
                            // Rebinding resets every row, which hides and resets the stopped video
                            // view.
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public String getCacheName() {
        return getPageList().cacheName;
    }

    @Override
    public String getUniqueKey(Dynamic data) {
        // The entry id as a string serves as the row identity for the paged list.
        return data.getId() + "";
    }

    @Override
    public String getPageUrl() {
        return StringLookup.lookup("");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cleared first so bindTopicPush, which reads the field, only ever sees this call's
        // holder.
        viewHolder = null;

        if (convertView == null) {
            viewHolder = new DynamicItemView(context);
            convertView = viewHolder.itemView;
            convertView.setTag(viewHolder);
            // Makes the media area square to the screen width. This runs only for fresh rows,
            // because recycled rows keep their layout params.
            viewHolder.imgLayout.getLayoutParams().height = screenInfo.width;
        } else {
            viewHolder = (DynamicItemView) convertView.getTag();
        }

        final Dynamic data = getPageItem(position);
        viewHolder.setHandler(handler);
        viewHolder.setPosition(position);
        viewHolder.setDynamic(data);

        // Type 400 rows are topic push cards and skip every normal binding below.
        if (bindTopicPush(data)) {
            return convertView;
        }

        viewHolder.bindComments(data.getComments(), data.getCommentCount(), data.getUser().getUid());
        viewHolder.setCommentBtnListener();
        viewHolder.bindZan(data.isZan());
        viewHolder.setCommentEditListener();
        viewHolder.bindUser(data.getUser());

        viewHolder.zanNoTx.setText(data.getZanCount() + "");

        //评论
        if (data.getCommentCount() > 0) {
            viewHolder.commentTx.setText(data.getCommentCount() + StringLookup.lookup(""));
            viewHolder.commentAllLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.commentAllLayout.setVisibility(View.GONE);
        }
        viewHolder.commentNoTx.setText(data.getCommentCount() + "");

        viewHolder.timeTx.setText(data.getTime());
        // nameTx is filled with the user's province.
        viewHolder.nameTx.setText(data.getUser().getProvince());

        // A recycled row may still show the previous entry's media, so every type-specific view is
        // hidden and the video reset before the switch re-enables what this type needs.
        viewHolder.contentLayout.setVisibility(View.VISIBLE);
        viewHolder.longTextLayout.setVisibility(View.GONE);
        viewHolder.imgLayout.setVisibility(View.GONE);
        viewHolder.imgList.setVisibility(View.GONE);
        viewHolder.contentPicLayout.setVisibility(View.GONE);
        viewHolder.contentVideoImg.setVisibility(View.GONE);
        viewHolder.videoPlayBtn.setVisibility(View.GONE);
        viewHolder.videoTx.setVisibility(View.GONE);
        viewHolder.videoProgress.setVisibility(View.GONE);
        if (viewHolder.videoView != null) {
            viewHolder.videoView.setVisibility(View.GONE);
        }
        viewHolder.videoTx.setText(StringLookup.lookup(""));
        if (viewHolder.videoView != null) {
            viewHolder.videoView.reset();
        }

        if (data.getContent() == null || data.getContent().equals("")) {
            viewHolder.contentTx.setVisibility(View.GONE);
        } else {
            viewHolder.contentTx.setVisibility(View.VISIBLE);
            // Because && binds tighter than ||, this branch runs when the replacement is non-empty
            // or when the topic list is non-null.
            if (data.getReplacement() != null && !data.getReplacement().equals("") || data.getTopics() != null) {
                String content = data.getContent();
                List<Integer> intList = new ArrayList<>();
                Pattern p = Pattern.compile(StringLookup.lookup(""));
                Matcher m = p.matcher(content);
                // Match offsets are taken from the original content, before any replacement below
                // changes its length.
                while (m.find()) {
                    intList.add(m.start());
                }
                if (data.getReplacement() != null && data.getReplacement().length() > 0) {
                    content = data.getContent().replace(StringLookup.lookup(""), data.getReplacement());
                }
                SpannableString sp = new SpannableString(content);
                if (intList.size() > 0) {

                    for (int i = 0; i < intList.size(); i++) {
                    }
                }

                //话题
                if (data.getTopics() != null) {
                    for (Topics t : data.getTopics()) {
                        List<Integer> topicList = new ArrayList<>();
                        String topic = t.getName();
                        int curLength = 0;
                        // The while condition stays true once it holds, so the indexOf break is
                        // the real exit. For example, "ab ab" with topic "ab" records 0, then 3,
                        // and then indexOf returns -1.
                        while (content.contains(topic)) {
                            int last = content.indexOf(topic, curLength);
                            if (last < 0) break;
                            topicList.add(last);
                            // Starts the next search just past the previous match, so overlapping
                            // occurrences are not counted.
                            curLength = last + topic.length();
                        }
                        if (topicList.size() > 0) {
                            for (int i = 0; i < topicList.size(); i++) {
                                if (topic.equals(topicTag)) {
                                }
                            }
                        }
                    }
                }
                viewHolder.contentTx.setText(sp);
            } else {
                viewHolder.contentTx.setText(data.getContent());
            }

            // Captures the holder in a final local, since the viewHolder field will point at
            // another row by the time the task runs.
            final DynamicItemView rowHolder = viewHolder;
            // Waits 200 ms so the TextView has been laid out; before layout getLineCount reports
            // 0. The ellipsis view appears only for text longer than six lines.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rowHolder.contentTx.getLineCount() > 6) {
                        rowHolder.contentEllipsisTx.setVisibility(View.VISIBLE);
                    } else {
                        rowHolder.contentEllipsisTx.setVisibility(View.GONE);
                    }
                }
            }, 200);
        }

        viewHolder.headImg.setImageURI(Uri.parse(CommonUtils.ensureScheme(data.getUser().getHeadUrl())));
        viewHolder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser != null) {
                    Intent intent = new Intent();
                    // Both uids are compared as decimal strings. The entry is read again at click
                    // time rather than taken from the captured data.
                    if ((getPageItem(position).getUser().getUid() + "").equals(MyApplication.currentUser.getUid().longValue() + "")) {
                        intent.setClass(context, MeHomeActivity.class);
                        context.startActivity(intent);
                    } else {
                        // The tapped user's uid is saved to preferences before OthersHomeActivity
                        // starts, because the intent carries no extras.
                        PrefUtils.saveLong(StringLookup.lookup(""), Long.valueOf(getPageItem(position).getUser().getUid()));
                        intent.setClass(context, OthersHomeActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // An audit status of 1 shows the auditTv marker, and any other value hides it.
        viewHolder.auditTv.setVisibility(data.getAuditStatus() == 1 ? View.VISIBLE : View.GONE);
        // Only some types set these listeners, so the previous entry's handlers are cleared before
        // the switch.
        viewHolder.itemImg.setOnClickListener(null);
        viewHolder.videoPlayBtn.setOnClickListener(null);
        viewHolder.videoTx.setTag(StringLookup.lookup(""));
        // Types -2, 0, 1, 3, 4, 5 and 6 each add their media. Any other type shows only the text
        // and header set above.
        switch (data.getType()) {
            case -2:
                viewHolder.contentLayout.setVisibility(View.GONE);
                viewHolder.longTextLayout.setVisibility(View.VISIBLE);
                viewHolder.longTextPic.setImageURI(Uri.parse(CommonUtils.ensureScheme(data.getCoverUrl())));
                if (data.getContent() != null) {
                    viewHolder.longTextTitle.setText(data.getContent());
                }
                break;
            case 0:
                viewHolder.imgLayout.setVisibility(View.VISIBLE);
                viewHolder.videoPlayBtn.setVisibility(View.VISIBLE);
                if (viewHolder.videoView != null) {
                    // A tap on the playing video only rebinds the list.
                    viewHolder.videoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyDataSetChanged();
                        }
                    });
                }
                viewHolder.itemImg.setImageURI(Uri.parse(CommonUtils.ensureScheme(data.getCoverUrl())));
                viewHolder.itemImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.currentUser != null) {
                            // obtainMessage boxes the position as the message's obj, so the
                            // handler receives an Integer.
                            handler.obtainMessage(411, position).sendToTarget();
                        }
                    }
                });
                viewHolder.videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inline playback needs API 14 or higher. Older devices get a dialog that
                        // includes the release string.
                        if (Build.VERSION.SDK_INT >= 14) {
                            if (MyApplication.currentUser == null) {
                                ActivityLauncher.startActivityOrLoginWithFlag(context, HomeActivity.class, StringLookup.lookup(""), true);
                            } else {
                                // Clears every selected flag first, so at most one entry is marked
                                // for playback when the rebind runs.
                                for (int i = 0; i < pageList.size(); i++) {
                                    ((Dynamic)getPageItem(i)).selected = false;
                                }
                                ((Dynamic) getPageItem(position)).selected = true;
                                notifyDataSetChanged();
                            }
                        } else {
                            new AlertDialog.Builder(context)
                                    .setTitle(null)
                                    .setMessage(StringLookup.lookup("") + Build.VERSION.RELEASE + StringLookup.lookup(""))
                                    .setPositiveButton(StringLookup.lookup(""), null)
                                    .show();
                        }
                    }
                });

                // The flag is consumed here, so later rebinds of this row do not restart the
                // player. The cache key combines the video URL, the position and a suffix.
                if (((Dynamic) getPageItem(position)).selected && Build.VERSION.SDK_INT >= 14) {
                    ((Dynamic) getPageItem(position)).selected = false;
                    // Stores position plus one, which the idle-scroll check in bindListView reads
                    // back.
                    viewHolder.videoView.setTag(position + 1);
                    viewHolder.videoPlayBtn.setVisibility(View.GONE);
                    VideoCacheLoader song = new VideoCacheLoader(data.getVideoUrl(), data.getVideoUrl() + position + StringLookup.lookup(""));
                    song.play(viewHolder.videoTx, viewHolder.videoView, viewHolder.videoProgress);
                }
                break;
            case 1: {
                List<MultiPictureBean> pictures = data.getPictures();
                if (pictures != null && !pictures.isEmpty()) {
                    viewHolder.imgLayout.setVisibility(View.VISIBLE);
                    viewHolder.imgList.setVisibility(View.VISIBLE);

                    // With a single picture, i stays 0, so that picture becomes the checked one.
                    int i = 0;
                    if (pictures.size() == 1) {
                        // For a single picture the strip collapses to zero height with no margins,
                        // leaving only the large itemImg.
                        viewHolder.imgList.getLayoutParams().height = 0;
                        CommonUtils.setViewMargins(viewHolder.imgList, 0, 0, 0, 0);
                    } else {
                        // Total strip width is one thumbnail plus an 8-unit gap per picture. For
                        // example, with picSize 217 and toPixels(8)=24, three pictures give 723
                        // and fit, while five give 1205 and are clamped to the screen width with
                        // scrolling on.
                        int width = (picSize + screenInfo.toPixels(8)) * pictures.size();
                        if(width > screenInfo.width){
                            width = screenInfo.width;
                            viewHolder.imgList.setIsNeedScroll(true);
                        }else {
                            viewHolder.imgList.setIsNeedScroll(false);
                        }
                        viewHolder.imgList.getLayoutParams().width = width;
                        viewHolder.imgList.getLayoutParams().height = picSize;
                        CommonUtils.setViewMargins(viewHolder.imgList, 0, screenInfo.toPixels(9), 0, screenInfo.toPixels(9));
                        // Finds the first picture already marked checked, so the highlighted
                        // thumbnail survives rebinding and recycling.
                        for (; i < pictures.size() ; i ++) {
                            if(pictures.get(i).isChecked()){
                                break;
                            }
                        }
                        // no picture checked yet: start with the first one
                        if (i >= pictures.size()) {
                            i = 0;
                        }
                    }
                    // Writing the flag into the bean keeps the choice on the entry itself, so the
                    // next bind finds it again in the search loop.
                    pictures.get(i).setChecked(true);
                    PictureGridAdapter pictureAdapter = new PictureGridAdapter(context, viewHolder.itemImg, pictures, picSize);
                    viewHolder.imgList.setAdapter(pictureAdapter);

                    if(i > 3) {
                        // Scrolls so that two thumbnails stay before the checked one. For example,
                        // i=5 with a step of 241 scrolls 241*3 = 723.
                        viewHolder.imgList.scrollToOffset((picSize + screenInfo.toPixels(8)) * (i - 2));
                    }

                    viewHolder.itemImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyApplication.currentUser != null) {
                                handler.obtainMessage(411, position).sendToTarget();
                            }
                        }
                    });
                }
            }
            break;
            case 3:
                // Type 3 shows a cover only when its URL is non-empty, and then opens the entry
                // through message 411.
                if (data.getCoverUrl() != null && !data.getCoverUrl().equals("")) {
                    viewHolder.contentPicLayout.setVisibility(View.VISIBLE);
                    viewHolder.contentPicImg.setImageURI(Uri.parse(CommonUtils.ensureScheme(data.getCoverUrl())));

                    viewHolder.contentPicImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyApplication.currentUser != null) {
                                handler.obtainMessage(411, position).sendToTarget();
                            }
                        }
                    });
                }
                break;
            case 4:
                viewHolder.contentPicLayout.setVisibility(View.VISIBLE);
                viewHolder.contentPicImg.setImageURI(Uri.parse(CommonUtils.ensureScheme(data.getCoverUrl())));
                viewHolder.contentPicImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        return;
                    }
                });
                break;
            case 5:
                if (data.getCoverUrl() != null && !data.getCoverUrl().equals("")) {
                    viewHolder.contentPicLayout.setVisibility(View.VISIBLE);

                    viewHolder.contentPicImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The entry's dynamic id and a fixed string go into preferences before
                            // DetailTestActivitiy starts, because the intent carries no extras.
                            PrefUtils.saveLong(StringLookup.lookup(""), getPageItem(position).getDynamicId());
                            PrefUtils.saveString(StringLookup.lookup(""), StringLookup.lookup(""));
                            Intent intent = new Intent();
                            intent.setClass(context, DetailTestActivitiy.class);
                            context.startActivity(intent);

                        }
                    });
                    // Both branches load the same cover; a non-empty video URL also shows the
                    // contentVideoImg overlay.
                    if (data.getVideoUrl() == null || data.getVideoUrl().equals("")) {
                        viewHolder.contentPicImg.setImageURI(Uri.parse(CommonUtils.ensureScheme(data.getCoverUrl())));
                    } else {
                        viewHolder.contentVideoImg.setVisibility(View.VISIBLE);
                        viewHolder.contentPicImg.setImageURI(Uri.parse(CommonUtils.ensureScheme(data.getCoverUrl())));
                    }

                }
                break;
            case 6:
                if (data.getCoverUrl() != null && !data.getCoverUrl().equals("")) {
                    viewHolder.contentPicLayout.setVisibility(View.VISIBLE);
                    viewHolder.contentPicImg.setImageURI(Uri.parse(CommonUtils.ensureScheme(data.getCoverUrl())));

                    viewHolder.contentPicImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            return;
                        }
                    });
                }
                break;
        }

        // The long-text card, content area, header and text all send the same 411 message, and
        // only when a user is logged in.
        viewHolder.longTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser != null) {
                    handler.obtainMessage(411, position).sendToTarget();
                }
            }
        });

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser != null) {
                    handler.obtainMessage(411, position).sendToTarget();
                }
            }
        });
        viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser != null) {
                    handler.obtainMessage(411, position).sendToTarget();
                }
            }
        });
        viewHolder.contentTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // a topic link in the text was just clicked
                if (Math.abs(DynamicLinkSpan.lastClickTime - time) < 500) {
                    return;
                }
                if (MyApplication.currentUser != null) {
                    handler.obtainMessage(411, position).sendToTarget();
                }
            }
        });
        return convertView;
    }

    /**
     * Relies on getView having already assigned the viewHolder field. Returns true only for type
     * 400, and only then is the row fully bound here.
     */
    private boolean bindTopicPush(Dynamic data) {
        // Restores the normal layout first, because a recycled row may previously have shown a
        // push card.
        viewHolder.allLayout.setVisibility(View.VISIBLE);
        viewHolder.topicPushLayout.setVisibility(View.GONE);
        if (data.getType() == 400) {
            viewHolder.allLayout.setVisibility(View.GONE);
            viewHolder.topicPushLayout.setVisibility(View.VISIBLE);
            //点击话题广告
            final DynamicTopicPush topicPush = data.getTopicPush();
            viewHolder.topicPushPic.setImageURI(Uri.parse(CommonUtils.ensureScheme(topicPush.getCover())));
            if (topicPush.getTitle() != null) {
                viewHolder.topicPushContent.setText(topicPush.getTitle());
            }
            if (topicPush.getDescription() != null) {
                viewHolder.topicPushDescription.setText(topicPush.getDescription());
            }
            viewHolder.topicPushTipLayout.setVisibility(View.GONE);
            // The ask-style button is chosen only when an action key exists and the action value
            // equals the looked-up string. Every other case gets the release-style button.
            if (topicPush.getActionKey() != null && StringLookup.lookup("").equals(topicPush.getActionValue())) {
                viewHolder.topicPushBtn.setBackgroundResource(R.drawable.topic_btn_ask);
                viewHolder.topicPushBtn.setText(StringLookup.lookup(""));
            } else {
                viewHolder.topicPushBtn.setBackgroundResource(R.drawable.topic_btn_release);
                viewHolder.topicPushBtn.setText(StringLookup.lookup(""));
            }
            viewHolder.topicPushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.currentUser == null) {
                        // Without a logged-in user the tap goes to the login flow through
                        // ActivityLauncher instead of opening the publish screen.
                        ActivityLauncher.startActivityOrLoginWithFlag(context, HomeActivity.class, StringLookup.lookup(""), true);
                    } else {
                        Intent intent = new Intent(context, PublishDynamicActivity.class);
                        intent.putExtra(StringLookup.lookup(""), StringLookup.lookup(""));
                        intent.putExtra(StringLookup.lookup(""), topicPush.getTitle());
                        context.startActivity(intent);
                    }
                }
            });
            viewHolder.topicPushLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The topic id and title are saved to preferences before DynamicTopicActivity
                    // starts, because the intent carries no extras.
                    PrefUtils.saveLong(StringLookup.lookup(""), topicPush.getId());
                    PrefUtils.saveString(StringLookup.lookup(""), topicPush.getTitle());
                    Intent intent = new Intent(context, DynamicTopicActivity.class);
                    context.startActivity(intent);
                }
            });
            return true;
        }
        return false;
    }
}
