/*
 * Turns a JSON push payload into a system-alert AlertDialog2 chosen by its "action" field: "1"
 * shows a phone number with error text and two buttons, "5" a nickname with a message, and "8" a
 * nickname with the now_location string and a message. handlePendingMessage replays the payload
 * kept in D5HomeApplication.jsonData through dispatch, which clears that field.
 */
package com.pd.d5home.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.pd.d5home.D5HomeApplication;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.ui.widget.AlertDialog2;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler
{
  private static final PushMessageHandler instance = new PushMessageHandler();

  public static PushMessageHandler getInstance()
  {
    return instance;
  }

  private void handleLocationAction(Context context, JSONObject json)
  {
    try
    {
      String message = json.getString("message");
      String nickname = json.getString("nickname");
      AlertDialog2 dialog = new AlertDialog2(context);
      // TYPE_SYSTEM_ALERT lets the dialog appear from a non-activity context over other apps, and
      // Android requires the SYSTEM_ALERT_WINDOW permission for it.
      dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
      dialog.setContent("[" + nickname + "]" + AppManager.getInstance().getContext().getResources().getString(R.string.now_location) + message);
      dialog.setRightButton(R.string.ok, new CancelOnClickListener(this, dialog));
      dialog.show();
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  private void handleNicknameAction(Context context, JSONObject json)
  {
    try
    {
      String message = json.getString("message");
      String nickname = json.getString("nickname");
      AlertDialog2 dialog = new AlertDialog2(context);
      dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
      dialog.setContent("[" + nickname + "]" + message);
      dialog.setRightButton(R.string.ok, new CloseOnClickListener(this, dialog));
      dialog.show();
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  private void handleSmsAction(Context context, JSONObject json)
  {
    try
    {
      // "message" holds a numeric code that ErrorMessages turns into text; a non-numeric value
      // throws NumberFormatException, which dispatch does not catch.
      String message = ErrorMessages.getErrorMessage(context, Integer.parseInt(json.getString("message")));
      String phone = json.getString("phone");
      AlertDialog2 dialog = new AlertDialog2(context);
      dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
      dialog.setContent("[" + phone + "]" + message);
      dialog.setLeftButton(R.string.cancel, new EnableOnClickListener(this, phone, dialog));
      dialog.setRightButton(R.string.ok, new DisableOnClickListener(this, phone, dialog));
      dialog.show();
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  public void dispatch(Context context, JSONObject json)
  {
    try
    {
      // A missing "action" throws JSONException, which is printed and leaves jsonData as it was;
      // an unknown action shows nothing but still clears it.
      if ((json != null) && (!TextUtils.isEmpty(json.toString())))
      {
        String action = json.getString("action");
        if (action.equals("1"))
          handleSmsAction(context, json);
        else if (action.equals("5"))
          handleNicknameAction(context, json);
        else if (action.equals("8"))
          handleLocationAction(context, json);
        // Cleared even when json was passed in directly, so any successful dispatch drops a
        // pending payload.
        D5HomeApplication.jsonData = null;
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  public void handlePendingMessage(Context context)
  {
    dispatch(context, D5HomeApplication.jsonData);
  }
}
