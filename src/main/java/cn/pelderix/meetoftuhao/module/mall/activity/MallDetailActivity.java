/*
 * Shows the purchase list for one mall section and runs the buy-or-give flow. A GoodsFragment
 * built from the shared GoodsAdapter and the current sortType and sexFilter is swapped into the
 * content area whenever a tab or the sex popup changes either value. The Handler is handed to the
 * adapter and to each MallBuyGiveDialog and routes their messages: open the dialog, pick a friend
 * through ChoiceFollowActivity, open recharge, or send the purchase request. The purchase reply
 * updates the cached user, records the gift when it went to the viewed user, and may send an IM
 * rich message. selectedGoods, sexDialog, targetUserId and selectedUser are the state these steps
 * share.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ServerRequests;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.adapter.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.mall.goods.GoodsFragment;
import cn.pelderix.meetoftuhao.module.mall.topbar.MallTopBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyGiveDialog;

import frame.base.bean.PageList;
import frame.d.multipart.HttpResponse;
import frame.log.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 
 * 选购界面
 * 
 */
public class MallDetailActivity extends BaseActivity {

	private PageList<Goods> goodsPageList; // 选购商品列表
	private LinearLayout defaultLayout, newLayout, sexLayout, priceLayout;

	private ImageView priceIcon, sexIcon;
	private MallTopBar mallHeader; // 商城头部
	private TextView defaultText, newText, sexText, priceText;

	private GoodsFragment goodsFragment;
	private Goods selectedGoods;// 购买，送的礼物

	private GoodsAdapter goodsAdapter;// 选购礼物适配器
	private FragmentTransaction fragmentTransaction;
	/**
	 * 0 is set by the default tab, 1 by the new tab, and 2 and 3 by the two states of the price
	 * tab.
	 */
	private int sortType;// 选购礼物排序状态
	private MallBuyGiveDialog sexDialog;
	/**
	 * 2 means all, 1 the man option and 0 the woman option, matching the tag kept on sexLayout.
	 */
	private int sexFilter = 2;

	/**
	 * Set only when a purchase message carries a recipient id other than -1; otherwise it keeps
	 * its value from an earlier purchase.
	 */
	private Long targetUserId;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Cases 111 and 112 both require a logged-in user and open the dialog for the goods in
			// msg.obj, in mode 1 and mode 0; only 111 also resets selectedUser to the viewed user.
			case 111:
				if (MyApplication.currentUser == null) {
					ActivityLauncher.startActivityOrLogin(getActivity2(), null);
					return;
				}

				selectedGoods = (Goods) msg.obj;
				selectedUser = MyApplication.viewedUser;
				sexDialog = new MallBuyGiveDialog(getActivity2(), R.style.Dialog, 1, selectedGoods, handler);
				sexDialog.show();

				break;
			case 112:
				if (MyApplication.currentUser == null) {
					ActivityLauncher.startActivityOrLogin(getActivity2(), null);
					return;
				}
				selectedGoods = (Goods) msg.obj;

				sexDialog = new MallBuyGiveDialog(getActivity2(), R.style.Dialog, 0, selectedGoods, handler);
				sexDialog.show();
				break;
			// Starts the friend picker with the selected goods; its answer arrives in
			// onActivityResult under code 222.
			case 235:// 显示好友列表
				Intent intent = new Intent(getActivity2(), ChoiceFollowActivity.class);
				intent.putExtra(StringLookup.lookup(""), selectedGoods);
				startActivityForResult(intent, 222);
				break;
			case 400:// 跳转充值
				int isfrom = (Integer) msg.obj;
				if (isfrom == 1) {
					openActivityWithClassExtra(RechargeVoiceActivity.class, StringLookup.lookup(""), MallDetailActivity.class);
				} else {
					openActivityWithClassExtra(RechargeVoiceActivity.class, StringLookup.lookup(""), MallDetailActivity.class);
				}
				break;
			// Cases 411 and 412 expect a Long recipient id in msg.obj (-1 for none) and two ints
			// in arg1 and arg2. They differ only in the fifth argument, 1 or 2, and both send with
			// request code 411, so onRequestResult handles them alike. selectedGoods must already
			// be set by case 111 or 112.
			case 411:

				showLoadingDialog(StringLookup.lookup(""));
				// The cast unboxes, so this compares the long value; -1 leaves targetUserId
				// unchanged.
				if ((Long) msg.obj != -1) {
					targetUserId = (Long) msg.obj;
				}

