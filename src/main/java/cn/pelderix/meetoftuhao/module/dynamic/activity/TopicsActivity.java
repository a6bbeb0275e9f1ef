/*
 * Shows a list of topics in a fragment and opens the dynamic screen for whichever topic the user
 * picks. onCreate wires the back button to finish the activity, then updateDateState builds a
 * TopicsAdapter over the shared topics PageList and hands it to a TopicListFragment placed in the
 * topics_rl container. The adapter reports a pick by posting message 666 to the handler, with the
 * Topics in obj and a position in arg2. The handler saves the topic's id and name to preferences
 * before it opens DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicsAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.detail.TopicListFragment;

import frame.base.bean.PageList;
import frame.log.PrefUtils;

public class TopicsActivity extends BaseActivity{

	// 话题跳转对象
	private Topics selectTopic;
	// 适配器
	private TopicsAdapter topicsAdapter;
	private TopicListFragment topicFragment;
	// 数据源
	private PageList<Topics> topics = new PageList<Topics>();
	private LinearLayout back;
	private int position;//记录跳转位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_topic_topic);
		back = (LinearLayout) findViewById(R.id.topics_back_ly);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The fragment is built only after setContentView, because the transaction needs the
		// topics_rl container to exist in the layout.
		updateDateState();
	}
	/**
	 * 创建话题列表并显示
	 */
	protected void updateDateState() {
		topicsAdapter = new TopicsAdapter(
				getActivity2(), topics, handler,StringLookup.lookup(""));
		topicFragment = new TopicListFragment(topicsAdapter,
				StringLookup.lookup(""));
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.topics_rl, topicFragment);
		// commitAllowingStateLoss does not throw if the activity's state was already saved; the
		// replace may then be lost if the activity is restored.
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * The adapter was given this handler, so its messages arrive here on the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 666:
				selectTopic = (Topics) msg.obj;
				position = msg.arg2;
				//保存选中的话题
				PrefUtils.saveString(StringLookup.lookup(""), selectTopic.getId());
				PrefUtils.saveString(StringLookup.lookup(""), selectTopic.getName());
				//跳转到话题列表界面
				openActivity(DynamicTopicActivity.class);
				break;
			}
		}
	};
}
