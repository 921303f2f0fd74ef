package com.pd.d5home.device.ogemray.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the input and opens the soft keyboard when a message arrives.
 */
class EvaluateInputHandler extends Handler {
    final EvaluateActivity activity;

    EvaluateInputHandler(EvaluateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        // A lone "0" is cleared so that typing replaces it instead of adding to it.
        if (activity.inputField.getText().toString().equals("0")) {
            activity.inputField.setText("");
        }
        Context context = activity.inputField.getContext();
        activity.inputField.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.inputField, 0);  //获取焦点后打开键盘
    }
}
