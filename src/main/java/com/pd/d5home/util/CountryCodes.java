/*
 * Loads country entries from the array resources smssdk_country_group_a to smssdk_country_group_z
 * into a static map keyed 'A' to 'Z', splitting each string on commas, and looks entries up by
 * field. Every lookup goes through getCountryGroups, which reloads the map when it is empty or the
 * configured Locale object has changed. getCurrentCountry picks an entry by the MCC of the network
 * or SIM operator.
 */
package com.pd.d5home.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.pd.d5home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CountryCodes
{
  /**
   * LinkedHashMap keeps groups in load order, so a lookup returns the first match from 'A' onward.
   */
  private static HashMap<Character, ArrayList<String[]>> countryGroups = new LinkedHashMap();
  private static Locale locale;

  public static void loadGroups(Context context)
  {
    countryGroups.clear();
    for (int i = R.array.smssdk_country_group_a; i <= R.array.smssdk_country_group_z; i++)
    {
      String[] entries = context.getResources().getStringArray(i);
      ArrayList countries = new ArrayList();
      for (String entry : entries)
        countries.add(entry.split(","));
      // Resource ids are walked in numeric order and keyed 'A' plus their offset, so group_a maps
      // to 'A' and the id 25 above it maps to 'Z'.
      countryGroups.put(Character.valueOf((char)(i - R.array.smssdk_country_group_a + 65)), countries);
    }
  }

  public static String[] findCountryByCode(Context context, String code)
  {
    if (!TextUtils.isEmpty(code))
    {
      countryGroups = getCountryGroups(context);
      Iterator groupIterator = countryGroups.entrySet().iterator();
      do
      {
        if (!groupIterator.hasNext())
          break;
        Iterator countryIterator = ((ArrayList)((Map.Entry)groupIterator.next()).getValue()).iterator();
        while (countryIterator.hasNext())
        {
          String[] country = (String[])countryIterator.next();
          // Matches field index 2 exactly; an empty code or no match returns null.
          if (country[2].equals(code))
            return country;
        }
      }
      while (true);
    }
    return null;
  }

  public static String[] findCountryByMcc(Context context, String mcc)
  {
    if (!TextUtils.isEmpty(mcc))
    {
      countryGroups = getCountryGroups(context);
      Iterator groupIterator = countryGroups.entrySet().iterator();
      do
      {
        if (!groupIterator.hasNext())
          break;
        Iterator countryIterator = ((ArrayList)((Map.Entry)groupIterator.next()).getValue()).iterator();
        while (countryIterator.hasNext())
        {
          String[] country = (String[])countryIterator.next();
          // Field index 3 holds values separated by '|', and matching any one of them is enough:
          // "123|456" matches "456".
          String[] mccs = country[3].split("\\|");
          int count = mccs.length;
          for (int j = 0; j < count; j++)
            if (mccs[j].equals(mcc))
              return country;
        }
      }
      while (true);
    }
    return null;
  }

  public static HashMap<String, String> getCountryCodeMap(Context context)
  {
    HashMap codeMap = new HashMap();
    countryGroups = getCountryGroups(context);
    Iterator groupIterator = countryGroups.entrySet().iterator();
    while (groupIterator.hasNext())
    {
      Iterator countryIterator = ((ArrayList)((Map.Entry)groupIterator.next()).getValue()).iterator();
      while (countryIterator.hasNext())
      {
        String[] country = (String[])countryIterator.next();
        // Maps field index 1 to field index 4; when a key repeats, the entry read last wins.
        codeMap.put(country[1], country[4]);
      }
    }
    return codeMap;
  }

  public static HashMap<Character, ArrayList<String[]>> getCountryGroups(Context context)
  {
    // The locale is compared by reference, so a new Locale instance from the configuration
    // triggers a reload even if it equals the cached one.
    if ((countryGroups.isEmpty()) || (locale == null) || ((locale != null) && (locale != context.getResources().getConfiguration().locale)))
    {
      locale = context.getResources().getConfiguration().locale;
      loadGroups(context);
    }
    return countryGroups;
  }

  public static String[] getCurrentCountry(Context context)
  {
    String mcc = getMccPrefix(context);
    String[] country = null;
    if (!TextUtils.isEmpty(mcc))
      country = findCountryByMcc(context, mcc);
    if (country == null)
    {
      Log.w("SMSSDK", "no country found by MCC: " + mcc);
      // With no MCC match, the entry whose field index 2 is "42" is used; the result can still be
      // null.
      country = findCountryByCode(context, "42");
    }
    return country;
  }

  /**
   * Takes the first three characters of the network operator string, or else of the SIM operator
   * string, but only when that string is at least 5 characters long: "12345" gives "123". Returns
   * null when neither string qualifies.
   */
  private static String getMccPrefix(Context context)
  {
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    String networkOperator = telephonyManager.getNetworkOperator();
    String simOperator = telephonyManager.getSimOperator();
    String mcc = null;
    if (!TextUtils.isEmpty(networkOperator))
    {
      int length = networkOperator.length();
      if (length >= 5)
        mcc = networkOperator.substring(0, 3);
    }
    if ((TextUtils.isEmpty(mcc)) && (!TextUtils.isEmpty(simOperator)) && (simOperator.length() >= 5))
      mcc = simOperator.substring(0, 3);
    return mcc;
  }
}
