/*
 * Reports whether a service with exactly the given class name appears among the at most 50 running
 * services that ActivityManager returns.
 */
package com.pd.d5home.util;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils
{
  public static boolean isServiceRunning(Context context, String className)
  {
    for (ActivityManager.RunningServiceInfo info : ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(50))
    {
      if (className.equals(info.service.getClassName()))
        return true;
    }
    return false;
  }
}
