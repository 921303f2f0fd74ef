/*
 * Touch handler for the confirm popup's content view; it closes the popup when a finger lifts
 * above the llPop view, and it claims every event.
 */
package com.pd.d5home.device.ogemray.widget;

import android.view.MotionEvent;
import android.view.View;

import com.pd.d5home.R;

class OutsideTouchListener implements View.OnTouchListener {
       final ConfirmPopupWindow popup;
       OutsideTouchListener(ConfirmPopupWindow popup) {
              this.popup = popup;
       }
      /* (non-Javadoc)
       * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
       */
	@Override
      public boolean onTouch(View v, MotionEvent event) {
    	  // llPop's top is in its parent's coordinates, while y is relative to the touched view.
    	  // With a top of 600, lifting at 400 dismisses and lifting at 700 does not.
    	  int bottom = popup.contentView.findViewById(R.id.llPop).getTop();
	      int y=(int) event.getY();
	      // Only the lift is tested, so a press that starts inside llPop and is released above it
	      // still closes the popup.
	      if(event.getAction()==MotionEvent.ACTION_UP){ 
	           if(y<bottom){ 
	               popup.dismiss(); 
	           }
          } 
	      return true;
       }
}
