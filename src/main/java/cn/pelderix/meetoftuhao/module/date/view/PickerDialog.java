/*
 * Two-wheel picker whose first wheel lists dates and second lists time slots. Build it with
 * create: that is where firstItems and both wheel adapters are set, and confirm reads firstItems.
 * Confirm reports the chosen date string and the slot index; cancel only closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

/**
 * 两列滚轮选择框：第一列选日期，第二列选时段；确定时回调所选日期和时段的序号
 */
public class PickerDialog extends Dialog {
	private View contentView = null;
	private Window window = null;
	private WheelView firstWheel, secondWheel;
	private Button cancelButton, confirmButton;
	private String[] firstItems;
	private OnPickListener listener;

	public PickerDialog(Context context, int theme) {
		super(context, theme);
		// A tap outside closes the picker without calling the listener.
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_picker_dialog, null);
		setContentView(contentView);
		window = this.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		firstWheel = (WheelView) contentView.findViewById(R.id.yh_date_picker_first_wheel);
		secondWheel = (WheelView) contentView.findViewById(R.id.yh_date_picker_second_wheel);
		cancelButton = (Button) contentView.findViewById(R.id.yh_date_picker_cancel_btn);
		confirmButton = (Button) contentView.findViewById(R.id.yh_date_picker_confirm_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first, then the listener receives the first wheel's item text
				// and only the index of the second wheel's item.
				dismiss();
				if (listener != null) {
					listener.onPick(firstItems[firstWheel.getCurrentItem()],
							secondWheel.getCurrentItem());
				}
			}
		});
	}

	/**
	 * @param selected 第一列默认选中的项
	 * @param firstItems 第一列（日期）
	 * @param secondItems 第二列（时段）
	 */
	public static PickerDialog create(Activity activity, int theme, String selected,
			String[] firstItems, String[] secondItems) {
		PickerDialog dialog = new PickerDialog(activity, theme);
		dialog.firstItems = firstItems;
		dialog.firstWheel.setAdapter(new ArrayWheelAdapter(firstItems));
		dialog.secondWheel.setAdapter(new ArrayWheelAdapter(secondItems));
		// The first entry equal to selected becomes current. If none match, or selected is null,
		// the wheel stays at its starting item.
		for (int i = 0; i < firstItems.length; i++) {
			// Null entries are skipped so equals is never called on null.
			if (firstItems[i] != null && firstItems[i].equals(selected)) {
				dialog.firstWheel.setCurrentItem(i);
				break;
			}
		}
		return dialog;
	}

	public void setOnPickListener(OnPickListener listener) {
		this.listener = listener;
	}

	public interface OnPickListener {
		public void onPick(String first, int secondIndex);
	}
}
