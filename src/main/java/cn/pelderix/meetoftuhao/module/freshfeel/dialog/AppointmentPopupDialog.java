/*
 * Shows one nearby user's appointment and reports the user's choice to the caller's Handler as a
 * bare message with no arguments or object. The caller fills in the public views after
 * construction. A tap on the avatar or on the content text sends 456, and a tap on the action
 * button sends 789. Each tap then dismisses the dialog.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 附近页用户的约会弹窗：点头像或内容发 456 进入详情，点按钮发 789 应约
 */
public class AppointmentPopupDialog extends Dialog implements View.OnClickListener {

	/**
	 * Receives the tap messages. It must not be null, or the first tap throws inside onClick.
	 */
	private Handler handler;
	public SimpleDraweeView avatarImage;
	public TextView nameText;
	public ImageView vipIcon;
	public View sexLayout;
	public ImageView sexIcon;
	public TextView verifyText;
	public TextView distanceText;
	public TextView photoText;
	public TextView placeText;
	public TextView dateText;
	public TextView contentText;
	public Button actionButton;

	public AppointmentPopupDialog(Activity activity, int theme, Handler handler) {
		super(activity, theme);
		this.handler = handler;
		setContentView(R.layout.yh_nearby_appointment_popup);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	private void initViews() {
		avatarImage = (SimpleDraweeView) findViewById(R.id.appointment_popup_avatar_img);
		nameText = (TextView) findViewById(R.id.appointment_popup_name_tx);
		vipIcon = (ImageView) findViewById(R.id.appointment_popup_vip_img);
		sexLayout = findViewById(R.id.appointment_popup_sex_ly);
		sexIcon = (ImageView) findViewById(R.id.appointment_popup_sex_img);
		verifyText = (TextView) findViewById(R.id.appointment_popup_verify_tx);
		distanceText = (TextView) findViewById(R.id.appointment_popup_distance_tx);
		photoText = (TextView) findViewById(R.id.appointment_popup_photo_tx);
		placeText = (TextView) findViewById(R.id.appointment_popup_place_tx);
		dateText = (TextView) findViewById(R.id.appointment_popup_date_tx);
		contentText = (TextView) findViewById(R.id.appointment_popup_content_tx);
		actionButton = (Button) findViewById(R.id.appointment_popup_action_btn);

		// Only these three views get listeners; taps anywhere else in the dialog do nothing.
		avatarImage.setOnClickListener(this);
		contentText.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click that is not from the action button, which means the avatar or the content
		// text, falls through to 456.
		if (v.getId() == R.id.appointment_popup_action_btn) {
			handler.obtainMessage(789).sendToTarget();
		} else {
			handler.obtainMessage(456).sendToTarget();
		}
		// Dismisses after sending. The message is already queued, and the handler processes it
		// later on its own thread's queue.
		dismiss();
	}
}
