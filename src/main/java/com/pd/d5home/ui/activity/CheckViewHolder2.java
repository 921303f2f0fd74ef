package com.pd.d5home.ui.activity;

import android.widget.TextView;

/**
 * Holds the date cell for one grid row. It is stored in the row's tag.
 */
class CheckViewHolder2 {

	TextView dateView;
	
	final UseActivity activity;
	
	CheckViewHolder2(UseActivity activity) {
		this.activity=activity;
	}
	
}
