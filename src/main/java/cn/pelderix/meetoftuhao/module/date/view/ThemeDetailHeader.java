/*
 * Builds the header view for a theme detail list from one inflated layout and keeps it in step
 * with interest data. bindData fills the title, the avatar row, the count and the button state in
 * one pass, while setInterestCount, setInterestState and updateInterestUser change single parts
 * later. Every click becomes a message on the handler passed in, so the owning screen decides what
 * happens. The button's message is derived from the stored interestState, which is 0 until a state
 * is set, so an unbound header sends 1.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 主题详情的列表头：封面、标题、感兴趣按钮、感兴趣人数及头像
 * 点击感兴趣按钮发 10（obj 为要切换到的状态，1 感兴趣 0 取消），点击人数发 12，点击头像发 11（obj 为用户）
 */
public class ThemeDetailHeader {

	public View rootView;
	public SimpleDraweeView coverImage;
	public LinearLayout userLayout;
	/**
	 * Mirrors the number shown in countText; only setInterestCount writes it.
	 */
	public int interestCount;

	private Activity activity;
	private Handler handler;
	private TextView titleText;
	private TextView countText;
	private TextView interestButton;
	/**
	 * Holds 0 or 1; the button shows selected only for 1.
	 */
	private int interestState;

	public ThemeDetailHeader(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		rootView = LayoutInflater.from(activity).inflate(R.layout.yh_theme_detail_header, null);
		coverImage = (SimpleDraweeView) rootView.findViewById(R.id.yh_theme_detail_cover_img);
		userLayout = (LinearLayout) rootView.findViewById(R.id.yh_theme_detail_users_ll);
		titleText = (TextView) rootView.findViewById(R.id.yh_theme_detail_title_tx);
		countText = (TextView) rootView.findViewById(R.id.yh_theme_detail_interest_count_tx);
		interestButton = (TextView) rootView.findViewById(R.id.yh_theme_detail_interest_btn);

		interestButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click never changes interestState itself, so repeated taps keep sending the
				// same value until setInterestState is called; with interestState 1 the message
				// carries 0.
				ThemeDetailHeader.this.handler.obtainMessage(10, interestState == 1 ? 0 : 1).sendToTarget();
			}
		});
		countText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThemeDetailHeader.this.handler.obtainMessage(12).sendToTarget();
			}
		});
	}

	public void bindData(String title, List<User> users, boolean interested, long count) {
		titleText.setText(title);
		// Old avatars are cleared first, so binding again does not duplicate them.
		userLayout.removeAllViews();
		if (users != null) {
			for (User user : users) {
				userLayout.addView(createAvatar(user));
			}
		}
		// The long count is narrowed to int, so a value above Integer.MAX_VALUE wraps around.
		setInterestCount((int) count);
		setInterestState(interested ? 1 : 0);
	}

	public void setInterestCount(int count) {
		interestCount = count;
		countText.setText(String.valueOf(count));
	}

	public void setInterestState(Integer state) {
		// A null state is treated as 0.
		interestState = state == null ? 0 : state;
		interestButton.setSelected(interestState == 1);
	}

	/**
	 * 感兴趣时把用户头像加到 index 处，取消时移除该用户的头像
	 */
	public void updateInterestUser(Integer state, User user, int index) {
		if (user == null) {
			return;
		}
		if (state != null && state == 1) {
			// The index is capped at the child count, so an index past the end appends; a negative
			// index such as -1 is passed through, and ViewGroup treats -1 as the end.
			userLayout.addView(createAvatar(user), Math.min(index, userLayout.getChildCount()));
		} else {
			// Walks backwards so removing a child does not shift the indexes still to be checked;
			// every avatar whose tagged user has an equal id is removed, and a tagged user with a
			// null id never matches.
			for (int i = userLayout.getChildCount() - 1; i >= 0; i--) {
				Object tag = userLayout.getChildAt(i).getTag();
				if (tag instanceof User && ((User) tag).getUserId() != null
						&& ((User) tag).getUserId().equals(user.getUserId())) {
					userLayout.removeViewAt(i);
				}
			}
		}
	}

	private View createAvatar(final User user) {
		// 36 dp in pixels; for example, density 3 gives 108 px and a right margin of 108 / 6 = 18
		// px.
		int size = (int) (36 * activity.getResources().getDisplayMetrics().density);
		SimpleDraweeView avatar = new SimpleDraweeView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = size / 6;
		avatar.setLayoutParams(params);
		avatar.setImageURI(Uri.parse(CommonUtils.ensureScheme(user.getHeadUrl())));
		// The tag is what updateInterestUser matches against when it removes avatars.
		avatar.setTag(user);
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		return avatar;
	}
}
