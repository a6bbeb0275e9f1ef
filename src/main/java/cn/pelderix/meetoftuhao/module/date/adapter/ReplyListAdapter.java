/*
 * Binds replies to rows with the replier's avatar and name, the text, an optional voice clip, an
 * optional gift, and view, reply and delete buttons. Each action becomes a handler message
 * carrying the row position and the reply, so the page decides what happens; only voice playback
 * runs here. One static MediaPlayer is shared by every instance, so starting any clip stops the
 * one already playing.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 我的约会收到的回复：文字或语音（点击播放），附带的礼物（点击发 43），
 * 查看回复人资料（未付费发 41 付费查看，已查看发 35 聊天），删除发 42，答复发 34；arg1 为位置，obj 为回复
 */
public class ReplyListAdapter extends BaseAdapter {

	/** 正在播放的语音回复，离开页面时释放 */
	private static MediaPlayer player;

	private Handler handler;
	private Activity activity;
	private ArrayList<ReplyMessage> replies;

	class ViewHolder {
		SimpleDraweeView avatarImage;
		TextView nameText;
		TextView contentText;
		TextView voiceText;
		SimpleDraweeView giftImage;
		TextView viewButton;
		TextView replyButton;
		TextView deleteButton;
	}

	public ReplyListAdapter(Handler handler, Activity activity, ArrayList<ReplyMessage> replies) {
		this.handler = handler;
		this.activity = activity;
		this.replies = replies;
	}

	public void setData(ArrayList<ReplyMessage> replies) {
		this.replies = replies;
		notifyDataSetChanged();
	}

	/**
	 * Does nothing when no player exists. The field is nulled so that a later release or playVoice
	 * never touches a freed player.
	 */
	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return replies == null ? 0 : replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.yh_date_replylist_item, null);
			holder = new ViewHolder();
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_replylist_item_avatar_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.yh_replylist_item_name_tx);
			holder.contentText = (TextView) convertView.findViewById(R.id.yh_replylist_item_content_tx);
			holder.voiceText = (TextView) convertView.findViewById(R.id.yh_replylist_item_voice_tx);
			holder.giftImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_replylist_item_gift_img);
			holder.viewButton = (TextView) convertView.findViewById(R.id.yh_replylist_item_view_btn);
			holder.replyButton = (TextView) convertView.findViewById(R.id.yh_replylist_item_reply_btn);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.yh_replylist_item_delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ReplyMessage reply = replies.get(position);
		// Status 1 selects the view button here. The click handler below reads the status again to
		// choose between two message codes.
		boolean viewed = reply.getStatus() == 1;

		// Without a user, avatar and name are cleared explicitly; otherwise a recycled row would
		// keep the previous reply's values.
		if (reply.getUser() != null) {
			holder.avatarImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(reply.getUser().getHeadUrl())));
			holder.nameText.setText(reply.getUser().getNickname());
		} else {
			holder.avatarImage.setImageURI((Uri) null);
			holder.nameText.setText("");
		}
		holder.contentText.setText(reply.getContent());

		final String audio = reply.getAudio();
		// A null or zero-length audio URL hides the voice view, and no click listener is set for
		// it.
		if (TextUtils.isEmpty(audio)) {
			holder.voiceText.setVisibility(View.GONE);
		} else {
			holder.voiceText.setVisibility(View.VISIBLE);
			// The duration is followed by a double quote mark, so a duration of 8 shows as 8".
			holder.voiceText.setText(reply.getDuration() + "\"");
			holder.voiceText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playVoice(audio);
				}
			});
		}

		// A reply without goods hides the gift image; with goods, the image is loaded and a tap
		// sends message 43.
		if (reply.getGoods() == null) {
			holder.giftImage.setVisibility(View.GONE);
		} else {
			holder.giftImage.setVisibility(View.VISIBLE);
			holder.giftImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(reply.getGoods().getImage())));
			holder.giftImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(43, position, 0, reply).sendToTarget();
				}
			});
		}

		holder.viewButton.setSelected(viewed);
		holder.viewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status is read at click time rather than taken from the bound viewed flag. A
				// reply whose status changed after binding still sends the matching code: 35 when
				// it is 1, otherwise 41.
				handler.obtainMessage(reply.getStatus() == 1 ? 35 : 41, position, 0, reply).sendToTarget();
			}
		});
		holder.replyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(34, position, 0, reply).sendToTarget();
			}
		});
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(42, position, 0, reply).sendToTarget();
			}
		});
		// Rows whose status is 8 are set to GONE rather than dropped from the list, so the
		// positions sent in messages stay equal to list indexes.
		convertView.setVisibility(reply.getStatus() == 8 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private void playVoice(String url) {
		// Any clip already playing is freed first, because the single static field can hold only
		// one player.
		release();
		player = new MediaPlayer();
		try {
			player.setDataSource(url);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Preparation runs asynchronously, so this call returns at once and playback begins in
			// onPrepared.
			player.prepareAsync();
		} catch (Exception e) {
			// If setDataSource or prepareAsync throws, the new player is released and the field
			// cleared, leaving nothing playing.
			release();
		}
	}
}
