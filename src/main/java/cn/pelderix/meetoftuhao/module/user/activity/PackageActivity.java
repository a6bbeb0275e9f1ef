/*
 * Shows the signed-in user's owned goods in a list held by a replaceable fragment, and drives
 * selling, equipping, unequipping and gifting them through server requests. Clicks and adapter
 * messages reach the handler, which starts requests tagged 661, 662 or 663. onRequestResult
 * branches on those same tags to update the list, the cached user data and any dialogs. A sale
 * takes two steps: request 601 fetches a rate and shows a price dialog, and that dialog's confirm
 * button sends request 602. A finished gift also sends a rich chat message to the recipient
 * through the RongIM client, using selectedGoods and chatUser, which the handler and result
 * callbacks share.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.DiscountInfo;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.PackageGoodsListAlt;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageActivity extends BaseActivity {
	/**
	 * Last page parsed from a tag 444 reply; refreshGoodsList filters it into the adapter, and the
	 * tag 662 branch edits its items in place.
	 */
	private PageList<Goods> goodsList = new PageList<Goods>();
	/**
	 * Reassigned by every loadGoodsFragment call, so later calls reach the newest adapter, the one
	 * the current fragment holds.
	 */
	private GiftAdapter goodsAdapter;
	private ListView listView;
	/**
	 * The goods item that the 661, 662 and 663 requests and their result branches act on.
	 */
	private Goods selectedGoods;
	/**
	 * Gift recipient taken from message 663; it addresses the chat message and is compared with
	 * the viewed user.
	 */
	private User chatUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a signed-in user, the login flow is started for this class and this instance
		// finishes before any layout or view field is set.
		if (MyApplication.getCurrentUserId() == null) {
			ActivityLauncher.startActivityOrLogin(getActivity2(),PackageActivity.this.getClass());
			finish();
		} else {
			setContentView(R.layout.yh_user_package);
			account = MyApplication.deviceInfo;
			// Must follow setContentView, since it looks up the title bar and buttons in the
			// inflated layout.
			updateDateState();
			listView = (ListView) findViewById(R.id.package_gridview);
			goodsAdapter = new GiftAdapter(getActivity2(), goodsList, handler);

			listView.setAdapter(goodsAdapter);

			// Category 0 gives the first fragment load before the user picks anything from the
			// popup.
			selectedCategory = 0;
			loadGoodsFragment(selectedCategory);
		}
	}

	private void updateDateState() {

		backLayout = (LinearLayout) findViewById(R.id.package_black_main_return_ll);
		titleLayout = (LinearLayout) findViewById(R.id.package_black_main_title_ll);
		titleText = (TextView) findViewById(R.id.package_black_main_title_tx);
		titleText.setText(StringLookup.lookup(""));
		titleArrow = (ImageView) findViewById(R.id.package_black_main_title_img);

		titleArrow.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);

		// Tapping the title opens the category popup under it and flips the arrow up; the popup's
		// dismiss listener flips it back down.
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindow popupWindow = createPopupWindow();
				popupWindow.showAsDropDown(titleLayout);
				titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sellButton = (Button) findViewById(R.id.package_sell_btn);
		sellButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selling needs at least one selected item: with a count of zero only a toast
				// shows, otherwise a rate request tagged 601 starts and its reply builds the price
				// dialog.
				int quantity = goodsAdapter.getSelectedGoods().getCount();
				if (quantity > 0) {
					showLoadingDialog(null);
					ServerRequests.buildSellRateRequest().execute(getActivity2(),
							601, StringLookup.lookup(""));
				} else {
					showToast(StringLookup.lookup(""));
				}
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onResume read extras from the newest intent rather than
		// the one that created the activity.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.settings.setNotifyEnabled(false);
		// When the intent carries a goods id, the entry with that id is removed from the adapter's
		// selection and the fragment reloads; a non-numeric id makes Long.parseLong throw.
		String goods_id = getIntent().getStringExtra(StringLookup.lookup(""));
		if (!TextUtils.isEmpty(goods_id)) {
			long eid = Long.parseLong(goods_id);

			for (int i = 0; i < goodsAdapter.getSelectedGoods().getList().size(); i++) {
				if (eid == goodsAdapter.getSelectedGoods().getList().get(i).getId()) {
					goodsAdapter.getSelectedGoods().remove(i);
					break;
				}
			}

			goodsAdapter.notifyDataSetChanged();
			goodsFragment.refreshListener.onRefresh();
			return;
		}
	}

	/**
	 * Builds a new adapter over the current goodsList and a new fragment for the given category,
	 * then replaces whatever fragment sits in package_listview_rl.
	 */
	protected void loadGoodsFragment(int selectedCategory) {
		goodsAdapter = new GiftAdapter(getActivity2(), goodsList, handler);
		goodsFragment = new PackageGoodsListAlt(goodsAdapter, MyApplication.getCurrentUserId(),selectedCategory);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.package_listview_rl, goodsFragment);
		transaction.commit();
	}

	@Override
	public void onRequestResult(HttpResponse response, int tag) {

		// Every server reply lands here; a nonzero status field shows the server's message as a
		// toast and skips all tag branches.
		dismissProgress();
		JSONObject json = response.getJson();

		if (json.optInt(StringLookup.lookup("")) != 0) {
			this.showToast(""+ json.optString(StringLookup.lookup("")));
		} else {
			if (tag == 444) {
				PageList<Goods> page = BeanParser.parseGoodsPage2(json);

				ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();

				// Only items with inUse 1 enter the map, keyed by type, so a later in-use item of
				// the same type overwrites an earlier one.
				for (Goods g : page.getList()) {
					if (g.getInUse() == 1) {
						goodsMap.put(g.getType(), g);
					}
				}

				MyApplication.currentUser.setGoodsMap(goodsMap);
				MyApplication.saveUserData();
				goodsList = page;

				refreshGoodsList();

			} else if (tag == 601) {
				DiscountInfo metrics = BeanParser.parseMetrics(response.getJson());
				double allPrice = 0;
				for (Goods g : goodsAdapter.getSelectedGoods().getList()) {
					allPrice += g.getPrice();
				}

				// The rate's share is rounded down before it is subtracted: selected prices 30 and
				// 50 give 80, and a rate of 0.33 gives floor(26.4) = 26, so the dialog shows 54.
				final double finalPrice = allPrice
						- Math.floor(metrics.getRate() * allPrice);
				final ConfirmDialog2 dialog = new ConfirmDialog2(PackageActivity.this,
						R.style.Dialog);
				dialog.contentTx.setText(StringLookup.lookup("")
						+ new DecimalFormat(StringLookup.lookup("")).format(finalPrice)
						+ StringLookup.lookup(""));
				// Confirming sends the whole selected list as request 602; cancel only closes the
				// dialog.
				dialog.confirmBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						// 确认卖出
						showLoadingDialog(null);
						ServerRequests.buildGoodsListRequest(
								goodsAdapter.getSelectedGoods().getList()).execute(getActivity2(),
								602, StringLookup.lookup(""));
					}
				});
				dialog.cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if (tag == 602) {
				showToast(StringLookup.lookup("")
						+ CommonUtils.formatNumber(json.optDouble(StringLookup.lookup("")))
						+ StringLookup.lookup(""));
				// After the sale the cached balance is updated and saved, and the fragment is
				// rebuilt so the list is loaded again.
				MyApplication.updateBalance(null, json.optDouble(StringLookup.lookup("")));
				MyApplication.saveUserData();
				loadGoodsFragment(selectedCategory);

			} else {
				if (tag == 661) {

					// The reply to 661 marks the item unused locally and drops its type from the
					// user's in-use map.
					selectedGoods.setInUse(0);
					MyApplication.currentUser.goodsMap.remove(selectedGoods.getType());
					refreshGoodsList();
					showToast(StringLookup.lookup(""));

				} else if (tag == 662) {

					selectedGoods.setInUse(1);
					MyApplication.currentUser.goodsMap.put(
							selectedGoods.getType(), selectedGoods);

					// Only one item per type stays in use: equipping id 9 of type 3 clears inUse
					// on id 7 of type 3.
					for (int i = 0; i < goodsList.getCount(); i++) {
						if (selectedGoods.getType() == goodsList
								.get(i).getType()) {
							if (selectedGoods.getId() != goodsList
									.get(i).getId()) {
								goodsList.get(i).setInUse(0);
							}
						}
					}

					refreshGoodsList();
					showToast(StringLookup.lookup(""));
				} else if (tag == 663) {

					// The gifted item joins the app-wide goods list only when the recipient is the
					// user being viewed; that list is created as a Vector on first use.
					if (chatUser != null
							&& MyApplication.viewedUser != null
							&& chatUser.getUserId().longValue() == MyApplication.viewedUser
									.getUserId().longValue()) {
						if (MyApplication.goodsList == null) {
							MyApplication.goodsList = new Vector<Goods>();
						}
						MyApplication.goodsList.add(selectedGoods);
					}

					showToast(StringLookup.lookup(""));
					// The sender and receiver ids come from the reply and go into the chat
					// message's extra JSON.
					sendGoodsMessage(json.optLong(StringLookup.lookup("")), json.optLong(StringLookup.lookup("")));

					int delIndex = -1;
					for (int i = 0; i < goodsAdapter.getSelectedGoods().getList()
							.size(); i++) {
						if (goodsAdapter.getSelectedGoods().get(i).getId() == selectedGoods
								.getId()) {
							delIndex = i;
							break;
						}
					}

					// delIndex stays -1 when the gifted item is not among the adapter's selection,
					// and then nothing is removed.
					if (delIndex != -1) {
						goodsAdapter.getSelectedGoods().remove(delIndex);
					}

					refreshGoodsList();
					goodsFragment.refreshListener.onRefresh();
				}

				// Runs after every branch in this else block; optInt yields 0 for a missing field,
				// so only a positive weight replaces the cached one.
				int weight = json.optInt(StringLookup.lookup(""));

				if (weight > 0) {
					MyApplication.currentUser.setWeight(weight);
					MyApplication.saveUserData();
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 333:
				// With result OK, request 333 reloads the fragment only when the returned flag is
				// true.
				boolean isReload = data.getBooleanExtra(StringLookup.lookup(""), false);
				if (isReload) {
					loadGoodsFragment(selectedCategory);
				}
				break;
			}
		}
	}

	/**
	 * The message is sent privately to chatUser only while the IM client is CONNECTED and chatUser
	 * is set; otherwise nothing is sent and no toast shows.
	 */
	protected void sendGoodsMessage(long fromUserId, long toUserId) {
		String goodsJson = buildGoodsJson(selectedGoods, fromUserId, toUserId);// 构建物品JSON对象
		String gg = StringLookup.lookup("");
		RichContentMessage myMessage = RichContentMessage
				.obtain(selectedGoods.getName(),
						gg,
						selectedGoods.getImageUrl());

		myMessage.setExtra(goodsJson);

		if (RongIM.getInstance().getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			if (chatUser != null) {
				RongIM.getInstance().sendMessage(
						Conversation.ConversationType.PRIVATE,
						"" + chatUser.getUserId().longValue(), myMessage, "", "",
						new RongIMClient.SendMessageCallback() {

							@Override
							public void onError(Integer arg0,
									RongIMClient.ErrorCode arg1) {
								showToast(StringLookup.lookup(""));
							}

							public void onSent(Integer arg0) {
								showToast(StringLookup.lookup(""));

							}

							@Override
							public void onSuccess(Object arg0) {
								// Success goes through onSent, so it shows the same toast.
								onSent((Integer) arg0);
							}

						}, null);
			}
		}
	}

	/**
	 * Builds the message extra; price type 1 puts the price in the first of the two price fields
	 * and 0 in the second, and any other type does the reverse.
	 */
	private String buildGoodsJson(Goods goods, long fromUserId, long toUserId) {
		JSONObject json = new JSONObject();

		try {
			json.put(StringLookup.lookup(""), StringLookup.lookup(""));
			json.put(StringLookup.lookup(""), MyApplication.currentUser.getProvince());
			json.put(StringLookup.lookup(""), fromUserId);
			json.put(StringLookup.lookup(""), toUserId);

			json.put(StringLookup.lookup(""), goods.getName());
			json.put(StringLookup.lookup(""), goods.getDescription());

			json.put(StringLookup.lookup(""), goods.getImageUrl());

			if (goods.getPriceType() == 1) {
				json.put(StringLookup.lookup(""), goods.getPrice());
				json.put(StringLookup.lookup(""), 0);
			} else {
				json.put(StringLookup.lookup(""), 0);
				json.put(StringLookup.lookup(""), goods.getPrice());
			}

		} catch (JSONException ex) {
			// On a JSONException the object filled so far is still returned.
			ex.printStackTrace();
		}

		return json.toString();
	}

	private LinearLayout backLayout;
	private LinearLayout titleLayout;
	private TextView titleText;
	private ImageView titleArrow;
	private PopupWindow popupWindow;
	private int[] categoryIds = new int[] {};
	private List<String> categoryNames;
	private View popupView;
	/**
	 * selectedIndex -1 means no category has been picked from the popup yet.
	 */
	private int filterId=0, selectedCategory = 0, selectedIndex = -1;
	private Button sellButton;
	private PackageGoodsListAlt goodsFragment;
	private ScreenInfo account;

	/**
	 * Receives messages from both the goods adapter and the popup adapter; 443 picks a category by
	 * row index, and 661 to 663 start requests whose replies return with the same tag.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 443:
				selectedIndex = msg.arg1;
				selectedCategory = categoryIds[selectedIndex];

				popupWindow.dismiss();
				loadGoodsFragment(selectedCategory);
				break;
			case 661:
				showLoadingDialog(StringLookup.lookup(""));
				ServerRequests.buildGoodsUseStateRequest(selectedGoods.getId(), 1).execute(
						getActivity2(), 661, StringLookup.lookup(""));
				break;
			case 662:
				showLoadingDialog(StringLookup.lookup(""));
				ServerRequests.buildGoodsUseStateRequest(selectedGoods.getId(), 0).execute(
						getActivity2(), 662,
						StringLookup.lookup(""));
				break;
			case 663:
				showLoadingDialog(StringLookup.lookup(""));
				// chatUser is kept so the reply branch can address the chat message; msg.arg2 is
				// passed straight through as the request's second argument.
				chatUser = (User) msg.obj;
				// 赠送物品
				ServerRequests.buildGiveGoodsRequest(selectedGoods.getId(),
						msg.arg2, chatUser.getUserId()).execute(getActivity2(),
						663, StringLookup.lookup(""));
				break;
			}
		}
	};

	/**
	 * A filterId of 0 shows the whole page; any other value shows a new page holding only goods of
	 * that type.
	 */
	private void refreshGoodsList() {
		if (filterId == 0) {
			goodsAdapter.setGoodsList(goodsList);
		} else {
			PageList<Goods> newGoodsList = new PageList<Goods>();
			for (Goods goods : goodsList.getList()) {
				if (goods.getType() == filterId) {
					newGoodsList.getList().add(goods);
				}
			}
			goodsAdapter.setGoodsList(newGoodsList);

		}
	}

	private PopupWindow createPopupWindow() {
		// The popup and its view are created once and reused; each opening gives its list a new
		// adapter over the category names.
		if (popupWindow == null) {
			popupView = (View) LayoutInflater.from(getActivity2())
					.inflate(R.layout.yh_tradingmarket_blackmarket_pop, null,
							false);
			popupWindow = new PopupWindow(popupView,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);// 有焦点可点击
			popupWindow.setBackgroundDrawable(new BitmapDrawable());// 用于点击空白处让弹窗消失
		}
		List<String> data = new ArrayList<String>();
		if (data.size() == 0)
			data = loadCategoryNames();

		ListView popupListView = (ListView) popupView
				.findViewById(R.id.yh_market_main_pop_lv);

		cn.pelderix.meetoftuhao.module.a.a.TradingPopAdapter adpter2 = new cn.pelderix.meetoftuhao.module.a.a.TradingPopAdapter(
				getActivity2(), handler, data);
		popupListView.setAdapter(adpter2);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// On close the title shows the chosen category's name, or the default text when
				// none has been chosen, and the arrow turns down again.
				if (selectedIndex > -1) {
					titleText.setText(categoryNames.get(selectedIndex));
				} else if (selectedIndex == -1) {
					titleText.setText(StringLookup.lookup(""));
				}

				titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);

			}
		});

		return popupWindow;
	}

	/**
	 * Copies dateTypeLabels into a growable list and keeps it in categoryNames, which the dismiss
	 * listener indexes with selectedIndex.
	 */
	private List<String> loadCategoryNames() {
		List<String> result = Arrays.asList(MyApplication.dateTypeLabels);
		// 通过Arrays.asList获得的List不能做add操作,so新建一个
		categoryNames = new ArrayList<String>(result);

		return categoryNames;
	}

}
