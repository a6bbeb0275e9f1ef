/*
 * Shows a three-wheel year, month and day picker in a full-width dialog and reports the chosen
 * date as one string. The constructor parses minDate into minYear, minMonth and minDay, builds the
 * label tables in initDayValues, then binds and positions the wheels in initWheels, in that order
 * because each step reads fields the previous one sets. wheelListener shrinks or regrows the month
 * and day wheels after each year or month change and reassigns monthValues and dayValues to the
 * arrays it last gave those wheels. The confirm button joins the three current wheel labels and
 * passes them to the listener.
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
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelChangedListener;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import frame.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AgePickerDialog extends Dialog {
	/**
	 * Both dates are parsed by parseDatePart with the pattern from StringLookup; a string that
	 * fails to parse yields 0 for every part.
	 */
	private String minDate = "";
	private String birthDate = "";

	private String[] yearValues = null;
	private String[] monthValues = null;
	private String[] dayValues = null;

	/**
	 * The label counts for which ready-made day arrays are built, 1 through 31.
	 */
	private Integer[] dayNumbers = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
			31 };
	/**
	 * Maps a count n to an array of n day labels, 1 through n, so the day wheel can be resized by
	 * one lookup.
	 */
	private Map<Integer, String[]> dayValuesByDay = new HashMap<Integer, String[]>();
	private Integer[] monthNumbers = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	private Map<Integer, String[]> monthValuesByMonth = new HashMap<Integer, String[]>();

	private Button cancelBtn, trueBtn;

	private WheelView yearWheel, monthWheel, dayWheel;
	/**
	 * The starting selection taken from birthDate; only initWheels sets these.
	 */
	private int birthYear, birthMonth, birthDay;

	private AgeSelectListener listener;
	private Calendar calendar;
	private SimpleDateFormat dateFormat;

	private View contentView;

	/**
	 * The listener compares minMonth directly with the month wheel's zero-based index.
	 */
	private int minYear, minMonth, minDay;

	public AgePickerDialog(final Context context, int theme, String minDate,
			String birthDate) {
		super(context, theme);
		this.minDate = minDate;
		this.birthDate = birthDate;
		this.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringLookup.lookup(""));
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_birthdaydialog, null);
		setContentView(contentView);

		Window window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		minYear = parseDatePart(StringLookup.lookup(""), minDate);
		minMonth = parseDatePart(StringLookup.lookup(""), minDate);
		minDay = parseDatePart(StringLookup.lookup(""), minDate);
		Logger.log(StringLookup.lookup(""), minYear + StringLookup.lookup("")
				+ minMonth + StringLookup.lookup("") + minDay);

		// initDayValues reads minYear, and initWheels reads the arrays it builds, so these calls
		// must stay after the parsing above and in this order.
		initDayValues();
		initWheels();

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		trueBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The labels are the strings shown on the wheels, so single-digit months and days
				// keep their prefix; the separators come from StringLookup.
				StringBuffer sb = new StringBuffer();
				sb.append(yearWheel.getCurrentItemValue())
						.append(StringLookup.lookup(""))
						.append(monthWheel.getCurrentItemValue())
						.append(StringLookup.lookup(""))
						.append(dayWheel.getCurrentItemValue());
				// The listener must be set through setOnBirthdayListener before confirm is
				// pressed, since it is called without a null check.
				listener.onSelected(sb);
				dismiss();
			}
		});
	}

	/**
	 * With minYear 2000 the year labels run from 1901 to 1982. The last pass of each table loop
	 * assigns the longest array, so monthValues ends with 12 labels and dayValues with 31, which
	 * initWheels then binds.
	 */
	private void initDayValues() {
		// 82 years, the latest being 18 years before minYear
		int inititemp = minYear - 99;
		yearValues = new String[82];
		for (int i = 0; i < yearValues.length; i++) {
			yearValues[i] = String.valueOf(i + inititemp);
		}

		for (int i = 0; i < monthNumbers.length; i++) {
			monthValues = new String[(monthNumbers[i])];
			for (int j = 0; j < monthNumbers[i]; j++) {
				// j below 9 covers labels 1 to 9, which get a prefix from StringLookup; 10 and up
				// are plain numbers.
				if (j < 9) {
					monthValues[j] = StringLookup.lookup("") + (j + 1);
				} else {
					monthValues[j] = String.valueOf(j + 1);
				}
			}
			monthValuesByMonth.put(monthNumbers[i], monthValues);
		}

		for (int i = 0; i < dayNumbers.length; i++) {
			dayValues = new String[dayNumbers[i]];
			for (int j = 0; j < dayNumbers[i]; j++) {
				if (j < 9) {
					dayValues[j] = StringLookup.lookup("") + (j + 1);
				} else {
					dayValues[j] = String.valueOf(j + 1);
				}
			}
			dayValuesByDay.put(dayNumbers[i], dayValues);
		}
	}

	/**
	 * The buttons are found here, so the constructor can attach their handlers only after this
	 * call.
	 */
	private void initWheels() {
		cancelBtn = (Button) findViewById(R.id.personaldetail_birthdaydialog_cancel_btn);
		trueBtn = (Button) findViewById(R.id.personaldetail_birthdaydialog_true_btn);
		yearWheel = (WheelView) contentView.findViewById(R.id.yearwheel);
		monthWheel = (WheelView) contentView.findViewById(R.id.monthwheel);
		dayWheel = (WheelView) contentView.findViewById(R.id.daywheel);

		birthYear = parseDatePart(StringLookup.lookup(""), birthDate);
		// With minYear 2000 and birthYear 1980, the index below is 82 - 2000 + 1980 + 17 = 79, and
		// yearValues[79] is 1901 + 79 = 1980.
		yearWheel.setAdapter(new ArrayWheelAdapter(yearValues));
		// index of birthYear in yearValues, which starts at minYear - 99
		yearWheel.setCurrentItem(yearValues.length - minYear + birthYear + 17);
		yearWheel.setCyclic(true);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
		// Only the year and month wheels register wheelListener, because no other wheel depends on
		// the day wheel.
		yearWheel.addChangedListener(wheelListener);

		birthMonth = parseDatePart(StringLookup.lookup(""), birthDate);
		monthWheel.setAdapter(new ArrayWheelAdapter(monthValues));
		// birthMonth is used directly as the index; index i shows label i + 1, as onChanged
		// assumes when it adds one.
		monthWheel.setCurrentItem(birthMonth);
		monthWheel.setCyclic(true);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
		monthWheel.addChangedListener(wheelListener);

		// dayValues has 31 entries at this point, so the day is capped at 31, not at the length of
		// the birth month.
		if (parseDatePart(StringLookup.lookup(""), birthDate) <= dayValues.length) {
			birthDay = parseDatePart(StringLookup.lookup(""), birthDate);
		} else {
			birthDay = dayValues.length;
		}
		dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));
		// Day labels start at 1, so the index is the day minus one.
		dayWheel.setCurrentItem(birthDay - 1);
		dayWheel.setCyclic(true);
		dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * onChanging does nothing; all resizing happens in onChanged once a wheel settles.
	 */
	private WheelChangedListener wheelListener = new WheelChangedListener() {
		@Override
		public void onChanging(WheelView wheel) {

		}

		@Override
		public void onChanged(WheelView wheel) {
			// All three positions are read before any adapter is swapped, so month_num and day_num
			// are one-based values from the wheels as they stood when the callback began.
			int year_num = Integer.parseInt(yearValues[yearWheel
					.getCurrentItem()]);
			int month_num = monthWheel.getCurrentItem() + 1;
			int day_num = dayWheel.getCurrentItem() + 1;

			// Only the year and month wheels reach this switch.
			switch (wheel.getId()) {
			case R.id.yearwheel:
				// the last year item limits months and days to minDate
				if (yearWheel.getCurrentItem() == 81) {
					// a January first minimum leaves the last year no month: step back to the year before
					if (minDay == 1 && minMonth == 0) {
						yearWheel.setCurrentItem(80);
						break;
					}
					// For minMonth 5 and minDay 10 the month wheel gets the 6-label table and the
					// day wheel the 9-label table, so the last date offered is month 6, day 9. For
					// minMonth 5 and minDay 1 the month wheel gets 5 labels and the day wheel is
					// left as it was.
					if (minDay == 1) {
						monthValues = monthValuesByMonth.get(minMonth);
						monthWheel
								.setAdapter(new ArrayWheelAdapter(monthValues));
					} else {
						monthValues = monthValuesByMonth.get(minMonth + 1);
						monthWheel
								.setAdapter(new ArrayWheelAdapter(monthValues));
						dayValues = dayValuesByDay.get(minDay - 1);
						dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));
					}
					// The day wheel was shortened only when minDay is above 1, so only then can
					// the old selection overshoot; index minDay - 2 is its last label.
					if (minDay > 1 && day_num > (minDay - 1)) {
						dayWheel.setCurrentItem(minDay - 2);
					}
					// Moves a month past the limit onto the last label of the shortened table.
					if (month_num > (minMonth + 1)) {
						monthWheel.setCurrentItem(monthValues.length - 1);
					}
					break;
				}
				// Any other year gets all 12 months back, then the day count follows month_num.
				monthValues = monthValuesByMonth.get(12);
				monthWheel.setAdapter(new ArrayWheelAdapter(monthValues));
				// April, June, September and November have 30 days.
				if (month_num == 4 || month_num == 6 || month_num == 9
						|| month_num == 11) {
					// The adapter is replaced only when its count differs, and the day moves to
					// index 29 only if it was 31.
					if (dayWheel.getAdapter().getItemsCount() != 30) {
						dayValues = dayValuesByDay.get(30);
						dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));
						if (day_num > 30) {
							dayWheel.setCurrentItem(29);
						}
					}
				} else if (month_num == 2) {
					// Gregorian leap rule: 1996 and 2000 give 29 days, 1900 gives 28.
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						if (dayWheel.getAdapter().getItemsCount() != 29) {
							dayValues = dayValuesByDay.get(29);
							dayWheel
									.setAdapter(new ArrayWheelAdapter(dayValues));
							if (day_num > 29) {
								dayWheel.setCurrentItem(28);
							}
						}
					} else {
						if (dayWheel.getAdapter().getItemsCount() != 28) {
							dayValues = dayValuesByDay.get(28);
							dayWheel
									.setAdapter(new ArrayWheelAdapter(dayValues));
							if (day_num > 28) {
								dayWheel.setCurrentItem(27);
							}
						}
					}
				} else {
					// No clamp is needed here, since growing to 31 labels keeps every earlier day
					// valid.
					if (dayWheel.getAdapter().getItemsCount() != 31) {
						dayValues = dayValuesByDay.get(31);
						dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));
					}
				}
				break;
			case R.id.monthwheel:
				// In the minMonth 5, minDay 10 example, index 5 is the last month label on the
				// last year, so the days shrink to minDay - 1 = 9 and any later day moves to index
				// 8.
				if (yearWheel.getCurrentItem() == 81
						&& monthWheel.getCurrentItem() == minMonth) {
					// a first-of-month minimum leaves this month no day: step back to the month before
					if (minDay == 1) {
						monthWheel.setCurrentItem(minMonth - 1);
						break;
					}
					dayValues = dayValuesByDay.get(minDay - 1);
					dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));
					if (day_num > (minDay - 1)) {
						dayWheel.setCurrentItem(minDay - 2);
					}
					break;
				}
				// Other months use the same sizing rules as the year branch, keyed on the month
				// just chosen.
				if (month_num == 4 || month_num == 6 || month_num == 9
						|| month_num == 11) {
					if (dayWheel.getAdapter().getItemsCount() != 30) {
						dayValues = dayValuesByDay.get(30);
						dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));
						if (day_num > 30) {
							dayWheel.setCurrentItem(29);
						}
					}
				} else if (month_num == 2) {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						if (dayWheel.getAdapter().getItemsCount() != 29) {
							dayValues = dayValuesByDay.get(29);
							dayWheel
									.setAdapter(new ArrayWheelAdapter(dayValues));
							if (day_num > 29) {
								dayWheel.setCurrentItem(28);
							}
						}
					} else {
						if (dayWheel.getAdapter().getItemsCount() != 28) {
							dayValues = dayValuesByDay.get(28);
							dayWheel
									.setAdapter(new ArrayWheelAdapter(dayValues));
							if (day_num > 28) {
								dayWheel.setCurrentItem(27);
							}
						}
					}
				} else {
					if (dayWheel.getAdapter().getItemsCount() != 31) {
						dayValues = dayValuesByDay.get(31);
						dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));
					}
				}
				break;
			}
		}
	};

	/**
	 * Parses source into a new Calendar and returns the field chosen by args: year, Calendar.MONTH
	 * (zero-based, January is 0) or day of month. It returns 0 when args matches no key or parsing
	 * throws ParseException, after printing the stack trace. Each call replaces the calendar and
	 * dateFormat fields.
	 */
	private int parseDatePart(String args, String source) {
		int result = 0;
		calendar = Calendar.getInstance();
		dateFormat = new SimpleDateFormat(StringLookup.lookup(""));
		try {
			calendar.setTime(dateFormat.parse(source));
			if (args.equals(StringLookup.lookup(""))) {
				result = calendar.get(Calendar.YEAR);
			} else if (args.equals(StringLookup.lookup(""))) {
				result = calendar.get(Calendar.MONTH);
			} else if (args.equals(StringLookup.lookup(""))) {
				result = calendar.get(Calendar.DATE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Must be called before the confirm button is used.
	 */
	public void setOnBirthdayListener(AgeSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the joined year, month and day labels.
	 */
	public interface AgeSelectListener {
		public void onSelected(StringBuffer birthday);
	}
}
