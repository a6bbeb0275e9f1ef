/*
 * Shows six tappable temperament rows in a full-width dialog; tapping one sends a label and a
 * fixed code to OnTemperamentSelectedListener and closes the dialog. The constructor inflates the
 * layout, calls initViews to bind the rows, then attaches one handler per row. Row n reports code
 * n + 6, so the codes run from 7 to 12, while WomanTemperamentDialog's rows report 1 to 6.
 * setListener must be called before any row is tapped, as every handler calls the listener without
 * a null check.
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
 * 【男人性情Dialog】
 */
public class ManTemperamentDialog extends Dialog{

	private Window window = null;
    private View contentView;
	//男人性情的子项（各个性情）
	private LinearLayout temperament1Layout,temperament2Layout,temperament3Layout,temperament4Layout,temperament5Layout,temperament6Layout;

	//男人性情Dialog的监听（数据交换）
	private OnTemperamentSelectedListener listener;

	public ManTemperamentDialog(Context context, int theme) {
		super(context, theme);
		//点击窗口以外的部分可关闭
		setCanceledOnTouchOutside(true);
		//布局资源载入
		contentView = ((LayoutInflater) context
                .getSystemService(StringLookup.lookup(""))).inflate(
                R.layout.yh_user_personaldetail_manpiontdialog, null);
        // Must come before initViews, because Dialog.findViewById searches this content.
        setContentView(contentView);
        window = this.getWindow();
        //影响窗口显示的样式（可自定义）
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 初始化子项
        initViews();
        //男人性情选项监听判断
        temperament1Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Row 1 reports code 7, and each later row adds one, up to 12 for row 6.
				listener.onSelected(StringLookup.lookup(""), 7);
				// Dismissed after the callback, so the listener runs while the dialog is still
				// showing.
				ManTemperamentDialog.this.dismiss();
			}
		});
        temperament2Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 8);
				ManTemperamentDialog.this.dismiss();
			}
		});
        temperament3Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 9);
				ManTemperamentDialog.this.dismiss();
			}
		});
        temperament4Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 10);
				ManTemperamentDialog.this.dismiss();
			}
		});
        temperament5Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 11);
				ManTemperamentDialog.this.dismiss();
			}
		});
        temperament6Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""), 12);
				ManTemperamentDialog.this.dismiss();
			}
		});

	}
	
	/**
	 * Binds the six rows by id; the constructor sets click handlers on all of them right after, so
	 * each id must exist in the inflated layout.
	 */
	void initViews(){
		temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament1_ll);
		temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament2_ll);
		temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament3_ll);
		temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament4_ll);
		temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament5_ll);
		temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament6_ll);
	}
	
	/**
	 * The second argument is a boxed Integer; the handlers pass the int literals 7 to 12, which
	 * are autoboxed.
	 */
	public interface OnTemperamentSelectedListener{
		/**
		 * Dialog传递的数据
		 */
		public void onSelected(String s, Integer i);
	}

	/**
	 * Only the most recently set listener receives selections.
	 */
	public void setListener(OnTemperamentSelectedListener listener) {
		this.listener = listener;
	}
	
}
