/*
 * On first launch it shows a four-page guide in a Workspace; otherwise it goes straight to
 * LoadingActivity. goToLoading starts LoadingActivity, finishes this screen and marks the first
 * launch as done in the local store. The activity passes itself to Workspace and to
 * UpdateTipClickListener.
 */
package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;

public class UpdateTipActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rootLayout;
	private Workspace guideLayout;

	/**
	 * finish only schedules the close, so the store update after it still runs in this call.
	 */
	final void goToLoading() {
		Intent intent = new Intent(this, LoadingActivity.class);
		startActivity(intent);

		finish();
		AppManager.getInstance().getLocalStore().markFirstLaunchDone();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_update_tip);

		rootLayout = (RelativeLayout) findViewById(R.id.llroot);

		guideLayout = new Workspace(this, this);

		// Three full-screen images are followed by a fourth page. That page holds an image and a
		// button, and a click on either runs UpdateTipClickListener.
		if (AppManager.getInstance().getLocalStore().isFirstLaunch()) {
			ImageView iv1 = new ImageView(this);
			iv1.setScaleType(ImageView.ScaleType.FIT_XY);
			iv1.setImageResource(R.drawable.tip0);

			guideLayout.addView(iv1);

			ImageView iv2 = new ImageView(this);
			iv2.setScaleType(ImageView.ScaleType.FIT_XY);
			iv2.setImageResource(R.drawable.tip1);

			guideLayout.addView(iv2);
			
			ImageView iv3 = new ImageView(this);
			iv3.setScaleType(ImageView.ScaleType.FIT_XY);
			iv3.setImageResource(R.drawable.tip2);
			guideLayout.addView(iv3);
			
			RelativeLayout rl4 = new RelativeLayout(this);
			guideLayout.addView(rl4);
			
			ImageView iv4 = new ImageView(this);
			iv4.setScaleType(ImageView.ScaleType.FIT_XY);
			iv4.setImageResource(R.drawable.tip3);

			rl4.addView(iv4);
			
			// getLayoutParams is non-null here only because addView into the RelativeLayout has
			// already assigned RelativeLayout.LayoutParams. Read before addView, it would be null.
			RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) iv4
					.getLayoutParams();
			params4.width = LayoutParams.MATCH_PARENT;
			params4.height = LayoutParams.MATCH_PARENT;
			iv4.setLayoutParams(params4);
			
			Button btnRight = new Button(this);

			// The button is added before its layout params are read, for the same reason as the
			// image above.
			rl4.addView(btnRight);

			// The page and the button each get their own listener instance, so a tap on either
			// takes the same path.
			rl4.setOnClickListener(new UpdateTipClickListener(this));
			btnRight.setOnClickListener(new UpdateTipClickListener(this));
			btnRight.setText(R.string.go_right_now);
			btnRight.setTextColor(Color.WHITE);
			btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			btnRight.setBackgroundResource(R.drawable.trans);			
			btnRight.setGravity(Gravity.CENTER);
			
			RelativeLayout.LayoutParams params 
			= (RelativeLayout.LayoutParams) btnRight
					.getLayoutParams();

			// The button is 140 dp wide, converted with AppUtils.dpToPx, centered horizontally and
			// 32 dp above the bottom.
			params.width = AppUtils.dpToPx(this, 140);
			params.height = LayoutParams.WRAP_CONTENT;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params.bottomMargin = AppUtils.dpToPx(this, 32);
			btnRight.setLayoutParams(params);
		}

		// When it is not the first launch nothing was added, so the count is 0 and the activity
		// moves straight on to loading.
		if (guideLayout.getChildCount() > 0) {
			rootLayout.addView(guideLayout);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideLayout
					.getLayoutParams();

			// The guide fills the root and is pinned to both top and bottom so it covers the whole
			// screen.
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else {
			goToLoading();
		}

	}
}
