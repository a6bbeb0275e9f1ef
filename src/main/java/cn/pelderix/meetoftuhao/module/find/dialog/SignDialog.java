/*
 * Inflates the sign-in result layout and exposes its views as public fields, which the caller
 * fills in and shows or hides. The constructor sets the layout, widens the window to full width
 * and looks up every view in initViews, so the fields are ready once construction returns. The
 * class sets no content of its own. Its only behaviour is to dismiss when the close button is
 * tapped.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 每日签到结果对话框
 */
public class SignDialog extends Dialog implements View.OnClickListener {

	/**
	 * These fields are public and stay null until initViews runs; callers write text, images and
	 * visibility into them directly.
	 */
	public ImageView adImage;
	public ImageView giftImage;
	public ImageView imageView;
	public ImageView prizeImage;
	public ImageView iconImage;
	public ImageView rewardIcon;
	public TextView amountText;
	public TextView coinText;
	public TextView daysText;
	public TextView descriptionText;
	public TextView messageText;
	public TextView noticeText;
	public TextView pointsText;
	public TextView rewardText;
	public TextView vipPointsText;
	public TextView countText;
	public View coinLayout;
	public View daysLayout;
	public View vipLayout;
	public View rewardLayout;
	public View defaultView;
	public View coinTipView;
	public View hintView;
	public View vipTip;

	/**
	 * The theme style id is handed straight to Dialog; note that the argument order here is theme
	 * first, then activity.
	 */
	public SignDialog(int theme, Activity activity) {
		super(activity, theme);
		setContentView(R.layout.yh_find_sign_dialog);
		// Has to follow setContentView, because it sizes the window that holds the installed
		// content: MATCH_PARENT width and WRAP_CONTENT height.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	/**
	 * Runs after setContentView. findViewById returns null for any id the layout lacks, and the
	 * matching field is then left null.
	 */
	private void initViews() {
		adImage = (ImageView) findViewById(R.id.sign_dialog_ad_image);
		giftImage = (ImageView) findViewById(R.id.sign_dialog_gift_image);
		imageView = (ImageView) findViewById(R.id.sign_dialog_image_view);
		prizeImage = (ImageView) findViewById(R.id.sign_dialog_prize_image);
		iconImage = (ImageView) findViewById(R.id.sign_dialog_icon_image);
		rewardIcon = (ImageView) findViewById(R.id.sign_dialog_reward_icon);
		amountText = (TextView) findViewById(R.id.sign_dialog_amount_text);
		coinText = (TextView) findViewById(R.id.sign_dialog_coin_text);
		daysText = (TextView) findViewById(R.id.sign_dialog_days_text);
		descriptionText = (TextView) findViewById(R.id.sign_dialog_description_text);
		messageText = (TextView) findViewById(R.id.sign_dialog_message_text);
		noticeText = (TextView) findViewById(R.id.sign_dialog_notice_text);
		pointsText = (TextView) findViewById(R.id.sign_dialog_points_text);
		rewardText = (TextView) findViewById(R.id.sign_dialog_reward_text);
		vipPointsText = (TextView) findViewById(R.id.sign_dialog_vip_points_text);
		countText = (TextView) findViewById(R.id.sign_dialog_count_text);
		coinLayout = findViewById(R.id.sign_dialog_coin_layout);
		daysLayout = findViewById(R.id.sign_dialog_days_layout);
		vipLayout = findViewById(R.id.sign_dialog_vip_layout);
		rewardLayout = findViewById(R.id.sign_dialog_reward_layout);
		defaultView = findViewById(R.id.sign_dialog_default_view);
		coinTipView = findViewById(R.id.sign_dialog_coin_tip_view);
		hintView = findViewById(R.id.sign_dialog_hint_view);
		vipTip = findViewById(R.id.sign_dialog_vip_tip);
		// The close button is the only view given a listener, and a tap on it only dismisses the
		// dialog.
		findViewById(R.id.sign_dialog_close_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
