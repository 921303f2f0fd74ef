/*
 * Touch handler for the device-state popup's content view; it reports every event as handled and
 * never closes the popup.
 */
package com.pd.d5home.device.ogemray.widget;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    final DeviceStateSelectPopupWindow popup;

    ConsumeTouchListener(DeviceStateSelectPopupWindow popup) {
        this.popup = popup;
    }
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//消费全部触摸事件
			return true;
		}
	}
