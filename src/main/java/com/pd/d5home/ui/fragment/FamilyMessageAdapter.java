/*
 * Binds each message in the owning FamilyFragment's list to a freshly inflated message_list_item
 * row. getView picks the nickname, address and content text from the message's type code and
 * opcode, and colours alarm rows red through HTML font tags. It then shows a photo, a video icon,
 * an audio length bar or nothing, loading images through ImageLoader from RestApi's host plus the
 * message's relative path. Click listeners receive this adapter.
 */
package com.pd.d5home.ui.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.entity.FamilyMessage;
import com.pd.d5home.net.RestApi;
import com.pd.d5home.util.DateUtils;
import com.pd.d5home.util.ErrorMessages;

class FamilyMessageAdapter extends BaseAdapter {

	/**
	 * Source of data, resources and image options; the adapter keeps no copy of the list, so
	 * getCount, getItem and getView read fragment.messages as it is at call time.
	 */
	final FamilyFragment fragment;

	FamilyMessageAdapter(FamilyFragment fragment) {
		this.fragment = fragment;
	}
	

	public int getCount() {
		return fragment.messages.size();
	}

	public Object getItem(int position) {
		return fragment.messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		FamilyMessage msg = fragment.messages.get(position);
		
		// A new row is inflated on every call and convertView is not reused, so no visibility or
		// listener set for an earlier message carries into this row.
		convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.message_list_item, parent, false);

		TextView tvNickname = (TextView) convertView.findViewById(R.id.tvNickname);
		
		String strRemarks=msg.getNickname();
		// A nickname holding both '+' and '-' keeps only the text after the first '-', e.g.
		// "+1-Home" becomes "Home".
		if(strRemarks.contains("+")&&strRemarks.contains("-"))
		{
			strRemarks=strRemarks.substring(strRemarks.indexOf("-") + 1);
		}	
		// Two fixed nickname literals are replaced by string resources; these checks use the raw
		// nickname, not the trimmed one.
		if(msg.getNickname().equalsIgnoreCase("我"))
		{
			tvNickname.setText(fragment.getResources().getString(R.string.home_me));
		}else if(msg.getNickname().equalsIgnoreCase("胖豆管家"))
		{
			tvNickname.setText(fragment.getResources().getString(R.string.d5home));
		}else{
			tvNickname.setText(strRemarks);	
		}
		
		TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
		if (msg.getType().equals("1")) {
			// 警报信息显示
			tvAddress.setText(Html.fromHtml("<font color=\"#FF0000\">"+msg.getAddress()+"</font>"));
		} else {
			tvAddress.setText(msg.getAddress());
		}
		

		if (DateUtils.isBlank(msg.getAddress())) {
			tvAddress.setVisibility(View.GONE);
		} else {
			tvAddress.setVisibility(View.VISIBLE);
		}

		TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
		// Type "1" content is an integer index into ErrorMessages; a non-numeric value is caught
		// and logged, leaving the layout's default text.
		if (msg.getType().equals("1")) {
			try {
				// 警报信息显示
				int index = Integer.parseInt(msg.getContent());
				tvContent.setText(Html.fromHtml("<font color=\"#FF0000\">"+ErrorMessages.getErrorMessage(fragment.getActivity(), index)+"</font>"));
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else if (msg.getType().equals("3")) {
			tvContent.setText(String.format(fragment.getResources().getString(R.string.upload_image), msg.getContent()));
		}else if (msg.getType().equals("2")) {
			// 设备操作
			if(msg.getOpcode()==2)
			{
				tvContent.setText(String.format(fragment.getResources().getString(R.string.add_xx_device_succ), msg.getContent()));
			}else if(msg.getOpcode()==3)
			{
				try {
					// Opcode 3 content is two comma-separated names; with fewer than two parts the
					// index access throws and the text is left unset.
					tvContent.setText(String.format(fragment.getResources().getString(R.string.device_xx_rename), msg.getContent().split(",")[0],msg.getContent().split(",")[1]));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(msg.getOpcode()==4)
			{
				tvContent.setText(String.format(fragment.getResources().getString(R.string.del_xx_device), msg.getContent()));
			}else if(msg.getOpcode()==5)
			{
				tvContent.setText(String.format(fragment.getResources().getString(R.string.device_xx_reset), msg.getContent()));
			}else{
				tvContent.setText(msg.getContent());	
			}
		}else{
			// Other types show the raw content, except two fixed user ids whose rows show fixed
			// resource strings instead.
			if(msg.getUser_id().equalsIgnoreCase("123456789"))
			{
				tvContent.setText(fragment.getResources().getString(R.string.pandou_m1));
			}else if(msg.getUser_id().equalsIgnoreCase("1234567890"))
			{
				tvContent.setText(fragment.getResources().getString(R.string.pandou_m2));;
			}else{
				tvContent.setText(msg.getContent());
			}
		}

		// Visibility follows the raw content rather than the text chosen above, so blank content
		// hides the row even where a resource string was set.
		if (DateUtils.isBlank(msg.getContent())) {
			tvContent.setVisibility(View.GONE);
		} else {
			tvContent.setVisibility(View.VISIBLE);
		}

		TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		tvTime.setText(AppUtils.formatTimeAgo(msg.getTime()));

		ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.ivHead);
		
		if (!TextUtils.isEmpty(msg.getUser_head())) {
			ImageLoader.getInstance().displayImage(RestApi.getHostUrl() + msg.getUser_head(), ivAvatar,fragment.avatarOptions);
		} else {
			ivAvatar.setImageResource(R.drawable.defult_head);
		}
		ivAvatar.setTag(RestApi.getHostUrl() + msg.getUser_head());

		ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivImg);
		// Tagged with the full image URL; the video branch below replaces this tag with the
		// message itself.
		ivImage.setTag(RestApi.getHostUrl() + msg.getImage());
		
		// Attachments are checked in the order image, video, audio, so a message with several
		// shows only the first one present.
		if (!TextUtils.isEmpty(msg.getImage())) {
			ivImage.setVisibility(View.VISIBLE);
			
			if (!TextUtils.isEmpty(msg.getImage())) {
				ImageLoader.getInstance().displayImage(RestApi.getHostUrl() + msg.getImage(), ivImage, fragment.photoOptions);
			} else {
				ivImage.setImageResource(R.drawable.default_pic);
			}
			ivImage.setOnClickListener(new ImageClickListener(this));
		} else if (!TextUtils.isEmpty(msg.getVide())) {
			ivImage.setVisibility(View.VISIBLE);
			ivImage.setImageResource(R.drawable.video);
			ivImage.setTag(msg);
			ivImage.setOnClickListener(new VideoClickListener(this));
		} else if (!TextUtils.isEmpty(msg.getAudio())) {
			ivImage.setVisibility(View.GONE);
			LinearLayout llAudio = (LinearLayout) convertView.findViewById(R.id.llAudio);
			llAudio.setVisibility(View.VISIBLE);
			llAudio.setTag(msg);
			llAudio.setOnClickListener(new AudioClickListener(this,msg));
			TextView tvAudioLen = (TextView) convertView.findViewById(R.id.tvLen);
			
			// The length is the part of the extension-less name after its last underscore, e.g.
			// "rec_12" shows 12", or the whole name when there is no underscore.
			String fileName = AppUtils.getFileNameNoExt(msg.getAudio());
			String second = fileName.substring(fileName.lastIndexOf("_") + 1);
			
			tvAudioLen.setText(second + "\"");
		} else {
			ivImage.setVisibility(View.GONE);
		}

		RelativeLayout rlSOS = (RelativeLayout) convertView.findViewById(R.id.rlItem4Msg);
		rlSOS.setTag(msg);
		rlSOS.setOnClickListener(new SosClickListener(this));

		return convertView;
	}
}
