/*
 * Full-width confirmation dialog with a title, a message and cancel and confirm buttons. Both
 * buttons dismiss it. Confirm then notifies whichever listeners are set. Public aliases expose the
 * same two buttons under several names.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 提示确认对话框：标题、提示语、取消和确定两个按钮
 */
public class ActionDialog extends Dialog {

	private View contentView;
	private TextView titleText;
	public TextView messageText;

	/** 取消按钮（negativeButton 为同一个按钮） */
	public Button cancelButton;
	public Button negativeButton;
	/** 确定按钮（positiveButton、actionButton 为同一个按钮） */
	public Button confirmButton;
	public Button positiveButton;
	public Button actionButton;

	private OnActionListener actionListener;
	private OnDelListener delListener;

	public ActionDialog(Context context, int theme) {
		super(context, theme);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_action_dialog, null);
		setContentView(contentView);
		// The width is set after setContentView so the dialog window spans the screen and wraps
		// its height.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		titleText = (TextView) contentView.findViewById(R.id.action_dialog_title_tx);
		messageText = (TextView) contentView.findViewById(R.id.action_dialog_message_tx);
		cancelButton = (Button) contentView.findViewById(R.id.action_dialog_cancel_btn);
		confirmButton = (Button) contentView.findViewById(R.id.action_dialog_confirm_btn);
		// The aliases hold the same Button objects, so a click listener set through any alias
		// replaces the built-in one for all of them.
		negativeButton = cancelButton;
		positiveButton = confirmButton;
		actionButton = confirmButton;

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before any callback runs. The action listener's onAction and
				// then its onConfirm fire, followed by the delete listener's onConfirm, each only
				// if set.
				dismiss();
				if (actionListener != null) {
					actionListener.onAction();
					actionListener.onConfirm();
				}
				if (delListener != null) {
					delListener.onConfirm();
				}
			}
		});
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setTitleText(String title) {
		titleText.setText(title);
		// Setting a title also makes the title view visible.
		titleText.setVisibility(View.VISIBLE);
	}

	public void setOnActionListener(OnActionListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Writes the same field as setOnActionListener, so whichever is called last wins.
	 */
	public void setListener(OnActionListener listener) {
		this.actionListener = listener;
	}

	public void setOnDelListener(OnDelListener listener) {
		this.delListener = listener;
	}

	/**
	 * 点击确定的回调，按需重写其一
	 */
	public static abstract class OnActionListener {

		public void onAction() {
		}

		public void onConfirm() {
		}
	}

	/**
	 * When both listeners are set, this runs after the action listener's two methods.
	 */
	public interface OnDelListener {
		public void onConfirm();
	}
}
