package com.pd.d5home.device.ogemray.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class ViewerDownloadListener implements DownloadListener {

	final WebViewerActivity activity;

	ViewerDownloadListener(WebViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// A file link is handed to the system, which downloads or opens it.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

}
