/*
 * Hooks page progress for the viewer but only defers to WebChromeClient's default handling, which
 * does nothing with it.
 */
package com.pd.d5home.device.ogemray.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewerChromeClient extends WebChromeClient {

	final WebViewerActivity activity;
	
	WebViewerChromeClient(WebViewerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
	}
	
}
