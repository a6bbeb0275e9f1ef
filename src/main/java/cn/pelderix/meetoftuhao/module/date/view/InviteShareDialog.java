/*
 * Full-width invite dialog showing the given avatar and signature above a message box, with a hint
 * view and cancel and confirm buttons. A tap outside does not close it. The constructor fills only
 * the avatar and signature; the caller wires the buttons and the hint.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 邀约分享框：显示自己的头像和签名，可输入邀约留言
 */
public class InviteShareDialog extends Dialog {
	private View contentView = null;
	private Window window = null;

	public SimpleDraweeView avatarImage = null;
	public TextView signatureText = null;
	public EditText contentEdit = null;
	public View hintView = null;
	public Button cancelButton = null;
	public Button confirmButton = null;

	public InviteShareDialog(Context context, int theme, String avatarUrl, String signature) {
		super(context, theme);
		// With outside taps ignored, the caller's button handlers must close the dialog.
		this.setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_invite_share_msg, null);
		setContentView(contentView);

		this.window = this.getWindow();
		this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		avatarImage = (SimpleDraweeView) contentView.findViewById(R.id.yh_invite_share_msg_avatar_img);
		signatureText = (TextView) contentView.findViewById(R.id.yh_invite_share_msg_signature_tx);
		contentEdit = (EditText) contentView.findViewById(R.id.yh_invite_share_msg_content_et);
		hintView = contentView.findViewById(R.id.yh_invite_share_msg_hint_tx);
		cancelButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_cancle_btn);
		confirmButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_confirm_btn);

		// The avatar URL goes through ensureScheme before parsing so the drawee receives a
		// loadable Uri.
		avatarImage.setImageURI(Uri.parse(CommonUtils.ensureScheme(avatarUrl)));
		signatureText.setText(signature);
	}
}
