/*
 * Shows a prompt whose texts depend on mode, built from the call price, call duration and balance
 * stored in MyApplication. Mode 1 shows the balance line and recolours the tips text; mode 2 hides
 * the balance line; any other mode leaves the layout's default texts.
 * MyApplication.userDataConfig, and for mode 1 currentUser, must already be set when the dialog is
 * constructed. Either button dismisses the dialog first and then calls onExit or onStay on the
 * listener, if one is set.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;

public class PayFcoinPromptDialog extends Dialog implements View.OnClickListener {
	private TextView contentText;
	private TextView tipsText;
	private Button exitButton;
	private Button stayButton;
	private PayFcoinPromptListener listener;
	
	private TextView contentTipsText;
	
	
	public PayFcoinPromptDialog(Context context, int mode){
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_fcoin_prompt_dialog);
		// Applied after setContentView so the window spans the full width with height wrapped to
		// its content.
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// The views must be looked up first because updateContent writes into them.
		initViews();
		updateContent(mode);
	}
	
	private void initViews(){
		contentText = (TextView)findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tv);
		contentTipsText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tips_tv);
		tipsText = (TextView)findViewById(R.id.yh_pay_fcoin_prompt_dialog_tips_tv);
		exitButton = (Button)findViewById(R.id.yh_pay_fcoin_prompt_dialog_exit_btn);
		stayButton = (Button)findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn);
		exitButton.setOnClickListener(this);
		stayButton.setOnClickListener(this);
	}
	
	private void updateContent(int mode){
		if(mode == 1){
		   tipsText.setVisibility(View.VISIBLE);
		   contentText.setText(StringLookup.lookup(""));
		   // Only mode 1 sets this colour; mode 2 keeps the colour from the layout.
		   contentTipsText.setTextColor(getContext().getResources().getColor(R.color.font_black));
		   contentTipsText.setText(StringLookup.lookup("")
		   + new DecimalFormat(StringLookup.lookup("")).format(MyApplication.userDataConfig.getCallPrice()) 
		   + StringLookup.lookup("") + formatDuration());
		   tipsText.setText(StringLookup.lookup("")+new DecimalFormat(StringLookup.lookup("")).format(MyApplication.currentUser.getBalance())+ StringLookup.lookup("")); 
		   exitButton.setText(StringLookup.lookup(""));
		   stayButton.setText(StringLookup.lookup(""));
		}else if(mode == 2 ){
		   tipsText.setVisibility(View.GONE);
		   contentText.setText(StringLookup.lookup(""));
		   contentTipsText.setText(StringLookup.lookup("") 
		   +new DecimalFormat(StringLookup.lookup("")).format(MyApplication.userDataConfig.getCallPrice()) 
		   + StringLookup.lookup("") + formatDuration());
		   exitButton.setText(StringLookup.lookup(""));
		   stayButton.setText(StringLookup.lookup(""));
		}
		
	}

	/**
	 * Example: a duration of 180 gives "3" plus one looked-up suffix. A duration of 60 fails the
	 * "> 1" test and gives the suffix alone. A duration of 90 has a remainder, so the whole number
	 * 90 is used with another looked-up suffix.
	 */
	private String formatDuration() {
		String call_duration = MyApplication.userDataConfig.getCallDuration() / 60 > 1 ? ""
				+ (MyApplication.userDataConfig.getCallDuration() / 60) : "";
		if (MyApplication.userDataConfig.getCallDuration() % 60 == 0) {// 余数为0，不取整
			call_duration += StringLookup.lookup("");
		} else {
			call_duration = MyApplication.userDataConfig.getCallDuration() + StringLookup.lookup("");
		}
		return call_duration;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.yh_pay_fcoin_prompt_dialog_exit_btn:
			// The dialog is dismissed before the callback runs, so the listener acts after it has
			// closed.
			dismiss();
			if(listener != null){
				listener.onExit();
			}
			break;
		case R.id.yh_pay_fcoin_prompt_dialog_stay_btn:
			dismiss();
			if(listener != null){
			    listener.onStay();
			}
			break;
		}
	}
	
	/**
	 * With no listener set, the buttons only dismiss the dialog.
	 */
	public void setListener(PayFcoinPromptListener listener){
		this.listener = listener;
	}
	
	public interface PayFcoinPromptListener{
		public void onStay();
		public void onExit();
	}
}
