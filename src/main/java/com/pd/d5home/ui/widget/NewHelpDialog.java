/*
 * Full-screen help overlay whose layout depends on the type given at construction. Type 1 shows a
 * plus image that opens the add-member screen, and type 2 shows an acknowledge image that records
 * the help as seen. Any other type leaves the dialog with no content view. showHelp builds one and
 * shows it in a single call.
 */
package com.pd.d5home.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.pd.d5home.R;

public class NewHelpDialog extends Dialog implements View.OnClickListener{

	private int type = 0;
	/**
	 * Package-visible so OpenAddMemberListener can start an activity from it.
	 */
	Context context;
	public NewHelpDialog(Context context, int type) {
		super(context,R.style.AppDialogStyle);
		this.type = type;
		this.context = context;
		initLayout();
	}


	private ImageView plusImage, knowImage;
	private void initLayout() {
		LayoutInflater inflater = getLayoutInflater();
		switch(type){
		case 1:{
			View view = inflater.inflate(R.layout.newhelp_family,null);
			if(view != null) {
				setContentView(view);				
				plusImage = (ImageView)findViewById(R.id.ivPlus);
				plusImage.setOnClickListener(new OpenAddMemberListener(this));
			}
			break;	
		}
		case 2:{
			View view = inflater.inflate(R.layout.newhelp_family_add,null);
			if(view != null) {
				setContentView(view);				
				knowImage = (ImageView)findViewById(R.id.ivKnow);
				knowImage.setOnClickListener(new DismissHelpListener(this));
			}
			break;	
		}
		}
	}
	
	public static void showHelp(Context context, int type) {
		NewHelpDialog dialog = new NewHelpDialog(context, type);
		dialog.show();
	}

	public void onClick(View v) {
	}

	/**
	 * Fills the whole screen so the help layout can cover the UI underneath.
	 */
	protected void onStart() {
		super.onStart();
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		LayoutParams params = getWindow().getAttributes();
		params.dimAmount = 0.0f;
	}
}
