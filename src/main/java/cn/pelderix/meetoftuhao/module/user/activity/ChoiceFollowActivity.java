/*
 * Shows a list of users to pick from, inside a GoodsUserList fragment backed by a FollowAdapter,
 * and returns the adapter's selected ids to the caller. A title and a Goods object arrive as
 * intent extras; when Goods is present a prompt built from its charge and unit type appears above
 * the list. A picked row arrives as handler message 111, which either refuses with a toast when
 * the user's weight is above the goods charge or sets RESULT_OK with the selected ids and
 * finishes. Without a cached user id the activity hands off to ActivityLauncher and finishes
 * before any layout is set.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.GoodsUserList;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;

import org.json.JSONObject;

/**
 * 选择我关注的人
 */
public class ChoiceFollowActivity extends BaseActivity {

	private FollowAdapter adapter;
	private User selectedUser;// listivew选中的item
	private GoodsUserList followFragment;

	private PageList<User> userList;

	private String title;// 标题
	private Goods goods;// 传递过来的数据

	private LinearLayout promptLayout;
	private TextView promptTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.getCurrentUserId() == null) {// 本地没有用户缓存
			ActivityLauncher.startActivityOrLogin(getActivity2(), ChoiceFollowActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_user_myfollows);

			// Either extra may be absent; goods then stays null, and both the prompt and the
			// weight check are skipped.
			title = getIntent().getStringExtra(StringLookup.lookup(""));
			goods = (Goods) getIntent().getSerializableExtra(StringLookup.lookup(""));

			// Runs after goods is read because it decides from goods whether the prompt is shown;
			// the title fallback below does not affect it.
			updateDateState();

			// An absent or empty title is replaced by a looked-up default before the top bar uses
			// it.
			if (TextUtils.isEmpty(title)) {
				title = StringLookup.lookup("");
			}

			TopBarView topbar = new TopBarView(getActivity2(), findViewById(R.id.yh_top));// 顶部导航栏初始化
			topbar.setLeftImageAndTitle(R.drawable.x_yh_top_back, title);
			topbar.backView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			userList = new PageList<User>();
			// The adapter shares this empty PageList and the handler, and the fragment is given
			// the adapter, the current user id and goods.
			adapter = new FollowAdapter(getActivity2(), userList, handler);// 关注数据源
			followFragment = new GoodsUserList(adapter, MyApplication.getCurrentUserId(), goods);

			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();// 得到fragment管理器
			fragmentTransaction.add(R.id.choice_myfollows_rl, followFragment);
			fragmentTransaction.commit();// 执行
		}
	}

	/**
	 * handler跳转路径带数据
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 111:
					selectedUser = (User) msg.obj;// 选中的item
					// Only a weight strictly above the charge blocks the pick; a null weight or an
					// equal value passes. Example: weight 50 with charge 30 shows the toast,
					// weight 30 returns the result.
					if (goods != null
							&& selectedUser.getWeight() != null
							&& selectedUser.getWeight() > goods.getCharge()) {
						showToast(StringLookup.lookup(""));
					} else {
						Intent it = new Intent();
						// The result carries the adapter's selectedIds, not just the row in
						// selectedUser.
						it.putExtra(StringLookup.lookup(""), adapter.selectedIds);
						setResult(Activity.RESULT_OK, it);
						finish();
					}
					break;
			}
		};
	};


	/**
	 * ☆更新界面上所有控件的状态☆
	 */

	private void updateDateState() {
		promptLayout = (LinearLayout) findViewById(R.id.choice_promt_ll);
		promptTextView = (TextView) findViewById(R.id.choice_promt_tx);
		if (goods != null) {

			String unitName = getUnitName();

			// The text joins three looked-up pieces around the charge number and the unit name.
			int charge = goods.getCharge();
			promptTextView.setText(StringLookup.lookup("") + charge + StringLookup.lookup("") + unitName
					+ StringLookup.lookup(""));
			promptLayout.setVisibility(View.VISIBLE);
		} else {
			promptLayout.setVisibility(View.GONE);
		}
	}

	private String getUnitName() {
		String unitName = "";
		// Unit types other than 0 and 1 leave the unit name empty, so that part of the prompt is
		// blank.
		switch (goods.getUnitType()) {
			case 0:
				unitName = StringLookup.lookup("");
				break;
			case 1:
				unitName = StringLookup.lookup("");
				break;
		}
		return unitName;
	}

	/**
	 * ★服务器请求返回★
	 */
	@Override
	public void onRequestResult(HttpResponse hr, int requestCode) {

		JSONObject result = hr.getJson();
		int status = result.optInt(StringLookup.lookup(""));
		// A nonzero status always shows the looked-up message; only status zero on request 662
		// shows success, sets RESULT_OK with an empty intent and finishes.
		if (status != 0) {
			showToast(result.optString(StringLookup.lookup("")) + "");
		}

		switch (requestCode) {
			case 662:
				if (status == 0) {
					showToast(StringLookup.lookup(""));
					setResult(Activity.RESULT_OK, new Intent());
					finish();
				}
				break;
		}
	}

}
