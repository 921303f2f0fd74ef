/*
 * Opens the SMS app with a prefilled download message addressed to the given phone, then dismisses
 * the invite dialog whether or not the launch succeeded.
 */
package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pd.d5home.R;
import com.pd.d5home.ui.widget.AlertDialog2;

class SmsInviteClickListener implements View.OnClickListener {

    private final String phone;
    private final AlertDialog2 dialog;
    final AddFamilyMemberActivity activity;

    SmsInviteClickListener(AddFamilyMemberActivity activity, String phone, AlertDialog2 dialog) {
        this.activity = activity;
        this.phone = phone;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            String text = activity.getResources().getString(R.string.add_family_download);
            // Dashes are stripped before building the smsto: URI, so "555-0100" becomes
            // "smsto:5550100".
            Uri uri = Uri.parse("smsto:" + phone.replace("-", ""));
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            // "sms_body" is the extra that SMS apps read as the message text.
            intent.putExtra("sms_body", text);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
        dialog.dismiss();
    }
}
