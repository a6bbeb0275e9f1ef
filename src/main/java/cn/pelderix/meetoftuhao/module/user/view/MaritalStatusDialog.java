/*
 * Offers five marital-status rows in a full-width dialog; tapping one sends a label and a code to
 * OnMaritalStatusSelectedListener and closes the dialog. The constructor inflates the layout,
 * binds the rows in initViews, and gives each row its own handler. Codes follow row order:
 * unmarried 1, love 2, married 3, divorce 4, secret 5. setListener must be called before a row is
 * tapped, since the handlers call the listener without a null check.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;

/**
 * 【情感状态Dialog】
 */
public class MaritalStatusDialog extends Dialog{

	private Window window = null;
    private View contentView;
	//情感状态的子项
	private LinearLayout unmarriedLayout,loveLayout,marriedLayout,divorceLayout,secretLayout;

	//情感状态Dialog的监听
	private OnMaritalStatusSelectedListener listener;

	public MaritalStatusDialog(Context context, int theme) {
		super(context, theme);
		//点击窗口以外的部分可关闭
		setCanceledOnTouchOutside(true);
		//布局资源载入
		contentView = ((LayoutInflater) context
                .getSystemService(StringLookup.lookup(""))).inflate(
                R.layout.yh_user_personaldetail_maritalstatusdialog, null);
        // Must come before initViews so that findViewById finds the rows in this content.
        setContentView(contentView);
        window = this.getWindow();
        //影响窗口显示的样式（可自定义）
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 初始化子项
        initViews();
        // 情感状态监听判断
        unmarriedLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each handler calls the listener first and dismisses second, so the callback sees
				// the dialog still showing.
				listener.onSelected(StringLookup.lookup(""), 1);
				MaritalStatusDialog.this.dismiss();
			}
		});
        loveLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 2);
				MaritalStatusDialog.this.dismiss();
			}
		});
        marriedLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 3);
				MaritalStatusDialog.this.dismiss();
			}
		});
        divorceLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 4);
				MaritalStatusDialog.this.dismiss();
			}
		});
        secretLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 5);
				MaritalStatusDialog.this.dismiss();
			}
		});

	}
	
	/**
	 * Binds the five rows by id; each must exist in the inflated layout, because the constructor
	 * sets handlers on all of them.
	 */
	void initViews(){
		unmarriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_unmarried_ll);
		loveLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll);
		marriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll);
		divorceLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_divorce_ll);
		secretLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_secret_ll);
	}
	
	/**
	 * msCode is a primitive int, unlike the boxed Integer in the temperament dialogs' listeners.
	 */
	public interface OnMaritalStatusSelectedListener{
		/**
		 * 
		 * <br>
		 * 情感状态Dialog
		 */
		public void onSelected(String ms, int msCode);
	}

	/**
	 * A later call replaces the earlier listener.
	 */
	public void setListener(OnMaritalStatusSelectedListener listener) {
		this.listener = listener;
	}
	
	
}
