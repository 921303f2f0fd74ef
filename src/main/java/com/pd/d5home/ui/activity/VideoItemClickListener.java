/*
 * Opens a tapped video in an external player chosen by an ACTION_VIEW intent.
 */
package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.pd.d5home.net.RestApi;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

	final SosDetailActivity activity;

	VideoItemClickListener(SosDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String path = activity.hasLocalVideos?"file://"+activity.videoUrls.get(position):RestApi.getHostUrl() +activity.videoUrls.get(position);
			intent.setDataAndType(Uri.parse(path), "video/mp4");
			activity.startActivity(intent);
		} catch (Exception e) {
			// Any failure, such as having no app that can play the video, is printed and ignored.
			e.printStackTrace();
		}
	}

}
