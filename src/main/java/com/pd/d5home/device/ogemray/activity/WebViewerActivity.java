/*
 * Shows the MSG_TARGET_URL page in a WebView titled with MSG_TARGET_TITLE, with its own back,
 * forward and reload buttons in place of the header's back arrow. Chrome, web and download
 * callbacks go to helper classes that receive this activity. onPause passes the WebView to the
 * chrome client's onCloseWindow.
 */
package com.pd.d5home.device.ogemray.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pd.d5home.R;

public class WebViewerActivity extends Activity implements View.OnClickListener {

	WebView webView;
	private String url;
	private ImageButton reloadButton;
	ImageButton backButton;
	ImageButton forwardButton;
	private WebViewerChromeClient chromeClient;

	@Override
	public void onClick(View v) {
		// Back and forward act only when the WebView history allows it, so taps at either end do
		// nothing.
		switch (v.getId()) {
		case R.id.btnBack:
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.btnForward:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.btnFlash:
			webView.reload();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web_viewer);
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras; otherwise getExtras returns null and this line
		// throws.
		url = getIntent().getExtras().getString("MSG_TARGET_URL");
		backButton = (ImageButton) findViewById(R.id.btnBack);
		forwardButton = (ImageButton) findViewById(R.id.btnForward);
		reloadButton = (ImageButton) findViewById(R.id.btnFlash);
		findViewById(R.id.ivLeft).setVisibility(View.GONE);
		String title = getIntent().getExtras().getString("MSG_TARGET_TITLE");
		TextView header = (TextView) findViewById(R.id.tvTitle);
		header.setText(title);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.mWebView);
	
        chromeClient = new WebViewerChromeClient(this);
        webView.setWebChromeClient(chromeClient);
		webView.setDownloadListener(new ViewerDownloadListener(this));
		webView.setWebViewClient(new WebViewerClient(this));
		webView.loadUrl(url);
		WebSettings s = webView.getSettings();
		// JavaScript, file access, zoom and plugins are switched on for the WebView after loadUrl
		// has been issued.
		s.setJavaScriptEnabled(true);
		s.setAllowFileAccess(true);
		s.setBuiltInZoomControls(true);
	    
		s.setSupportZoom(true);

		s.setPluginState(WebSettings.PluginState.ON);
	}

	@Override
	protected void onPause() {
		super.onPause();
		chromeClient.onCloseWindow(webView);
	}
}
