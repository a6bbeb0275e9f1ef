/*
 * Adapts a list of comments for a list view, starting from the dynamic's own comment list;
 * setComments later replaces the list as a whole. Each row is a recycled item view whose children
 * are cached in a ViewHolder. An entry that carries a section is drawn as plain text, with avatar,
 * name and time hidden and no click. An ordinary comment shows all four fields and sends a handler
 * message on click. Which message it sends depends on whether the comment's user id matches the
 * current user's.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态详情的评论列表（长文的段落也以评论项的形式排在前面）
 * 点别人的评论是回复（511），点自己的评论是删除（512）
 */
public class DynamicCommentAdapter extends BaseAdapter {
	private Activity activity;
	private Dynamic dynamic;
	private Handler handler;
	private Long ownerId;
	private List<DynamicComment> comments;

	public DynamicCommentAdapter(Activity activity, Dynamic dynamic, Handler handler, Long ownerId) {
		this.activity = activity;
		this.dynamic = dynamic;
		this.handler = handler;
		this.ownerId = ownerId;
		this.comments = dynamic.getComments();
	}

	public void setComments(List<DynamicComment> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView read the list directly, which is only
		// reached when the count is positive.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated once and then reused through the tag, so both branches below must
		// reset visibility and the click listener for recycled rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.yh_dynamic_detail_comment_item, null);
			holder = new ViewHolder();
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_comment_item_avatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_name_tx);
			holder.timeText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_time_tx);
			holder.contentText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_content_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DynamicComment comment = comments.get(position);
		if (comment.getSection() != null) {
			// 长文段落
			holder.avatarImage.setVisibility(View.GONE);
			holder.nameText.setVisibility(View.GONE);
			holder.timeText.setVisibility(View.GONE);
			holder.contentText.setText(comment.getSection().getText());
			// Clearing the listener stops a listener left over from a recycled comment row from
			// firing on a section row.
			convertView.setOnClickListener(null);
			return convertView;
		}
		// Restores the views that a section row may have hidden on this recycled view.
		holder.avatarImage.setVisibility(View.VISIBLE);
		holder.nameText.setVisibility(View.VISIBLE);
		holder.timeText.setVisibility(View.VISIBLE);
		holder.avatarImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(comment.getAvatarUrl())));
		holder.nameText.setText(comment.getUserName());
		holder.timeText.setText(comment.getTime());
		if (TextUtils.isEmpty(comment.getReplyUserName())) {
			holder.contentText.setText(comment.getContent());
		} else {
			// A reply row puts the reply target's name between two looked-up strings, followed by
			// the content.
			holder.contentText.setText(StringLookup.lookup("") + comment.getReplyUserName() + StringLookup.lookup("") + comment.getContent());
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no current user or no handler, the click does nothing.
				if (MyApplication.currentUser == null || handler == null) {
					return;
				}
				// Ids are compared as strings, with the current user's id turned into its text
				// form, so id 42 must match a comment id of exactly 42. Delete sends the row
				// position in arg1. Reply sends position + 1 in arg1 and the clicked row's height
				// in arg2.
				if (TextUtils.equals(comment.getUserId(), "" + MyApplication.currentUser.getUserId())) {
					// 自己的评论：删除
					handler.obtainMessage(512, position, 0, comment).sendToTarget();
				} else {
					// 回复，列表头占第0项
					handler.obtainMessage(511, position + 1, v.getHeight(), comment).sendToTarget();
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the four child views found at inflation, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		SimpleDraweeView avatarImage;
		TextView nameText;
		TextView timeText;
		TextView contentText;
	}
}
