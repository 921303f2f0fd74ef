/*
 * Builds a focusable, wrap-content popup from an inflated layout and sends clicks on its three
 * rows to one caller-supplied listener. That listener must tell the rows apart by the clicked
 * view's id. Choosing a row does not dismiss the popup.
 */
package com.pd.d5home.device.ogemray.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pd.d5home.R;

/**
 * 设备显示筛选：全部、在线或离线
 *
 */

public class DeviceStateSelectPopupWindow extends PopupWindow {  
	 private View contentView;
	public DeviceStateSelectPopupWindow(final Activity context,int skin,OnClickListener itemsOnClick) { 
         super(context); 
         LayoutInflater inflater = (LayoutInflater) context
                      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         contentView=inflater.inflate(R.layout.device_state_select_pupw, null);  
         // Only skin 2 swaps the root background; any other value keeps the layout's own
         // background.
         if (skin==2){
        	 LinearLayout root_bg=(LinearLayout) contentView.findViewById(R.id.root);
             root_bg.setBackgroundResource(R.drawable.device_choose_bg);
         }
         this.setContentView(contentView);
         this.setWidth(LayoutParams.WRAP_CONTENT);  
         this.setHeight(LayoutParams.WRAP_CONTENT);     
         this.setFocusable(true);  
         ColorDrawable dw = new ColorDrawable(0x00000000);
         this.setBackgroundDrawable(dw); 
         contentView.findViewById(R.id.llAllDevice).setOnClickListener(itemsOnClick);
         contentView.findViewById(R.id.llOnLineDevice).setOnClickListener(itemsOnClick);
         contentView.findViewById(R.id.llOffLineDevice).setOnClickListener(itemsOnClick);
         // Touches on the content that no row handles are claimed by ConsumeTouchListener.
         contentView.setOnTouchListener(new ConsumeTouchListener(this));
   }

}
