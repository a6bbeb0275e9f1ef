package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 滚轮当前项变化监听
 */
public interface WheelChangedListener {

	/**
	 * 滑动过程中经过新的一项
	 */
	public void onChanging(WheelView wheel);

	/**
	 * 当前项已改变（滑动停止或setCurrentItem）
	 */
	public void onChanged(WheelView wheel);
}
