/*
 * Keeps link navigation inside the viewer's WebView and refreshes its back and forward buttons as
 * each page starts loading.
 */
package com.pd.d5home.device.ogemray.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewerClient extends WebViewClient {

	final WebViewerActivity activity;
	
	WebViewerClient(WebViewerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link in this view and returning true keeps it from being handed to another
		// app.
		view.loadUrl(url);
		return true;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.backButton.setEnabled(activity.webView.canGoBack());
		activity.forwardButton.setEnabled(activity.webView.canGoForward());
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

}
