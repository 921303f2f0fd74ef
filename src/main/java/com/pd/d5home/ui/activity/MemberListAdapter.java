/*
 * Supplies one row per family member held by the selection activity, showing the nickname, the
 * avatar and a highlight for the selected row. Count and items read the activity's members list
 * directly, so that list must be changed before notifyDataSetChanged is called.
 */
package com.pd.d5home.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pd.d5home.R;
import com.pd.d5home.entity.FamilyMember;
import com.pd.d5home.net.RestApi;

class MemberListAdapter extends BaseAdapter {

	final SelectMemberActivity activity;

	MemberListAdapter(SelectMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.members.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FamilyMember member = activity.members.get(position);
		// A new row is inflated on every call, and convertView is not reused.
		convertView = LayoutInflater.from(activity).inflate(
				R.layout.sm_list_item, parent, false);
		TextView nameView = (TextView) convertView.findViewById(R.id.tvName);
		nameView.setText(member.getNickname());
		ImageView ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
		if (!TextUtils.isEmpty(member.getUser_head())) {
			// The avatar field holds a path that is appended to the REST host URL. An empty or
			// null path falls back to the default head image.
			String url = RestApi.getHostUrl() + member.getUser_head();
			ImageLoader.getInstance().displayImage(url, ivHead,
					activity.imageOptions);
		} else {
			ivHead.setImageResource(R.drawable.defult_head);
		}
		RelativeLayout rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
		// selectedPosition is set by the item click listener and picks the single highlighted row.
		// Every other row is given a transparent background.
		if (activity.selectedPosition == position) {
			rlItem.setBackgroundResource(R.drawable.default_bg);
		} else {
			rlItem.setBackgroundResource(R.drawable.trans);
		}
		return convertView;
	}
}
