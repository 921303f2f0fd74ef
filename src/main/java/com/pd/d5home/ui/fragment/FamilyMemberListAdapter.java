/*
 * Renders the fragment's shownMembers as a list in which position 3 is always a "more" cell and
 * the other positions show a member's name and avatar. Type 0 members get an orange name and a
 * visible name picture. Avatars load from the REST host URL plus the stored path, falling back to
 * a default image.
 */
package com.pd.d5home.ui.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.entity.FamilyMember;
import com.pd.d5home.net.RestApi;

class FamilyMemberListAdapter extends BaseAdapter {

	final FamilyFragment familyFragment;

	FamilyMemberListAdapter(FamilyFragment familyFragment) {
		this.familyFragment = familyFragment;
	}

	@Override
	public int getCount() {
		return familyFragment.shownMembers.size();
	}

	@Override
	public Object getItem(int position) {
		return familyFragment.shownMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FamilyMember item = familyFragment.shownMembers.get(position);
		View view;
		// Every call inflates a new view and ignores convertView, so no state from a previous
		// member carries over; the cost is one inflation per bind.
		if (position == 3) {
			view = LayoutInflater.from(AppManager.getInstance().getContext()).inflate(R.layout.family_list_item_more, parent, false);
		} else {
			view = LayoutInflater.from(AppManager.getInstance().getContext()).inflate(R.layout.family_list_item, parent, false);
			TextView name = (TextView) view.findViewById(R.id.tvName);
			ImageView ivNamePic = (ImageView) view.findViewById(R.id.ivNamePic);
			if (item.getType() == 0) {
				String nickname = item.getNickname();
				// Same trimming as the click listener, so "x+y-Ann" shows as "Ann".
				if (nickname.contains("-") && nickname.contains("+")) {
					nickname = nickname.substring(nickname.indexOf("-") + 1);
				}
				// 昵称转义后再放入HTML
				name.setText(Html.fromHtml("<font color=\"#ef6c00\">" + TextUtils.htmlEncode(nickname) + "</font>"));
				ivNamePic.setVisibility(View.VISIBLE);
			} else {
				String nickname = item.getNickname();
				if (nickname.contains("-") && nickname.contains("+")) {
					nickname = nickname.substring(nickname.indexOf("-") + 1);
				}
				// Plain text here, so no HTML escaping is needed.
				name.setText(nickname);
			}
			ImageView headView = (ImageView) view.findViewById(R.id.ivHead);

			if (!TextUtils.isEmpty(item.getUser_head())) {
				// The stored path is appended to the host URL as is, with no separator added.
				String headPath = RestApi.getHostUrl() + item.getUser_head();

				// avatarOptions comes from the fragment, so all rows share one display
				// configuration.
				ImageLoader.getInstance().displayImage(headPath, headView, familyFragment.avatarOptions);

			} else {
				headView.setImageResource(R.drawable.defult_head);
			}
		}

		return view;
	}

}
