/*
 * Builds a confirmation dialog with a title, a message and two buttons from a fixed layout, and
 * touches outside it do not close it. The constructor inflates the layout once and caches the
 * views, so every setter writes straight into them and can run before or after show(). Both
 * buttons start with the dialog itself as their click handler, and a setter given a listener
 * replaces it. onStart sizes the window each time the dialog comes on screen.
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
import android.widget.TextView;

import com.pd.d5home.R;

public class AlertDialog2 extends Dialog implements View.OnClickListener {
	private ViewGroup root;
	private final Context context;
	private TextView titleView;
	private TextView contentView;
	private Button leftButton;
	private Button rightButton;

	public AlertDialog2(Context context) {
		this(context, R.style.AppDialogStyle);
	}

	public AlertDialog2(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// Outside touches are ignored, so the buttons or the back key must close the dialog.
		setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = getLayoutInflater();
		root = (ViewGroup) inflater.inflate(R.layout.alert_dialog, null);
		setContentView(root);
		titleView = (TextView) root.findViewById(R.id.tvTitle);
		leftButton = (Button) root.findViewById(R.id.btnLeft);
		leftButton.setOnClickListener(this);
		rightButton = (Button) root.findViewById(R.id.btnRight);
		rightButton.setOnClickListener(this);		
		contentView = (TextView)root.findViewById(R.id.tvContent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		final WindowManager windowManager = getWindow().getWindowManager();
		final Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// The width is 90% of the shorter screen side, so the dialog fits in either orientation; a
		// 1080x1920 screen gives min 1080 and a width of 972 pixels.
		int dlgWidth = (int) (Math.min(screenWidth, screenHeight) * 0.9);

		getWindow().setLayout(dlgWidth, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * This is the first click handler for both buttons and it does nothing, so a button leaves the
	 * dialog open until a caller passes its own listener.
	 */
	public void onClick(View v) {
	}

	public void setTitle(int resid) {
		setTitleText(context.getString(resid));
	}

	/**
	 * A null or empty title is skipped, which keeps the text the layout or an earlier call set.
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
	 * Passing null for both arguments changes nothing, and either non-null argument makes the
	 * button VISIBLE. A non-null listener replaces the previous one, including the dialog's own.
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
	 * Null leaves the current message in place, while an empty string clears it; setTitleText
	 * skips empty text instead.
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

	/**
	 * INVISIBLE keeps the button's space in the layout, unlike GONE.
	 */
	public void hideLeftButton() {
		leftButton.setVisibility(View.INVISIBLE);
	}
	
	public void setContent(int resid) {
		setContent(context.getString(resid));
	}
	
	public void show() {
		super.show();
	}	
}
