package com.pd.d5home.ui.activity;

import android.widget.TextView;

/**
 * Holds the date cell for one grid row. It is stored in the row's tag.
 */
class UseCheckViewHolder {

	TextView dateView;
	
	final UseActivity activity;
	
	/**
	 * Kept in the row's tag so a recycled row reuses dateView.
	 */
	UseCheckViewHolder(UseActivity activity) {
		this.activity=activity;
	}
	
}
