/*
 * Whatever message arrives, it clears a lone "0" from the input field, focuses the field and opens
 * the soft keyboard for it.
 */
package com.pd.d5home.device.ogemray.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class EvaluateInputHandler extends Handler {
    final EvaluateActivity activity;

    EvaluateInputHandler(EvaluateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        // Only the exact text "0" is cleared, so the user types over it; any other value is kept.
        if (activity.input.getText().toString().equals("0")) {
            activity.input.setText("");
        }
        Context context = activity.input.getContext();
        activity.input.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.input, 0);  //获取焦点后打开键盘
    }
}
