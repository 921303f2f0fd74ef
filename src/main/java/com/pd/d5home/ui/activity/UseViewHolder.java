/*
 * Per-row view references for the use list, shared by UseListAdapter and by the expand and
 * collapse listeners that toggle moreContainer and arrowView.
 */
package com.pd.d5home.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class UseViewHolder {
    TextView nameView,timeView;
    LinearLayout moreContainer;
    ImageView iconView,arrowView;
    RelativeLayout itemLayout;
    final UseActivity activity;
    UseViewHolder(UseActivity activity){
    	this.activity=activity;
    }
}
