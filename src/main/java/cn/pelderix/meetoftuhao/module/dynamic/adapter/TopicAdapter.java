/*
 * Lists topics with an icon and a name, and treats a null list as empty both in the constructor
 * and in setTopics. Rows are recycled views whose children are looked up on each bind. The click
 * listener is replaced on every bind, so a recycled row always reports the topic it now shows,
 * passed as the message object.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部话题列表，点击话题发消息 100
 */
public class TopicAdapter extends BaseAdapter {
	private Activity activity;
	private List<Topic> topics;
	private Handler handler;

	public TopicAdapter(Activity activity, List<Topic> topics, Handler handler) {
		this.activity = activity;
		this.topics = topics == null ? new ArrayList<Topic>() : topics;
		this.handler = handler;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics == null ? new ArrayList<Topic>() : topics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.yh_dynamic_topic_item, null);
		}
		SimpleDraweeView iconImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_topic_item_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_topic_item_name_tx);
		// The topic is final, so the listener captures this row's item itself rather than a
		// position.
		final Topic topic = topics.get(position);
		iconImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(topic.getImageUrl())));
		nameText.setText(topic.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(100, topic).sendToTarget();
			}
		});
		return convertView;
	}
}