				ServerRequests.buildDoubleLongRequest(selectedGoods.getId(), msg.arg1, msg.arg2, (Long) msg.obj, 1, 0)
						.send(getActivity2(), 411, StringLookup.lookup(""));
				break;
			case 412:

				showLoadingDialog(StringLookup.lookup(""));
				if ((Long) msg.obj != -1) {
					targetUserId = (Long) msg.obj;
				}
				ServerRequests.buildDoubleLongRequest(selectedGoods.getId(), msg.arg1, msg.arg2, (Long) msg.obj, 2, 0)
						.send(getActivity2(), 411, StringLookup.lookup(""));

				break;
			default:
				break;
			}
		};
	};
	/**
	 * Field initializers run in textual order during construction, so this reads viewedUser once
	 * when the activity object is created; afterwards it changes only in case 111 and in
	 * onActivityResult.
	 */
	private User selectedUser = MyApplication.viewedUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startActivityOrLogin(getActivity2(), MallDetailActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_mall_detail);
			mallHeader = new MallTopBar(getActivity2(), findViewById(R.id.mall_head));

			defaultText = (TextView) findViewById(R.id.mall_detail_default_tx);
			newText = (TextView) findViewById(R.id.mall_detail_new_tx);
			priceText = (TextView) findViewById(R.id.mall_detail_price_tx);
			sexText = (TextView) findViewById(R.id.mall_detail_sex_tx);

			defaultLayout = (LinearLayout) findViewById(R.id.mall_detail_default_ly);// 默认/人气
			newLayout = (LinearLayout) findViewById(R.id.mall_detail_new_ly);
			priceLayout = (LinearLayout) findViewById(R.id.mall_detail_price_ly);
			sexLayout = (LinearLayout) findViewById(R.id.mall_detail_sex_ly);
			priceIcon = (ImageView) findViewById(R.id.mall_detail_price_img);// 默认/低/高
			sexIcon = (ImageView) findViewById(R.id.mall_detail_sex_img);// 全部/男/女
			mallHeader.titleText.setText(MyApplication.jumpMall.title + "");
			mallHeader.searchButton.setVisibility(View.GONE);

			// 点击人气
			defaultLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					resetTabs();
					defaultText.setTextColor(Color.parseColor(StringLookup.lookup("")));
					sortType = 0;
					updateDateState();
				}
			});
			// 点击最新
			newLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					resetTabs();
					newText.setTextColor(Color.parseColor(StringLookup.lookup("")));
					sortType = 1;
					updateDateState();

				}
			});

			// 点击价格
			priceLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Trace: the first click finds no tag and treats it as 1, so it shows price2,
					// sets sortType 2 and tags 2; the second click reads 2, shows price3, sets
					// sortType 3 and tags 1. The index is read before resetTabs, so resetTabs
					// setting the tag back to 1 does not change this click's choice.
					int index = 1;
					if (priceText.getTag() == null) {
						priceText.setTag(1);
						index = 1;
					} else {
						index = (Integer) priceText.getTag();
					}
					resetTabs();
					priceText.setTextColor(Color.parseColor(StringLookup.lookup("")));
					if (index == 1) {
						priceIcon.setBackgroundResource(R.drawable.yh_mall_price2);
						priceText.setTag(2);
						sortType = 2;
						updateDateState();
					} else if (index == 2) {
						priceIcon.setBackgroundResource(R.drawable.yh_mall_price3);
						priceText.setTag(1);
						sortType = 3;
						updateDateState();
					}

				}
			});

			// 点击全部
			sexLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag defaults to 2 (all) on the first open; the popup uses it to hide the
					// option already chosen.
					int indext = 2;
					if (sexLayout.getTag() == null) {
						sexLayout.setTag(2);
					} else {
						indext = (Integer) sexLayout.getTag();
					}
					createSexPopup(indext).showAsDropDown(sexLayout);

				}
			});

			// The list starts empty and belongs to the single adapter, which every new
			// GoodsFragment reuses.
			goodsPageList = new PageList<Goods>();
			// 选购礼物适配器
			goodsAdapter = new GoodsAdapter(getActivity2(), goodsPageList, handler);
			// 初始化选购商品的fragment
			goodsFragment = new GoodsFragment(goodsAdapter, sortType, sexFilter);
			// 加载fragment
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.mall_detail_rl, goodsFragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();


	}

	@Override
	protected void onDestroy() {

		// The first destroy, while the preference is still true or absent (default true), stores
		// false; later destroys leave it false.
		if (PrefUtils.loadBooleanOr(StringLookup.lookup(""), true)) {
			PrefUtils.saveBoolean(StringLookup.lookup(""), false);
		}
		super.onDestroy();
	}

	/**
	 * 重新加载选购商品的fragment
	 */
	private void updateDateState() {
		// Sort and filter reach the fragment only as constructor arguments, so a change takes
		// effect by building a new fragment and replacing the old one in mall_detail_rl.
		goodsFragment = new GoodsFragment(goodsAdapter, sortType, sexFilter);
		// 加载fragment
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.mall_detail_rl, goodsFragment);
		fragmentTransaction.commit();
	}

	/**
	 * 重置头部
	 */
	private void resetTabs() {
		// Restores all three tab colours and puts the price tab back to its first state (tag 1,
		// icon price1), so the next price click sorts with type 2; the sex filter is left as it
		// is.
		defaultText.setTextColor(Color.parseColor(StringLookup.lookup("")));
		newText.setTextColor(Color.parseColor(StringLookup.lookup("")));
		priceText.setTextColor(Color.parseColor(StringLookup.lookup("")));
		priceText.setTag(1);
		priceIcon.setBackgroundResource(R.drawable.yh_mall_price1);
	}

	@Override
	public void onRequestResult(HttpResponse response, int requestCode) {

		// The dialog is dismissed first; a non-zero code shows the server's message for any
		// request code, and only code 411 goes further.
		dismissProgress();

		JSONObject obj = response.getJson();
		int resultCode = obj.optInt(StringLookup.lookup(""));
		if (resultCode != 0) {
			showToast(obj.optString(StringLookup.lookup("")) + "");
		}
		if (requestCode == 411) {
			if (resultCode == 0) {
				// payType 0 deducts the coin price from the value stored through setLatitude, and
				// payType 1 deducts the price from the value stored through setLongitude: 500
				// minus a coin price of 120 leaves 380. Any other pay type changes neither.
				if (sexDialog.payType == 0) {
					MyApplication.currentUser.setLatitude(MyApplication.currentUser.getLatitude()- selectedGoods.getCoinPrice());
				} else if (sexDialog.payType == 1) {
					MyApplication.currentUser.setLongitude(MyApplication.currentUser.getLongitude() - selectedGoods.getPrice());
				}
				// A userId of -1 means the goods had no recipient, so only a toast and a selection
				// reset follow and no message is sent.
				if (sexDialog.userId == -1L) {
					showToast(StringLookup.lookup(""));
					goodsAdapter.resetSelection();
					
				} else {
					// The gift is added to the shared goods list only when the recipient is the
					// user being viewed; the list is created on first use.
					if (targetUserId != null && MyApplication.viewedUser != null && targetUserId.longValue() == MyApplication.viewedUser.getUserId().longValue()) {
						if (MyApplication.goodsList == null) {
							MyApplication.goodsList = new Vector<Goods>();
						}
						MyApplication.goodsList.add(selectedGoods);
					}
					showToast(StringLookup.lookup(""));
					// These two longs become the order id and timestamp in the message extra built
					// by buildExtraJson.
					long msgType = obj.optLong(StringLookup.lookup(""));
					long msgTime = obj.optLong(StringLookup.lookup(""));
					// 发送消息
					sendGoodsMessage(msgType, msgTime);
					goodsAdapter.resetSelection();
				}
				// In both branches the user's weight is overwritten from the response and the user
				// data is saved.
				MyApplication.currentUser.setWeight(obj.optInt(StringLookup.lookup("")));
				MyApplication.saveUserData();
			}
		}
	}

	/**
	 * 发送购买礼物消息
	 * 
	 * @param msgType
	 * @param msgTime
	 */
	protected void sendGoodsMessage(long msgType, long msgTime) {
		// The rich message uses the goods name as title and its image URL, and carries the order
		// details in its extra JSON.
		String extra = buildExtraJson(selectedGoods, msgType, msgTime);
		String content = StringLookup.lookup("");
		RichContentMessage msg = RichContentMessage.obtain(selectedGoods.getName(), content,
				selectedGoods.getImageUrl());
		msg.setExtra(extra);
		// Nothing is sent, and no toast appears, unless the IM client is connected and a recipient
		// is set; the target id is the recipient's user id as a string.
		if (RongIM.getInstance().getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) && selectedUser != null) {
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, ""
					+ selectedUser.getUserId().longValue(), msg, "", "", new RongIMClient.SendMessageCallback() {

				@Override
				public void onError(Integer messageId, RongIMClient.ErrorCode e) {
					showToast(StringLookup.lookup(""));
				}

				@Override
				public void onSuccess(Object o) {
					// The success object is cast to Integer as the message id, and
					// handleSendResult shows only a toast.
					handleSendResult((Integer) o);
				}

				/**
				 * 
				 * @param messageId
				 *            消息的ID
				 */
				public void handleSendResult(Integer messageId) {

					showToast(StringLookup.lookup(""));

				}
			}, null);
		}

	}

	/**
	 * Builds nine key/value pairs from the current user and the goods; on JSONException the trace
	 * is printed and the JSON built so far is still returned. The parameter hides the
	 * selectedGoods field.
	 */
	private String buildExtraJson(Goods selectedGoods, long orderId, long timeStamp) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringLookup.lookup(""), StringLookup.lookup(""));
			json.put(StringLookup.lookup(""), MyApplication.currentUser.getProvince());
			json.put(StringLookup.lookup(""), orderId);
			json.put(StringLookup.lookup(""), timeStamp);
			json.put(StringLookup.lookup(""), selectedGoods.getName());
			json.put(StringLookup.lookup(""), selectedGoods.getDescription());
			json.put(StringLookup.lookup(""), selectedGoods.getImageUrl());
			json.put(StringLookup.lookup(""), selectedGoods.getPrice());
			json.put(StringLookup.lookup(""), selectedGoods.getCoinPrice());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 创建性别筛选对话框
	 * 
	 * @param index 当前选中的性别
	 */
	private PopupWindow createSexPopup(int index) {
		// 初始化布局加载器
		LayoutInflater inflater = LayoutInflater.from(getActivity2());
		View sexFilterView = inflater.inflate(R.layout.yh_mall_sex_pop, null, false);
		// 创建PopupWindow
		final PopupWindow popup = new PopupWindow(sexFilterView,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout man_Layout = (LinearLayout) sexFilterView.findViewById(R.id.sex_pop_man_rl);
		LinearLayout all_Layout = (LinearLayout) sexFilterView.findViewById(R.id.sex_pop_all_rl);
		LinearLayout woman_Layout = (LinearLayout) sexFilterView.findViewById(R.id.sex_pop_woman_rl);
		View line = sexFilterView.findViewById(R.id.sex_pop_man_line);
		// 初始化
		if (index == 2) {
			all_Layout.setVisibility(View.GONE);
		} else if (index == 1) {
			man_Layout.setVisibility(View.GONE);
		} else if (index == 0) {
			woman_Layout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		// The icon shows the closed state while the popup is open, and the dismiss listener
		// switches it back.
		sexIcon.setImageResource(R.drawable.yh_img_close);
		// 关闭PopupWindow的事件监听
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				sexIcon.setImageResource(R.drawable.yh_img_open);
			}
		});
		// 男
		man_Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each option stores its value in sexLayout's tag for the next popup, sets
				// sexFilter and reloads the fragment.
				sexLayout.setTag(1);
				sexText.setText(StringLookup.lookup(""));
				// 隐藏对话框
				popup.dismiss();
				// 更新
				sexFilter = 1;
				updateDateState();
			}
		});
		// 女
		woman_Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sexLayout.setTag(0);
				sexText.setText(StringLookup.lookup(""));
				// 隐藏对话框
				popup.dismiss();
				sexFilter = 0;
				updateDateState();
				
			}
		});
		// 全部
		all_Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sexLayout.setTag(2);
				sexText.setText(StringLookup.lookup(""));
				// 隐藏对话框
				popup.dismiss();
				sexFilter = 2;
				updateDateState();

			}
		});

		popup.setBackgroundDrawable(new BitmapDrawable());
		return popup;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results act; for code 222 the chosen user becomes selectedUser, so a
		// later gift message goes to that user, and the user's id and details are pushed into the
		// open dialog.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case 222:// 选择好友对话框
				selectedUser = (User) data.getSerializableExtra(StringLookup.lookup(""));
				// 设置对话框的参数
				sexDialog.userId = selectedUser.getUserId();
				sexDialog.bindUser(selectedUser);

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Consumes D-pad centre and Enter so no focused view receives them; all other keys go to the
	 * default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
