package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 滚轮数据适配器
 */
public interface WheelAdapter {

	/**
	 * 数据项个数
	 */
	public int getItemsCount();

	/**
	 * 第index项的文字
	 */
	public String getItem(int index);

	/**
	 * 最长一项的字符数（用于估算宽度）
	 */
	public int getLengthHint();
}
