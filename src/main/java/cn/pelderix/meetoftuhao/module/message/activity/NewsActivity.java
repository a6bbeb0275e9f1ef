package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.PauseHelper;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import frame.d.multipart.HttpResponse;
import frame.log.Logger;
import frame.log.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NewsActivity extends BaseWithRedActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private ViewPager viewPager;
	private LinearLayout titleMoreLayout;
	private boolean popupCreated=true;
	private View popupView;
	private PopupWindow popupWindow;

	private ConversationPagerAdapter pagerAdapter;
	private Fragment currentFragment;
    private ClearUnreadCallback clearUnreadCallback;
	private int conversationCount;

	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
					List<Conversation> conversationList=(List<Conversation>) msg.obj;
					if (clearUnreadCallback==null) {
						clearUnreadCallback=new ClearUnreadCallback();
					}
					conversationCount=conversationList.size();
					for (int i=0;i<conversationCount;i++) {
						Conversation conversation=conversationList.get(i);
						if (Conversation.ConversationType.PRIVATE==conversation.getConversationType()) {
							RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, conversation.getTargetId(), clearUnreadCallback);
						} else if (Conversation.ConversationType.SYSTEM==conversation.getConversationType()) {
							RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, conversation.getTargetId(), clearUnreadCallback);
						}
					}
					showCreateDatePrompt();
				}
				break;

			case 120:
				Integer con=(Integer)msg.obj;
				if(con!=null && con>0){
					binding.messageBadge.setVisibility(View.VISIBLE);
				}else{
					binding.messageBadge.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.getCurrentUserId()==null){
         // 未登录
			ActivityLauncher.startActivityOrLogin(getActivity2(), NewsActivity.class);
			finish();
		}else{
			setContentView(R.layout.yh_user_news);
			initViews();
			setupPager();
		}
	}

	@Override
	public void onRequestResult(HttpResponse response, int id) {
		JSONObject rc = response.getJson();
		int errCode = rc.optInt(StringLookup.lookup(""));
		switch (id){
		case 200:
			if(errCode==0){
				String newestDate = rc.optString(StringLookup.lookup(""));

				Date dateLast = CommonUtils.parseDate(PrefUtils.loadString(StringLookup.lookup("")),StringLookup.lookup(""));
				Date dateNew = CommonUtils.parseDate(newestDate, StringLookup.lookup(""));

				if (CommonUtils.isSameDay(dateLast, dateNew)) {
				}

				PrefUtils.saveString(StringLookup.lookup(""), newestDate);
			}else{
				String msg = rc.optString(StringLookup.lookup(""));
				showToast(msg);
			}
			break;
		}
	}

	protected void showCreateDatePrompt(){
		updateDateState();
	}

	private void initViews() {
		binding=new MainBottomBar(getActivity2(), findViewById(R.id.yh_bottom));

		titleMoreLayout = (LinearLayout) findViewById(R.id.news_title_more);
		viewPager = (ViewPager) findViewById(R.id.yh_news_viewpager);
	}

	private void setupPager() {
		setupTitleMore();

		viewPager.setOffscreenPageLimit(1);
		pagerAdapter = new ConversationPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void setupTitleMore() {
		titleMoreLayout.setVisibility(View.VISIBLE);
		showBadge(0);
		bindListeners();
	}

	private void bindListeners() {
		titleMoreLayout.setOnClickListener(this);
	}

	private class ConversationPagerAdapter extends FragmentPagerAdapter {// 把每个Fragment添加入ViewPager中

		public ConversationPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// 返回对应的Fragment
			Fragment fragment=null;
			switch (index) {
			case 0:
				if (currentFragment==null) {
					//会话列表界面
					ConversationListFragment listFragment = new ConversationListFragment();

					Uri uri = Uri.parse(StringLookup.lookup("") + NewsActivity.this.getApplicationInfo().packageName).buildUpon()
							.appendPath(StringLookup.lookup(""))
							.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), StringLookup.lookup(""))
							.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), StringLookup.lookup(""))
							.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), StringLookup.lookup(""))
							.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), StringLookup.lookup(""))
							.appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), StringLookup.lookup(""))
							.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), StringLookup.lookup(""))
							.appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), StringLookup.lookup(""))
							.build();
					listFragment.setUri(uri);

					fragment=listFragment;
				}else{
					fragment=currentFragment;
				}
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 1;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			MyApplication.connectRongIm();
		}
		super.onResume();
		binding.selectTab(binding.messageButton);
		updateDateState();

	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		exitOnDoubleBack();

		return true;
	}

	@Override
	public void updateDateState() {
		if (viewPager != null) {
			queryUnreadCount(viewPager.getCurrentItem());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PauseHelper.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
		switch (index) {
		case 0:
			UmengStatistics.reportSectionH();
			titleMoreLayout.setVisibility(View.VISIBLE);
			showBadge(0);
			break;
		}
	}

	private void showBadge(int unreadCount){
		queryUnreadCount(unreadCount);
	}

	private void queryUnreadCount(final int unreadCount){
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    onUnreadCount((Integer)o);
                }

                public void onUnreadCount(Integer unreadCountRongIm) {
					handler.obtainMessage(120, unreadCountRongIm).sendToTarget();
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					handler.obtainMessage(120).sendToTarget();
				}
			});
		}else{
			handler.obtainMessage(120).sendToTarget();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_title_more:
			togglePopupMenu();
			break;
		case R.id.yh_user_news_lgnore_unread_ll:// 忽略未读
			popupWindow.dismiss();

			if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
				RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback() {
					@Override
					public void onSuccess(Object o) {
						onConversations((List<Conversation>) o);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {

					}

					public void onConversations(List<Conversation> conversations) {
						if (conversations != null) {
							if (conversations.size() > 0) {
								handler.obtainMessage(100, conversations).sendToTarget();

							}
						}
					}
				});
			}
			break;
		}

	}

	// 创建并弹出popwindow
	private void togglePopupMenu() {
		Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

		if (popupCreated) {
			popupCreated=false;

			popupView=LayoutInflater.from(this).inflate(R.layout.yh_user_news_pop, null);
			((LinearLayout)popupView.findViewById(R.id.yh_user_news_lgnore_unread_ll)).setOnClickListener(this);
			popupWindow=new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		if (popupWindow == null) {
			popupCreated=true;
		} else if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(titleMoreLayout, 0, 0);
		}
	}

	class ClearUnreadCallback extends RongIMClient.ResultCallback {
        @Override
        public void onSuccess(Object o) {
            onBooleanResult((Boolean)o);
        }

        public void onBooleanResult(Boolean aBoolean) {

		}

		@Override
		public void onError(RongIMClient.ErrorCode errorCode) {

		}
	}
}
