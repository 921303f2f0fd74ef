/*
 * Supplies a wheel with the integers from min to max inclusive as strings, optionally passed
 * through a String.format pattern.
 */
package com.pd.d5home.ui.widget;

/**
 * Numeric Wheel adapter.
 * 
 */
public class NumericWheelAdapter implements WheelAdapter {

	
	private int min;
	
	private int max;	
	
	
	private String format;

	
	
	public NumericWheelAdapter() {
		this(0, 9);
	}

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.min = minValue;
		this.max = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 0..9 gives 10 items. If max is below min the count is zero or
		// negative, and getItem returns null for every index.
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = min + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Width in characters, ignoring the format: min -12 and max 5 give the larger magnitude
		// 12, which is two digits, plus one for the sign, so 3.
		int value = Math.max(Math.abs(max), Math.abs(min));
		int result = Integer.toString(value).length();
		if (min < 0) {
			result++;
		}
		return result;
	}
}
