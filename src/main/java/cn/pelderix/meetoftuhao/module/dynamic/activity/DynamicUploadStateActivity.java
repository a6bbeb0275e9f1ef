/*
 * Lists the entries still waiting to be published, reading them straight from the static
 * PublishQueue.pendingPublishes list rather than from a copy. The list is redrawn on every resume
 * and whenever a broadcast with the looked-up action arrives. The receiver is registered in
 * onResume and unregistered in onPause, so updates are heard only while the screen is in front.
 * Tapping an entry whose status is 2 offers to reopen it in PublishDynamicActivity or to drop it
 * from the queue. PublishStateAdapter draws type 0 as a text row and types 1 and 2 as image or
 * video previews, with a status icon for status 2.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.utils.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DynamicUploadStateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private PublishStateAdapter adapter = null;
    private List<PublishStateBean> states;
    private TextView emptyText;
    /**
     * The receiver checks the action itself before redrawing, so broadcasts with any other action
     * are ignored.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(StringLookup.lookup(""))) {
                refreshList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_upload_state_list);
        TopBarView topBar = new TopBarView(getActivity2(), findViewById(R.id.yh_top));
        topBar.setLeftImageAndTitle(R.drawable.x_yh_top_back, StringLookup.lookup(""));
        topBar.leftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateDateState();
    }

    private void updateDateState() {
        // states is the queue's own list, so removing an entry here removes it from
        // PublishQueue.pendingPublishes, and changes the queue makes show up on the next
        // refreshList.
        states = PublishQueue.pendingPublishes;
        emptyText = (TextView) findViewById(R.id.nullTx);
        listView = (ListView) findViewById(R.id.dynamic_upload_state_listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only entries with status 2 open the dialog; a tap on an entry with any other status does
        // nothing.
        if (states.get(position).getStatus() != 0 && states.get(position).getStatus() == 2) {
            ConfirmDialog dialog = new ConfirmDialog(this, R.style.Dialog);
            dialog.setTitle(StringLookup.lookup(""));
            dialog.setCustomText(StringLookup.lookup(""));
            dialog.setCustom2Text(StringLookup.lookup(""));
            dialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(DynamicUploadStateActivity.this, PublishDynamicActivity.class);
                    intent.putExtra(StringLookup.lookup(""), StringLookup.lookup(""));
                    // The extra carries the tapped index into the same shared list, not the entry
                    // itself.
                    intent.putExtra(StringLookup.lookup(""), position);
                    startActivity(intent);
                }
            });
            dialog.setSecondaryListener(new ConfirmDialog.OnSecondaryListener() {
                @Override
                public void onSecondary() {
                    // Removal uses the position captured when the dialog was opened; refreshList
                    // then updates the empty text and notifies the adapter, which holds this same
                    // list.
                    states.remove(position);
                    refreshList();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringLookup.lookup(""));
        // Registering on every resume and unregistering in onPause keeps each register paired with
        // exactly one unregister.
        registerReceiver(updateReceiver, filter);
        // The first call creates the adapter, since onCreate only looks up the views and takes the
        // list.
        refreshList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(updateReceiver);
    }

    private void refreshList() {
        if (states.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }

        // The adapter is built once, lazily; later calls rely on it sharing the states list, so
        // notifyDataSetChanged sees additions and removals without handing over a new list.
        if (adapter == null) {
            adapter = new PublishStateAdapter(this, states);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over the pending entries; getItemId returns the position, and a null list is
     * replaced by an empty one so getCount returns 0.
     */
    class PublishStateAdapter extends BaseAdapter {
        private Context context;
        private List<PublishStateBean> states;

        public PublishStateAdapter(Context context, List<PublishStateBean> states) {
            super();
            this.context = context;
            this.states = states == null ? new ArrayList<PublishStateBean>() : states;
        }

        @Override
        public int getCount() {
            return states.size();
        }

        @Override
        public Object getItem(int position) {
            return states.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row's views are inflated once and their children looked up once, then kept in a
            // ViewHolder stored as the tag, so recycled rows reuse them.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_upload_state_item, null);
                holder = new ViewHolder();

                holder.pvLayout = (LinearLayout) convertView.findViewById(R.id.upload_state_item_pv_ly);
                holder.pvImage = (SimpleDraweeView) convertView.findViewById(R.id.upload_state_item_pv_img);
                holder.pvPlayIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_play);
                holder.pvNumText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_num_tx);
                holder.pvStateIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_icon);
                holder.pvStateText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_state_tx);

                holder.textLayout = (RelativeLayout) convertView.findViewById(R.id.upload_state_item_text_rl);
                holder.text = (TextView) convertView.findViewById(R.id.upload_state_item_text_tx);
                holder.textIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_text_icon);
                holder.textStateText = (TextView) convertView.findViewById(R.id.upload_state_item_text_state_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PublishStateBean state = states.get(position);
            // Type 0 is text-only: the preview block is hidden and the content is shown after a
            // looked-up prefix.
            if (state.getType() == 0) {
                holder.pvLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.VISIBLE);

                holder.text.setText(StringLookup.lookup("") + state.getContent());
                // Both branches set the state text, so a recycled row never keeps the previous
                // entry's label.
                if (state.getStatus() == 2) {
                    holder.textIcon.setVisibility(View.VISIBLE);
                    holder.textStateText.setText(StringLookup.lookup(""));
                } else {
                    holder.textIcon.setVisibility(View.GONE);
                    holder.textStateText.setText(StringLookup.lookup(""));
                }

            } else {
                holder.textLayout.setVisibility(View.GONE);
                holder.pvLayout.setVisibility(View.VISIBLE);

                // Image entries show the first image's file path as a URI and the image count;
                // with a null or empty image list, the preview and count keep whatever the
                // recycled row held.
                if (state.getType() == 1) {
                    holder.pvPlayIcon.setVisibility(View.GONE);
                    holder.pvNumText.setVisibility(View.VISIBLE);
                    if (state.getImages() != null && !state.getImages().isEmpty()) {
                        holder.pvImage.setImageURI(Uri.parse(StringLookup.lookup("")
                                + ((PublishImgFileBean) state.getImages().get(0)).getFilePath()));
                        holder.pvNumText.setText(state.getImages().size() + "");
                    }
                } else if (state.getType() == 2) {
                    holder.pvPlayIcon.setVisibility(View.VISIBLE);
                    holder.pvNumText.setVisibility(View.GONE);
                    // Video entries hide the count, show the play icon, and let ImageLoader fill
                    // the preview from the video path, which is passed as both of its first two
                    // arguments.
                    new ImageLoader(state.getVideoPath(), state.getVideoPath()).display(holder.pvImage, -1);
                }

                // The status handling matches the text row: status 2 shows the icon, and every
                // other status hides it.
                if (state.getStatus() == 2) {
                    holder.pvStateIcon.setVisibility(View.VISIBLE);
                    holder.pvStateText.setText(StringLookup.lookup(""));
                } else {
                    holder.pvStateIcon.setVisibility(View.GONE);
                    holder.pvStateText.setText(StringLookup.lookup(""));
                }

            }

            return convertView;
        }

        /**
         * Holds the children of both the preview layout and the text layout, since a reused row
         * can be switched to either one.
         */
        class ViewHolder {
            private LinearLayout pvLayout;
            private SimpleDraweeView pvImage;
            private ImageView pvPlayIcon;
            private TextView pvNumText;
            private ImageView pvStateIcon;
            private TextView pvStateText;

            private RelativeLayout textLayout;
            private TextView text;
            private ImageView textIcon;
            private TextView textStateText;
        }
    }
}
