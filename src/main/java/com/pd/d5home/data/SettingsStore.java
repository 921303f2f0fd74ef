/*
 * Stores user and app settings as key–value pairs in the "settings.data" preferences. These cover
 * session values such as phone, author code, user ID and push ID, plus flags, language and an SOS
 * cooldown. Each setter commits synchronously, and each getter returns a fixed default when its
 * key is absent. Wi-Fi SSID and BSSID are not stored but read live through a WifiHelper scan.
 */
package com.pd.d5home.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pd.d5home.data.DeviceInfo;
import com.pd.d5home.device.ogemray.smartconfig.WifiHelper;
import com.pd.d5home.util.DateUtils;
import com.pd.d5home.util.TimeFormatter;

/**
 * Maintanins settings
 */
public class SettingsStore {

    /**
     * Static and set from the first instance's context, then shared; some methods instead reopen
     * the same file through mContext.
     */
    private static SharedPreferences mSharedPreferences;

    private Context mContext;

    public SettingsStore(Context mContext) {
        this.mContext = mContext;

        if (mSharedPreferences == null) {
            mSharedPreferences = this.mContext.getSharedPreferences("settings.data",
                    Activity.MODE_PRIVATE);
        }
    }

    public String getSetting(String key) {
        // Empty string for a missing key.
        return mSharedPreferences.getString(key, "");
    }

    public boolean isFirstLaunch() {
        SharedPreferences sp = mContext.getSharedPreferences("settings.data",
                Activity.MODE_PRIVATE);
        // Defaults to true, so it reports a first launch until markFirstLaunchDone stores false.
        return sp.getBoolean("KEY_FIRST", true);
    }

    public boolean isNewHelpPending() {
        SharedPreferences sp = mContext.getSharedPreferences("settings.data",
                Activity.MODE_PRIVATE);
        // Same pattern for the help flag, which markNewHelpSeen clears.
        return sp.getBoolean("KEY_FIRST_NEW_HELP", true);
    }

    public void markFirstLaunchDone() {
        SharedPreferences sp = mContext.getSharedPreferences("settings.data",
                Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("KEY_FIRST", false);
        editor.commit();
    }

    public void markNewHelpSeen() {
        SharedPreferences sp = mContext.getSharedPreferences("settings.data",
                Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("KEY_FIRST_NEW_HELP", false);
        editor.commit();
    }

    public void putSetting(String key, String value) {
        // putSetting and getSetting accept any key, so a key passed here can overwrite a named
        // setting such as KEY_PHONE.
        Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getTrackRecord() {
        return mSharedPreferences.getString("KEY_TRACK_RECORD", "");
    }

    /**
     * 获取设备ID
     *
     * @return
     */
    public String getDeviceId() {
        // A new DeviceInfo is built on each call.
        DeviceInfo deviceInfo = new DeviceInfo(mContext);

        return deviceInfo.getDeviceId();
    }

    public void setTrackRecord(String trackrecord) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("KEY_TRACK_RECORD", trackrecord);
        editor.commit();
    }

    public void setTrackStatus(boolean trackStatus) {
        mSharedPreferences.edit().putBoolean("TRACK_STATUS", trackStatus)
                .commit();
    }

    public boolean isTrackStatus() {
        // Defaults to true until a value is stored.
        return mSharedPreferences.getBoolean("TRACK_STATUS", true);
    }

    public void setOnlineStatus(boolean OnlineStatus) {
        mSharedPreferences.edit().putBoolean("ON_LINE_STATUS", OnlineStatus)
                .commit();
    }

    public boolean isOnlineStatus() {
        // Also defaults to true when never set.
        return mSharedPreferences.getBoolean("ON_LINE_STATUS", true);
    }

    public String getWifiSsid() {
        WifiHelper wifiHelper = new WifiHelper(mContext);
        // Scans before reading; a blank SSID gives an empty string.
        wifiHelper.scan();
        String ssid = wifiHelper.getSsid();
        if (DateUtils.isBlank(ssid))
            return "";
        // Every double-quote character is removed, so an SSID reported as Home wrapped in quote
        // marks becomes Home.
        return ssid.replaceAll("\"", "");
    }

    public String getWifiBssid() {
        WifiHelper wifiHelper = new WifiHelper(mContext);
        wifiHelper.scan();
        String bssid = wifiHelper.getBssid();
        // A blank BSSID becomes an empty string; any other value is returned unchanged.
        if (DateUtils.isBlank(bssid))
            return "";
        return bssid;
    }

    public String getAppUse() {
        return mSharedPreferences.getString("KEY_APP_USE", "");
    }

    public void setAppUse(String AppUse) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("KEY_APP_USE", AppUse);
        editor.commit();
    }

    public String getPushId() {
        return mSharedPreferences.getString("KEY_PUSH_ID", "");
    }

    public void setPushId(String PushId) {
        mSharedPreferences.edit().putString("KEY_PUSH_ID", PushId).commit();
    }

    public String getPhone() {
        return mSharedPreferences.getString("KEY_PHONE", "");
    }

    /**
     * 转换后的电话
     *
     * @return
     */
    public String getEncodedPhone() {
        // The stored phone, or an empty string if none is stored, is passed through
        // TimeFormatter.parseMacAddress.
        return TimeFormatter.parseMacAddress(getPhone());
    }

    public void setPhone(String phone) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("KEY_PHONE", phone);
        editor.commit();
    }

    public String getAuthorCode() {
        return mSharedPreferences.getString("KEY_AUTHOR_CODE", "");
    }

    public void setAuthorCode(String AuthorCode) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("KEY_AUTHOR_CODE", AuthorCode);
        editor.commit();
    }

    public String getUserId() {
        return mSharedPreferences.getString("KEY_USER_ID", "");
    }

    public void setUserId(String UserId) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("KEY_USER_ID", UserId);
        editor.commit();
    }

    public String getMember() {
        return mSharedPreferences.getString("KEY_MEMBER", "");
    }

    public void setMember(String Member) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("KEY_MEMBER", Member);
        editor.commit();
    }

    public String getCallBack() {
        return mSharedPreferences.getString("KEY_CALL_BACK", "");
    }

    public void setCallBack(String CallBack) {
        Editor editor = mSharedPreferences.edit();
        editor.putString("KEY_CALL_BACK", CallBack);
        editor.commit();
    }

    public long getSosCooldown() {
        // Zero when never set.
        return mSharedPreferences.getLong("SOS_CD_KEY", 0L);
    }

    public void setSosCooldown(long SosCooldown) {

        mSharedPreferences.edit().putLong("SOS_CD_KEY", SosCooldown).commit();
    }

    public void setLanguage(int language) {
        // Reading and writing share the key "LANGUSGE", so both must change together or the stored
        // language is lost; the default is 0.
        mSharedPreferences.edit().putInt("LANGUSGE", language).commit();
    }

    public int getLanguage() {
        return mSharedPreferences.getInt("LANGUSGE", 0);
    }
}
