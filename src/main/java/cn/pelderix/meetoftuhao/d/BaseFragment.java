/*
 * Base fragment that ties page visibility and network callbacks to overridable hooks.
 * setUserVisibleHint updates the visible flag, then calls loadData when shown or onHidden when
 * hidden. As a RequestListener, a response passes through onRequestResult, which splits on a
 * result code in the JSON into an error toast or onJsonResult, and then onRequestEnd. A failure
 * shows a toast and also ends with onRequestEnd. Worker messages and cancel requests go to
 * EventRegistry, and the fragment unregisters there in onDestroy.
 */
package cn.pelderix.meetoftuhao.d;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.base.BaseWorker;
import frame.log.DialogFactory;
import frame.log.Logger;
import frame.net.EventRegistry;
import frame.net.RequestListener;
import frame.d.multipart.HttpResponse;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements
        RequestListener {

    /**
     * Mirrors the last user-visible hint so subclasses can check it.
     */
    protected boolean visible;
    public Dialog loadingDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));

        // The hint is read back after super stores it, so the branch follows the stored value.
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    /**
     * fragment可见时加载数据
     */
    protected void onVisible() {
        // Runs every time the fragment becomes visible, not only the first time, so loadData must
        // cope with repeated calls.
        loadData();
    }

    protected abstract void loadData();

    /**
     * fragment不可见时关闭ui
     */
    protected void onInvisible() {
        onHidden();
    }

    protected void onHidden() {
    }

    public void startActivityReorderToFrontWithExtra(Class cls, String extraName,
                                                     Serializable extraValue) {
        Intent intent = new Intent(getActivity(), cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(extraName, extraValue);
        // self() returns this fragment, so this goes through Fragment.startActivity, whereas
        // startActivity2 and the flag helpers below call the host activity's startActivity.
        self().startActivity(intent);
    }

    public void startActivityWithExtras(Class cls,
                                        String extra1Name, Serializable extra1Value, String extra2Name,
                                        Serializable extra2Value) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(extra1Name, extra1Value);
        intent.putExtra(extra2Name, extra2Value);
        self().startActivity(intent);
    }

    public void startActivityWithExtra(Class cls, String extraName,
                                       Serializable extraValue) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(extraName, extraValue);
        self().startActivity(intent);
    }

    @Override
    public void onMessage(BaseWorker worker, String key) {
        // Passes the worker's message to EventRegistry with this fragment as the receiver.
        EventRegistry
                .dispatchWorkerMessage(this, worker, key);
    }

    public void postRequest(String key) {
        // Dispatched with a null worker; showLoading uses this to send its key when the dialog is
        // cancelled.
        EventRegistry.dispatchMessage(this, null,
                key);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops registry callbacks from reaching a fragment
        // that is being torn down.
        EventRegistry.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onError(int key) {
        // The failed hook runs first, then the shared end hook, so onRequestFinished runs after
        // both success and failure.
        onRequestFailed(key);
        onRequestEnd(key);
    }

    public void onRequestFailed(int key) {
        // Closes any loading dialog and shows a fixed message from StringLookup; subclasses can
        // override this to react to particular keys.
        dismissLoading();
        showToast(StringLookup.lookup(""));
    }

    @Override
    public void onResponse(HttpResponse response, int key) {
        onRequestResult(response, key);
        onRequestEnd(key);
    }

    public void onRequestResult(HttpResponse response, int key) {
        JSONObject json = response.getJson();
        // optInt returns 0 when the field is missing or not numeric, so a body without that field
        // counts as success.
        int code = json.optInt(StringLookup.lookup(""));
        // For example, code 0 goes to onJsonResult, while 1 or -1 goes to handleApiError.
        if (code != 0) {
            handleApiError(code, json, key);
        } else {
            onJsonResult(json, key);
        }
    }

    public void handleApiError(int code, JSONObject json, int key) {
        // Shows the body's message field as it is; subclasses override this to handle particular
        // codes.
        String message = json.optString(StringLookup.lookup(""));
        showToast(message);
    }

    public void onJsonResult(JSONObject json, int key) {
    }

    @Override
    public void onStart(int key) {
        // A request's start is forwarded to onStateChange, which is empty by default.
        onStateChange(key);
    }

    public void onStateChange(int key) {
    }

    @Override
    public void onResponseReady(HttpResponse response, int key) {
        // Forwarded to onHomeDataLoaded, which is empty by default.
        onHomeDataLoaded(response, key);
    }

    public void onHomeDataLoaded(HttpResponse response, int key) {
    }

    @Override
    public void onProgress(int key) {
    }

    public void onRequestEnd(int key) {
        onRequestFinished(key);
    }

    public void onRequestFinished(int key) {
    }

    public void showToast(String s) {
        // The context comes from getActivity, so call this only while the fragment is attached.
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    public void showToastCenter(String s) {
        Toast toast = Toast
                .makeText(getActivity(), s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public BaseFragment self() {
        return this;
    }

    public void startActivity2(Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        getActivity().startActivity(intent);
    }

    public void startActivityReorderToFront(Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        // REORDER_TO_FRONT brings an existing instance of the activity forward instead of creating
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getActivity().startActivity(intent);
    }

    public void startActivityClearTop(Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        // CLEAR_TOP finishes any activities above an existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    public void dismissLoading() {
        // Checking for null and for showing lets this be called before any dialog exists, or twice
        // in a row.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading(final String key) {
        // The earlier dialog is dismissed first so it is not left on screen once its reference is
        // replaced.
        dismissLoading();
        loadingDialog = DialogFactory.create(getActivity());

        // With a key, cancelling the dialog (for example with back) posts that key through
        // postRequest; with null, cancelling only closes it.
        if (key != null) {
            loadingDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            postRequest(key);
                        }
                    });
        }

        loadingDialog.show();
    }
}
