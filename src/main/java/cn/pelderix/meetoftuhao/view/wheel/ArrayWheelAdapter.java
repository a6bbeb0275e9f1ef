/*
 * Serves a fixed string array to a wheel, returning null for indexes out of range.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 以字符串数组为数据的滚轮适配器
 */
public class ArrayWheelAdapter implements WheelAdapter {

	private String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		return null;
	}

	@Override
	public int getLengthHint() {
		// Length of the longest non-null item, or 0 for an empty array; for example
		// {"1","12",null} gives 2.
		int lengthHint = 0;
		for (String item : items) {
			if (item != null && item.length() > lengthHint) {
				lengthHint = item.length();
			}
		}
		return lengthHint;
	}
}
