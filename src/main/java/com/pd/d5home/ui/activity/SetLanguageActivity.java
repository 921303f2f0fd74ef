/*
 * Lets the user choose one of three language codes: 0 follows the system language, 1 is Chinese
 * and 2 is English. onCreate reads the saved code and shows the check mark on its row. Row taps
 * move the check mark and record the code in selectedLang. The right button stores that choice,
 * rewrites the locale in the base context's resource configuration and returns to HomeActivity
 * with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;

import java.util.Locale;

public class SetLanguageActivity extends BaseActivity {
	private ImageView lang0Check;
	private ImageView lang1Check;
	private ImageView lang2Check;
	/**
	 * The code in force on entry; it stays at the int default of 0 when the stored value is
	 * outside 0 to 2.
	 */
	private int currentLang;
	private int savedLang;
	private Configuration config;
	/**
	 * The value 100 means no row has been tapped yet.
	 */
	private int selectedLang;

	public SetLanguageActivity() {
		this.selectedLang = 100;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_set_language);
		super.onCreate(savedInstanceState);
		this.lang0Check = (ImageView) this.findViewById(R.id.ivLan0);
		this.lang1Check = (ImageView) this.findViewById(R.id.ivLan1);
		this.lang2Check = (ImageView) this.findViewById(R.id.ivLan2);
		// Only codes 0, 1 and 2 show a check mark; any other stored value changes no mark.
		this.savedLang = AppManager.getInstance().getLocalStore().getLanguage();
		if (this.savedLang == 0) {
			this.lang0Check.setVisibility(View.VISIBLE);
			this.currentLang = 0;
		} else if (this.savedLang == 1) {
			this.lang1Check.setVisibility(View.VISIBLE);
			this.currentLang = 1;
		} else if (this.savedLang == 2) {
			this.lang2Check.setVisibility(View.VISIBLE);
			this.currentLang = 2;
		}
	}

	public void onItemClick(final View view) {
		switch (view.getId()) {
		case R.id.rlLan0:
			this.lang0Check.setVisibility(View.VISIBLE);
			this.lang1Check.setVisibility(View.GONE);
			this.lang2Check.setVisibility(View.GONE);
			this.selectedLang = 0;
			break;
		case R.id.rlLan1:
			this.lang0Check.setVisibility(View.GONE);
			this.lang1Check.setVisibility(View.VISIBLE);
			this.lang2Check.setVisibility(View.GONE);
			this.selectedLang = 1;
			break;
		case R.id.rlLan2:
			this.lang2Check.setVisibility(View.VISIBLE);
			this.lang1Check.setVisibility(View.GONE);
			this.lang0Check.setVisibility(View.GONE);
			this.selectedLang = 2;
			break;
		case R.id.btnRight:
			// The screen closes with nothing stored when no row was tapped or the tapped code
			// equals the entry code; for example, saved 2, tap row 2, confirm, and it just
			// finishes.
			if (this.selectedLang == 100 || this.selectedLang == this.currentLang) {
				this.finish();
				return;
			}
			// This is the configuration object of the base context's resources, which
			// updateConfiguration below applies.
			this.config = this.getBaseContext().getResources().getConfiguration();
			if (this.selectedLang == 0) {
				// follow the system language
				AppManager.getInstance().getLocalStore().setLanguage(0);
				// For code 0, a default language ending in "zh" picks Chinese and one ending in
				// "en" picks English; any other language leaves the configuration's locale
				// unchanged.
				if (this.config.locale.getDefault().getLanguage().endsWith("zh")) {
					this.config.locale = Locale.CHINESE;
				} else if (this.config.locale.getDefault().getLanguage().endsWith("en")) {
					this.config.locale = Locale.ENGLISH;
				}
			} else if (this.selectedLang == 1) {
				AppManager.getInstance().getLocalStore().setLanguage(1);
				this.config.locale = Locale.CHINESE;
			} else if (this.selectedLang == 2) {
				AppManager.getInstance().getLocalStore().setLanguage(2);
				this.config.locale = Locale.ENGLISH;
			}
			// The new locale is applied to the base context's resources, so strings loaded from
			// them afterwards use the chosen language.
			this.getBaseContext().getResources().updateConfiguration(
					this.config,
					this.getBaseContext().getResources().getDisplayMetrics());
			final Intent intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			// restart from the home screen so the new locale is applied
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			break;
		}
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
