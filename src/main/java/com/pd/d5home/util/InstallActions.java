/*
 * Picks the intent action for installing a package by API level: INSTALL_PACKAGE from Ice Cream
 * Sandwich (API 14) on, and PACKAGE_INSTALL before that.
 */
package com.pd.d5home.util;

import android.os.Build;

public class InstallActions {
    public static String getInstallAction() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? "android.intent.action.INSTALL_PACKAGE" : "android.intent.action.PACKAGE_INSTALL";
    }
}
