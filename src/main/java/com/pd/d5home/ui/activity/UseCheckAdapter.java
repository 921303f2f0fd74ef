/*
 * Feeds the activity's Check days into a grid, one cell per day showing the day of the month.
 * Recycled cells reuse a holder kept in the view tag. Each cell's colour reflects whether it is
 * selected and whether it has data. Each cell also carries its Check as a tag, which
 * CheckClickListener reads on a tap.
 */
package com.pd.d5home.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.entity.Check;
import com.pd.d5home.util.DateUtils;

class UseCheckAdapter extends BaseAdapter {

	final UseActivity activity;
	
	UseCheckAdapter(UseActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public int getCount() {
		return activity.checks.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.checks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Check check=activity.checks.get(position);
		UseCheckViewHolder holder=null;
		if(convertView == null) {
            convertView =LayoutInflater.from(AppManager.getInstance().getContext()).inflate(R.layout.check_list_item, parent, false);
            holder=new UseCheckViewHolder(activity);
            holder.dateView=(TextView) convertView.findViewById(R.id.tvDate);
            convertView.setTag(holder);
        } else {
            holder=(UseCheckViewHolder) convertView.getTag();
        }
		
		
		// A Check without a date renders as a blank cell.
		if(check.getDate()==null){
			holder.dateView.setText("");
		}else{
			String day=DateUtils.formatDate(check.getDate(), "dd");
			holder.dateView.setText(day);
		}
		
		// activity.check must already be set, or equals throws. The selected day gets the
		// highlight colour whether or not it has data, and its enabled state stays as the recycled
		// view left it.
		if(activity.check.equals(check)){
			holder.dateView.setTextColor(0xFFE84C3D);
		}else{
			if(check.isHave()){
				holder.dateView.setTextColor(0xFF6F6F6F);
				holder.dateView.setEnabled(true);
			}else{
				holder.dateView.setTextColor(0xFFCBCBCB);
				holder.dateView.setEnabled(false);
			}
		}
		holder.dateView.setTag(check);
		
		// A new listener is attached on every bind, replacing the one from the recycled cell.
		holder.dateView.setOnClickListener(new CheckClickListener(this));
		
		return convertView;
	}

}
