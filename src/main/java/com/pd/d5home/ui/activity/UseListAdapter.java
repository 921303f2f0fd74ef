/*
 * Binds the activity's Use entries to rows that show an icon, a name with status text, and a time.
 * Each row gets its own UseViewHolder. Rows with more than one record show an arrow, plus tap
 * listeners that expand or collapse the record list.
 */
package com.pd.d5home.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.entity.Use;

class UseListAdapter extends BaseAdapter {

	final UseActivity activity;
	
	UseListAdapter(UseActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public int getCount() {
		return activity.uses.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.uses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Use use=activity.uses.get(position);
		// convertView is ignored and a new row is inflated on every call. Each row therefore
		// starts with an empty detail container, which ExpandToggleListener fills on its first
		// open.
		convertView =LayoutInflater.from(activity).inflate(R.layout.use_list_item, parent, false);
        UseViewHolder holder=new UseViewHolder(activity);
        holder.iconView=(ImageView) convertView.findViewById(R.id.ivIcon);
        holder.nameView=(TextView) convertView.findViewById(R.id.tvName);
        holder.timeView=(TextView) convertView.findViewById(R.id.tvTime);
        holder.moreContainer=(LinearLayout) convertView.findViewById(R.id.llMore);
        holder.arrowView=(ImageView) convertView.findViewById(R.id.ivJT);
        holder.itemLayout=(RelativeLayout) convertView.findViewById(R.id.rlItem);
        convertView.setTag(holder);
        
        // Tagging the icon view with the app key lets UseIconLoadCallback find it when the
        // asynchronous load finishes.
        holder.iconView.setTag(use.getApp());
        activity.iconLoader.loadImage(use.getApp(),holder.iconView,new UseIconLoadCallback(this));
        
        // A locally resolved icon is set at once if one is found, and the asynchronous load may
        // replace it later.
        Drawable drawable = AppUtils.getAppIcon(activity, use.getApp());
        if (drawable != null) {
            holder.iconView.setImageDrawable(drawable);
        }
        
        holder.nameView.setText(use.getName()+"("+activity.getStatusText(use.getType())+")");
        // When records exist, the first record's name, status and time replace the Use's own
        // values. For example, with records [A, B] the row shows A's name and A's time.
        if (use.getNewdata().size() >= 1) {
            holder.nameView.setText(use.getNewdata().get(0).getName()+"("+activity.getStatusText(use.getNewdata().get(0).getType())+")");
            holder.timeView.setText(use.getNewdata().get(0).getTime());
        }else{
            holder.timeView.setText(use.getTime());
        }
        
        // Zero or one record needs no expansion, so the arrow is hidden and no click listeners are
        // attached.
        if(use.getNewdata().size()<=1){
            holder.arrowView.setVisibility(View.GONE);
        }else{
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.itemLayout.setTag(use);
            holder.itemLayout.setOnClickListener(new ExpandToggleListener(this,holder));
            holder.moreContainer.setOnClickListener(new CollapseListener(this,holder));
        }
		
		return convertView;
	}

}
