/*
 * Lists the current user's date records in a list fragment and acts on actions raised from the
 * rows. The adapter is given messageHandler, so each row posts a Message whose what code picks the
 * action and whose obj is that row's OrderRecord. Each handler case stores the record in
 * selectedDate, and the dialog callbacks, onRequestResult and onActivityResult all act on that
 * field. Server calls carry request IDs 113, 117 and 118, and onRequestResult branches on those
 * IDs to change the record or the list. When no user is logged in, onCreate hands off to the login
 * flow and finishes.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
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
import cn.pelderix.meetoftuhao.bean.OrderRecord;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyDateFragment2;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.NumberDialog;
import cn.pelderix.meetoftuhao.module.date.view.PickerDialog;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CreateDateListActivity extends BaseActivity {

	private DateListAdapter dateAdapter;
	private RelativeLayout contentLayout;
	/**
	 * Every handler case overwrites this before anything else, and later callbacks read the field
	 * rather than a captured record, so they act on whichever row was acted on last.
	 */
	private OrderRecord selectedDate;
	private PageList<OrderRecord> dateBeans;
	private NearbyDateFragment2 listFragment;
	private ConfirmDialog actionDialog;
	private NumberDialog numberDialog;
	private ReplyMessage replyMessage;
	private TopBarView topBar;
	private PickerDialog pickerDialog;

	private List<String> dateOptions;
	private String[] dateItems;
	private List<String> typeOptions;
	private String[] typeItems;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Passed unchanged to the list fragment; nothing in this class reassigns it.
	 */
	private int dateType = -1;
	/**
	 * Formats the picker's date labels and the seven-days-ahead date in submitDate; its pattern
	 * comes from StringLookup.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringLookup
			.lookup(""));
	private SimpleDateFormat timeFormat = new SimpleDateFormat(StringLookup
			.lookup(""));
	private SimpleDateFormat dayFormat = new SimpleDateFormat(StringLookup
			.lookup(""));

	
	// 消息处理控制
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each case casts msg.obj to the posting row's OrderRecord; a what code with no case
			// does nothing.
			switch (msg.what) {
			case 33:// 回复
				selectedDate = (OrderRecord) msg.obj;
				// The row's state is set to 0 and the list redrawn before the reply screen opens.
				selectedDate.setState(0);
				dateAdapter.notifyDataSetChanged();
				Intent replyIntent = new Intent(CreateDateListActivity.this,
						ReplyListActivity.class);
				// The message id, the current user id, a string and an int 0 go into preferences
				// under looked-up keys; the Intent itself carries no extras.
				PrefUtils.saveLong(
						StringLookup.lookup(""), selectedDate.getMessage().getId());
				PrefUtils.saveLong(StringLookup.lookup(""), MyApplication.currentUser.getUserId());
				PrefUtils.saveString(StringLookup.lookup(""), StringLookup.lookup(""));
				PrefUtils.saveInt(StringLookup.lookup(""),0);
				// onActivityResult checks only the result code, so this request code 3 is never
				// read back.
				startActivityForResult(replyIntent, 3);
				break;
			case 34:// 查看用户主页
				selectedDate = (OrderRecord) msg.obj;
				Long userId = selectedDate.getUser().getUserId();
				Long myId = MyApplication.currentUser.getUserId();
				// equals is needed because == on two Long objects compares references, not values;
				// the null branch keeps the comparison from throwing.
				if(userId == null ? myId == null : userId.equals(myId)){
					openActivity(MeHomeActivity.class);
				}else{
					PrefUtils.saveLong(StringLookup.lookup(""),
							selectedDate.getUser()
									.getUserId());
					openActivity(OthersHomeActivity.class);
				}
				break;
			case 36:// 查看约会详情
				selectedDate = (OrderRecord) msg.obj;
				PrefUtils.saveLong(
						StringLookup.lookup(""), selectedDate.getMessage().getId());
				PrefUtils.saveLong(StringLookup.lookup(""), MyApplication.currentUser.getUserId());
				PrefUtils.saveString(StringLookup.lookup(""), StringLookup.lookup(""));
				openActivity(DetailTestActivitiy.class);
				break;
			case 50:// 弹出确认框并提交
				selectedDate = (OrderRecord) msg.obj;
				actionDialog = new ConfirmDialog(CreateDateListActivity.this,
						R.style.Dialog);
				actionDialog.setCustomText(StringLookup.lookup(""));
				actionDialog
						.setConfirmListener(new ConfirmDialog.OnConfirmListener() {
							@Override
							public void onConfirm() {
								showLoadingDialog(null);
								// The id is sent as a string; the reply comes back under 113,
								// where a success removes selectedDate from the list.
								ServerRequests.buildDeleteDateRecordRequest(null, selectedDate.getMessage().getId()+"", 0).send(getActivity2(),113);
							}
						});
				actionDialog.show();
				break;
			case 51:// 选择数量后提交
				selectedDate = (OrderRecord) msg.obj;
				numberDialog = new NumberDialog(CreateDateListActivity.this, R.style.Dialog);
				numberDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// selectedScore stays null until the user picks a value, so a
								// toast is shown and nothing is sent.
								if (numberDialog.selectedScore==null) {
									showToast(StringLookup.lookup(""));
								} else {
									numberDialog.dismiss();
									showLoadingDialog(StringLookup.lookup(""));
									// The picked score is scaled by 20, so a choice of 4 sends 80;
									// the result arrives as request 117.
									ServerRequests.buildDateCreditRatingRequest(numberDialog.selectedScore*20, selectedDate.getUser().getUserId(), selectedDate.getMessage().getId()).execute(getActivity2(), 117, StringLookup.lookup(""));
								}
							}
						});
				numberDialog.show();
				break;
			case 52: // 选择新的日期和类型
				selectedDate = (OrderRecord) msg.obj;
				// Rebuilds the date and type option arrays before the picker is shown.
				updateDateState();
				// The dialog is created on first use only, so later shows reuse the arrays it was
				// built with.
				if (pickerDialog == null) {
					// On the first build, index 1 holds today's formatted date, which becomes the
					// initial selection.
					pickerDialog = PickerDialog.create(getActivity2(), R.style.Dialog, dateItems[1], dateItems, typeItems);
					pickerDialog.setOnPickListener(new PickerDialog.OnPickListener() {
						@Override
						public void onPick(String type, int index) {
							submitDate(type, index, selectedDate);
						}
					});
				}
				pickerDialog.show();
				break;
			}
		}
	};
	
	/**
	 * Maps the picked time index to a type code and a looked-up suffix: 0→1, 1→3, 2→4, 3→5; any
	 * other index leaves type at -1.
	 */
	private void submitDate(final String time, final int timeIndex,
			final OrderRecord dateMessage) {
		String value = null;
		int type = -1;
		switch (timeIndex) {
		case 0:
			type = 1;
			value = StringLookup.lookup("");
			break;
		case 1:
			type = 3;
			value = StringLookup.lookup("");
			break;
		case 2:
			type = 4;
			value = StringLookup.lookup("");
			break;
		case 3:
			type = 5;
			value = StringLookup.lookup("");
			break;
		}
		// 特殊选项使用七天后的日期
		String content = "";
		// When the picked label contains the looked-up marker, the type becomes 2 and the date is
		// seven days ahead. Calendar is lenient, so day 28 of a 30-day month becomes day 35, which
		// rolls to day 5 of the next month.
		if (time.contains(StringLookup.lookup(""))) {
			type = 2;
			String nextValue = StringLookup.lookup("");
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 7);
			content = dateFormat.format(calendar.getTime()) + nextValue;
		} else {
			// Otherwise the picked label is joined with the suffix chosen by timeIndex.
			content = time + value;
		}
		showLoadingDialog(StringLookup.lookup(""));
		// The response is handled under request ID 118, which refreshes the whole list.
		ServerRequests.buildUpdateDateTimeRequest(content, type, dateMessage.getMessage().getId())
				.execute(getActivity2(), 118, StringLookup.lookup(""));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a user, the layout and list are never built, so the activity finishes straight
		// after the login hand-off.
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startActivityOrLogin(getActivity2(),
					CreateDateListActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_date_createdatelist);
			initViews();
			// 初始化适配器
			dateBeans = new PageList<OrderRecord>();
			// The adapter and this activity share dateBeans; the delete branch of onRequestResult
			// removes records through the adapter's pageList.
			dateAdapter = new DateListAdapter(messageHandler, getActivity2(), dateBeans);
			listFragment = new NearbyDateFragment2(dateAdapter, dateType);
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.createdatelist_content_rl,
					listFragment);
			fragmentTransaction.commit();
		}
	}
	/**
	 * The first call yields 15 date entries: a looked-up label, today, then the 13 following days.
	 */
	protected void updateDateState() {
		// 初始化约会日期
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		if (dateOptions == null) {
			dateOptions = new ArrayList<String>();
		}
		dateOptions.add(StringLookup.lookup(""));
		dateOptions.add(dateFormat.format(calendar.getTime()));
		for (int i = 0; i < 13; i++) {
			// Adding one to DATE relies on Calendar's leniency to roll over month and year ends.
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
			dateOptions.add(dateFormat.format(calendar.getTime()));
		}
		dateItems = dateOptions.toArray(new String[dateOptions.size()]);

		// Type labels are built once and kept for the activity's lifetime.
		if (typeItems == null) {
			if (typeOptions == null) {
				typeOptions = new ArrayList<String>();
				typeOptions.add(StringLookup.lookup(""));
				typeOptions.add(StringLookup.lookup(""));
				typeOptions.add(StringLookup.lookup(""));
				typeOptions.add(StringLookup.lookup(""));
			}
			typeItems = typeOptions.toArray(new String[typeOptions.size()]);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-selecting the tab and refreshing the badge on each resume shows unread-count changes
		// made while away.
		topBar.selectTab(topBar.currentTab);
		if (MyApplication.settings.getUnreadDateCount()>0) {
			topBar.badgeView.setVisibility(View.VISIBLE);
			topBar.badgeView.setText(MyApplication.settings.getUnreadDateCount()+"");
		}else{
			topBar.badgeView.setVisibility(View.GONE);
		}
		
	}
	
	void initViews() {
		topBar = new TopBarView(getActivity2(),
				findViewById(R.id.datemanage_top));
		contentLayout = (RelativeLayout) findViewById(R.id.createdatelist_content_rl);
	}
	
	@Override
	public void onRequestResult(HttpResponse resp, int reqID) {
		// In each branch, optInt on the looked-up key returning 0 counts as success; org.json's
		// optInt also returns 0 when the key is absent. Any other value shows the server's message
		// text.
		JSONObject respJSON = resp.getJson();
		if (reqID == 117) {
			dismissProgress();
			if (respJSON.optInt(StringLookup.lookup("")) == 0) {
				showToast(StringLookup.lookup(""));
				// A ticket number of 1 is set on the record just rated, and the list is redrawn to
				// show it.
				selectedDate.setTicketNo(1);
				dateAdapter.notifyDataSetChanged();
			} else {
				String msg = respJSON.optString(StringLookup.lookup(""));
				showToast(msg);
			}
		} else if (reqID == 118) {
			dismissProgress();
			if (respJSON.optInt(StringLookup.lookup("")) == 0) {
				showToast(StringLookup.lookup(""));
				// Unlike the other branches, this one reloads the list through the fragment's list
				// view instead of editing one record.
				listFragment.listView.completeRefreshAndNotify();
			} else {
				String msg = respJSON.optString(StringLookup.lookup(""));
				showToast(msg);
			}
		}else if (reqID == 113) {
			dismissProgress();
			if (respJSON.optInt(StringLookup.lookup("")) == 0) {
				showToast(StringLookup.lookup(""));
				// Removes the record chosen in case 50 from the adapter's list, then redraws.
				dateAdapter.pageList.removeItem(selectedDate);
				dateAdapter.notifyDataSetChanged();
			} else {
				String msg = respJSON.optString(StringLookup.lookup(""));
				showToast(msg);
			}
		}
	}
	
	/**
	 * 处理回复页面返回的回复消息
	 */	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any screen returning code 3 lands here.
		if (resultCode == 3) {
			replyMessage = (ReplyMessage) data.getExtras().get(StringLookup.lookup(""));
			if (replyMessage != null) {
				// The reply's message, user and index replace those on selectedDate, and the count
				// is set to 1.
				selectedDate.setCount(1);
				selectedDate.setMessage(replyMessage.getMessage());
				selectedDate.setUser(replyMessage.getUser());
				selectedDate.setIndex(replyMessage.getIndex());
				dateAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The top bar handles back first; the default handling still runs, since super's result is
		// returned.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			topBar.onBackKey();
		}
		return super.onKeyDown(keyCode, event);
	}

}
