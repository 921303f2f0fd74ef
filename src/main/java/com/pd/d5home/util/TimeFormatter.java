/*
 * Formats dates, durations in seconds and MAC addresses as display strings; the SimpleDateFormat
 * patterns use the default locale and time zone.
 */
package com.pd.d5home.util;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter
{
  public static String formatDateTime(Date date)
  {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
  }

  /**
   * Splits whole seconds into days, hours and minutes, dropping leftover seconds and any zero
   * part. "93784" gives 1 tian, 2 shi, 3 feng, each number followed by its resource string, and
   * "45" gives an empty string; non-numeric input throws NumberFormatException.
   */
  public static String formatDuration(String seconds)
  {
    String str;
    // Blank or "0" input shows zero days and zero hours instead of an empty string.
    if ((DateUtils.isBlank(seconds)) || (seconds.equals("0")))
    {
      str = 0 + AppManager.getInstance().getContext().getResources().getString(R.string.tian) + 0 + AppManager.getInstance().getContext().getResources().getString(R.string.shi);
    }
    else
    {
      Long total = Long.valueOf(Long.parseLong(seconds));
      int days = (int)(total.longValue() / 86400L);
      int rest = (int)(total.longValue() % 86400L);
      int hours = rest / 3600;
      int minutes = rest % 3600 / 60;
      StringBuilder builder = new StringBuilder();
      if (days != 0)
        builder.append(days + AppManager.getInstance().getContext().getResources().getString(R.string.tian));
      if (hours != 0)
        builder.append(hours + AppManager.getInstance().getContext().getResources().getString(R.string.shi));
      if (minutes != 0)
        builder.append(minutes + AppManager.getInstance().getContext().getResources().getString(R.string.feng));
      str = builder.toString();
    }
    return str;
  }

  public static String formatTime(Date date)
  {
    return new SimpleDateFormat("HH:mm").format(date);
  }

  public static String formatTimestamp(Date date)
  {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
  }

  // Formats the part after the first '-' as twelve hex digits in six colon-separated pairs.
  public static String parseMacAddress(String value)
  {
    String result;
    try
    {
      String digits = value.substring(value.indexOf("-") + 1);
      if (digits.length() > 12)
      {
        // Longer input keeps only its last 12 characters.
        digits = digits.substring(-12 + digits.length());
      }
      else if (digits.length() < 12)
      {
        // An odd length gets a 0 inserted before its last character, then zeros are prepended up
        // to 12: "ABC" becomes "AB0C", then "00000000AB0C", which is output as 00:00:00:00:AB:0C.
        if (digits.length() % 2 != 0)
          digits = digits.substring(0, -1 + digits.length()) + "0" + digits.substring(-1 + digits.length());
        int length = digits.length();
        for (int m = 0; m < 12 - length; m++)
          digits = "0" + digits;
      }
      StringBuilder builder = new StringBuilder();
      for (int j = 0; j < 6; j++)
      {
        builder.append(digits.substring(j * 2, j * 2 + 2));
        builder.append(":");
      }
      // Drops the colon after the sixth pair.
      result = builder.toString().substring(0, -1 + builder.length());
    }
    catch (Exception e)
    {
      // Any failure, such as a null value, falls back to the MAC-shaped form of the stored phone.
      result = AppManager.getInstance().getLocalStore().getEncodedPhone();
    }
    return result;
  }
}
