/*
 * Base activity that implements RequestListener with mostly empty hooks and collects UI helpers
 * that subclasses share: a reused toast, a single tracked progress dialog, a system-version alert
 * and a family of openActivity methods that build explicit Intents with extras or stack flags.
 * Failures from requests dismiss the dialog and show a toast. Dialog-cancel and worker messages
 * are routed through EventRegistry, and onDestroy unregisters the activity and closes any
 * remaining dialog.
 */
package frame.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.log.DialogFactory;
import frame.net.EventRegistry;
import frame.net.RequestListener;
import frame.d.multipart.HttpResponse;

import java.io.Serializable;

public class FrameActivity extends FragmentActivity implements RequestListener {

	public Dialog progressDialog;

	protected Toast toast = null;

	@Override
	public void onMessage(BaseWorker worker, String message) {
		EventRegistry.dispatchWorkerMessage(this, worker, message);
	}

	public void showMessage(String message) {
		EventRegistry.dispatchMessage(this, null, message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After the framework teardown the activity leaves EventRegistry, and dismissProgress
		// closes a dialog still showing so it does not outlive its activity.
		EventRegistry.unregister(this);
		dismissProgress();
	}

	@Override
	public void onError(int requestId) {
		dismissProgress();
		showToast(StringLookup.lookup(""));
	}

	/**
	 * Responses are ignored here; subclasses override this to read the body.
	 */
	@Override
	public void onResponse(HttpResponse resp, int requestId) {

	}

	@Override
	public void onStart(int requestId) {
	}

	@Override
	public void onResponseReady(HttpResponse response, int requestId) {
	}

	@Override
	public void onProgress(int requestId) {

	}

	public FrameActivity getActivity2() {
		return this;
	}

	/**
	 * 显示提示消息
	 * 
	 * @param message
	 *            消息内容
	 */
	public void showToast(String message) {
		// A single Toast is created once and then only retargeted with new text, so successive
		// messages replace each other.
		if (toast == null) {
			toast = Toast.makeText(getActivity2(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	public void showToastCentered(String message) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), message,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		// Gravity is set on the shared toast object, so it stays centered for later showToast
		// calls as well.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 跳转到另一个activity
	 */
	public void openActivity(Class target) {
		// Every openActivity helper builds an explicit Intent from this activity to the target
		// class and starts it from here.
		Intent intent = new Intent(getActivity2(), target);
		getActivity2().startActivity(intent);
	}

	/**
	 * 跳转到一个activity，并附带一个参数
	 */
	public void openActivityWithExtra(Class target, String key,
			Serializable value) {
		Intent intent = new Intent(getActivity2(), target);
		intent.putExtra(key, value);
		getActivity2().startActivity(intent);
	}

	/**
	 * 跳转到一个activity，并附带两个参数
	 */
	public void openActivityWithExtras(Class target, String key1,
			Serializable value1, String key2, Serializable value2) {
		Intent intent = new Intent(getActivity2(), target);
		intent.putExtra(key1, value1);
		intent.putExtra(key2, value2);
		getActivity2().startActivity(intent);
	}

	/**
	 * 跳转到一个activity，并附带四个参数
	 */
	public void openActivityWithFourExtras(Class target, String key1,
			Serializable value1, String key2, Serializable value2, String key3,
			Serializable value3, String key4, Serializable value4) {
		Intent intent = new Intent(getActivity2(), target);
		intent.putExtra(key1, value1);
		intent.putExtra(key2, value2);
		intent.putExtra(key3, value3);
		intent.putExtra(key4, value4);
		getActivity2().startActivity(intent);
	}

	/**
	 * 跳转到一个activity，并附带三个参数
	 */
	public void openActivityWithStringExtra(Class target, String key1,
			Serializable value1, String key2, Serializable value2, String key3,
			String value3) {
		Intent intent = new Intent(getActivity2(), target);
		intent.putExtra(key1, value1);
		intent.putExtra(key2, value2);
		// value3 is a String, so the String overload of putExtra is used for it rather than the
		// Serializable one.
		intent.putExtra(key3, value3);
		getActivity2().startActivity(intent);
	}

	/**
	 * 跳转到一个activity，并附带一个class参数
	 */
	public void openActivityWithClassExtra(Class target, String key,
			Class value) {
		Intent intent = new Intent(getActivity2(), target);
		// Class implements Serializable, so the value is stored through the Serializable overload
		// of putExtra.
		intent.putExtra(key, value);
		getActivity2().startActivity(intent);
	}

	/**
	 * 跳转Activity，并清空此activity以上的栈
	 * 
	 * @param target
	 */
	public void openActivityClearTop(Class target) {
		Intent intent = new Intent(getActivity2(), target);
		// With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task the activities above
		// it are finished and it is brought to the top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A boolean true is added under a looked-up key so the target can tell it was reached this
		// way.
		intent.putExtra(StringLookup.lookup(""), true);
		getActivity2().startActivity(intent);
	}

	/**
	 * 跳转Activity，并清空此activity以上的栈
	 * 
	 * @param target
	 */
	public void openActivityClearTopWithExtra(Class target, String key,
			Serializable value) {
		Intent intent = new Intent(getActivity2(), target);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(key, value);
		getActivity2().startActivity(intent);
	}

	/**
	 * 跳转Activity，已存在时将其移到栈顶
	 */
	public void openActivityNoHistory(Class target) {
		Intent intent = new Intent(getActivity2(), target);
		// FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing instance of the target to the front
		// instead of creating a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		getActivity2().startActivity(intent);
	}

	/**
	 * 跳转Activity，已存在时将其移到栈顶，并附带一个参数
	 * 
	 * @param target
	 * @param key
	 * @param value
	 */
	public void openActivityNoHistoryWithExtra(Class target, String key,
			Serializable value) {
		Intent intent = new Intent(getActivity2(), target);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(key, value);
		getActivity2().startActivity(intent);
	}

	/**
	 * 关闭等待框
	 */
	public void dismissProgress() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showLoadingWithTitle(String title, String msg) {

		// A null cancel message means no cancel listener is attached, so cancelling just closes
		// the dialog.
		showProgressDialog(title, msg, null);
	}

	public void showLoading(String msg) {

		showProgressDialog(null, msg, null);
	}

	public void showProgressDialog(String title, String msg, final String message) {
		dismissProgress();
		// The two trailing true arguments make the dialog indeterminate and cancelable by the
		// user.
		progressDialog = ProgressDialog.show(getActivity2(), title, msg, true,
				true);
		if (message != null) {
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface arg0) {
							showMessage(message);
						}
					});
		}
		progressDialog.show(); // 显示此窗口
	}

	public void showSystemVersionDialog() {
		dismissProgress();
		// Closes any progress dialog first, then shows an alert whose text wraps the device's
		// Android release between two looked-up strings; the button has a null listener, so it
		// only closes the alert.
		new AlertDialog.Builder(this)
				.setTitle(null)
				.setMessage(
						StringLookup.lookup("")
								+ Build.VERSION.RELEASE
								+ StringLookup.lookup(""))
				.setPositiveButton(StringLookup.lookup(""), null).show();
	}

	/**
	 * 显示一个可以取消的进度条
	 * 
	 * @param message
	 *            由于取消而产生的消息
	 */

	public void showLoadingDialog(final String message) {
		dismissProgress();
		// Same flow as showProgressDialog but with the dialog built by DialogFactory instead of
		// ProgressDialog, so there is no title or text.
		progressDialog = DialogFactory.create(getActivity2());
		if (message != null) {
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface arg0) {
							showMessage(message);
						}
					});
		}
		progressDialog.show(); // 显示此窗口
	}

	/**
	 * 获取编辑框里的内容并且清除空格
	 */

	public String getTrimmedText(TextView view) {
		// A null view fails the instanceof test, so the method returns null instead of throwing.
		if (view instanceof TextView) {
			return view.getText().toString().trim();
		}
		return null;
	}

	/**
	 * 关闭当前界面
	 */
	public View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finishing the activity lets any view use closeListener as a close button.
			finish();
		}
	};

}
