/*
 * Shows the gift list of the user whose id is stored in preferences and lets the viewer filter it
 * by a category picked from a drop-down popup. Row and popup actions arrive as Handler messages;
 * each item action sends a server request tagged with the same code, and onRequestResult applies
 * the outcome to the goods field, the adapter, the page list and application-wide user data. The
 * changed flag records every successful edit and is handed back to the caller through
 * finishWithResult when the list is the logged-in user's own. On resume, a gift id passed in the
 * intent is removed from the list.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.a.a.TradingPopAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.PackageGoodsList;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.d.multipart.HttpResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class GiftActivity extends BaseActivity {

	private List<String> popItems;
	private PopupWindow popupWindow;
	private PackageGoodsList giftFragment;
	/**
	 * Category values looked up by popup row position in message 443; the row position goes to
	 * pendingIndex and the value read here goes to selectedIndex.
	 */
	private int[] giftIds = new int[] {};
	private GiftAdapter giftAdapter;
	private Long userId;
	private LinearLayout titleLayout, returnLayout;
	private TextView titleText;
	private ImageView titleImage, storeImage;
	private Goods goods;
	private final int limit = 70;
	private PageList<Goods> goodsPage = new PageList<Goods>();
	private int pageIndex = 0;
	private User targetUser;
	/**
	 * isSelf is true when the stored user id equals the logged-in user's id, and decides store
	 * icon visibility and whether a result is set on leaving; changed becomes true after any
	 * successful use-state change, gift or removal.
	 */
	private Boolean isSelf = false, isLoaded = false, changed = false;
	private int selectedIndex = -1;
	/**
	 * Stays -1 until a popup row is picked; onDismiss reads it to choose the title text.
	 */
	private int pendingIndex = -1;

	/**
	 * Receives 443 from the popup adapter (arg1 is the row position) and 661 to 663 from the gift
	 * adapter; each of 661 to 663 shows loading and sends a request whose response returns to
	 * onRequestResult under the same code.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 443:
				// Set before dismiss because the dismiss listener reads pendingIndex to set the
				// title; dismissing first would show the previous choice.
				pendingIndex = msg.arg1;
				selectedIndex = giftIds[pendingIndex];
				popupWindow.dismiss();
				showGiftList(selectedIndex);
				break;
			case 661:
				showLoading(StringLookup.lookup(""));
				ServerRequests.buildGoodsUseStateRequest(goods.getGoodsId(), 1).send(
						getActivityContext(), 661, StringLookup.lookup(""));
				break;
			case 662:
				showLoading(StringLookup.lookup(""));
				ServerRequests.buildGoodsUseStateRequest(goods.getGoodsId(), 0).send(
						getActivityContext(), 662, StringLookup.lookup(""));
				break;
			case 663:
				showLoading(StringLookup.lookup(""));

				// Kept in a field so onRequestResult can compare the recipient with the viewed
				// user after the response arrives; arg2 is passed through unchanged as the
				// request's second argument.
				targetUser = (User) msg.obj;
				ServerRequests.buildGiveGoodsRequest(goods.getGoodsId(),
						msg.arg2, targetUser.getUserId()).send(getActivityContext(),
						663, StringLookup.lookup(""));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_gift);
		userId = PrefUtils.loadLong(StringLookup.lookup(""));
		// Compares the primitive values, so two distinct Long objects holding the same id still
		// count as equal.
		if (MyApplication.currentUser.getUserId().longValue() == userId.longValue())
			isSelf = true;
		else
			isSelf = false;
		// Runs after setContentView and after isSelf is set, because it looks up views and chooses
		// store icon visibility from isSelf.
		updateDateState();
	}

	/**
	 * Every call builds a new adapter over the same goodsPage and replaces the fragment in the
	 * container, so giftAdapter and giftFragment always point at the newest pair; the handler is
	 * passed so rows can post 661 to 663.
	 */
	protected void showGiftList(int category) {
		giftAdapter = new GiftAdapter(getActivityContext(), goodsPage, handler);
		giftFragment = new PackageGoodsList(giftAdapter, userId, category);
		FragmentTransaction fragmentTransaction;
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.gift_listview_rl, giftFragment);
		fragmentTransaction.commit();
	}

	void updateDateState() {
		titleLayout = (LinearLayout) findViewById(R.id.personal_gift_main_title_ll);
		titleText = (TextView) findViewById(R.id.personal_gift_main_title_tx);
		titleText.setText(StringLookup.lookup(""));
		titleImage = (ImageView) findViewById(R.id.personal_gift_main_title_img);
		returnLayout = (LinearLayout) findViewById(R.id.personal_gift_main_return_ll);
		titleText.setVisibility(View.VISIBLE);
		titleImage.setVisibility(View.VISIBLE);
		returnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the own list the result extra is set before finish so the caller receives
				// changed.
				if (isSelf) {
					finishWithResult();
				}
				finish();
			}
		});

		titleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// A fresh popup is built on each tap; the arrow turns up here and is turned back
				// down by the dismiss listener.
				createPopup().showAsDropDown(titleLayout);
				titleImage
						.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
			}
		});

		storeImage = (ImageView) findViewById(R.id.personal_gift_ent_store_iv);
		if (isSelf)
			storeImage.setVisibility(View.GONE);
		else
			storeImage.setVisibility(View.VISIBLE);
		storeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openActivity(MallActivity.class);
			}
		});

		// Initial list uses category 0 before any popup choice.
		showGiftList(0);
	}

	private PopupWindow createPopup() {
		View pop = LayoutInflater.from(getActivityContext()).inflate(
				R.layout.yh_tradingmarket_blackmarket_pop, null, false);
		popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets a focusable PopupWindow close on an outside touch on older
		// platform versions.
		BitmapDrawable bd = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(bd);

		// The new list is empty, so getPopItems runs every time and rebuilds popItems, which the
		// dismiss listener indexes.
		List<String> list = new ArrayList<String>();
		if (0 == list.size())
			list = getPopItems();
		ListView listvie = (ListView) pop
				.findViewById(R.id.yh_market_main_pop_lv);
		listvie.setAdapter(new TradingPopAdapter(getActivityContext(), handler, list));

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				// For example, picking row 2 leaves pendingIndex 2 and the title becomes
				// popItems.get(2).
				if (pendingIndex > -1) {
					titleText.setText(popItems.get(pendingIndex));
				} else if (pendingIndex == -1) {
					titleText.setText(StringLookup.lookup(""));
				}
				titleImage
						.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
			}
		});

		return popupWindow;
	}

	private List<String> getPopItems() {

		List<String> tempList = Arrays.asList(MyApplication.dateTypeLabels);

		// Copies the fixed-size list backed by the shared labels array into a separate ArrayList.
		popItems = new ArrayList<String>(tempList);
		return popItems;
	}

	@Override
	public void onRequestResult(HttpResponse response, int handleCode) {
		dismissLoading();
		JSONObject result = response.getJson();
		// A non-zero status field shows the server message and skips all local changes, including
		// the weight update.
		if (result.optInt(StringLookup.lookup("")) != 0) {
			showToast("" + result.optString(StringLookup.lookup("")));
		} else {
			if (handleCode == 661) {
				// Keeps the app-wide goodsMap, keyed by type id, in step with the new use state:
				// removed here, put back for 662.
				goods.setUseState(0);
				MyApplication.currentUser.goodsMap.remove(goods.getTypeId());
				giftAdapter.notifyDataSetChanged();
				changed = true;
				showToast(StringLookup.lookup(""));
			} else if (handleCode == 662) {
				goods.setUseState(1);
				MyApplication.currentUser.goodsMap.put(goods.getTypeId(), goods);
				giftAdapter.notifyDataSetChanged();
				changed = true;
				showToast(StringLookup.lookup(""));
			} else if (handleCode == 663) {
				// Only when the recipient is the user currently being viewed is the given item
				// appended to the shared goodsList, which is created on first use.
				if (null != targetUser
						&& null != MyApplication.viewedUser
						&& targetUser.getUserId().longValue() == MyApplication.viewedUser
								.getUserId().longValue()) {
					if (MyApplication.goodsList == null) {
						MyApplication.goodsList = new Vector<Goods>();
					}
					MyApplication.goodsList.add(goods);
				}

				showToast(StringLookup.lookup(""));
				
				// Removes the given item from the page, then asks the fragment to reload.
				goodsPage.removeItem(goods);
				giftAdapter.notifyDataSetChanged();
				giftFragment.refreshListener.onRefresh();
				changed = true;
			}
			// optInt yields 0 for a missing field, so only a positive weight replaces the user's
			// weight and is persisted.
			int weight = result.optInt(StringLookup.lookup(""));
			if (weight > 0) {
				MyApplication.currentUser.setWeight(weight);
				MyApplication.saveUserData();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so onResume reads the newest extras.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent it = getIntent();
		String fromChat = it
				.getStringExtra(StringLookup.lookup(""));
		Logger.log(StringLookup.lookup(""), "" + fromChat);
		// A non-empty extra must parse as a decimal long id.
		if (!TextUtils.isEmpty(fromChat)) {
			long giftId = Long.parseLong(fromChat);
			int position = -1;
			// Linear search for the first item with that id; for example an id found at index 3
			// removes index 3, and no match leaves the list and changed untouched.
			for (int i = 0; i < giftAdapter.getPageList().getItems().size(); i++) {
				if (giftId == ((Goods) giftAdapter.getPageList().getItems().get(i)).getGoodsId()) {
					position = i;
					break;
				}
			}
			
			if (-1 != position) {
				giftAdapter.getPageList().removeAt(position);
				giftAdapter.notifyDataSetChanged();
				giftFragment.refreshListener.onRefresh();
				changed = true;
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Sets the result for the own list; the super call then handles back as usual.
			if (isSelf) {
				finishWithResult();
			}
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only sets the result and leaves finishing to the caller.
	 */
	void finishWithResult() {
		Intent data = new Intent();
		data.putExtra(StringLookup.lookup(""), changed);
		setResult(RESULT_OK, data);
	}
}
