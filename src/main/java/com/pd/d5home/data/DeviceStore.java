/*
 * Keeps the app's known devices in one static list shared by every instance. The list is loaded
 * from a JSON array in the "devices.data" preferences when an instance is built, and written back
 * after adds, removals, renames and replacements. Only name, MAC, type and ID are persisted;
 * online flags, IP and last-seen time live only in memory, set by scan and status updates and
 * cleared by expireStaleDevices. The same preferences file also holds control records as Gson
 * JSON, which addRecord appends to. sendFindBroadcast starts a UDP find on its own thread.
 */
package com.pd.d5home.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.Device;
import com.pd.d5home.device.net.UdpScanThread;
import com.pd.d5home.device.ogemray.bean.Common;
import com.pd.d5home.device.ogemray.bean.DeviceScanResult;
import com.pd.d5home.device.ogemray.bean.LocalHeader;
import com.pd.d5home.device.ogemray.smartconfig.ResponseHandler;
import com.pd.d5home.entity.MsgDeviceHandleAllRecords;
import com.pd.d5home.entity.MsgDeviceHandleRecordContent;
import com.pd.d5home.util.DateUtils;
import com.pd.d5home.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStore {
    /**
     * Static, so every DeviceStore sees one list; each constructor call replaces it with a fresh
     * copy loaded from preferences, dropping the in-memory online state held by the previous list.
     */
    private static List<DeviceScanResult> devices;
    /**
     * Set once from the first instance's context and reused by later instances; the record methods
     * use it, while the device-list methods reopen the same file through mContext.
     */
    private static SharedPreferences mSharedPreferences;
    private Context mContext;
    private ResponseHandler ogemrayManager;
    /**
     * Encoded phone captured at construction and put into the find header; a later phone change is
     * not seen until a new instance is made.
     */
    private String userPhone;

    public DeviceStore(Context context) {
        this.userPhone = AppManager.getInstance().getLocalStore().getEncodedPhone();


        mContext = context;

        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences("devices.data",
                    Activity.MODE_PRIVATE);
        }

        // Must run after mContext is set, since loadDevicesJson reads through it.
        devices = loadDevices();

        ogemrayManager = new ResponseHandler();
    }

    // 查找
    public DeviceScanResult findByMac(String mac) {
        // Linear scan that returns the first device whose MAC equals mac, or null when none
        // matches, including on an empty list.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDeviceMac().equals(mac))
                return devices.get(i);
        }
        return null;
    }

    /**
     * 发送Find命令
     *
     * @param device
     */
    public void sendFindBroadcast(Device device) {
        // The header carries the socket device type and the user's encoded phone with an empty
        // password; the device is pointed at the broadcast address with the header bytes as
        // payload, and a UdpScanThread sends it on a new thread, so this returns before any reply.
        LocalHeader lh = new LocalHeader(LocalHeader.CMD.find.ordinal(),
                LocalHeader.DEVICE_TYPE.socket.ordinal(), userPhone);
        lh.setNullPassword();
        device.setIp(Common.FIND_BROADCAST);
        device.setPayload(lh.getBytes());
        UdpScanThread udpScanThread = new UdpScanThread(device);
        new Thread(udpScanThread).start();
    }

    public void removeDevice(DeviceScanResult result) {
        for (int i = 0; i < devices.size(); i++) {
            // Matching uses DeviceScanResult.equals; only the first match is removed and saved,
            // and nothing is written when none matches.
            if (devices.get(i).equals(result)) {
                devices.remove(i);
                saveDevicesJson(devicesToJson(devices));
                break;
            }
        }
    }

    public void renameDevice(DeviceScanResult result, String deviceName) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).equals(result)) {
                // The whole list is re-serialized so the new name survives a reload.
                devices.get(i).setDeviceName(deviceName);
                saveDevicesJson(devicesToJson(devices));
                break;
            }
        }
    }

    /**
     * The record is handed to the requester, not written here directly.
     */
    public void recordControl(DeviceScanResult result, String type,
                              int error_code, String descript) {
        // The content is stamped with the device's ID, not its MAC, and the current time as
        // formatted by TimeFormatter.
        MsgDeviceHandleRecordContent content = new MsgDeviceHandleRecordContent();
        content.setNns_device_id(result.getDevice_id());
        content.setNns_error_code(error_code);
        content.setNns_time(TimeFormatter.formatDateTime(new Date()));
        content.setNns_ctrl_code(type);
        content.setNns_ctrl_description(descript);
        AppManager.getInstance().getRequester().uploadDeviceRecords(content);
    }

    public void saveRecords(MsgDeviceHandleAllRecords records) {
        // Replaces any earlier value under DEVICE_HANDLE_RECORD; commit writes synchronously on
        // the calling thread.
        Editor editor = mSharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString("DEVICE_HANDLE_RECORD", gson.toJson(records));
        editor.commit();
    }

    public String loadRecordsJson() {
        // Empty string when nothing is stored or after clearRecords; callers test it with
        // DateUtils.isBlank.
        return mSharedPreferences.getString("DEVICE_HANDLE_RECORD", "");
    }

    public MsgDeviceHandleAllRecords getRecords() {
        MsgDeviceHandleAllRecords records = null;
        Gson gson = new Gson();
        String json = loadRecordsJson();
        if (!DateUtils.isBlank(json)) {
            records = gson.fromJson(json, new TypeToken<MsgDeviceHandleAllRecords>() {
            }.getType());
        }
        // Null rather than an empty object when nothing is stored.
        return records;
    }

    public void clearRecords() {
        Editor editor = mSharedPreferences.edit();
        // Writing an empty string instead of removing the key makes getRecords return null and the
        // next addRecord start a fresh object.
        editor.putString("DEVICE_HANDLE_RECORD", "");
        editor.commit();
    }

    public void addRecord(MsgDeviceHandleRecordContent content) {
        MsgDeviceHandleAllRecords records = null;
        Gson gson = new Gson();
        String json = loadRecordsJson();
        if (!DateUtils.isBlank(json)) {
            records = gson.fromJson(json, new TypeToken<MsgDeviceHandleAllRecords>() {
            }.getType());
        } else {
            records = new MsgDeviceHandleAllRecords();
        }
        // Stored data that already has a device list just gets content appended. Otherwise,
        // whether nothing was stored or the stored object has no list, the author code, method 103
        // and user ID are filled from the local store and a one-entry list is made; for example,
        // one call right after clearRecords yields a list of size one.
        if (records.getNns_device_data() != null)
            records.getNns_device_data().add(content);
        else {
            records.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
            records.setNns_method(103);
            records.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
            List<MsgDeviceHandleRecordContent> list = new ArrayList<MsgDeviceHandleRecordContent>();
            list.add(content);
            records.setNns_device_data(list);
        }
        // The full JSON is rewritten on each call, so cost grows with the number of stored
        // records.
        saveRecords(records);
    }

    /**
     * When remote is true, this copies the TCP online state, lock and find flags. When it is false,
     * the device was seen over UDP, so it refreshes the time and IP and marks UDP online. Returns
     * false if no stored device equals the argument.
     */
    public boolean updateStatus(DeviceScanResult device, boolean remote) {
        boolean flag = false;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).equals(device)) {
                if (remote) {
                    devices.get(i).setTcpOnLine(device.isTcpOnLine());
                    devices.get(i).setLocked(device.isLocked());
                    devices.get(i).setFind(device.getFind());
                    flag = true;
                } else {
                    devices.get(i).setLastFreshTime(new Date());
                    devices.get(i).setIp(device.getIp());
                    devices.get(i).setUdpOnLine(true);
                    devices.get(i).setFind(device.getFind());
                    devices.get(i).setLocked(device.isLocked());
                    flag = true;
                }
                // Only in-memory fields change here; nothing is saved to preferences.
                break;
            }
        }
        return flag;
    }

    /**
     * Installs a new device list while carrying runtime state over from stored devices with the
     * same MAC, matched by MAC rather than equals. Entries of deviceList are changed in place,
     * then copied into the shared list and persisted; the result is always true.
     */
    public boolean replaceDevices(List<DeviceScanResult> deviceList) {
        int size = deviceList.size();

        // 存储老数据
        if (devices != null && devices.size() > 0) {
            for (int i = 0; i < size; i++) {
                int size2 = devices.size();
                // Every stored device is checked for each incoming one, so if the old list holds
                // duplicate MACs, the last match's state wins.
                for (int j = 0; j < size2; j++) {
                    if (devices.get(j).getDeviceMac()
                            .equals(deviceList.get(i).getDeviceMac())) {
                        deviceList.get(i).setTcpOnLine(
                                devices.get(j).isTcpOnLine());
                        deviceList.get(i).setUdpOnLine(
                                devices.get(j).isUdpOnLine());
                        deviceList.get(i).setLocked(devices.get(j).isLocked());
                        deviceList.get(i).setIp(devices.get(j).getIp());
                        deviceList.get(i).setLastFreshTime(devices.get(j).getLastFreshTime());
                        deviceList.get(i).setTotal_runtime(devices.get(j).getTotal_runtime());
                        try {
                            deviceList.get(i).setFind(devices.get(j).getFind());
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }

        // The shared list object is reused rather than replaced, so a list earlier returned by
        // filterByOnline(3) shows the new contents.
        devices.clear();
        devices.addAll(deviceList);
        persistDevices();
        return true;
    }

    /**
     * 将设备List转换为JSON保存基础数据
     *
     * @param scanResults
     * @return
     */
    public String devicesToJson(List<DeviceScanResult> scanResults) {
        // Each device becomes an object with DEVICE_NAME, DEVICE_MAC, DEVICE_TYPE and DEVICE_ID;
        // parseDevices reads exactly these keys, so a key renamed here must be renamed there too.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < scanResults.size(); i++) {
            JSONObject jo = new JSONObject();

            try {
                jo.put("DEVICE_NAME", scanResults.get(i).getDeviceName());
                jo.put("DEVICE_MAC", scanResults.get(i).getDeviceMac());
                jo.put("DEVICE_TYPE", scanResults.get(i).getDeviceType());
                jo.put("DEVICE_ID", scanResults.get(i).getDevice_id());
                jsonArray.put(i, jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    public void saveDevicesJson(String deviceList) {
        // Same file as mSharedPreferences, opened again through the context.
        SharedPreferences sp = mContext.getSharedPreferences("devices.data",
                Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("DEVICESLIST", deviceList);
        editor.commit();
    }

    /*
     * 过滤之前初始化
     */
    public boolean expireStaleDevices() {
        // Five seconds, in milliseconds.
        final long LIVE_TIME = 5000;

        boolean flag = false;
        Date lastFresh;
        final long now = new Date().getTime();
        for (int i = 0; i < devices.size(); i++) {
            lastFresh = devices.get(i).getLastFreshTime();
            // A device with no fresh time counts as last seen at epoch 0, so it always goes
            // offline. For example, last seen 6000 ms ago gives 6000 > 5000 and UDP online is
            // cleared; at exactly 5000 ms it stays online.
            if (now - (lastFresh == null ? 0 : lastFresh.getTime())
                    > LIVE_TIME) {
                devices.get(i).setUdpOnLine(false);
                flag = true;
            }
        }

        // True when any device was past the limit, even one already offline; TCP state and storage
        // are untouched.
        return flag;
    }

    /**
     * 存储到SharedPreferences
     * @param result
     * @return
     */
    public boolean addOrUpdateDevice(DeviceScanResult result) {
        boolean flag = false;
        // A first device goes into an empty list only if its name is valid; otherwise the loop
        // below does nothing, the name check fails again, and the result is false.
        if (devices.size() == 0 && hasValidName(result)) {
            devices.add(result);
            saveDevicesJson(devicesToJson(devices));
            return true;
        }
        for (int i = 0; i < devices.size(); i++) {
            // A known device is refreshed in memory only (UDP online, IP, and last-seen time
            // falling back to now) and false is returned, so true means a new device was stored.
            if (devices.get(i).equals(result)) {
                devices.get(i).setUdpOnLine(true);
                devices.get(i).setLastFreshTime(
                        result.getLastFreshTime() == null ? Calendar
                                .getInstance().getTime() : result
                                .getLastFreshTime());
                devices.get(i).setIp(result.getIp());
                return flag;
            }
        }
        // Names that are blank or "NO_ADD" are never added to the list.
        if (hasValidName(result)) {
            devices.add(result);
            saveDevicesJson(devicesToJson(devices));
            flag = true;
        }
        return flag;
    }

    public String loadDevicesJson() {
        SharedPreferences sp = mContext.getSharedPreferences("devices.data",
                Activity.MODE_PRIVATE);
        // Empty string when no list has been saved, which parseDevices turns into an empty list.
        return sp.getString("DEVICESLIST", "");
    }

    /**
     * 转换json为list
     *
     * @param jsonStr
     * @return
     */
    public List<DeviceScanResult> parseDevices(String jsonStr) {
        List<DeviceScanResult> list = new ArrayList<DeviceScanResult>();
        try {
            if (!DateUtils.isBlank(jsonStr)) {
                // Parsing stops at the first JSONException, such as a missing key, and the entries
                // read up to that point are returned.
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = (JSONObject) jsonArray.opt(i);
                    DeviceScanResult sdr = new DeviceScanResult(
                            Integer.parseInt(jo.getString("DEVICE_TYPE")),
                            jo.getString("DEVICE_MAC"), jo
                            .getString("DEVICE_NAME"), jo
                            .getString("DEVICE_ID"));
                    list.add(sdr);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<DeviceScanResult> loadDevices() {
        return parseDevices(loadDevicesJson());
    }

    public boolean hasValidName(DeviceScanResult result) {
        // False for a name that DateUtils.isBlank reports as blank or that is exactly "NO_ADD".
        return !(DateUtils.isBlank(result.getDeviceName()) || result.getDeviceName()
                .equals("NO_ADD"));
    }

    public void persistDevices() {
        saveDevicesJson(devicesToJson(devices));
    }

    public ResponseHandler getOgemrayManager() {
        // Created in the constructor, so each DeviceStore instance holds its own handler.
        return ogemrayManager;
    }

    /**
     * 将加载的数据进行归类筛选
     *
     * @param type 1: 在线, 2: 离线, 3: 全部
     * @return
     */
    public List<DeviceScanResult> filterByOnline(int type) {
        List<DeviceScanResult> result = new ArrayList<DeviceScanResult>();
        switch (type) {
            case 1:
                for (int i = 0; i < devices.size(); i++) {
                    // Online means either the UDP or the TCP flag is set; case 2 takes the exact
                    // complement.
                    if (devices.get(i).isUdpOnLine()
                            || devices.get(i).isTcpOnLine()) {
                        result.add(devices.get(i));
                    }
                }
                break;
            case 2:
                for (int i = 0; i < devices.size(); i++) {
                    if (!(devices.get(i).isUdpOnLine() || devices.get(i)
                            .isTcpOnLine())) {
                        result.add(devices.get(i));
                    }
                }
                break;
            case 3:
                // Returns the shared list itself, not a copy, so changes the caller makes alter
                // the store's contents.
                result = devices;
                break;
            default:
                // Any other type yields an empty list.
                break;
        }
        return result;
    }

}
