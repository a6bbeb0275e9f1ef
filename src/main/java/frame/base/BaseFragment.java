/*
 * Base fragment that handles network request callbacks as a RequestListener and gives its
 * subclasses one reusable toast and one progress dialog. onResponse reads an integer error field
 * from the JSON body and sends it to onErrorCode or onResponseData, which subclasses override.
 * Worker messages and dialog-cancel messages go through EventRegistry, and the fragment
 * unregisters from it in onDestroy.
 */
package frame.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.log.DialogFactory;
import frame.net.EventRegistry;
import frame.net.RequestListener;
import frame.d.multipart.HttpResponse;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements RequestListener {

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
	public void onDestroy() {
		// Removes this fragment from EventRegistry before the framework teardown in
		// super.onDestroy runs.
		EventRegistry.unregister(this);
		super.onDestroy();

	}
	
	@Override
	public void onError(int paramInt) {
		dismissProgress();
		showToast(StringLookup.lookup(""));
	}

	@Override
	public void onResponse(HttpResponse resp, int requestId) {
		JSONObject json = resp.getJson();
		// optInt returns 0 when the key is absent or not numeric, so a response without the field
		// takes the success path; a value of 3 calls onErrorCode(3, json, requestId).
		int error = json.optInt(StringLookup.lookup(""));
		if (error != 0) {
			onErrorCode(error, json, requestId);
		} else {
			onResponseData(json, requestId);
		}
	}
	
	public void onErrorCode(int error, JSONObject json, int requestId) {
		showToast(json.optString(StringLookup.lookup("")));
	}
	
	public void onResponseData(JSONObject jsonObject, int requestId) {
		
	}
 
	@Override
	public void onStart(int requestId) {
		// The request id is passed through as the state value.
		onStateChange(requestId);
	}

	public void onStateChange(int state) {
	}

	@Override
	public void onResponseReady(HttpResponse response, int requestId) {
	}

	@Override
	public void onProgress(int requestId) {

	}

	/**
	 * 显示提示消息
	 * 
	 * @param message
	 *            消息内容
	 */
	public void showToast(String message) {
		// The Toast is created on first use and reused afterwards with new text, so quick calls
		// replace the shown message instead of stacking; getActivity() must be non-null, so the
		// fragment has to be attached.
		if (toast == null) {
			toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	public void showToastCentered(String message) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public BaseFragment getFragment() {
		return this;
	}

	/**
	 * 关闭等待框
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


	/**
	 * 显示一个可以取消的进度条
	 *
	 * @param message
	 *            由于取消而产生的消息
	 */

	public void showProgressDialog(final String message) {
		// Closing any current dialog first keeps progressDialog pointing at the one on screen; a
		// cancel listener is added only for a non-null message, which is then sent on through
		// showMessage.
		dismissProgress();
		progressDialog = DialogFactory.create(getActivity());
		if (message != null) {
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showMessage(message);
				}
			});
		}
		progressDialog.show(); // 显示此窗口
	}
}
