/*
 * Lists recharge packages, each row showing a coin count, an optional limit line and a price
 * button. Rows are reused through a holder kept in the view tag. Pressing a row's price button
 * posts message 33 carrying that row's PayTag to the handler. setPayTags swaps in a whole new list
 * and rebinds.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.Vector;

public class RechargeVoiceAdapter extends BaseAdapter {
	private Context context;
	private Vector<PayTag> payTags;
	private Handler handler;

	public RechargeVoiceAdapter(Context context, Vector<PayTag> payTags, Handler handler) {
		// A null list is replaced by an empty Vector, so getCount returns 0 instead of throwing.
		this.payTags = payTags == null ? new Vector<PayTag>() : payTags;
		this.handler = handler;
		this.context = context;
	}
	@Override
	public int getCount() {
		return payTags.size();
	}

	@Override
	public Object getItem(int arg0) {
		return payTags.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RechargeVoiceHolder holder;
		if(convertView == null){
			holder = new RechargeVoiceHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.yh_pay_finance_recharge_voice_radio_item,null);
			holder.fcoinNumText = (TextView) convertView.findViewById(R.id.finance_recharge_voice_item_fcoin_num_tv);
			holder.limitText = (TextView) convertView.findViewById(R.id.finance_recharge_voice_item_limit_tv);
			holder.priceButton = (Button) convertView.findViewById(R.id.finance_recharge_voice_item_price_btn);
			convertView.setTag(holder);
		}else {
			holder = (RechargeVoiceHolder) convertView.getTag();
		}

		final PayTag payTag = payTags.get(position);
		holder.fcoinNumText.setText(payTag.getFcoin() + StringLookup.lookup(""));
		// The limit text is cleared when the amount is empty so a reused row does not show the
		// previous package's limit.
		if(!TextUtils.isEmpty(payTag.getAmount())){
			holder.limitText.setText(StringLookup.lookup("")+payTag.getAmount()+StringLookup.lookup(""));
		}else {
			holder.limitText.setText("");
		}

		holder.priceButton.setText(payTag.getCost()+ StringLookup.lookup(""));
		// A new listener is set on each bind and captures the final payTag, so a recycled button
		// always posts the package now shown in its row.
		holder.priceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				handler.obtainMessage(33,payTag).sendToTarget();

			}
		});

		return convertView;
	}

	private class RechargeVoiceHolder {
		public TextView fcoinNumText;
		public TextView limitText;
		public Button priceButton;
	}

	public void setPayTags(Vector<PayTag> payTags){
		// The list reference is replaced, not copied; notifyDataSetChanged makes the list call
		// getCount and getView again.
		this.payTags = payTags;
		super.notifyDataSetChanged();
	}
}
