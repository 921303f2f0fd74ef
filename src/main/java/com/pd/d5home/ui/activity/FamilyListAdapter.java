package com.pd.d5home.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pd.d5home.R;
import com.pd.d5home.entity.FamilyMember;
import com.pd.d5home.net.RestApi;
import com.pd.d5home.ui.fragment.FamilyFragment;

/**
 * Rows of the family management list, read from the shared FamilyFragment.familyMembers.
 */
class FamilyListAdapter extends BaseAdapter {

	final FamilyActivity activity;

	FamilyListAdapter(FamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return FamilyFragment.familyMembers.size();
	}

	@Override
	public Object getItem(int position) {
		return FamilyFragment.familyMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyMember member = FamilyFragment.familyMembers.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.sm_list_item, parent, false);
		}
		String nickname = member.getNickname();
		// "+86-Tom" is shown as "Tom", as on the home grid.
		if (nickname.contains("+") && nickname.contains("-")) {
			nickname = nickname.substring(nickname.indexOf("-") + 1);
		}
		((TextView) convertView.findViewById(R.id.tvName)).setText(nickname);
		ImageView ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
		if (!TextUtils.isEmpty(member.getUser_head())) {
			ImageLoader.getInstance().displayImage(RestApi.getHostUrl() + member.getUser_head(), ivHead, activity.imageOptions);
		} else {
			ivHead.setImageResource(R.drawable.defult_head);
		}
		return convertView;
	}
}
