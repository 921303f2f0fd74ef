/*
 * Checks two password fields when btnSetPass is tapped and passes them to the shared requester's
 * changePassword. Replies come back through onJsonResult and are reposted to SetPassHandler, which
 * is given this activity. onCreate sets the layout, then initViews finds the fields and labels
 * them, then initTitle sets the screen title.
 */
package com.pd.d5home.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;

import org.json.JSONObject;

/**
 * Screen for setting a new password, checked locally before it is sent to the requester.
 */
public class SetPassActivity extends BaseActivity {
	private EditText newPassEdit;
	private EditText confirmPassEdit;
	private TextView newPassLabel;
	private TextView confirmPassLabel;
	private Handler handler = new SetPassHandler(this);

	private void initViews() {
		this.newPassEdit = (EditText) this.findViewById(R.id.etPass1);
		this.confirmPassEdit = (EditText) this.findViewById(R.id.etPass2);
		this.newPassLabel = (TextView) this.findViewById(R.id.tv_mima1);
		this.confirmPassLabel = (TextView) this.findViewById(R.id.tv_mima2);
		// Html.fromHtml renders the font tag, so only the leading asterisk shows in red and the
		// label text keeps its normal style.
		this.newPassLabel.setText(Html.fromHtml("<font color=red>* </font>"
				+ this.getResources().getString(R.string.set_pass_new)));
		this.confirmPassLabel.setText(Html.fromHtml("<font color=red>* </font>"
				+ this.getResources().getString(R.string.set_pass_agin)));
	}

	private void initTitle() {
		this.setTitleText(this.getString(R.string.set_pass_title));
	}

	@Override
	public void onJsonResult(final int what, final JSONObject json) {
		this.handler.sendMessage(this.handler.obtainMessage(what, json));
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_set_pass);
		super.onCreate(savedInstanceState);
		this.initViews();
		this.initTitle();
	}

	public void onItemClick(final View view) {
		switch (view.getId()) {
		case R.id.btnSetPass:
			// Three checks run in order, and the first failure shows one toast and stops: an empty
			// field, a new password under 6 characters, then a mismatch. For example, "abc12"
			// twice fails on length, while "abc123" and "abc124" pass the length check but fail
			// the match.
			final String password1 = this.newPassEdit.getText().toString();
			final String password2 = this.confirmPassEdit.getText().toString();
			if (TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)) {
				AppUtils.showToast(this, this
						.getString(R.string.set_pass_null_tip));
				break;
			}
			// Only the first field's length is checked; the equality test below covers the second
			// field.
			if (password1.length() < 6) {
				AppUtils.showToast(this, this
						.getString(R.string.set_pass_6_tip));
				break;
			}
			if (!password1.equals(password2)) {
				AppUtils.showToast(this,
						this.getString(R.string.set_pass_2_tip));
				break;
			}
			// Both values are sent even though they are equal at this point; the result arrives
			// later through onJsonResult.
			AppManager.getInstance().getRequester().changePassword(password1, password2);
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
