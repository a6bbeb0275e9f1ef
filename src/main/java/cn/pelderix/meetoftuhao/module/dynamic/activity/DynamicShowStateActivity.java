/*
 * Base activity for screens with a publish status bar. While resumed it listens for one broadcast
 * action and redraws the bar from PublishQueue.pendingPublishes. The bar is hidden when the queue
 * is null or empty. It shows a publishing message when any entry has status 0, and a failure icon
 * and message otherwise. Subclasses must call initStateViews before the first onResume and may
 * override onStateRefreshed, which runs after every refresh. Tapping the bar opens
 * DynamicUploadStateActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;

public class DynamicShowStateActivity extends BaseActivity {
    
    /**
     * The action is checked against the same lookup key used for the filter in onResume.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(StringLookup.lookup(""))) {
                refreshState();
            }
        }
    };

    private LinearLayout notifyLayout;
    private TextView stateText;
    private ImageView failedIcon;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringLookup.lookup(""));
        // The receiver is registered in onResume and removed in onPause, so broadcasts arrive only
        // while the screen is in the foreground; the immediate refreshState picks up changes
        // missed while paused.
        registerReceiver(stateReceiver, filter);
        
        refreshState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(stateReceiver);
    }

    /**
     * Must run before the first onResume, since refreshState uses all three views.
     */
    protected void initStateViews() {
        notifyLayout = (LinearLayout) findViewById(R.id.dynamic_publish_status_notifi);
        failedIcon = (ImageView) findViewById(R.id.dynamic_publish_failed_icon);
        stateText = (TextView) findViewById(R.id.dynamic_publish_state_tx);
    	notifyLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DynamicShowStateActivity.this,DynamicUploadStateActivity.class);
				startActivity(intent);
			}
		});
    }
    
    private void showPublishing() {
        notifyLayout.setVisibility(View.VISIBLE);
        failedIcon.setVisibility(View.GONE);
        stateText.setText(StringLookup.lookup(""));
    }
    
    private void showFailed() {
    	notifyLayout.setVisibility(View.VISIBLE);
    	failedIcon.setVisibility(View.VISIBLE);
    	stateText.setText(StringLookup.lookup(""));
    }
    
    protected void hideState() {
        notifyLayout.setVisibility(View.GONE);
    }

    public void refreshState() {
    	boolean hasPending = false;
        // Example: statuses [2, 0] show publishing because one entry is 0; statuses [2] or [1, 3]
        // show failed, since only 0 counts as still publishing.
        if (null != PublishQueue.pendingPublishes && !PublishQueue.pendingPublishes.isEmpty()) {
            for (PublishStateBean pb : PublishQueue.pendingPublishes) {
                if (pb.getStatus() == 0) {
                	hasPending = true;
                	break;
                }
            }
            if (hasPending) {
                showPublishing();
            } else {
            	showFailed();
            }
        } else {
            hideState();
        }
        
        // Runs for every outcome, including a hidden bar.
        onStateRefreshed();
    }
    
    /**
     * Hook for subclasses, called at the end of each refresh; empty here.
     */
    protected void onStateRefreshed() {
        
    }
}
