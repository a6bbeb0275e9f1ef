/*
 * Shows the current user's blacklist and lets them open a listed user's home page or take the user
 * off the list. Without a cached user id it hands off to ActivityLauncher and finishes; otherwise
 * it sets up an empty adapter and requests the list under code 1111. Rows talk to the activity
 * through the Handler given to BlackListAdapter: message 110 opens a home page and message 1111
 * opens an action dialog. The selectedUser field set by either message is the entry later dropped
 * from the adapter, after removal request 99 succeeds or when OthersHomeActivity returns a true
 * flag.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.adapter.BlackListAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import java.util.Vector;

import org.json.JSONObject;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity {

    private ListView listView;
    private BlackListAdapter adapter;

    private User selectedUser;// listview点中的item, 该item的数据
    /**
     * Request code for starting OthersHomeActivity; onActivityResult matches the literal 114, so
     * the two must stay equal.
     */
    private final int requestCode = 114;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 本地没有用户缓存
        if (MyApplication.getCurrentUserId() == null) {
            ActivityLauncher.startActivityOrLogin(getActivity2(), BlackListActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_user_blacklist);
            TopBarView topbar = new TopBarView(getActivity2(), findViewById(R.id.yh_top));// 顶部导航栏初始化
            topbar.setLeftImageAndTitle(R.drawable.x_yh_top_back, StringLookup.lookup(""));
            topbar.backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });

            listView = (ListView) findViewById(R.id.user_blacklist_listview);
            // The adapter starts with null data and gets the handler so its rows can post messages
            // 110 and 1111 back here; setDataList fills it when the list arrives.
            adapter = new BlackListAdapter(getActivity2(), null, handler);
            listView.setAdapter(adapter);

            showLoadingDialog(null);
            ServerRequests.getBlackList().send(getActivity2(), 1111);
        }
    }

    @Override
    public void onRequestResult(HttpResponse hr, int requestCode) {

        // Dismissed for every reply, list load or removal alike, before the status is looked at.
        dismissProgress();
        JSONObject result = hr.getJson();
        // A nonzero value shows the response's looked-up text as a toast whatever the request
        // code, and the branches below then change nothing.
        int status = result.optInt(StringLookup.lookup(""));
        if (status != 0) {
            showToast(result.optString(StringLookup.lookup("")) + "");
        }
        switch (requestCode) {
            case 1111://获取黑名单
                if (status == 0) {

                    // BeanParser builds the users from the whole response object, and the result
                    // replaces the adapter's data.
                    Vector<User> list = BeanParser.parseUsers(result);
                        adapter.setDataList(list);
                }
                break;
            case 99://移出黑名单
                if (status == 0) {

                    // Removes whichever user selectedUser points to when the reply arrives, which
                    // is the one the dialog was opened for unless another row was picked
                    // meanwhile.
                    adapter.dataList.remove(selectedUser);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 110://跳到个人主页
                    selectedUser = (User) msg.obj;
                    // With no current user the message is ignored, though selectedUser has already
                    // been updated.
                    if (MyApplication.currentUser == null) return;
                    // Ids are compared as long values; a match with the current user opens
                    // MeHomeActivity instead of the other-user page.
                    if (selectedUser.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {// 跳到我自己的页面
                        openActivity(MeHomeActivity.class);
                    } else {// 跳到别人的页面
                        // The target id is passed through PrefUtils rather than the intent, and
                        // the page is started for a result so a change made there can update this
                        // list.
                        PrefUtils.saveLong(StringLookup.lookup(""), selectedUser.getUserId());
                        Intent intent = new Intent(BlackListActivity.this, OthersHomeActivity.class);
                        startActivityForResult(intent,requestCode);
                    }
                    break;
                case 1111:// 弹出操作选项
                    selectedUser = (User) msg.obj;
                    updateDateState();
                    break;
            }
        }
    };

    /**
     * 弹出选中用户的操作对话框
     */
    private void updateDateState() {
        // Builds a one-item dialog titled from selectedUser; item 0 sends the removal request.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity2());
        builder.setTitle(selectedUser.getProvince());
        String[] actionArray = {StringLookup.lookup("")};
        builder.setItems(actionArray, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:// 移出黑名单
                        showLoadingDialog(StringLookup.lookup(""));
                        // Sent with execute under code 99; onRequestResult removes selectedUser
                        // from the list when the status is zero.
                        ServerRequests.removeFromBlackList(selectedUser.getUserId()).execute(getActivity2(), 99, StringLookup.lookup(""));
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 114 with a true boolean extra removes selectedUser; null data
        // or a false flag leave the list as it is.
        switch (resultCode){
            case RESULT_OK:
                switch (requestCode){
                    case 114:
                        if(data!=null){
                            if(data.getBooleanExtra(StringLookup.lookup(""),false)){
                                adapter.dataList.remove(selectedUser);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
                break;
        }
    }
}
