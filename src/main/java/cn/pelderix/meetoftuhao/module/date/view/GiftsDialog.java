/*
 * Bottom-anchored gift panel that inflates its layout and exposes its list, balance, recharge,
 * hint and button views as public fields. The caller fills and wires those views. No click
 * handling or data binding happens here. The only computed setting is the list height, which is
 * tied to the screen width.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

public class GiftsDialog extends Dialog {
	private Context context = null;
	private ArrayList<Goods> goods;
	private LayoutInflater inflater = null;
	private View view = null;
	private Window window = null;
	public HorizontalListView giftsList = null;
	public TextView rechargeText = null;
	public TextView balanceText = null;
	public View lackHintView = null;
	public Button giveButton = null;
	public Button cancelButton = null;
	private int listHeight;

	public GiftsDialog(Context context, int theme, ArrayList<Goods> goods) {
		super(context, theme);
		
		this.context = context;
		this.goods = goods;
		
		// A tap outside the panel dismisses it.
		this.setCanceledOnTouchOutside(true);
		inflater = LayoutInflater.from(context);
		
		view = ((LayoutInflater) context.getSystemService(StringLookup.lookup(""))).inflate(R.layout.jm_gifts_dialog, null);	
		setContentView(view);
		
		this.window = this.getWindow();
		this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The panel is pinned to the bottom of the screen at full width and content height.
		this.window.setGravity(Gravity.BOTTOM);
		
		initViews();
	}
	
	void initViews() {
		// The height is a third of the screen width in pixels, using integer division, so a
		// 1080-pixel-wide screen gives 360.
		listHeight = MyApplication.deviceInfo.screenWidth / 3;
		
		giftsList = (HorizontalListView) view.findViewById(R.id.jm_gifts_hlv);
		// This is written into the list's existing layout params inside the constructor, before
		// the dialog is shown, so the first layout pass already uses it.
		giftsList.getLayoutParams().height = listHeight;
		rechargeText = (TextView) view.findViewById(R.id.jm_gifts_recharge_tx);
		balanceText = (TextView) view.findViewById(R.id.jm_gifts_balance_tx);
		lackHintView = view.findViewById(R.id.jm_gifts_lack_hint_tx);
		giveButton = (Button) view.findViewById(R.id.jm_gifts_give_btn);
		cancelButton = (Button) view.findViewById(R.id.jm_gifts_cancle_btn);
	}
	
	
}
