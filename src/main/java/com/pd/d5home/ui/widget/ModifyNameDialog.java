/*
 * Two-button dialog built like the alert dialog, with an extra name field that getName and setName
 * read and write. The constructor inflates the layout and caches the views, and the setters write
 * into them. Here both buttons start wired to onClick, which dismisses the dialog.
 */
package com.pd.d5home.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pd.d5home.R;

public class ModifyNameDialog extends Dialog implements View.OnClickListener {
	private ViewGroup root;
	private final Context context;
	private TextView titleView;
	private TextView contentView;
	private Button leftButton;
	private Button rightButton;

	private EditText nameEdit;

	public ModifyNameDialog(Context context) {
		this(context, R.style.AppDialogStyle);
	}

	public ModifyNameDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = getLayoutInflater();
		root = (ViewGroup) inflater.inflate(R.layout.modify_name_dialog, null);
		setContentView(root);
		titleView = (TextView) root.findViewById(R.id.tvTitle);
		leftButton = (Button) root.findViewById(R.id.btnLeft);
		leftButton.setOnClickListener(this);
		rightButton = (Button) root.findViewById(R.id.btnRight);
		rightButton.setOnClickListener(this);
		contentView = (TextView)root.findViewById(R.id.tvContent);
		
		// This lookup goes through the dialog rather than root, and it finds the field only
		// because setContentView has already run above.
		nameEdit = (EditText) this.findViewById(R.id.etName);
	}

	@Override
	protected void onStart() {
		super.onStart();
		final WindowManager windowManager = getWindow().getWindowManager();
		final Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// 90% of the shorter screen side; a 720x1280 screen yields 648 pixels.
		int dlgWidth = (int) (Math.min(screenWidth, screenHeight) * 0.9);

		getWindow().setLayout(dlgWidth, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Default handler for both buttons, so any click closes the dialog. A listener passed to
	 * setLeftButton or setRightButton replaces this handler, so that listener must call dismiss()
	 * itself if the dialog should close.
	 */
	public void onClick(View v) {
		dismiss();
	}

	public void setTitle(int resid) {
		setTitleText(context.getString(resid));
	}

	/**
	 * A null or empty title is skipped.
	 */
	public void setTitleText(String title) {
		if (! TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}
	
	public void setRightButton(int resid, View.OnClickListener listener) {
		setRightButton(context.getString(resid), listener);
	}
	
	/**
	 * Either non-null argument makes the button visible; with both null nothing changes.
	 */
	public void setRightButton(String text, View.OnClickListener listener) {
		boolean need_show = false;
		if (text != null) {
			need_show = true;
			rightButton.setText(text);
		}
		if (listener != null) {
			need_show = true;
			rightButton.setOnClickListener(listener);
		}
		if (need_show) {
			rightButton.setVisibility(View.VISIBLE);
		}
	}
	
	public void setLeftButton(int resid, View.OnClickListener listener) {
		setLeftButton(context.getString(resid), listener);
	}

	/**
	 * Null is ignored, and an empty string clears the message.
	 */
	public void setContent(String content) {
		if (content != null) {
			contentView.setText(content);
		}
	}
	
	public void setLeftButton(String text, View.OnClickListener listener) {
		boolean need_show = false;
		if (text != null) {
			need_show = true;
			leftButton.setText(text);
		}
		if (listener != null) {
			need_show = true;
			leftButton.setOnClickListener(listener);
		}
		if (need_show) {
			leftButton.setVisibility(View.VISIBLE);
		}
	}

	public void setContent(int resid) {
		setContent(context.getString(resid));
	}
	
	public void show() {
		super.show();
	}	
	
	/**
	 * Returns the raw typed text, possibly empty or padded with spaces, so callers must validate
	 * it.
	 */
	public String getName() {
		return nameEdit.getText().toString();
	}
	
	/**
	 * Passing null leaves the field empty.
	 */
	public void setName(String name) {
		nameEdit.setText(name);
	}
}
