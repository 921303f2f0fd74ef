/*
 * Toggles a use row's detail container open or closed. On the first open it fills the container
 * with one text line per record from the tapped row's Use.
 */
package com.pd.d5home.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.entity.Use;
import com.pd.d5home.entity.UseRecord;

class ExpandToggleListener implements View.OnClickListener {

	final UseListAdapter adapter;
	
	private final UseViewHolder holder;
	
	ExpandToggleListener(UseListAdapter adapter,UseViewHolder holder) {
		this.adapter=adapter;
		this.holder=holder;
	}
	
	@Override
	public void onClick(View v) {
		
		
		// An empty container always takes the open branch, so the first tap fills it even if it
		// was already visible.
		if(holder.moreContainer.getChildCount()>0&&holder.moreContainer.isShown()) {
            holder.moreContainer.setVisibility(View.GONE);
            holder.arrowView.setBackgroundResource(R.drawable.jt_xia_hui);
        }else{
            holder.moreContainer.setVisibility(View.VISIBLE);
            holder.arrowView.setBackgroundResource(R.drawable.jt_shang_hui);
            // Lines are added only while the container is empty, so reopening does not duplicate
            // the records.
            if(holder.moreContainer.getChildCount()<=0){
                // The tag is the Use that UseListAdapter set on the row layout.
                Use use=(Use) v.getTag();
                if(use.getNewdata().size()>0){
                    for(UseRecord d:use.getNewdata()){
                        TextView tv=new TextView(adapter.activity.getApplicationContext());
                        tv.setText(d.getTime()+"  "+adapter.activity.getStatusText(d.getType()));
                        holder.moreContainer.addView(tv);
                    }
                }
            }
        }
		
		
	}

}
