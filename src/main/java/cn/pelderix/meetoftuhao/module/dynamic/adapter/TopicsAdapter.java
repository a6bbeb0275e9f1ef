/*
 * A paged topic adapter on the framework's PageListAdapter. It passes a cache name to the base
 * constructor, but getCacheName returns the page list's own field. Items are keyed by topic id,
 * and each row shows an icon and a name. A tap sends the Topics object with 0 in arg1.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 选择话题的分页列表，点击话题发消息 666（arg2 为位置）
 */
public class TopicsAdapter extends PageListAdapter<Topics> {
	private Handler handler;

	public TopicsAdapter(Activity activity, PageList<Topics> pageList, Handler handler, String cacheName) {
		super(activity, pageList, cacheName);
		this.handler = handler;
	}

	@Override
	public String getPageUrl() {
		return StringLookup.lookup("");
	}

	@Override
	public String getUniqueKey(Topics item) {
		// The key is the topic id as text; a null id becomes the text null.
		return item.getTopicId() + "";
	}

	@Override
	public String getCacheName() {
		return getPageList().cacheName;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topic_item, null);
		}
		SimpleDraweeView iconImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_topic_item_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_topic_item_name_tx);
		// Final, so the listener captures this row's item; the listener is replaced on every bind,
		// so recycled rows stay correct.
		final Topics topics = getPageItem(position);
		iconImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(topics.getIconUrl())));
		nameText.setText(topics.getTopicName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(666, 0, position, topics).sendToTarget();
			}
		});
		return convertView;
	}
}
