/*
 * Shows the soft keyboard for the content editor on any message. Focus is requested first because
 * showSoftInput works on the focused view, and flag 0 asks for no special behaviour.
 */
package com.pd.d5home.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class ShowInputHandler extends Handler {

    final AddDynamicActivity activity;

    ShowInputHandler(AddDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Context context = activity.contentEdit.getContext();
        activity.contentEdit.requestFocus();
        ((InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE)).
                showSoftInput(activity.contentEdit, 0);
    }
}
