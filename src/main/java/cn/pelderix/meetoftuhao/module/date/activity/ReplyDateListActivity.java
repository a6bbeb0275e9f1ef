/*
 * Shows the signed-in user's date replies in a list fragment and carries out the actions the
 * list's adapter posts back as Handler messages. Each message names an action in msg.what and
 * carries the chosen DateBean in msg.obj. An action either opens another screen, shows a confirm
 * or score dialog, or sends a server request tagged with a numeric request id. onRequestResult
 * routes each response by that id to a handler that updates the chosen item and refreshes the
 * adapter. The chosen item is kept in one shared field, so every response is applied to whichever
 * item was picked last.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.DateBean;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyDateListAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyTopicFragment;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog.OnConfirmListener;
import cn.pelderix.meetoftuhao.module.date.view.NumberDialog;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengStatistics;

import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import org.json.JSONObject;

public class ReplyDateListActivity extends BaseActivity{

    private RelativeLayout contentLayout;
    private NearbyTopicFragment listFragment;
    private FragmentTransaction fragmentTransaction;
    private PageList<DateBean> pageList;
    private ReplyDateListAdapter replyAdapter;
    private double amount;
    private TopBarView topBar;
    /**
     * Set by every action the handler runs and read by each response handler; if a second action
     * starts before the first response arrives, that response is applied to the newer item.
     */
    private DateBean selectedItem;
    /**
     * Passed as -1 to the NearbyTopicFragment constructor; nothing shown here changes it.
     */
    private int replyType = -1;
    private ConfirmDialog confirmDialog;
    private NumberDialog rewardDialog;

    /**
     * Given to the adapter so list rows can post actions; message codes not listed below fall
     * through to default and are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sends reply state 2 under request id 119; a successful response marks the item
                // with local state 3.
                case 10:
                    UmengStatistics.reportSectionZ();
                    selectedItem = (DateBean) msg.obj;
                    requestReply(selectedItem.getId(), 2, 119);
                    break;
                // Sends reply state 3 under request id 118; a successful response marks the item
                // with local state 9.
                case 11:
                    selectedItem = (DateBean) msg.obj;
                    requestReply(selectedItem.getId(), 3, 118);
                    break;
                case 33:
                    selectedItem = (DateBean) msg.obj;
                    // The author's user id is stored in preferences under a StringLookup key, not
                    // passed as an intent extra, before the profile screen opens.
                    PrefUtils.saveLong(StringLookup.get(""),selectedItem.getDate().getUser().getUserId());
                    openActivity(OthersHomeActivity.class);
                    break;
                case 35:
                    selectedItem = (DateBean) msg.obj;
                    // The date id and a second string value are written to preferences before the
                    // detail screen opens.
                    PrefUtils.saveLong(StringLookup.get(""),selectedItem.getDate().getDateId());
                    PrefUtils.saveString(StringLookup.get(""),StringLookup.get(""));
                    openActivity(DetailTestActivitiy.class);
                    break;
                case 37:
                    selectedItem = (DateBean) msg.obj;
                    confirmDialog = new ConfirmDialog(ReplyDateListActivity.this, R.style.Dialog);
                    confirmDialog.setCustomText(StringLookup.get(""));
                    confirmDialog.setConfirmListener(new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Only shows the loading dialog; no request is sent here.
                            showLoadingDialog(null);
                        }
                    });
                    confirmDialog.show();
                    break;
                // Asks for confirmation first; only on confirm is the delete request sent as id
                // 113, whose success removes the row from the list.
                case 50:
                    selectedItem = (DateBean) msg.obj;
                    confirmDialog = new ConfirmDialog(ReplyDateListActivity.this, R.style.Dialog);
                    confirmDialog.setCustomText(StringLookup.get(""));
                    confirmDialog.setConfirmListener(new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showLoadingDialog(StringLookup.get(""));
                            ServerRequests.buildDeleteDateRecordRequest(selectedItem.getId()+"", null, 1)
                                    .execute(getActivity2(),
                                            113, StringLookup.get(""));
                        }
                    });
                    confirmDialog.show();
                    break;
                case 51:
                    selectedItem = (DateBean) msg.obj;
                    rewardDialog = new NumberDialog(ReplyDateListActivity.this, R.style.Dialog);
                    rewardDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // selectedScore stays null until the user picks a score, so the dialog
                            // stays open and only a toast is shown.
                            if (rewardDialog.selectedScore == null) {
                                showToast(StringLookup.get(""));
                            } else {
                                rewardDialog.dismiss();
                                showLoadingDialog(StringLookup.get(""));
                                // The picked score is scaled by 20, so a score of 4 is sent as 80;
                                // the response comes back as request id 117.
                                ServerRequests.buildDateCreditRatingRequest(rewardDialog.selectedScore * 20, selectedItem.getDate().getUser().getUserId(), selectedItem.getDate().getDateId()).execute(getActivity2(), 117, StringLookup.get(""));
                            }
                        }
                    });
                    rewardDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a signed-in user the activity hands off to the login flow and closes itself,
        // skipping all view setup.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityOrLogin(getActivity2(), ReplyDateListActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_date_replydatelist);
            // Has to run after setContentView, because it looks up views in the inflated layout.
            updateDateState();
            pageList = new PageList<DateBean>();

            // The adapter gets the handler and the page list, which links row actions to the
            // switch above.
            replyAdapter = new ReplyDateListAdapter(handler, getActivity2(), pageList);

            // The fragment displays the adapter's rows inside the content layout.
            listFragment = new NearbyTopicFragment(replyAdapter,replyType);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.replydatelist_content_rl,
                    listFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        topBar.selectTab(topBar.currentTab);
    }

    /**
     * Binds the top bar and the content layout.
     **/
    void updateDateState() {
        topBar = new TopBarView(getActivity2(), findViewById(R.id.datemanage_top));
        contentLayout = (RelativeLayout) findViewById(R.id.replydatelist_content_rl);
    }



    @Override
    public void onRequestResult(HttpResponse res, int requestId) {
        JSONObject objJson = res.getJson();
        if (requestId == 112) {
            onReplyDeleted(objJson);
        } else if (requestId == 113) {
            onItemRemoved(objJson);
        } else if (requestId == 114) {
            onAmountHalved(objJson);
        } else if (requestId == 115) {
            onStatusSet(objJson);
        } else if (requestId == 116) {
            onAmountAdded(objJson);
        }
        else if (requestId == 117) {
            dismissProgress();
            // optInt returns 0 when the key is absent, so a response without that field is treated
            // as success here.
            if (objJson.optInt(StringLookup.get("")) == 0) {
                showToast(StringLookup.get(""));
                // A successful rating sets the item to state 1 and redraws the list.
                selectedItem.setState(1);
                replyAdapter.notifyDataSetChanged();
            } else {
                showToast(objJson.optString(StringLookup.get("")));
            }
        }
        else if (requestId == 119) {
            dismissProgress();
            if (objJson.optInt(StringLookup.get("")) == 0) {
                // On success the item is set to state 3 and redrawn with no toast; on failure the
                // server message is shown.
                selectedItem.setState(3);
                replyAdapter.notifyDataSetChanged();
            } else {
                showToast(objJson.optString(StringLookup.get("")));
            }
        }
        else if (requestId == 118) {
            dismissProgress();
            if (objJson.optInt(StringLookup.get("")) == 0) {
                UmengStatistics.reportReplyUpdated();
                selectedItem.setState(9);
                replyAdapter.notifyDataSetChanged();
            } else {
                showToast(objJson.optString(StringLookup.get("")));
            }
        }
    }

    /**
     * Adds the amount field to the item's amount, e.g. 30 plus 10 gives 40, and takes the new
     * balance from the response.
     */
    void onAmountAdded(JSONObject objJson) {
        dismissProgress();
        dismissProgress();
        if (objJson.optInt(StringLookup.get("")) == 0) {
            showToast(StringLookup.get(""));
            selectedItem.setAmount(selectedItem.getAmount()+amount);
            selectedItem.setBalance(objJson.optInt(StringLookup.get("")));
            replyAdapter.notifyDataSetChanged();
        } else {
            showToast(objJson.optString(StringLookup.get("")));
        }
    }

    void onStatusSet(JSONObject objJson) {
        dismissProgress();
        if (objJson.optInt(StringLookup.get("")) == 0) {
            showToast(StringLookup.get(""));
            selectedItem.setState(3);
            replyAdapter.notifyDataSetChanged();
        } else {
            showToast(objJson.optString(StringLookup.get("")));
        }
    }

    /**
     * On success marks the item as state 5 and lowers the parent date's reply count by one, e.g. 3
     * becomes 2.
     */
    void onReplyDeleted(JSONObject objJson) {
        dismissProgress();
        if (objJson.optInt(StringLookup.get("")) == 0) {
            showToast(StringLookup.get(""));
            selectedItem.setState(5);
            selectedItem.getDate().setReplyCount(selectedItem.getDate().getReplyCount() - 1);
            replyAdapter.notifyDataSetChanged();
        } else {
            showToast(objJson.optString(StringLookup.get("")));
        }
    }

    /**
     * On success sets state 7 and halves the item's amount, e.g. 50 becomes 25.
     */
    void onAmountHalved(JSONObject objJson) {
        dismissProgress();
        if (objJson.optInt(StringLookup.get("")) == 0) {
            showToast(StringLookup.get(""));
            selectedItem.setState(7);
            selectedItem.setAmount(selectedItem.getAmount()/2);
            replyAdapter.notifyDataSetChanged();
        } else {
            showToast(objJson.optString(StringLookup.get("")));
        }
    }

    /**
     * On success drops the chosen item from the adapter's list and redraws, so the row disappears
     * without a reload.
     */
    void onItemRemoved(JSONObject objJson) {
        dismissProgress();
        if (objJson.optInt(StringLookup.get("")) == 0) {
            showToast(StringLookup.get(""));
            replyAdapter.pageList.remove(selectedItem);
            replyAdapter.notifyDataSetChanged();
        } else {
            showToast(objJson.optString(StringLookup.get("")));
        }
    }

    /**
     * Shows the loading dialog, then sends the state change; requestWhat comes back as requestId
     * in onRequestResult, which picks the response handler.
     */
    protected void requestReply(String replyId, int state, int requestWhat) {
        showLoadingDialog(StringLookup.get(""));
        ServerRequests.buildSetReplyStateRequest(replyId, state).execute(getActivity2(), requestWhat,
                StringLookup.get(""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The top bar handles the back key first, and the default key handling still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            topBar.handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
