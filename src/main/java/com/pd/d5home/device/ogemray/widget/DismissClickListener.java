/*
 * Click handler that dismisses the ConfirmPopupWindow it was built with; that popup attaches it to
 * its cancel button.
 */
package com.pd.d5home.device.ogemray.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
       final ConfirmPopupWindow popup;
       DismissClickListener(ConfirmPopupWindow popup) {
              this.popup = popup;
       }
      /* (non-Javadoc)
       * @see android.view.View.OnClickListener#onClick(android.view.View)
       */
      @Override
      public void onClick(View v) {
              popup.dismiss();
       }
}
