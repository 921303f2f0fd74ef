package com.pd.d5home.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;

/**
 * About: the app's name and its version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.manage_about));
		((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.about_version,
				AppUtils.getVersionName(this)));
	}

	@Override
	public void onPause() {
		super.onPause();
		com.b.a.g.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.b.a.g.b(this);
	}
}
