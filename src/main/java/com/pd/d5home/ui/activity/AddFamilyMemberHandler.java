/*
 * Turns server replies about adding a family member into UI actions on the owning activity. Each
 * message carries a what code and a JSONObject in obj; the loading indicator is dismissed first,
 * then the reply's status string picks the branch. Codes 5 and 51 handle status "1007" the same
 * way, with an invite dialog built from a phone number found in the reply, and any other status
 * the same way, with an error toast. On "111", code 5 shows the send-ok text and finishes, while
 * code 51 also refreshes the member list and opens FamilyMemberActivity for the new member.
 */
package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.util.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

class AddFamilyMemberHandler extends Handler {

    final AddFamilyMemberActivity activity;

    AddFamilyMemberHandler(AddFamilyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            int what = msg.what;
            JSONObject jsonObject = (JSONObject) msg.obj;
            // Dismissed before the switch, so the spinner goes away for every what value,
            // including ones the switch ignores.
            activity.dismissLoading();
            switch (what) {
                case 5:
                    if (jsonObject.getString("status").equals("1007")) {
                        // The phone number is searched for in the text of the whole reply, not
                        // read from a named field.
                        String phone = AppUtils.findPhoneNumber(jsonObject.toString());
                        String message = ErrorMessages.getErrorMessage(activity,
                                Integer.parseInt(jsonObject.getString("status")));
                        activity.showInviteDialog(phone,message);
                    } else if (jsonObject.getString("status").equals("111")) {
                        String message = activity.getResources().getString(R.string.add_family_send_ok);
                        AppUtils.showToast(activity, message);
                        activity.finish();
                    } else {
                        // The status string is parsed to an int to look up the localized error
                        // text.
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        String message = ErrorMessages.getErrorMessage(activity, status);
                        AppUtils.showToast(activity, message);
                    }
                    break;
                case 51:
                    if (jsonObject.getString("status").equals("1007")) {
                        String phone = AppUtils.findPhoneNumber(jsonObject.toString());
                        String message = ErrorMessages.getErrorMessage(activity,
                                Integer.parseInt(jsonObject.getString("status")));
                        activity.showInviteDialog(phone, message);
                    } else if (jsonObject.getString("status").equals("111")) {
                        String message = activity.getResources().getString(R.string.add_family_send_ok);
                        AppUtils.showToast(activity, message);
                        // Asks for the family member list again once the member has been added.
                        AppManager.getInstance().getRequester().requestFamilyMembers();

                        // A "111" reply to code 51 must carry "id" and "head"; if either is
                        // missing, getString throws JSONException, the catch logs it and no screen
                        // is opened, though the toast and list request have already run.
                        String memberId = jsonObject.getString("id");
                        String headId = jsonObject.getString("head");

                        Intent intent = new Intent(activity, FamilyMemberActivity.class);
                        intent.putExtra("MSG_MEMBER_ID", memberId);
                        // The contact name found for the number is passed as the member name.
                        intent.putExtra("MSG_MEMBER_NAME", activity.contactName);
                        intent.putExtra("MSG_MEMBER_HEAD", headId);
                        // Status 1 is a fixed value for the newly added member.
                        intent.putExtra("MSG_MEMBER_STATUS", 1);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        String message = ErrorMessages.getErrorMessage(activity, status);
                        AppUtils.showToast(activity, message);
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // JSON errors are only logged; by now the loading indicator has already been
            // dismissed.
            e.printStackTrace();
        }
    }
}
