/*
 * Collapses an expanded use row when its detail container is tapped, hiding the container and
 * restoring the downward arrow.
 */
package com.pd.d5home.ui.activity;

import android.view.View;

import com.pd.d5home.R;

class CollapseListener implements View.OnClickListener {

	final UseListAdapter adapter;
	
	private final UseViewHolder holder;
	
	CollapseListener(UseListAdapter adapter,UseViewHolder holder) {
		this.adapter=adapter;
		this.holder=holder;
	}
	
	@Override
	public void onClick(View v) {
		
		
		 // A tap on a container that is not currently shown does nothing.
		 if(holder.moreContainer.isShown()){
	            holder.moreContainer.setVisibility(View.GONE);
	            holder.arrowView.setBackgroundResource(R.drawable.jt_xia_hui);
	        }
		
	}

}
