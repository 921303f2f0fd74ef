/*
 * Shows four tappable rows about the device and opens the web page for the tapped row in
 * WebViewerActivity. onCreate inflates the layout and looks up the cached scan result for the MAC
 * passed in the launch extras. initViews then sets the title and registers the activity as the
 * click listener for every row. onClick builds a URL under Common.DEVICE_HUB_WEB and a localized
 * title for the tapped row. It picks the language path from the stored preference or the system
 * locale, then starts the viewer.
 */
package com.pd.d5home.device.ogemray.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.device.ogemray.bean.DeviceScanResult;
import com.pd.d5home.ui.activity.BaseActivity;

import java.util.Locale;

public class AboutDeviceActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout infoLayout, suggestLayout, buyLayout, instructionsLayout;
	/**
	 * Must run after setContentView, because each findViewById would otherwise return null and the
	 * setOnClickListener calls would throw.
	 */
	protected void initViews() {
		super.setTitleText(getResources().getString(R.string.about_device));				
		
		
		infoLayout = (RelativeLayout) findViewById(R.id.rlDeviceInfo);
		suggestLayout = (RelativeLayout) findViewById(R.id.rlDeviceSuggest);
		buyLayout = (RelativeLayout) findViewById(R.id.rlDeviceToBuy);
		instructionsLayout = (RelativeLayout) findViewById(R.id.rlDeviceUseInstructions);		
		infoLayout.setOnClickListener(this);
		suggestLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		instructionsLayout.setOnClickListener(this);
	}
		
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Any exception while building the intent or starting the viewer is printed and swallowed,
		// so a failed tap leaves the screen as it was.
		try{
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), WebViewerActivity.class);
			// An id outside the four cases skips every branch, so the viewer is still started but
			// without a URL or title extra.
			switch (v.getId()) {
			case R.id.rlDeviceInfo:
				Configuration config = getBaseContext().getResources().getConfiguration();
				// Stored language 1 picks the page without a prefix and 2 picks the /en page; any
				// other value falls through to the system locale. For example, a default locale
				// language of zh also gets the unprefixed page, while fr gets /en.
				if(AppManager.getInstance().getLocalStore().getLanguage() == 1){
					intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/device/info?device_id=PD_sb_1001");
					intent.putExtra("MSG_TARGET_TITLE",  getResources().getString(R.string.device_info));
				}else if(AppManager.getInstance().getLocalStore().getLanguage() == 2){
					intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/en/device/info?device_id=PD_sb_1001");
					intent.putExtra("MSG_TARGET_TITLE",  getResources().getString(R.string.device_info));
				}else{
					// Only Locale.getDefault() decides the branch, because it replaces the
					// configuration locale on the next line.
					Locale sysLocale = config.locale;
		    	    sysLocale = Locale.getDefault();		    	    
		    	    String lang = sysLocale.getLanguage();
		    	    if (lang.endsWith("zh")){
		    	    	intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/device/info?device_id=PD_sb_1001");		    	    	
						intent.putExtra("MSG_TARGET_TITLE",  getResources().getString(R.string.device_info));
		    	    }else{
		    	    	intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/en/device/info?device_id=PD_sb_1001");		    	    	
						intent.putExtra("MSG_TARGET_TITLE",  getResources().getString(R.string.device_info));
		    	    }
				}
				
				break;
			// Each remaining row repeats the same three-way language choice and differs only in
			// the page path and the title string.
			case R.id.rlDeviceSuggest:
				Configuration config1 = getBaseContext().getResources().getConfiguration();
				if(AppManager.getInstance().getLocalStore().getLanguage() == 1){
					// The feedback page also receives the phone number from the local store as the
					// tel query parameter, appended as is.
					intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/device/feedback?device_id=PD_sb_1001&tel="+AppManager.getInstance().getLocalStore().getPhone());
					intent.putExtra("MSG_TARGET_TITLE", getResources().getString(R.string.device_suggest));
				}else if(AppManager.getInstance().getLocalStore().getLanguage() == 2){
					intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/en/device/feedback?device_id=PD_sb_1001&tel="+AppManager.getInstance().getLocalStore().getPhone());
					intent.putExtra("MSG_TARGET_TITLE", getResources().getString(R.string.device_suggest));
				}else{
					Locale sysLocale = config1.locale;
					sysLocale = Locale.getDefault();
					String lang = sysLocale.getLanguage();
					if (lang.endsWith("zh")){
						intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/device/feedback?device_id=PD_sb_1001&tel="+AppManager.getInstance().getLocalStore().getPhone());
						intent.putExtra("MSG_TARGET_TITLE", getResources().getString(R.string.device_suggest));
					}else{
						intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/en/device/feedback?device_id=PD_sb_1001&tel="+AppManager.getInstance().getLocalStore().getPhone());
						intent.putExtra("MSG_TARGET_TITLE", getResources().getString(R.string.device_suggest));
					}
				}				
				
				break;
			case R.id.rlDeviceToBuy:
				Configuration config2 = getBaseContext().getResources().getConfiguration();
				if(AppManager.getInstance().getLocalStore().getLanguage() == 1){
					intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/device/buy?device_id=PD_sb_1001");
					intent.putExtra("MSG_TARGET_TITLE", getResources().getString(R.string.device_tobuy));
				}else if(AppManager.getInstance().getLocalStore().getLanguage() == 2){
					intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/en/device/buy?device_id=PD_sb_1001");
					intent.putExtra("MSG_TARGET_TITLE", getResources().getString(R.string.device_tobuy));
				}else{
					Locale sysLocale = config2.locale;
					sysLocale = Locale.getDefault();
					String lang = sysLocale.getLanguage();
					if (lang.endsWith("zh")){
						intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/device/buy?device_id=PD_sb_1001");
						intent.putExtra("MSG_TARGET_TITLE", getResources().getString(R.string.device_tobuy));
					}else{
						intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/en/device/buy?device_id=PD_sb_1001");
						intent.putExtra("MSG_TARGET_TITLE", getResources().getString(R.string.device_tobuy));
					}
				}
				
				break;
			case R.id.rlDeviceUseInstructions:
				Configuration config3 = getBaseContext().getResources().getConfiguration();
				if(AppManager.getInstance().getLocalStore().getLanguage() == 1){
					intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/device/use?device_id=PD_sb_1001");
					intent.putExtra("MSG_TARGET_TITLE", getResources().getString(R.string.device_useinstructions));
				}else if(AppManager.getInstance().getLocalStore().getLanguage() == 2){
					intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/en/device/use?device_id=PD_sb_1001");
					intent.putExtra("MSG_TARGET_TITLE", getResources().getString(R.string.device_useinstructions));
				}else{
					Locale sysLocale = config3.locale;
					sysLocale = Locale.getDefault();
					String lang = sysLocale.getLanguage();
					if (lang.endsWith("zh")){
						intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/device/use?device_id=PD_sb_1001");
						intent.putExtra("MSG_TARGET_TITLE", getResources().getString(R.string.device_useinstructions));
					}else{
						intent.putExtra("MSG_TARGET_URL", Common.DEVICE_HUB_WEB + "/en/device/use?device_id=PD_sb_1001");
						intent.putExtra("MSG_TARGET_TITLE", getResources().getString(R.string.device_useinstructions));
					}
				}
				
				break;
			}
			// Runs after the switch, so a tap on any row launches the viewer once.
			startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Set in onCreate from the cache store, keyed by the MAC string passed in the launch extras.
	 */
	private DeviceScanResult scanResult;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and before initViews, which looks up its rows.
		setContentView(R.layout.activity_device_about);
		super.onCreate(savedInstanceState);
		// The launch intent must carry extras with MSG_SETED_DEVICE; with no extras at all,
		// getExtras returns null and the next line throws.
		Bundle extras = getIntent().getExtras(); 
		String id = extras.getString("MSG_SETED_DEVICE");
		scanResult = AppManager.getInstance().getCacheStore().findByMac(id);
		initViews();
	}

}
