/*
 * Builds a modal waiting dialog: an untitled window that holds only a spinning ProgressBar and
 * closes with Back but not with a touch outside it.
 */
package frame.log;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 等待框
 */
public class DialogFactory {

	/**
	 * 一个转圈的等待框，可以按返回键取消
	 */
	public static Dialog create(Activity activity) {
		Dialog dialog = new Dialog(activity);
		// The feature must be requested before content is set, or the window throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(activity));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
