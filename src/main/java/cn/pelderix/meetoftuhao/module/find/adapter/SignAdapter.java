/*
 * Adapter that gives one cell per SignLog, numbered position+1, with a ViewHolder cached in each
 * recycled view's tag. Each cell's look depends on its day type, whether it is signed and whether
 * any earlier entry is signed. Tapping an unsigned type-0 day posts message 442 to the supplied
 * Handler with the position and the SignLog. setSignLogs swaps in a new list and refreshes the
 * views.
 */
package cn.pelderix.meetoftuhao.module.find.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.bean.SignLog;

import java.util.Vector;

public class SignAdapter extends BaseAdapter {
	public int startNumber=1;
	private Context context;
	private Vector<SignLog> signLogs;   
	private int columnWidth;   
	private Handler handler;
	/**
	 * Scratch flag that getView recomputes from the data on every call, so a cell's style does not
	 * depend on which cells were drawn before it.
	 */
	private boolean isHasSignday=false;
	
	
	class ViewHolder{
		public ImageView kindImage;//签到图片
		public TextView dateText;//月份天数
		public RelativeLayout backgroundLayout;//布局
		public RelativeLayout missLayout;//错过页面
		public TextView missText;
	}
	
	/**
	 * A null list is replaced with an empty Vector, so getCount returns 0 rather than throwing.
	 */
	public SignAdapter(Context context,Handler handler,Vector<SignLog> signLogs){
		if(signLogs==null){
			signLogs=new Vector<SignLog>();
		}
		this.context=context;
		this.signLogs=signLogs;
		this.handler=handler;
		int padding =dpToPx(context,20);
		// The context must be an Activity or the cast throws ClassCastException. At density 3,
		// 20dp is 60px, so a 1080px screen gives (1080 − 60) / 6 = 170.
		columnWidth = (((Activity)context).getWindowManager().getDefaultDisplay().getWidth()-padding)/6;
	}
	
	@SuppressLint("ShowToast")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;  
		if (view == null) {  
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.yh_find_sign_item, null);
			holder.kindImage=(ImageView) view.findViewById(R.id.find_sign_kind_img);
			holder.dateText=(TextView) view.findViewById(R.id.find_sign_date_tx);
			holder.backgroundLayout=(RelativeLayout) view.findViewById(R.id.find_sign_background_rl);
			holder.missLayout=(RelativeLayout) view.findViewById(R.id.find_sign_miss_rl);
			holder.missText=(TextView) view.findViewById(R.id.find_sign_miss_tx);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		final SignLog signLog=signLogs.get(position);
		// 是否有更早的已签到日：按数据算，不依赖各格的绘制顺序
		isHasSignday = false;
		// Scans every earlier entry: at position 3, with only entry 1 signed, the flag becomes
		// true.
		for (int i = 0; i < position; i++) {
			if (signLogs.get(i).isSigned()) {
				isHasSignday = true;
			}
		}
		holder.dateText.setText(""+(position+1));
		// Type-1 days always show their number on the red background, signed or not.
		if(signLog.getDayType()==1){
			if(signLog.isSigned()) {isHasSignday = true;}
			holder.dateText.setVisibility(View.VISIBLE);
			holder.dateText.setTextColor(Color.parseColor(StringLookup.lookup("")));
			holder.backgroundLayout.setBackgroundResource(R.drawable.yh_find_sign_item_red);
		}else{
			if(signLog.isSigned()){
				isHasSignday = true;
				holder.dateText.setVisibility(View.VISIBLE);
				holder.dateText.setTextColor(context.getResources().getColor(R.color.subject_color));
				holder.backgroundLayout.setBackgroundResource(R.drawable.yh_find_sign_item_white);
			}else{
				// An unsigned day shows its number if any earlier day is signed; otherwise the
				// number is hidden and the miss layout shows it instead.
				if(isHasSignday){
					holder.dateText.setVisibility(View.VISIBLE);
					holder.backgroundLayout.setBackgroundResource(R.drawable.yh_find_sign_item_white);
				}else{
					holder.dateText.setVisibility(View.GONE);
					holder.backgroundLayout.setBackgroundResource(R.drawable.yh_find_sign_item_white);
					holder.missLayout.setVisibility(View.VISIBLE);
					holder.missText.setText(""+(position+1));
				}
			}
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( signLog.getDayType()==0){
					if(!signLog.isSigned()){
						// Message fields: what 442, arg1 0, arg2 the cell position, obj the tapped
						// SignLog; only unsigned type-0 days send it.
						handler.obtainMessage(442, 0, position, signLog).sendToTarget();
					}
				}
			}
		});
		return view; 
	}
	
	public void setSignLogs(Vector<SignLog> mSignLogs) { 
		this.signLogs=mSignLogs;
		super.notifyDataSetChanged(); 
	} 

	@Override
	public int getCount() {
		return signLogs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return signLogs.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	 /**
	  * Rounds to the nearest pixel by adding 0.5 before truncating: 20dp at density 1.5 gives
	  * 30.5, which becomes 30.
	  */
	 public int dpToPx(Context context, float dp) {
	        float density = context.getResources().getDisplayMetrics().density;
	        int finalValue = (int) (dp * density + 0.5f);
	        return finalValue;
	    }

}
