/*
 * Binds a list of Comments into rows of a detail-page comment list and reports taps back to the
 * owner through a Handler. Each getView call reuses or inflates a row and caches its views in a
 * CommentViewHolder. It then fills the name, floor, time and content text, loads the avatar, and
 * re-attaches click listeners that capture the current position and comment. With a sponsor id,
 * the sponsor's name is highlighted and tapping the content sends message 125. Tapping the whole
 * row toggles a like flag and sends message 100, or opens login when no user is signed in.
 * setComments swaps the list and redraws.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import frame.log.Logger;
import frame.log.PrefUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    /**
     * Shared by all rows and overwritten in each getView that builds a reply prefix; it only has
     * to hold its value while the span offsets for the row being bound are computed.
     */
    private String replyPrefix = "";
    private Context context;
	private LayoutInflater inflater; 
	/**
	 * Receives message 100 for like toggles and, when a sponsor id is set, message 125 for taps on
	 * comment content.
	 */
	public Handler handler;
	public List<Comments> comments;
	/**
	 * Activity class passed to ActivityLauncher when a user who is not signed in taps a row.
	 */
	public Class loginTarget;
	private String avatarUrl;
	/**
	 * Stays null with the four-argument constructor, which turns off both the name highlighting
	 * and the content tap.
	 */
	private Long sponsorId;

	
  
	public CommentAdapter(Context context,
			Class loginTarget, List<Comments> comments, Handler handler) {
		this.context = context;
		this.loginTarget = loginTarget;
		this.handler = handler;
		this.comments = comments;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 详情页的全部评论：发起人的评论名字高亮，点击评论内容发 125（arg1 位置，arg2 该项高度）以回复
	 */
	public CommentAdapter(Context context,
			Class loginTarget, List<Comments> comments, Handler handler, Long sponsorId) {
		this(context, loginTarget, comments, handler);
		this.sponsorId = sponsorId;
	}

	/**
	 * Stores the passed list reference itself, so the adapter reads whatever that list holds at
	 * the next redraw.
	 */
	public void setComments(List<Comments> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id follows the slot, not the comment, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		// A null convertView means no recycled row exists, so the layout is inflated and its views
		// are looked up once; they are kept as the tag so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.yh_detail_hotcomment_item,
					null);
			holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_left_rl);
			
			
			holder.allLayout = (RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_all_rl);
			holder.nameText = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_name_tx);
			holder.timeText = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_time_tx);
			holder.contentText = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_content_tx);
			holder.headImage = (ImageView) convertView.findViewById(R.id.detail_hot_comment_item_head_img);
			holder.floorText = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_floorNum_tx);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		final Comments comment = comments.get(position);
		holder.nameText.setText(comment.getUser().getNickname());
		// The color is set in both cases, so a recycled row that last showed the sponsor is
		// repainted with default_text. Example: sponsorId 42 and a comment user id of 42 gives
		// subject_color.
		if (sponsorId != null) {
			holder.nameText.setTextColor(context.getResources().getColor(
					sponsorId.equals(comment.getUser().getUserId()) ? R.color.subject_color : R.color.default_text));
			final View itemView = convertView;
			holder.contentText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// arg1 is the position and arg2 is the row's pixel height, read at tap time so
					// it reflects the laid-out row.
					handler.obtainMessage(125, position, itemView.getHeight()).sendToTarget();
				}
			});
		}
		
		// The comment's status number is inserted as text into the comment_floor format string.
		String floor = String.format(context.getResources().getString(R.string.comment_floor),comment.getStatus()+"");
		holder.floorText.setText(floor);
		
		holder.timeText.setText(comment.getNickname());
		
		String content = comment.getContent();
		  // Any comment id other than -1 gets a colored prefix built from lookup text around
		  // getTime(); an id of -1 shows the bare content.
		  if (comment.getCommentId().longValue() != -1) {
               // 新增回复
            	replyPrefix = StringLookup.lookup("") + comment.getTime() + StringLookup.lookup("");
            	holder.contentText.setText("");
            	content = replyPrefix +content;
            	SpannableStringBuilder ss = new SpannableStringBuilder(content);   
                ForegroundColorSpan span0 = new ForegroundColorSpan( context.getResources().getColor(R.color.meet_tag_font_narmal) );
                // The first color runs from index 0 through the first occurrence of the lookup
                // marker (indexOf + 1, end exclusive). The second runs from that same index to the
                // end, so the two spans overlap on that character.
                ss.setSpan(span0, 0, replyPrefix.indexOf(StringLookup.lookup("")) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan( context.getResources().getColor(R.color.default_text) );
                ss.setSpan(span, replyPrefix.indexOf(StringLookup.lookup("")),content.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.contentText.setText(ss);
        } else{
        	 holder.contentText.setText(content);
        }
		avatarUrl = comment.getUser().getAvatar();
		// The image key is the nickname plus the position, so one nickname at two positions is
		// loaded under two keys.
		new ImageLoader(avatarUrl, comment.getNickname()+position, 100).display(holder.headImage,
			 R.drawable.login_avatar_default, 100);
		holder.headImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						long user_id = comment.getUser().getUserId();
		                // Tapping your own avatar opens the self profile; any other avatar stores
		                // that user id in preferences before OthersHomeActivity is started.
		                if (user_id == MyApplication.getCurrentUserId()) {
		                    Intent intent = new Intent(context, MeHomeActivity.class);
		                    context.startActivity(intent);
		                } else {
		                	PrefUtils.saveLong(StringLookup.lookup(""), user_id);
		                    Intent intent = new Intent(context, OthersHomeActivity.class);
		                    context.startActivity(intent);
		                }
					}
				});
		holder.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
			}
		});
		holder.allLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
						// A like needs a signed-in user; otherwise the login flow starts and the
						// comment is left unchanged.
						if (MyApplication.currentUser != null) {
							// getLikeCount acts as a 0/1 flag and getReplyCount as the tally. Flag
							// 0 raises the count by one and sets the flag to 1; flag 1 lowers it
							// and resets the flag to 0. Example: count 5 with flag 0 becomes count
							// 6 with flag 1. Any other flag value changes nothing, but the message
							// is still sent.
							if (comment.getLikeCount() == 0) {
								int agree_num = comment.getReplyCount();
								comment.setReplyCount(Integer.valueOf(agree_num+1));
								comment.setLikeCount(Integer.valueOf(1));
								
							} else if (comment.getLikeCount() == 1) {
								int agree_num = comment.getReplyCount();
								comment.setReplyCount(Integer.valueOf(agree_num-1));
								comment.setLikeCount(Integer.valueOf(0));
							} 
							// Message 100 carries the position in arg1, the comment in obj, the
							// updated count in arg2 and the flag in its bundle.
							// notifyDataSetChanged then redraws the rows from the changed comment.
							Message message = handler
									.obtainMessage(100);
							message.arg1 = position;
							message.obj = comment;
							message.arg2 = comment.getReplyCount();
							Bundle data = new Bundle();
							data.putString(StringLookup.lookup(""), StringLookup.lookup(""));
							data.putInt(StringLookup.lookup(""), comment.getLikeCount());
							message.setData(data);
							handler.sendMessage(message);
							notifyDataSetChanged();
						} else {
							ActivityLauncher.startActivityOrLoginWithExtra(context,
									loginTarget);
						}
					}
				});
		  return convertView; 
	}
    
	/**
	 * Row view references, stored as the convertView tag so each recycled row reuses them.
	 */
	public class CommentViewHolder {
		public RelativeLayout leftLayout;
		public RelativeLayout allLayout;
		public TextView nameText,timeText,contentText,floorText;
		public ImageView headImage;
	}
}
