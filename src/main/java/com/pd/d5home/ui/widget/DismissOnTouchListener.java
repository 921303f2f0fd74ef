/*
 * Touch handler that closes an ImagePickerPopup when a finger lifts above the top of the popup's
 * llPop view; it reports every touch as handled.
 */
package com.pd.d5home.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.pd.d5home.R;

class DismissOnTouchListener implements View.OnTouchListener
{
    final ImagePickerPopup popup;

    DismissOnTouchListener(ImagePickerPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int height = popup.contentView.findViewById(R.id.llPop).getTop();
        int bottomY = (int) event.getY();
        // Only the release counts. With llPop's top at 600, lifting at y 300 dismisses the popup,
        // and lifting at 700 does not.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (bottomY < height)
            {
                popup.dismiss();
            }
        }
        return true;
    }
}
