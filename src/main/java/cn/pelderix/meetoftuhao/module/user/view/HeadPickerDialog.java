/*
 * Offers a full-width menu for choosing a head image source: photograph, album and, once
 * showVideoOption is called, video. Each choice passes its own action string from StringLookup to
 * the OnHeadActionListener and then dismisses; cancel only dismisses. initViews also shows a
 * warning row when a stored preference flag or the application's user config reports VIP.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.log.PrefUtils;

public class HeadPickerDialog extends Dialog {

	private Window window = null;
	private RelativeLayout photographRl, albumRl, videoRl;

	private View videoView;
	private LinearLayout cancelLl;
	/**
	 * Must be set through setOnSelectedListener before any option is tapped; the click handlers
	 * call it without a null check.
	 */
	private OnHeadActionListener listener;

	private LinearLayout warningLl;

	private View contentView;

	public HeadPickerDialog(final Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringLookup.lookup(""));
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_headdialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initViews();

		photographRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""));
				dismiss();
			}
		});

		albumRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""));
				dismiss();
			}
		});

		cancelLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	void initViews() {
		photographRl = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_photograph_rl);
		albumRl = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_album_rl);
		cancelLl = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_cancel_ll);
		videoView = (View) findViewById(R.id.personaldetail_editor_headdialog_video_vw);
		videoRl = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_video_rl);
		warningLl = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_warning_ll);

		// The preference flag is checked first; the user config is consulted only when the flag is
		// false and MyApplication.userDataConfig is not null.
		boolean isUserVip = PrefUtils.getBoolean(StringLookup.lookup(""));
		if (isUserVip || (MyApplication.userDataConfig != null
				&& MyApplication.userDataConfig.isVip())) {
			warningLl.setVisibility(View.VISIBLE);
		} else {
			warningLl.setVisibility(View.GONE);
		}
	}

	public void setOnSelectedListener(OnHeadActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The video row gets its click handler only here, so it does nothing until this runs; calling
	 * it again replaces the handler.
	 */
	public void showVideoOption() {
		videoView.setVisibility(View.VISIBLE);
		videoRl.setVisibility(View.VISIBLE);
		videoRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""));
				dismiss();
			}
		});
	}

	/**
	 * Hides only the row; videoView keeps whatever visibility it had.
	 */
	public void hideVideoOption() {
		videoRl.setVisibility(View.GONE);
	}

	public interface OnHeadActionListener {
		/**
		 * Receives the action string of the tapped option.
		 */
		public void onSelected(String args);
	}
}
