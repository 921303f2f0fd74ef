package com.pd.d5home.ui.widget;

/**
 * Supplies the items a WheelView shows.
 */
public interface WheelAdapter {
	/**
	 * @return the number of items
	 */
	public int getItemsCount();

	/**
	 * @return the item text at index, or null when out of range
	 */
	public String getItem(int index);

	/**
	 * @return the longest item length, used to size the wheel
	 */
	public int getMaximumLength();
}
