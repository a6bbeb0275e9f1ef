/*
 * Shows six temperament rows in a full-width dialog; tapping one sends a StringLookup label and a
 * code to OnTemperamentSelectedListener and closes the dialog. The constructor inflates the
 * layout, binds the rows in initViews, then attaches a handler per row. Row n reports code n, from
 * 1 to 6, a range that does not overlap ManTemperamentDialog's 7 to 12. setListener must be called
 * before any tap, because the handlers call the listener without a null check.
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
 * 【女人性情Dialog】
 */
public class WomanTemperamentDialog extends Dialog{

	private Window window = null;
    private View contentView;
	//女人性情的子项（各个性情）
	private LinearLayout temperament1Layout,temperament2Layout,temperament3Layout,temperament4Layout,temperament5Layout,temperament6Layout;

	//女人性情Dialog的监听
	private OnTemperamentSelectedListener listener;

	public WomanTemperamentDialog(Context context, int theme) {
		super(context, theme);
		//点击窗口以外的部分可关闭
		setCanceledOnTouchOutside(true);
		//布局资源载入
		contentView = ((LayoutInflater) context
                .getSystemService(StringLookup.lookup(""))).inflate(
                R.layout.yh_user_personaldetail_womanpiontdialog, null);
        // Must come before initViews, because Dialog.findViewById searches this content.
        setContentView(contentView);
        window = this.getWindow();
        //影响窗口显示的样式（可自定义）
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 初始化子项
        initViews();
        //女人性情选项监听判断
        temperament1Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Row 1 reports code 1, and codes rise by one per row, up to 6.
				listener.onSelected(StringLookup.lookup(""), 1);
				// Dismissed after the callback, so the listener runs while the dialog still shows.
				WomanTemperamentDialog.this.dismiss();
			}
		});
        temperament2Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 2);
				WomanTemperamentDialog.this.dismiss();
			}
		});
        temperament3Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 3);
				WomanTemperamentDialog.this.dismiss();
			}
		});
        temperament4Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 4);
				WomanTemperamentDialog.this.dismiss();
			}
		});
        temperament5Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 5);
				WomanTemperamentDialog.this.dismiss();
			}
		});
        temperament6Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 6);
				WomanTemperamentDialog.this.dismiss();
			}
		});

	}
	
	/**
	 * Binds the six rows by id from the womanpiontdialog layout; each must exist there, since the
	 * constructor sets handlers on all six right after.
	 */
	void initViews(){
		temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament1_ll);
		temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament2_ll);
		temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament3_ll);
		temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament4_ll);
		temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament5_ll);
		temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament6_ll);
	}
	
	/**
	 * This nested type is distinct from ManTemperamentDialog.OnTemperamentSelectedListener despite
	 * the shared name, so one object must implement both to serve both dialogs.
	 */
	public interface OnTemperamentSelectedListener{
		/**
		 * 女人性情Dialog的传递数据
		 */
		public void onSelected(String temperament,Integer number);
	}

	/**
	 * Only the most recently set listener receives selections.
	 */
	public void setListener(OnTemperamentSelectedListener listener) {
		this.listener = listener;
	}
	
}
