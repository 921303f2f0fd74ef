/*
 * Static helpers for an Android app: pixel conversion, package and version lookups, toasts, the
 * soft keyboard, opening URLs, file names, phone-number checks and relative time text. Both toast
 * methods reuse one static Toast, so a new message replaces the text of the one on screen instead
 * of queuing behind it. getPhoneNumber and formatTimeAgo take their context from AppManager rather
 * than from a parameter. formatTimeAgo builds on parseTimeToMillis and turns that method's 0 for a
 * parse failure into an empty string.
 */
package com.pd.d5home.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

	// dp 转 px
	public static int dpToPx(Context context, float dp) {
		final float metric = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel. At density 1.5, 11 dp gives 16.5
		// + 0.5 = 17 px, and 10 dp gives 15.5, which is cast to 15.
		return (int) (dp * metric + 0.5f);
	}

	public static Drawable getAppIcon(Context context, String packagename) {
		// Stays null when no installed package has this name.
		Drawable icon = null;
		try {
			PackageManager pm = context.getPackageManager();

			icon = pm
					.getApplicationInfo(packagename, 0)
					.loadIcon(pm);
		} catch (NameNotFoundException e) {

		}
		return icon;
	}

	// 获取手机号码
	public static String getPhoneNumber() {
		String phoneString = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) AppManager
					.getInstance().getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			phoneString = mTelephonyMgr.getLine1Number();
			// "+86" is removed before "+086", then dashes and spaces are removed, so "+86
			// 123-4567-8901" becomes "12345678901".
			phoneString = phoneString.replace("+86", "").replace("+086", "")
					.replace("-", "").replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneString;
	}

	// 获取json值
	public static String getJsonString(JSONObject json, String fieldName) {
		// A missing field is caught as a JSONException and yields the empty string.
		String value = "";
		try {
			value = json.getString(fieldName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Shared by showToastRes and showToast. It is created once from the first context either
	 * method receives and is held in this static field from then on.
	 */
	private static Toast toast;

	private static String debugTag = "MyDebug";

	private static int screenWidth = 0;

	private static int screenHeight = 0;

	public static void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public static void showToastRes(final Context context, final int resId) {
		if (resId > 0 && context != null) {
			if (toast == null) {
				toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
			}
			toast.setText(context.getResources().getString(resId));
			toast.show();
		}
	}

	public static void hideKeyboard(Context context, View v) {
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public static void showToast(Context context, CharSequence txt) {
		if (!TextUtils.isEmpty(txt) && context != null) {
			if (toast == null) {
				toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
			}
			toast.setText(txt);
			toast.show();
		}
	}

	public static void showKeyboard(View v) {
		try {
			if (v != null) {
				Context c = v.getContext();
				v.requestFocus();
				InputMethodManager imm = (InputMethodManager) c
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(v, 0);
			}
		} catch (Exception e) {
		}
	}

	public static void debugLog(String str) {
	}

	public static void disableViewFor(final View v, int timeout) {
		if (v != null && timeout >= 0) {
			// ViewEnabler restores this earlier state, so a view that was already disabled stays
			// disabled after the timeout.
			final boolean enabled = v.isEnabled();
			v.setEnabled(false);
			// timeout is in seconds, so 3 becomes a 3000 ms delay.
			v.postDelayed(new ViewEnabler(v, enabled), timeout * 1000);
		}
	}

	/*
	 * 返回当前程序版本名
	 */
	public static String getVersionName(Context context) {
		// Stays empty if looking up the app's own package fails; getVersionCode returns 0 in the
		// same case.
		String versionName = "";
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;

	}

	public static boolean isSdCardMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	// 电话号码验证
	public static boolean isValidPhone(String phoneNum)
	{
		if (TextUtils.isEmpty(phoneNum))
			return false;
		// Eleven digits: a 1, then any digit except 0, then nine more. matches() needs the whole
		// string to fit, so "13912345678" passes while "10912345678" and a 10-digit string fail.
		Pattern pattern = Pattern.compile("[1][123456789]\\d{9}");
		return phoneNum.matches(pattern.pattern());

	}

	public static boolean isAppForeground(Context mContext) {
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top activity of the most recent task is compared with this app's package name.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals("com.pd.d5home")) {
			return true;
		}

		return false;
	}

	public static void openUrl(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getFileName(String filePath) {
		// With no slash, lastIndexOf gives -1 and the whole path is returned; "/a/b.3gp" gives
		// "b.3gp".
		return filePath != null ? filePath
				.substring(filePath.lastIndexOf("/") + 1) : "";
	}
	public static String getFileNameNoExt(String filePath){
		String fileName = "";
		if (filePath != null) {
			fileName = filePath.substring(filePath.lastIndexOf("/") + 1) ;
		}
		// The cut is made at the first dot, so "a.tar.gz" gives "a".
		return fileName.substring(0, fileName.indexOf("."));
		
	}
	public static String formatTimeAgo(String longTime)
	{
		String result = null;
		try
		{
			Context context=AppManager.getInstance().getContext();
			StringBuffer item_str = new StringBuffer();
			// Dividing to whole seconds here and multiplying back below drops the milliseconds. An
			// unparsable string gives 0, which returns "".
			long msgSendTime = parseTimeToMillis(longTime) / 1000 ;
			if (msgSendTime <= 0)
			{
				return "";
			}
			long delta = System.currentTimeMillis() - msgSendTime * 1000;
			// Example: a delta of 125000 ms gives secs 125, mins 2 and hours 0. The text is then
			// "2", a space and the feng string, followed by a space and the before string.
			long secs = (long) Math.floor(delta / 1000);// 秒
			long mins = (long) Math.floor(delta / 60 / 1000f);// 分钟
			long hours = (long) Math.floor(delta / 60 / 60 / 1000f);// 小时

			// After more than 12 whole hours the text switches to the MM-dd HH:mm date. A delta of
			// 12 h 59 min still floors to hours 12 and gets a relative text.
			if (hours > 12)
			{
				Date date = new Date(msgSendTime * 1000);
				SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
				result = sf.format(date);
			}
			else
			{
				// hours - 1 >= 0 means at least one whole hour. The chain picks the largest unit
				// that has been reached.
				if (hours - 1 >= 0)
				{
					item_str.append(hours + " "
							+ context.getResources().getString(R.string.shi)
							);
				}
				else if (mins - 1 >= 0)
				{
					if (mins == 60)
					{
						item_str.append("1"
								+ context.getResources().getString(
										R.string.shi));
					}
					else
					{
						item_str.append(mins
								+ " "
								+ context.getResources().getString(
										R.string.feng));
					}

				}
				else if (secs - 1 >= 0)
				{
					if (secs == 60)
					{
						item_str.append("1"
								+ context.getResources().getString(
										R.string.feng));
					}
					else
					{
						item_str.append(secs
								+ " "
								+ context.getResources().getString(
										R.string.miao));
					}
				}
				else
					item_str.append(context.getResources().getString(
							R.string.just));

				// Under one second, including a send time in the future where delta is negative,
				// the just string stands alone with no before suffix.
				if (item_str.toString().equals(
						context.getResources().getString(R.string.just)))
					;
				else
					item_str.append(" " + context.getResources().getString(R.string.before));

				result = item_str.toString();
			}

		}
		catch (Exception e)
		{
		}
		return result;
	}
	public static long parseTimeToMillis(String timeSource)
	{
		long checkedTime = 0;
		// Parsed in the device's default time zone; a ParseException leaves the result at 0.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			Date d = sf.parse(timeSource);
			checkedTime = d.getTime();
		}
		catch (ParseException e1)
		{
			e1.printStackTrace();
		}
		return checkedTime;
	}
	// 提取短信字符串中的电话
	public static String findPhoneNumber(String msg) {
		// 1[123456789]\d{9}
		String phone = null;
		// Unlike isValidPhone, this is not anchored. find() takes the first qualifying 11-digit
		// run anywhere, so "call 139123456789" gives "13912345678". With no match the result is
		// null.
		Pattern p = Pattern.compile("[1][123456789]\\d{9}");
		Matcher m = p.matcher(msg);
		if (m.find()) {
			phone = m.group(0);
		}
		return phone;
	}
}
