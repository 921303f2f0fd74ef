/*
 * Touch handler that closes a SavePhotoPopup when a finger lifts above the top of its llPop panel;
 * it consumes every touch.
 */
package com.pd.d5home.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.pd.d5home.R;

class SavePhotoTouchListener implements View.OnTouchListener
{
    final SavePhotoPopup popup;

    SavePhotoTouchListener(SavePhotoPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int height = popup.root.findViewById(R.id.llPop).getTop();
        int bottomY = (int) event.getY();
        // Only the release is checked: with llPop's top at 400, lifting at y 150 closes the popup,
        // while lifting at y 500 leaves it open.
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
