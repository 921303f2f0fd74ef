/*
 * Static helpers for duration text, SimpleDateFormat formatting and parsing, and blank checks;
 * format and parse print the error and return null instead of throwing.
 */
package com.pd.d5home.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String formatDuration(int duration) {
        long timeHMS = duration;
        StringBuffer sb = new StringBuffer();
        // Hours wrap at 60. For example, 3725 s gives 1, 2 and 5, so "01:02:05"; 65 s gives
        // "01:05" because a zero hour is left out.
        long hour = timeHMS / (60 * 60) % 60;
        long minute = timeHMS / 60 % 60;
        long second = timeHMS % 60;
        if (hour > 0) {
            sb.append(hour > 9 ? hour : "0" + hour).append(":");
        }
        sb.append(minute > 9 ? minute : "0" + minute).append(":");
        sb.append(second > 9 ? second : "0" + second);
        return sb.toString();
    }

    public static String formatDate(Date date, String pattern) {
        String strDate = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            strDate = df.format(date);
        } catch (Exception e) {
            System.out.println("dateToStr Exception:" + e.getMessage());
        }
        return strDate;
    }

    public static boolean isBlank(String val) {
        // After trimming, the literal text "null" in any case also counts as blank.
        return val == null || val.trim().equals("") || val.trim().equalsIgnoreCase("null");
    }
    
    public static boolean isEqual(String _str1, String _str2) {
    	// Throws NullPointerException when _str1 is null.
    	return _str1.equals(_str2);
    }

    public static Date parseDate(String date, String format) {
        Date result = null;
        // Blank input returns null without trying to parse.
        if (!isBlank(date)) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(format);
                result = df.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("'" + format + "' Patterned Failed ");
            }
        }
        return result;
    }

}
