/*
 * Lists the device's videos in a grid and hands the chosen one back to the caller as an activity
 * result. onCreate shows a loading prompt and starts a worker thread. That thread rebuilds videos
 * through updateDateState and then posts message 102. The handler receives 102 on the main thread
 * and either shows the empty text or attaches a ChoiceVideoAdapter that is given the same handler.
 * The handler's other codes put a message object's text into the result intent and finish (444) or
 * show a toast (555).
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.ChoiceVideoAdapter;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;

import java.util.ArrayList;

/**
 * 选择本地视频的activity
 */
public class ChoiceVideoActivity extends BaseActivity {
    private GridView gridView;
    /**
     * Written only by the worker thread, then read by the handler; message 102 is sent after
     * updateDateState returns, so the handler sees the finished list.
     */
    private ArrayList<VideoItem> videos;
    private ChoiceVideoAdapter adapter;
    private TextView emptyText;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so every
     * case here runs on the main thread even when posted from the worker.
     */
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            int what = msg.what;
            switch (what) {
                case 444:
                    Intent intent = new Intent();
                    // The result value is msg.obj.toString(), so a 444 message must carry a
                    // non-null object.
                    intent.putExtra(StringLookup.lookup(""), msg.obj.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

                case 555:
                    showToast(StringLookup.lookup(""));
                    break;
                case 102:
                    dismissProgress();
                    // With no rows, or a null media cursor, the grid gets no adapter and only the
                    // empty text is shown.
                    if (videos.isEmpty()) {
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        adapter = new ChoiceVideoAdapter(ChoiceVideoActivity.this, videos, handler);
                        gridView.setAdapter(adapter);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_base_choice_video);
        gridView = (GridView) findViewById(R.id.base_video_girdview);
        emptyText = (TextView) findViewById(R.id.nullTx);
        final TopBarView bar = new TopBarView(getActivity2(), findViewById(R.id.yh_top));
        bar.setLeftImageAndTitle(R.drawable.x_yh_top_back, StringLookup.lookup(""));
        bar.backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // This prompt stays up until case 102 calls dismissProgress.
        showLoading(StringLookup.lookup(""));
        new Thread(new Runnable() {
            public void run() {
                // A new list is made on each start, so a repeated onCreate never appends to old
                // results.
                videos = new ArrayList<>();
                updateDateState();
                handler.obtainMessage(102).sendToTarget();
            }
        }).start();
    }

    /**
     * Runs one media query, then one thumbnail query per video row, matching on that row's id as
     * the single selection argument; with 3 videos that is 1 + 3 = 4 queries. When a video has no
     * thumbnail row, thumbnailPath stays null.
     */
    private void updateDateState() {
        final String thumbColumns[] = {
                StringLookup.lookup(""),
                StringLookup.lookup("")
        };

        final String mediaColumns[] = {
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup("")
        };
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                mediaColumns,
                null,
                null,
                StringLookup.lookup(""));
        if (cursor != null) {
            // moveToFirst returns false on an empty result, so the do-while body never runs on a
            // row that does not exist.
            if (cursor.moveToFirst()) {
                do {
                    VideoItem item = new VideoItem();
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(StringLookup.lookup("")));
                    item.setPath(path);
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(StringLookup.lookup("")));
                    item.setDuration(duration);
                    int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(StringLookup.lookup("")));

                    Cursor thumbCursor = cr.query(
                            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            thumbColumns,
                            StringLookup.lookup(""),
                            new String[]{"" + videoId},
                            null);

                    if (thumbCursor.moveToFirst()) {
                        String thumbPath = thumbCursor.getString(thumbCursor
                                .getColumnIndexOrThrow(StringLookup.lookup("")));
                        item.setThumbnailPath(thumbPath);
                    }
                    // Each thumbnail cursor is closed inside the loop, so at most two cursors are
                    // open at any time.
                    closeCursor(thumbCursor);
                    videos.add(item);
                } while (cursor.moveToNext());
            }
            closeCursor(cursor);
        }
    }

    /**
     * Tolerates null and skips cursors that are already closed, so a cursor can be passed here
     * more than once.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * A plain holder filled per media row; the duration is the int read straight from the media
     * column.
     */
    public class VideoItem {

        private String path;
        private String thumbnailPath;
        private int duration;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
