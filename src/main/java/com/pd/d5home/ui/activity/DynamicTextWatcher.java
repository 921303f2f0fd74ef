/*
 * Updates the "n/140" counter on every edit, and shows the length-limit toast when an edit is made
 * to text that was already over 140 characters.
 */
package com.pd.d5home.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pd.d5home.R;
import com.pd.d5home.common.AppUtils;

class DynamicTextWatcher implements TextWatcher {

    private int previousLength;
    final AddDynamicActivity activity;

    DynamicTextWatcher(AddDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the length before the edit: going from 140 to 141 shows nothing, and the toast
        // appears on the next edit, made from 141 onward.
        if (previousLength > 140) {
            AppUtils.showToastRes(activity, R.string.dynamic_text_max);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        activity.textCountView.setText(length + "/140");
    }
}
