/*
 * Shows the appointment list of the user whose id is loaded from preferences, inside an
 * AppointmentFragment, and lets the current user join one. When that id is the logged-in user's
 * own, the adapter and fragment get a key built from it and the create button is shown. Row taps
 * arrive as handler message 36 with a position; dispatchMessage then shows a notice or calls
 * joinAppointment, which either opens VipActivity or sends request 444. onRequestResult handles
 * 444 by counting the join, opening a conversation with the partner and marking the item as
 * joined.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import static cn.pelderix.meetoftuhao.StringLookup.lookup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.fragment.AppointmentFragment;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ConversationHelper;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsTracker;
import frame.base.bean.PageList;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import org.json.JSONObject;

public class PublishDateActivity extends BaseActivity {
    /**
     * Time of the last accepted tap on the top bar.
     */
    long lastClickTime;
    private long userId;

    private PushListDateAdapter adapter;
    private AppointmentFragment listFragment;
    private PageList<AppointmentMessage> pageList;

    private LinearLayout backLayout;
    private LinearLayout topLayout;
    private LinearLayout createLayout;

    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_publishdate);
        userId = PrefUtils.loadLong(lookup(""));
        // Must follow setContentView, since it looks up views, and the load above, since it
        // compares userId.
        updateDateState();

        pageList = new PageList<AppointmentMessage>();
        if(MyApplication.currentUser.getUserId()==userId){
        	// On one's own list the key is a lookup prefix plus the user id, and pageList is
        	// replaced by adapter.getPageList(), so positions from message 36 index the list the
        	// adapter uses.
        	adapter = new PushListDateAdapter(getActivity2(),pageList,lookup("")+userId,handler);
        	listFragment = new AppointmentFragment(adapter,lookup("")+userId,userId,true);
        	pageList= adapter.getPageList();
        }else{
        	adapter = new PushListDateAdapter(getActivity2(),pageList,null,handler);
        	listFragment = new AppointmentFragment(adapter,null,userId,true);
        }
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.date_publishdate_cont_rl, listFragment);
        fragmentTransaction.commit();
    }

    void updateDateState() {
        backLayout = (LinearLayout) findViewById(R.id.date_publishdate_back_ly);
        topLayout = (LinearLayout) findViewById(R.id.date_publishdate_top_ly);
        createLayout = (LinearLayout) findViewById(R.id.date_publishdate_gl_ly);

        backLayout.setOnClickListener(clickListener);
        topLayout.setOnClickListener(clickListener);
        // The create button is shown and wired only on one's own list; otherwise it keeps its
        // layout visibility.
        if(MyApplication.currentUser.getUserId()==userId){
        	createLayout.setVisibility(View.VISIBLE);
        	 createLayout.setOnClickListener(clickListener);
        }
    }

    private AppointmentMessage selectedMessage;

    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 36:
				// msg.obj is the tapped row position as an Integer, used as an index into
				// pageList.
				selectedMessage = (AppointmentMessage) pageList.getPageItem(((Integer) msg.obj).intValue());
				PublishDateActivity.this.dispatchMessage(selectedMessage);
				
				break;
			}
		}
	};

    private void dispatchMessage(AppointmentMessage message) {
    	
    	int orderNo = message.getOrderNo() ;
    	// The partner and the current user are compared by long value; tapping one's own
    	// appointment only shows a notice.
    	if(message.getPartner().getUserId().longValue()==MyApplication.getCurrentUserId().longValue()){
    		showToast(lookup(""));
    	}else{
    		 // Only orderNo 0 with genderLimit 0 leads to joining; genderLimit 1 and orderNo 1 to
    		 // 6 show notices, and any other value does nothing.
    		 switch (orderNo) {
             case 0:
            	 if (message.getGenderLimit()==0) {
            		 joinAppointment(message);
            	 } else if (message.getGenderLimit()==1) {
            		 showToast(lookup(""));
            	 }
            	 break;
             case 1:
            	 showToast(lookup(""));
            	 break;
             case 2:
            	 showToast(lookup(""));
            	 break;
             case 3:
            	 showToast(lookup(""));
            	 break;
             case 4:
             case 5:
             case 6:
            	 showToast(lookup(""));
            	 break;
    		 }
    	}

	}
    
    protected void joinAppointment(AppointmentMessage message) {
        Double score = message.getScore();
        // Non-VIP users go to VipActivity when the score is non-null and its integer part is
        // nonzero; a score of 0.5 truncates to 0 and still allows joining.
        if (!MyApplication.isVipUser() && score != null && score.intValue() != 0) {
            openActivity(VipActivity.class);
        } else {
            showLoadingDialog(lookup(""));
            // Only the group id is sent; the reply comes back to onRequestResult as request 444,
            // which reads selectedMessage set by the handler.
            ServerRequests.buildJoinDateRequest(message.getGroupId(), null, null, null, 0L, 0).send(getActivity2(), 444, lookup(""));
        }
    }
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg) {
			switch (arg.getId()) {
			case R.id.date_publishdate_back_ly:
				 finish();
			     break;
			case R.id.date_publishdate_gl_ly:
				MyApplication.userDataConfig.setIndex(0);
				Intent intent= new Intent(getActivity2(),CreateDateListActivity.class);
				startActivity(intent);
				break;
			case R.id.date_publishdate_top_ly:
				long currentTime = System.currentTimeMillis();
		        // Taps within 500 ms of the last accepted one are ignored; Math.abs also lets a
		        // tap through if the clock went backwards.
		        if (Math.abs(currentTime - lastClickTime) > 500) {
		            lastClickTime = currentTime;
		            if (listFragment == null || listFragment.adapter == null || listFragment.listView == null) {
		                return;
		            }
		            // At the top the list refreshes; otherwise it scrolls back to the first row.
		            if (listFragment.listView.getFirstVisiblePosition() == 0) {
		                listFragment.listView.completeRefreshAndNotify();
		            } else {
		                CommonUtils.resetListViewScroll(listFragment.listView);
		                listFragment.listView.setSelection(0);
		            }
		        }
		        break;
			}
		}
	};
    
    @Override
    public void onRequestResult(HttpResponse result, int requestID) {
        super.onRequestResult(result, requestID);

        JSONObject jobj = result.getJson();
        switch (requestID) {
        case 444:
            dismissProgress();
            // optInt yields 0 when the key is missing, so a reply without it counts as success.
            if(jobj.optInt(lookup(""))==0){
         	   if (!MyApplication.isVipUser()) {
         		   // The join count grows only for non-VIP users.
         		   MyApplication.userDataConfig.setJoinCount(MyApplication.userDataConfig.getJoinCount() + 1);
                    Log.e(lookup(""), lookup("") + MyApplication.userDataConfig.getJoinCount());
         	   }
         	 ConversationHelper.saveConversationFlags("" + selectedMessage.getPartner().getUserId().longValue(), null, true, false, "" + selectedMessage.getGroupId().longValue());
             String placeHolder = lookup("");
             // The returned id goes through Long.parseLong, so a missing or non-numeric value
             // throws NumberFormatException.
             String attachJSON = JsonBuilder.buildRequestJson(lookup(""), selectedMessage.getGroupId().longValue(), Long.parseLong(jobj.optString(lookup(""))), MyApplication.currentUser.getUserId().longValue(), lookup(""));
             ConversationHelper.sendTextMessage(placeHolder, "" + selectedMessage.getPartner().getUserId().longValue(), attachJSON, null, 0);
            
             ConversationHelper.setConversationCount("" + selectedMessage.getPartner().getUserId().longValue(), 1);
             ConversationHelper.markConversationShown("" + selectedMessage.getPartner().getUserId().longValue());
             AnalyticsTracker.trackJoinDate();
             // genderLimit 1 makes a later tap on this item show a notice instead of joining
             // again.
             selectedMessage.setGenderLimit(1);
             adapter.notifyDataSetChanged();
             showToast(lookup(""));
            }else{
                // On failure the server's message text is shown unchanged.
                String errMsg = jobj.optString(lookup(""));
                showToast(errMsg);
            }
            break;
        }
    }
}
