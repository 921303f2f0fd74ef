/*
 * Touch listener that returns true for every event on the rename popup's content, so those touches
 * count as handled and are never acted on.
 */
package com.pd.d5home.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class ModifyNamePopupTouchConsumer implements View.OnTouchListener
{
    final ModifyNamePopup popup;

    ModifyNamePopupTouchConsumer(ModifyNamePopup popup)
    {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
