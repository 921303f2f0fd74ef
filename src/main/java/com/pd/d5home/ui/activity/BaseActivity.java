/*
 * Base for the app's screens. It binds the shared title bar views, keeps a loading dialog,
 * registers each activity in ActivityRegistry on create and removes it by class name on destroy,
 * and gives onJsonResult and onClick empty defaults. Subclasses must call setContentView before
 * super.onCreate, or the title views are not found.
 */
package com.pd.d5home.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pd.d5home.R;
import com.pd.d5home.common.Logger;
import com.pd.d5home.device.network.NetworkUtils;
import com.pd.d5home.support.ActivityRegistry;
import com.pd.d5home.ui.widget.LoadingDialog;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
    public Logger logger = new Logger(getClass());

    private RelativeLayout titleBar;
    private LoadingDialog loadingDialog;

    private TextView titleText;
    private ImageView leftButton;
    private ImageView rightButton;

    public void onJsonResult(int what, JSONObject obj) {
        // TODO: subclass should override this
    }

    /**
     * Each call replaces loadingDialog, so dismissLoading closes only the most recent one.
     */
    public void showLoading(Context context, int resId) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(context.getString(resId));
    }

    public void setRightIcon(int resId) {
        rightButton.setImageResource(resId);
    }

    public void setRightButton(int resId, View.OnClickListener listener) {
        if (null != rightButton) {
            rightButton.setImageResource(resId);
            rightButton.setOnClickListener(listener);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(String title) {
        if (null != titleText) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling as well.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A layout without these ids leaves the fields null. setTitleText, setRightButton and the
        // left button wiring check for that.
        leftButton = (ImageView) this.findViewById(R.id.ivLeft);
        rightButton = (ImageView) this.findViewById(R.id.ivRight);
        titleText = (TextView) this.findViewById(R.id.tvTitle);
        titleBar = (RelativeLayout) this.findViewById(R.id.titlebar);

        if (null != leftButton) {
            leftButton.setOnClickListener(new FinishClickListener(this));
        }
        // The registry holds a SoftReference, so it does not keep the activity strongly reachable.
        SoftReference<Activity> ref = new SoftReference<Activity>(
                this);
        ActivityRegistry.getInstance().register(ref);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry by class name, not by instance.
        String clsName = this.getClass().getName();
        ActivityRegistry.getInstance().unregister(clsName);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // NetworkUtils is called before super.onResume.
        NetworkUtils.onActivityResume(this);
        super.onResume();
    }

    public void onClick(View view) {
        // TODO: subclass should override this
    }

}
