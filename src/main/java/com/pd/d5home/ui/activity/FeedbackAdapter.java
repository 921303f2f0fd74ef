/*
 * Feeds the feedback conversation list from FeedbackActivity's feedbackList. It picks a right-hand
 * bubble layout for the user's own entries and a left-hand one for everyone else. Count, item and
 * row all read that same list, so the list and what the adapter reports stay tied together.
 */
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
import com.pd.d5home.entity.FeedbackEntity;
import com.pd.d5home.net.RestApi;

class FeedbackAdapter extends BaseAdapter {

	final FeedbackActivity activity;
	
	FeedbackAdapter(FeedbackActivity activity){
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return activity.feedbackList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.feedbackList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the id, so ids are not stable when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackEntity fb = activity.feedbackList.get(position);
		View view;
		// An entry counts as the user's own only when its user field equals the literal "我"; any
		// other value goes to the left layout, and a null user throws here.
		if (fb.getUser().equals("我")) {
			// A new view is inflated on every call, and convertView is never reused.
			view = LayoutInflater.from(activity).inflate(R.layout.fb_list_item_right, parent, false);
			((TextView)view.findViewById(R.id.tvTime)).setText(fb.getTime());
			((TextView)view.findViewById(R.id.tvContent)).setText(fb.getContent());
			ImageView ivHead = (ImageView) view.findViewById(R.id.ivHead);
			// The avatar path in the static HomeActivity.userHead is appended to
			// RestApi.getHostUrl(); when that path is empty, the default head drawable is shown
			// instead.
			if(!TextUtils.isEmpty(HomeActivity.userHead)){
				ImageLoader.getInstance().displayImage(RestApi.getHostUrl()+HomeActivity.userHead, ivHead, activity.imageOptions);
			}else{
				ivHead.setImageResource(R.drawable.defult_head);
			}
		} else {
			// Other people's entries show time and content only, with no avatar.
			view = LayoutInflater.from(activity).inflate(R.layout.fb_list_item_left, parent, false);
			((TextView)view.findViewById(R.id.tvTime)).setText(fb.getTime());
			((TextView)view.findViewById(R.id.tvContent)).setText(fb.getContent());
		}
		return view;
	}

}
