package com.pd.d5home.device.util;

import android.content.Context;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.ogemray.bean.Week;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The week days of a plug timer. A timer's week is a bit mask: bit 0 Monday, bit 1 Tuesday, ...
 * bit 6 Sunday, so 0x7f is every day and 0 means the timer runs once.
 * <p>
 * The picker list has the "every day" row first (value 0x7f), then Monday to Sunday, so row i
 * stands for bit i-1, which is how WeekSetClickListener turns the rows back into a mask. Day names
 * come from the app's current locale.
 */
public class WeekScheduleHelper {

	public static final int EVERY_DAY = 0x7f;

	/**
	 * Calendar constants of the days for bits 0 to 6.
	 */
	private static final int[] DAYS = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
			Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };

	private final Context context;
	private final Locale locale;

	/**
	 * The rows getWeekList handed out last; toggle keeps them consistent.
	 */
	private ArrayList<Week> weeks;

	public WeekScheduleHelper() {
		this.context = AppManager.getInstance().getContext();
		Locale current = context == null ? null
				: context.getResources().getConfiguration().locale;
		this.locale = current == null ? Locale.getDefault() : current;
	}

	/**
	 * Picker rows for mask: every day first, then Monday to Sunday, each chosen when its bit is
	 * set; the first row is chosen when all seven are.
	 */
	public ArrayList<Week> getWeekList(int mask) {
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
		weeks = new ArrayList<Week>();
		String everyDay = context.getString(R.string.device_clock_everyday);
		weeks.add(new Week(everyDay, EVERY_DAY, (mask & EVERY_DAY) == EVERY_DAY, everyDay));
		for (int bit = 0; bit < DAYS.length; bit++) {
			weeks.add(new Week(symbols.getWeekdays()[DAYS[bit]], 1 << bit, (mask & (1 << bit)) != 0,
					symbols.getShortWeekdays()[DAYS[bit]]));
		}
		return weeks;
	}

	/**
	 * Flips one row. When the row belongs to the list getWeekList built last, choosing or clearing
	 * the every-day row does the same to all days, and a day row keeps the every-day row in step
	 * (chosen exactly when all seven days are).
	 */
	public void toggle(Week week) {
		week.setIschoose(!week.ischoose());
		if (weeks == null || !weeks.contains(week)) {
			return;
		}
		Week everyDay = weeks.get(0);
		if (week == everyDay) {
			for (Week day : weeks) {
				day.setIschoose(everyDay.ischoose());
			}
		} else {
			boolean all = true;
			for (int i = 1; i < weeks.size(); i++) {
				all &= weeks.get(i).ischoose();
			}
			everyDay.setIschoose(all);
		}
	}

	/**
	 * Text for a mask: the one-time label for 0, the every-day label for 0x7f, otherwise the short
	 * names of the chosen days from Monday on, separated by spaces.
	 */
	public String getWeekText(int mask) {
		int days = mask & EVERY_DAY;
		if (days == 0) {
			return context == null ? "" : context.getString(R.string.device_clock_onetime);
		}
		if (days == EVERY_DAY) {
			return context.getString(R.string.device_clock_everyday);
		}
		String[] shortNames = DateFormatSymbols.getInstance(locale).getShortWeekdays();
		StringBuilder text = new StringBuilder();
		for (int bit = 0; bit < DAYS.length; bit++) {
			if ((days & (1 << bit)) != 0) {
				if (text.length() > 0) {
					text.append(' ');
				}
				text.append(shortNames[DAYS[bit]]);
			}
		}
		return text.toString();
	}

	/**
	 * getWeekText for the week byte of a CS_Timer.
	 */
	public String formatWeek(byte week) {
		return getWeekText(week & 0xFF);
	}
}
