/*
 * Offers two rows in a full-width dialog, sends the chosen row's StringLookup label to
 * OnSexSelectedListener, then closes. Unlike the other dialogs in this package, it passes no
 * numeric code, so the label string alone identifies the choice. setListener must be called before
 * a tap, as both handlers call the listener without a null check.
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
 * 【性别选择对话框】
 */
public class SexDialog extends Dialog{

	private Window window = null;
    private View contentView;
	//性别选项，（男/女）
	private LinearLayout manLayout,womanLayout;
	
	//性别选择Dialog的监听
	private OnSexSelectedListener listener;

	public SexDialog(Context context, int theme) {
		super(context, theme);
		//点击窗口以外的部分可关闭
		setCanceledOnTouchOutside(true);
		//布局资源载入
		contentView = ((LayoutInflater) context
                .getSystemService(StringLookup.lookup(""))).inflate(
                R.layout.yh_user_personaldetail_sexdialog, null);
        // Must come before initViews so that findViewById finds both rows.
        setContentView(contentView);
        window = this.getWindow();
        //影响窗口显示的样式（可自定义）
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 初始化子项
        initViews();
        //【男生】监听判断
        manLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, while the dialog is still showing.
				listener.onSelected(StringLookup.lookup(""));
				SexDialog.this.dismiss();
			}
		});
        //【女生】监听判断
        womanLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelected(StringLookup.lookup(""));
				SexDialog.this.dismiss();
			}
		});
		
	}
	
	/**
	 * Both ids must exist in the inflated layout, since the constructor attaches handlers right
	 * after this call.
	 */
	void initViews(){
		manLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_manll);
		womanLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_womanll);
	}

	public interface OnSexSelectedListener{
		/**
		 * 性别选择Dialog
		 */
		public void onSelected(String sex);
	}

	public void setListener(OnSexSelectedListener listener) {
		this.listener = listener;
	}
	
	
	
	
}
