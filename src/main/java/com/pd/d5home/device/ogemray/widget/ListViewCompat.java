/*
 * On each press it finds the row under the finger, casts that row's adapter item to
 * DeviceClockItem and keeps its itemView. From then on, starting with the press itself, each event
 * goes to that view's handleTouchEvent before ListView processes it as usual.
 */
package com.pd.d5home.device.ogemray.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

import com.pd.d5home.device.ogemray.activity.DeviceClockItem;

/**
 * Passes the list's touch events on to the touched item's SwipeMenuLayout.
 */
public class ListViewCompat extends ListView {
	/**
	 * Kept across gestures: a press outside any row leaves the previous row's view in place, so
	 * that view still gets the events.
	 */
	private SwipeMenuLayout focusedItem;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int position = pointToPosition((int) event.getX(),
					(int) event.getY());
			Log.e("ListViewCompat", "postion=" + position);
			if (position != INVALID_POSITION) {
				// Every adapter item at a valid position must be a DeviceClockItem, or this cast
				// throws.
				DeviceClockItem item = (DeviceClockItem) getItemAtPosition(position);
				// 取出这条数据对应的SwipeMenuLayout
				focusedItem = item.itemView;
				Log.e("ListViewCompat", "FocusedItemView=" + focusedItem);
			}
			break;

		default:

			break;
		}

		/**
		 * focusedItem 可能为空
		 */
		if (focusedItem != null) {
			focusedItem.handleTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
