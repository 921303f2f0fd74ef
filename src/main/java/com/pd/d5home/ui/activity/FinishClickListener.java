package com.pd.d5home.ui.activity;

import android.view.View;

/**
 * Finishes the given BaseActivity when clicked, so any view can act as a back control.
 */
class FinishClickListener implements View.OnClickListener {

    final BaseActivity activity;

    FinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 点击返回结束activity
        activity.finish();
    }
}
