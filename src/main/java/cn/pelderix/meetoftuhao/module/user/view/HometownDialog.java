/*
 * Lets the user pick a province and a city on two cyclic wheels, and passes the pair to
 * OnHometownSelectedListener when confirm is tapped. Province names come from
 * MyApplication.hometownProvinces, and each province's cities come from
 * MyApplication.getCachedMapP(). Turning the province wheel records the province in
 * selectedProvince and reloads the city wheel from that map. setListener must run before confirm
 * is tapped, because the confirm handler calls the listener without a null check.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

/**
 * 【家乡Dialog】
 */
public class HometownDialog extends Dialog{

	private Window window = null;
    private View contentView;
    /**
     * 家乡Dialog的取消和确定按钮
     */
	private Button cancelButton,sureButton;
	/**
	 * Sent as the province on confirm; it keeps this StringLookup value until the province wheel
	 * reports an item.
	 */
	private String selectedProvince = StringLookup.lookup("");
	/**
	 * 家乡Dialog的监听对象
	 */
	private OnHometownSelectedListener listener;
	private WheelView provinceWheel,cityWheel;

	public HometownDialog(Context context, int theme) {
		super(context, theme);
		//点击窗口以外的部分可关闭
		setCanceledOnTouchOutside(true);
		//布局资源载入
		contentView = ((LayoutInflater) context
                .getSystemService(StringLookup.lookup(""))).inflate(
                R.layout.yh_user_personaldetail_hometowndialog, null);
        // Must come before initViews, whose findViewById calls search the content set here.
        setContentView(contentView);
        window = this.getWindow();
        //影响窗口显示的样式（可自定义）
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 初始化子项
        initViews();
        //取消按钮监听判断
        cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HometownDialog.this.dismiss();
				
			}
		});
      //确定按钮监听判断
        sureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The province comes from the field that the wheel callback updates, while the
				// city is the city wheel's current item at the moment of the tap.
				listener.onSelected(selectedProvince, cityWheel.getCurrentItemValue());
				HometownDialog.this.dismiss();
				
			}
		});
	}
	
	void initViews(){
		cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
		cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);

		// 设置省份数据
		provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.hometownProvinces));
		// 设置当前项
		provinceWheel.setCurrentItem(MyApplication.hometownProvinces.length);
		// 是否可循环滑动
		provinceWheel.setCyclic(true);
		provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
		//当前省份变化时切换城市数据
		provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
			@Override
			public void onNowItemClick(String item) {
				selectedProvince = item;
				// Swapping the adapter replaces the previous province's cities, so the city wheel
				// lists the cities of the last province reported.
				cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.getCachedMapP().get(item)));
				cityWheel.setCurrentItem(MyApplication.getCachedMapP().get(item).length);
			}
		});

		// Until a province is reported, the city wheel shows the cities stored in the map under a
		// key from StringLookup.
		cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.getCachedMapP().get(StringLookup.lookup(""))));
		cityWheel.setCurrentItem(MyApplication.getCachedMapP().get(StringLookup.lookup("")).length);
		cityWheel.setCyclic(true);
		cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}
	
	public interface OnHometownSelectedListener{
		/**
		 * 回调所选的家乡，参数：省，市
		 */
		public void onSelected(String province,String city);
	}

	/**
	 * Replaces any earlier listener, so only the latest one gets the confirm callback.
	 */
	public void setListener(OnHometownSelectedListener listener) {
		this.listener = listener;
	}
	
	
	
}
