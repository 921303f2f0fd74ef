package com.pd.d5home.support;

import com.pd.d5home.entity.Check;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Builds the day grid of the track and app-use screens: the last count days up to today, laid out
 * as whole weeks of a 7-column calendar that starts on Sunday. The cells before the first day and
 * after today, in their weeks, are padding with no date. A day's have is true when the
 * comma-separated list names it.
 */
public class CheckListBuilder {

	/**
	 * days lists the days that have data, each followed by a comma, e.g. "2015-03-07,2015-03-09,".
	 * A day may be written yyyy-MM-dd or yyyyMMdd, or as just its day of the month (unique within
	 * count days up to 28).
	 */
	public List<Check> buildCheckList(String days, int count) {
		Set<String> listed = new HashSet<String>();
		if (days != null) {
			for (String day : days.split(",")) {
				String digits = day.replaceAll("[^0-9]", "");
				if (digits.length() > 0) {
					listed.add(digits.length() <= 2 ? String.valueOf(Integer.parseInt(digits)) : digits);
				}
			}
		}

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, 1 - count);

		List<Check> checks = new ArrayList<Check>();
		int padding = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		for (int i = 0; i < padding; i++) {
			checks.add(new Check(null, false));
		}
		for (int i = 0; i < count; i++) {
			Date date = calendar.getTime();
			String full = String.format(Locale.US, "%04d%02d%02d", calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
			String dayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
			checks.add(new Check(date, listed.contains(full) || listed.contains(dayOfMonth)));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		while (checks.size() % 7 != 0) {
			checks.add(new Check(null, false));
		}
		return checks;
	}
}
