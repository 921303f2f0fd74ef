/*
 * Dialog for sending a short message to one member. Each of four preset rows fills the edit box
 * with a stock phrase and shows only that row's marker. The send button posts the edited text
 * through the app's requester and then closes the dialog. The String constructor records the
 * target id after the theme constructor has built the views.
 */
package com.pd.d5home.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;

public class SayHiDialog extends Dialog implements View.OnClickListener {
	/**
	 * Parallel to sayTexts: index i is the marker for the row whose phrase is sayTexts[i].
	 */
	private ImageView[] sayImages = new ImageView[4];
	private EditText contentEdit;
	private int[] sayTexts = new int[] { R.string.fm_say_1, R.string.fm_say_2,
			R.string.fm_say_3, R.string.fm_say_4, };
	private int selectedIndex;
	private String targetId;
	private Context context;

	/**
	 * This constructor leaves targetId null, so a text sent names no member.
	 */
	public SayHiDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews();
	}

	public SayHiDialog(Context context, String targetId) {
		this(context, R.style.AppDialogStyle);
		this.context = context;
		this.targetId = targetId;
	}

	private void initViews() {
		setContentView(R.layout.say_hi_dialog);
		findViewById(R.id.rlSay1).setOnClickListener(this);
		findViewById(R.id.rlSay2).setOnClickListener(this);
		findViewById(R.id.rlSay3).setOnClickListener(this);
		findViewById(R.id.rlSay4).setOnClickListener(this);
		sayImages[0] = (ImageView) findViewById(R.id.ivSay1);
		sayImages[1] = (ImageView) findViewById(R.id.ivSay2);
		sayImages[2] = (ImageView) findViewById(R.id.ivSay3);
		sayImages[3] = (ImageView) findViewById(R.id.ivSay4);
		findViewById(R.id.btnSend).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.etContent);
		selectedIndex = 0;
	}

	/**
	 * index must be 0 to 3, and the phrase overwrites anything the user has typed.
	 */
	private void selectSayPhrase(int index) {
		sayImages[index].setVisibility(View.VISIBLE);
		for (int i = 0; i < sayImages.length; i++) {
			if (i != index) {
				sayImages[i].setVisibility(View.GONE);
			}
		}
		contentEdit.setText(context.getString(sayTexts[index]));
	}

	public void onClick(View v) {
		// A row click stores its index and applies its phrase, but the text sent is whatever the
		// edit box holds at send time.
		switch (v.getId()) {
		case R.id.tvCancel:
			dismiss();
			break;
		case R.id.rlSay1: {
			selectedIndex = 0;
			selectSayPhrase(selectedIndex);
			break;
		}
		case R.id.rlSay2: {
			selectedIndex = 1;
			selectSayPhrase(selectedIndex);
			break;
		}
		case R.id.rlSay3: {
			selectedIndex = 2;
			selectSayPhrase(selectedIndex);
			break;
		}
		case R.id.rlSay4: {
			selectedIndex = 3;
			selectSayPhrase(selectedIndex);
			break;
		}
		case R.id.btnSend: {
			String text = contentEdit.getText().toString();
			// Empty input only shows a toast and leaves the dialog open; text of spaces alone is
			// not empty and is sent.
			if (TextUtils.isEmpty(text)) {
				AppUtils.showToastRes(context,  R.string.input_null);
			} else {
				AppManager.getInstance().getRequester().submitMemberContent(targetId, text);
				// The dialog closes right after the request is handed to the requester.
				dismiss();
			}
			break;
		}
		}
	}

	protected void onStart() {
		super.onStart();
	}

	public void show() {
		super.show();
	}
}
