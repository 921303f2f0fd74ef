/*
 * Looks up contact names and phone numbers through the contacts provider using
 * Activity.managedQuery, so the Context passed in must be an Activity. getContactName matches a
 * number loosely and caches results by the raw input string in a static map.
 * getPhoneNumberFromIntent reads the first number of a picked contact. Both strip spaces and the
 * +86 / +086 prefixes.
 */
package com.pd.d5home.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import java.util.HashMap;

public class ContactUtils {
    private static TelephonyManager telephonyManager = null;

    /**
     * Static for the process and never cleared; any stored value, including the empty string put
     * for a null cursor, is returned on later calls.
     */
    private static HashMap<String, String> nameCache = new HashMap<String, String>();

    public static String getContactName(Context ctx, String phoneNumber) {
        if (DateUtils.isBlank(phoneNumber)) {
            return null;
        }
        String cache = nameCache.get(phoneNumber);
        if (cache != null) {
            return cache;
        }
        Cursor cursor = null;
        try {
            String columns[] = new String[] { "display_name", "data1" };
            // For example, "+86 138 0000 1111" becomes "13800001111".
            char nums[] = phoneNumber.replace(" ", "").replace("+86", "").replace("+086", "").toCharArray();

            // Puts a % after each digit, and the query adds one in front, so "123" becomes
            // "%1%2%3%" and matches stored numbers with spaces or dashes between digits.
            StringBuffer sb = new StringBuffer();
            for (char c : nums) {
                sb.append(c + "%");
            }

            cursor = ((Activity) ctx).managedQuery(Phone.CONTENT_URI, columns, "data1 like ?",
                    new String[] { "%" + sb.toString() }, null);
        } catch (Exception e) {
            // Any failure, including a Context that is not an Activity, returns the input number
            // without caching it.
            return phoneNumber;
        }

        if (cursor == null) {
            nameCache.put(phoneNumber, "");
        } else if (cursor.moveToNext()) {
            String contacts = cursor.getString(cursor.getColumnIndex("display_name"));
            nameCache.put(phoneNumber, contacts);
            return contacts;
        }
        // Reached when the query found no row; nothing is cached, so the next call queries again.
        return phoneNumber;
    }

    public static String getPhoneNumberFromIntent(Intent data, Context ctx) {
        String number = null;
        if (data != null && data.getData() != null) {
            // The picked contact's id is the last path segment of the returned URI.
            String contactId = data.getData().getLastPathSegment();
            Cursor selectPhones = ((Activity) ctx).managedQuery(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?",
                    new String[] { contactId }, null);
            // Only the first phone row is used; number stays null when there is none.
            if (selectPhones != null && selectPhones.moveToFirst()) {
                number = selectPhones.getString(selectPhones.getColumnIndex("data1"));
                number = number.replace(" ", "");
                number = number.replace("+86", "");
                number = number.replace("+086", "");
            }

        }
        return number;
    }

}
