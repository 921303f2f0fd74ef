/*
 * Click handler that closes the SavePhotoPopup it was built with; that popup attaches it to its
 * cancel button.
 */
package com.pd.d5home.ui.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final SavePhotoPopup popup;

    DismissClickListener(SavePhotoPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
