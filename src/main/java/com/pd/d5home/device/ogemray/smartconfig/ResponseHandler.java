/*
 * Turns device replies into JSON results for whichever app screens are open. dispatch switches on
 * the message's device type and fetches the matching screen or screens from ActivityRegistry. For
 * each result code it builds one JSONObject with keys such as status, ERRCODE and targetUi, plus
 * objects decoded from fixed byte offsets, then hands it to onJsonResult. Replies with code 100118
 * carry a 40-byte remote header that stripRemoteHeader removes before the same offsets are read,
 * while 100111 replies are read as they arrive. For most device screens handleCommonStatus runs
 * first and handles transport results, either reporting them or handing the device to
 * DeviceManager.dispatchTcp. Some branches also update the app cache store or pass the device back
 * to DeviceManager.
 */
package com.pd.d5home.device.ogemray.smartconfig;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.Device;
import com.pd.d5home.device.DeviceManager;
import com.pd.d5home.device.DeviceMessage;
import com.pd.d5home.device.util.ByteUtils;
import com.pd.d5home.device.ogemray.activity.DeviceClockListActivity;
import com.pd.d5home.device.ogemray.activity.DeviceClockSetActivity;
import com.pd.d5home.device.ogemray.activity.DeviceControlActivity;
import com.pd.d5home.device.ogemray.activity.DeviceSetActivity;
import com.pd.d5home.device.ogemray.activity.EvaluateActivity;
import com.pd.d5home.device.ogemray.bean.DeviceScanResult;
import com.pd.d5home.device.ogemray.bean.Energy;
import com.pd.d5home.device.ogemray.bean.RomoteHeader;
import com.pd.d5home.device.ogemray.bean.SystemSettings;
import com.pd.d5home.device.ogemray.bean.Timer;
import com.pd.d5home.support.ActivityRegistry;
import com.pd.d5home.ui.activity.AddDeviceActivity;
import com.pd.d5home.ui.activity.BaseActivity;
import com.pd.d5home.ui.activity.HomeActivity;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields. Each call works only on the message passed in and on the singletons it reaches:
 * ActivityRegistry, AppManager and DeviceManager.
 */
public class ResponseHandler {

    // 10 means success; a 60-byte reply may carry one of the known error codes at offset 56
    private int parseErrorCode(byte[] data) {
        // Any other reply length, and any other value in the last four bytes, falls through to 10.
        // Example: a 60-byte reply whose last four bytes decode to -10004 gives -10004, and one
        // decoding to 1 gives 10. A 64-byte reply gives 10 whatever it holds.
        int status = 10;
        if(data.length == 60){
            // The code is bytes 56 to 59 of a 60-byte reply, and ByteUtils.bytesToInt decodes them
            // from index 0 of the four-byte copy.
            int code = ByteUtils.bytesToInt(Arrays.copyOfRange(data,56,60),0);
            if(code == -10000){
                status = -10000;
            }
            if(code == -10001){
                status = -10001;
            }
            if(code == -10004){
                status = -10004;
            }
        }
        return status;
    }

    /**
     * Returns the raw int at bytes 56 to 59 of a 60-byte reply, and -100088 for any other length,
     * so callers see that value when a reply is too short or too long. Unlike parseErrorCode it
     * keeps every value, so a 60-byte reply decoding to 1 gives 1. The same four bytes therefore
     * act as both error code and result.
     */
    private int parseResultValue(byte[] data) {
        int status = -100088;
        if(data.length == 60){
            status = ByteUtils.bytesToInt(Arrays.copyOfRange(data,56,60),0);
        }
        return status;
    }

    // payload after the 40-byte remote header; empty when the reply is shorter than the header
    private byte[] stripRemoteHeader(byte[] data) {
        // Example: a 100-byte remote reply yields its last 60 bytes, which the parsers above then
        // read at offset 56 as if it were a LAN reply. A 39-byte reply yields an empty array,
        // which parseErrorCode treats as success (10) and parseResultValue as -100088.
        if(data.length < 40){
            return new byte[0];
        }
        return Arrays.copyOfRange(data,40,data.length);
    }

    /**
     * Routes one reply by device type to the screens that asked for it. Each case fetches its
     * screen from ActivityRegistry and does nothing when none is cached. Result codes a case does
     * not test are dropped, apart from those that handleCommonStatus reports. A JSONException
     * while building the result is printed and the reply is then lost, except in case 10006. Types
     * with no case fall to default and are ignored.
     */
    public void dispatch(DeviceMessage message){
        switch (message.getDeviceType()){
            // Type 1000 serves the add-device screen. 100119 and 100112 are reported as status
            // only, 100112 together with the device's serial number. 100111 carries a scan result
            // that, when the password check passes, starts adding the device.
            case 1000:
                AddDeviceActivity activity = ActivityRegistry.getInstance().getCached(AddDeviceActivity.class.getName());
                if(activity != null){
                    JSONObject obj = new JSONObject();
                    try {
                        // 100119 passes only the status; no device data is read.
                        if(message.getResultCode() == 100119) {
                            obj.put("status", message.getResultCode());
                            activity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100112){
                            obj.put("status", message.getResultCode());
                            // targetUi is the serial number of the message's device and marks
                            // which device the reply belongs to.
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            activity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100111){
                            // The reply is parsed as a LAN scan result (false). Its name and IP
                            // come from the Device rather than from the bytes, and its refresh
                            // time is set to now.
                            DeviceScanResult result = new DeviceScanResult(message.getData(),false);
                            result.setDeviceName(message.getDevice().getAddress());
                            result.setIp(message.getDevice().getIp());
                            result.setLastFreshTime(new Date());
                            // When isErrPass is true this reply sends nothing to the screen.
                            if(result.isErrPass==false){
                                // newDevice, and later checkDevice, are the same object as
                                // message.getDevice(), so setType changes the message's device.
                                // Its type is 10014 while sendPasswordSet runs, and for a new
                                // device it becomes 10012 before DeviceManager.dispatch.
                                Device newDevice = message.getDevice();
                                newDevice.setType(10014);
                                DeviceCommands.sendPasswordSet(newDevice);
                                // addOrUpdateDevice returns false for a device already in the cache store.
                                // The corporation id, the model and the addFamilyDevice call then apply
                                // only to new devices.
                                boolean isAddNewDevice = AppManager.getInstance().getCacheStore().addOrUpdateDevice(result);
                                if(isAddNewDevice){
                                    // Corporation and model are fixed values written before
                                    // addFamilyDevice, so the persisted record always carries them for
                                    // devices added here.
                                    result.setCorporationId(142);
                                    result.setModel("GWF-S070");
                                    AppManager.getInstance().getRequester().addFamilyDevice(result.getDeviceType(),result.getDeviceMac(),result.getDeviceName(),result.getCorporationId(),result.getModel());
                                    // Only a newly added device is handed back to DeviceManager,
                                    // with type 10012, which is the type that case 10012 here
                                    // reports to the home screen.
                                    Device checkDevice = message.getDevice();
                                    checkDevice.setType(10012);
                                    DeviceManager.getInstance().dispatch(checkDevice);
                                }
                                // ISADDNEWDEVICE tells the screen whether this reply added the
                                // device or only refreshed an existing cache entry.
                                obj.put("ISADDNEWDEVICE",isAddNewDevice);
                                obj.put("status", message.getResultCode());
                                obj.put("targetUi", message.getDevice().getSerialNo());
                                activity.onJsonResult(message.getDeviceType(),obj);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1001:
                // Type 1001 feeds the control screen. handleCommonStatus writes nothing for 100118
                // or 100111, so for those codes obj is filled only by the branches below.
                DeviceControlActivity controlActivity = ActivityRegistry.getInstance().getCached(DeviceControlActivity.class.getName());
                if(controlActivity != null){
                    JSONObject obj = new JSONObject();
                    try {
                        handleCommonStatus(controlActivity,message,obj);
                        if(message.getResultCode() == 100118){
                            // skip the 40-byte remote header
                            byte[] data = stripRemoteHeader(message.getData());
                            // The error code is read from the stripped payload, so a 100-byte
                            // remote reply is checked like a 60-byte LAN one.
                            int errcode = parseErrorCode(data);
                            obj.put("ERRCODE",errcode);
                            obj.put("status", message.getResultCode());
                            // Settings span bytes 56 to 939 of the payload (884 bytes) and energy
                            // spans bytes 940 to 955 (16 bytes). A payload of 956 bytes or more
                            // yields both. One of 940 to 955 bytes yields the settings and a
                            // default Energy, and a shorter one yields only the default Energy, so
                            // ENERGY is always present in this branch.
                            if(data.length >= 940){
                                byte[] sysData = Arrays.copyOfRange(data,56,940);
                                SystemSettings settings = new SystemSettings(sysData);
                                obj.put("SYSSETTINGS",settings);
                            }
                            Energy energy =new Energy();
                            if(data.length >= 956){
                                byte[] energyData = Arrays.copyOfRange(data,940,956);
                                energy = new Energy(energyData);
                            }
                            obj.put("ENERGY",energy);
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            // The IP lets the screen tell which address answered; the 100111
                            // branch below does not add this key.
                            obj.put("ip", message.getDevice().getIp());
                            controlActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100111){
                            // The LAN branch reads the unstripped reply at the same offsets. It
                            // puts ENERGY only when the reply reaches 940 bytes, so in this branch
                            // the key can be absent.
                            obj.put("ERRCODE",parseErrorCode(message.getData()));
                            obj.put("status", message.getResultCode());
                            if(message.getData().length >= 940){
                                byte[] sysData = Arrays.copyOfRange(message.getData(),56,940);
                                SystemSettings settings = new SystemSettings(sysData);
                                obj.put("SYSSETTINGS",settings);
                            }
                            if(message.getData().length >= 940){
                                byte[] energyData = Arrays.copyOfRange(message.getData(),940,956);
                                Energy energy = new Energy(energyData);
                                obj.put("ENERGY",energy);
                            }
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            controlActivity.onJsonResult(message.getDeviceType(),obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1002:
                // Type 1002 (on/off state) may go to the add-device screen, the control screen, or
                // both. Both share one JSONObject instance. When both screens are cached,
                // handleCommonStatus runs once per screen, so a transport result can be reported
                // twice or handed to dispatchTcp twice.
                AddDeviceActivity onOffAddActivity = ActivityRegistry.getInstance().getCached(AddDeviceActivity.class.getName());
                DeviceControlActivity onOffControlActivity = ActivityRegistry.getInstance().getCached(DeviceControlActivity.class.getName());
                if (onOffControlActivity != null || onOffAddActivity != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        if(onOffAddActivity != null)
                            handleCommonStatus(onOffAddActivity,message,obj);
                        if(onOffControlActivity != null)
                            handleCommonStatus(onOffControlActivity,message,obj);
                        if(message.getResultCode() == 100111){
                            int errcode = parseErrorCode(message.getData());
                            // onoff is set only for a 60-byte reply whose trailing int is 0 or 1.
                            // Any other value or length leaves the key out, while ERRCODE is still
                            // added. A trailing 1 also decodes as error code 10, so success and
                            // "on" are read from the same bytes.
                            if(message.getData().length == 60){
                                int onOff = ByteUtils.bytesToInt(Arrays.copyOfRange(message.getData(),56,60),0);
                                if(onOff == 1){
                                    obj.put("onoff",1);
                                }else if(onOff == 0){
                                    obj.put("onoff",0);
                                }
                            }
                            obj.put("ERRCODE",errcode);
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            obj.put("ip", message.getDevice().getIp());
                            // The LAN branch notifies the add screen first and the control screen
                            // second; the remote branch below uses the opposite order.
                            if(onOffAddActivity != null)
                                onOffAddActivity.onJsonResult(message.getDeviceType(),obj);
                            if(onOffControlActivity != null)
                                onOffControlActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100118){
                            // The header is stripped twice, once for the error code and once for
                            // the on/off value; both copies hold the same bytes.
                            int errcode = parseErrorCode(stripRemoteHeader(message.getData()));
                            byte[] cutedData = stripRemoteHeader(message.getData());
                            obj.put("ERRCODE",errcode);
                            if(cutedData.length == 60){
                                int onOff = ByteUtils.bytesToInt(Arrays.copyOfRange(cutedData,56,60),0);
                                if(onOff == 1){
                                    obj.put("onoff",1);
                                }else if(onOff == 0){
                                    obj.put("onoff",0);
                                }
                            }
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            obj.put("ip", message.getDevice().getIp());
                            if(onOffControlActivity != null)
                                onOffControlActivity.onJsonResult(message.getDeviceType(),obj);
                            if(onOffAddActivity != null)
                                onOffAddActivity.onJsonResult(message.getDeviceType(),obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10005:
                // Type 10005 reports the device lock state to the settings screen.
                DeviceSetActivity lockSetActivity = ActivityRegistry.getInstance().getCached(DeviceSetActivity.class.getName());
                if(lockSetActivity != null){
                    try {
                        JSONObject obj = new JSONObject();
                        handleCommonStatus(lockSetActivity,message,obj);
                        if(message.getResultCode() == 100118){
                            byte[] data = stripRemoteHeader(message.getData());
                            int errcode = parseErrorCode(data);
                            // ISDEVICELOCK is added only when the error code is success. Example:
                            // a 60-byte payload whose trailing int is 1 gives ERRCODE 10 and
                            // ISDEVICELOCK 1. One decoding to -10000 gives ERRCODE -10000 and no
                            // ISDEVICELOCK.
                            if(10 == errcode){
                                int result = parseResultValue(data);
                                obj.put("ISDEVICELOCK",result);
                            }
                            obj.put("ERRCODE",errcode);
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            lockSetActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100111){
                            // Here status is put before the error is parsed; the resulting keys
                            // match those of the 100118 branch.
                            obj.put("status", message.getResultCode());
                            int errcode = parseErrorCode(message.getData());
                            if(10 == errcode){
                                int result = parseResultValue(message.getData());
                                obj.put("ISDEVICELOCK",result);
                            }
                            obj.put("ERRCODE",errcode);
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            lockSetActivity.onJsonResult(message.getDeviceType(),obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10006:
                // Type 10006 reports an initialisation result, as INITRSCODE, to the settings
                // screen.
                DeviceSetActivity initSetActivity = ActivityRegistry.getInstance().getCached(DeviceSetActivity.class.getName());
                if(initSetActivity != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        handleCommonStatus(initSetActivity,message,obj);
                        if(message.getResultCode() == 100111){
                            obj.put("status", message.getResultCode());
                            int errcode = parseErrorCode(message.getData());
                            if(10 == errcode){
                                int result = parseResultValue(message.getData());
                                obj.put("INITRSCODE",result);
                            }
                            obj.put("ERRCODE",errcode);
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            initSetActivity.onJsonResult(message.getDeviceType(),obj);
                            // This break leaves the whole switch, so the onJsonResult call after
                            // the try block is skipped once a branch has delivered its result.
                            break;
                        }else if(message.getResultCode() == 100118){
                            byte[] data = stripRemoteHeader(message.getData());
                            int errcode = parseErrorCode(data);
                            if(10 == errcode){
                                int result = parseResultValue(data);
                                obj.put("INITRSCODE",result);
                            }
                            obj.put("ERRCODE",errcode);
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            initSetActivity.onJsonResult(message.getDeviceType(),obj);
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached only when the result code is neither 100111 nor 100118, or when a
                    // JSONException cut a branch short. The screen then gets obj as
                    // handleCommonStatus or the branch left it, which can be a second delivery
                    // after handleCommonStatus already sent it.
                    initSetActivity.onJsonResult(message.getDeviceType(),obj);
                }
                break;
            case 10009:
                // Type 10009 reports the outcome of saving a timer to the timer editor, as
                // USECOLCKORNOT.
                DeviceClockSetActivity timerSaveActivity = ActivityRegistry.getInstance().getCached(DeviceClockSetActivity.class.getName());
                if(timerSaveActivity != null){
                    JSONObject obj = new JSONObject();
                    try {
                        handleCommonStatus(timerSaveActivity,message,obj);
                        if(message.getResultCode() == 100111){
                            int errcode = parseErrorCode(message.getData());
                            if(10 == errcode){
                                int result = parseResultValue(message.getData());
                                obj.put("USECOLCKORNOT",result);
                            }
                            obj.put("ERRCODE",errcode);
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            // mTimeNo echoes the device's timer number, so the clock screen can
                            // match the reply to the timer slot it asked about.
                            obj.put("mTimeNo", message.getDevice().getTimerNumber());
                            timerSaveActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100118){
                            // The remote branch repeats the LAN branch on the stripped payload, so
                            // a 100-byte remote reply decodes like a 60-byte LAN one.
                            byte[] data = stripRemoteHeader(message.getData());
                            int errcode = parseErrorCode(data);
                            if(10 == errcode){
                                int result = parseResultValue(data);
                                obj.put("USECOLCKORNOT",result);
                            }
                            obj.put("ERRCODE",errcode);
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            obj.put("mTimeNo", message.getDevice().getTimerNumber());
                            timerSaveActivity.onJsonResult(message.getDeviceType(),obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10008:
                // Type 10008 reads the device's clock for the timer editor. It shares the
                // USECOLCKORNOT, ERRCODE and mTimeNo keys with 10009 and adds deviceSysTime.
                DeviceClockSetActivity timeSyncActivity = ActivityRegistry.getInstance().getCached(DeviceClockSetActivity.class.getName());
                if(timeSyncActivity != null){
                    JSONObject obj = new JSONObject();
                    try {
                        handleCommonStatus(timeSyncActivity,message,obj);
                        if(message.getResultCode() == 100111){
                            int errcode = parseErrorCode(message.getData());
                            if(10 == errcode){
                                int result = parseResultValue(message.getData());
                                obj.put("USECOLCKORNOT",result);
                            }
                            // A 64-byte reply carries an 8-byte Timer at bytes 56 to 63. Because
                            // it is not 60 bytes long, parseErrorCode returns 10 and
                            // parseResultValue returns -100088. Such a reply therefore reports
                            // USECOLCKORNOT -100088 alongside deviceSysTime.
                            if(message.getData().length == 64){
                                byte[] timerData = Arrays.copyOfRange(message.getData(),56,message.getData().length);
                                Timer timer = new Timer(timerData);
                                obj.put("deviceSysTime",timer.getTime());
                            }
                            obj.put("ERRCODE",errcode);
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            obj.put("mTimeNo", message.getDevice().getTimerNumber());
                            timeSyncActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100118){
                            byte[] data = stripRemoteHeader(message.getData());
                            int errcode = parseErrorCode(data);
                            if(10 == errcode){
                                int result = parseResultValue(data);
                                obj.put("USECOLCKORNOT",result);
                            }
                            // The length test is applied to the stripped payload, so here it is a
                            // 104-byte remote reply that qualifies.
                            if(data.length == 64){
                                byte[] timerData = Arrays.copyOfRange(data,56,message.getData().length);
                                Timer timer = new Timer(timerData);
                                obj.put("deviceSysTime",timer.getTime());
                            }
                            obj.put("ERRCODE",errcode);
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            obj.put("mTimeNo", message.getDevice().getTimerNumber());
                            timeSyncActivity.onJsonResult(message.getDeviceType(),obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10007:
                DeviceClockListActivity clockListActivity = ActivityRegistry.getInstance().getCached(DeviceClockListActivity.class.getName());
                // The timer editor reads the settings too, so like 1002 the reply goes to each
                // of the two screens that is cached.
                DeviceClockSetActivity clockSetActivity = ActivityRegistry.getInstance().getCached(DeviceClockSetActivity.class.getName());
                // Nothing happens unless at least one of the two timer screens is cached.
                if(clockListActivity != null || clockSetActivity != null){
                    try {
                        JSONObject obj = new JSONObject();
                        if(clockListActivity != null)
                            handleCommonStatus(clockListActivity,message,obj);
                        if(clockSetActivity != null)
                            handleCommonStatus(clockSetActivity,message,obj);
                        if(message.getResultCode() == 100111){
                            int errcode = parseErrorCode(message.getData());
                            // Settings are read once the reply reaches 56 bytes.
                            // Arrays.copyOfRange pads with zeros past the end of its source, so
                            // SystemSettings always receives 884 bytes, however short the reply. A
                            // reply of exactly 60 bytes is parsed only when its trailing int is
                            // not one of the three error codes.
                            if(10 == errcode && message.getData().length >= 56){
                                byte[] systemData = Arrays.copyOfRange(message.getData(),56,940);
                                SystemSettings systemSettings = new SystemSettings(systemData);
                                obj.put("SYSSETTINGS",systemSettings);
                            }
                            obj.put("ERRCODE",errcode);
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            obj.put("mTimeNo", message.getDevice().getTimerNumber());
                            obj.put("ip", message.getDevice().getIp());
                            if(clockListActivity != null)
                                clockListActivity.onJsonResult(message.getDeviceType(),obj);
                            if(clockSetActivity != null)
                                clockSetActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100118){
                            byte[] data = stripRemoteHeader(message.getData());
                            int errcode = parseErrorCode(data);
                            if(10 == errcode && data.length >= 56){
                                byte[] systemData = Arrays.copyOfRange(data,56,940);
                                SystemSettings systemSettings = new SystemSettings(systemData);
                                obj.put("SYSSETTINGS",systemSettings);
                            }
                            obj.put("ERRCODE",errcode);
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            obj.put("mTimeNo", message.getDevice().getTimerNumber());
                            obj.put("ip", message.getDevice().getIp());
                            if(clockListActivity != null)
                                clockListActivity.onJsonResult(message.getDeviceType(),obj);
                            if(clockSetActivity != null)
                                clockSetActivity.onJsonResult(message.getDeviceType(),obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10010:
                // Type 10010 reports a timer being switched on or off to the timer list.
                DeviceClockListActivity timerSwitchActivity = ActivityRegistry.getInstance().getCached(DeviceClockListActivity.class.getName());
                if(timerSwitchActivity != null){
                    JSONObject obj = new JSONObject();
                    try {
                        handleCommonStatus(timerSwitchActivity,message,obj);
                        if(message.getResultCode() == 100111){
                            int errcode = parseErrorCode(message.getData());
                            // On success the device is handed back to DeviceManager with type
                            // 10007, the type whose case here delivers fresh system settings to
                            // the timer screens. setType changes message.getDevice() itself, so
                            // the serial and timer numbers read below come from that same object.
                            if(10 == errcode){
                                int result = parseResultValue(message.getData());
                                final Device device = message.getDevice();
                                device.setType(10007);
                                DeviceManager.getInstance().dispatch(device);
                                obj.put("USECOLCKORNOT",result);
                            }
                            obj.put("ERRCODE",errcode);
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            obj.put("mTimeNo", message.getDevice().getTimerNumber());
                            timerSwitchActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100118){
                            byte[] data = stripRemoteHeader(message.getData());
                            int errcode = parseErrorCode(data);
                            if(10 == errcode){
                                int result = parseResultValue(data);
                                final Device device = message.getDevice();
                                device.setType(10007);
                                DeviceManager.getInstance().dispatch(device);
                                obj.put("USECOLCKORNOT",result);
                            }
                            obj.put("ERRCODE",errcode);
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            obj.put("mTimeNo", message.getDevice().getTimerNumber());
                            timerSwitchActivity.onJsonResult(message.getDeviceType(),obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1003:
                // Type 1003 feeds LAN discovery results to the home screen. 100111 parses and
                // stores a scan result, and 100113 asks the cache store to expire devices. Both
                // report ISNEEDFLASH from the cache store's return value.
                HomeActivity homeActivity = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
                if(homeActivity != null){
                    JSONObject obj = new JSONObject();
                    try {
                        if(message.getResultCode() == 100111){
                            DeviceScanResult result = new DeviceScanResult(message.getData(),false);
                            // Only the IP is copied from the Device here; unlike case 1000, no
                            // name or refresh time is set on the result.
                            result.setIp(message.getDevice().getIp());
                            // updateStatus returns whether the home list needs redrawing, and that
                            // is passed on as ISNEEDFLASH. False marks this as a LAN scan result
                            // rather than a remote one.
                            boolean isNeedFlash = AppManager.getInstance().getCacheStore().updateStatus(result,false);
                            obj.put("status", message.getResultCode());
                            obj.put("ISNEEDFLASH", isNeedFlash);
                            homeActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100113){
                            // 100113 carries no device data, so the cache store's own check alone
                            // decides ISNEEDFLASH.
                            boolean isNeedFlash = AppManager.getInstance().getCacheStore().expireStaleDevices();
                            obj.put("status", message.getResultCode());
                            obj.put("ISNEEDFLASH", isNeedFlash);
                            homeActivity.onJsonResult(message.getDeviceType(),obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10011:
                // Type 10011 is the remote counterpart of 1003. 100119, 100116 and 100114 are
                // reported as status only, the last two with the serial number. 100118 may hold
                // several status packets back to back.
                HomeActivity remoteHomeActivity = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
                if(remoteHomeActivity != null){
                    JSONObject obj = new JSONObject();
                    try {
                        if(message.getResultCode() == 100119){
                            obj.put("status", message.getResultCode());
                            remoteHomeActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100116){
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            remoteHomeActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100114){
                            obj.put("status", message.getResultCode());
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            remoteHomeActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100118){
                            byte[] data = message.getData();
                            // each remote packet starts with a header that gives its total length
                            while(data.length >= 96){
                                // Each header is read from the start of whatever remains of the
                                // buffer.
                                RomoteHeader header = new RomoteHeader(data);
                                int len = header.getLen();
                                // A packet is consumed when its header length is at least 96 and
                                // fits in the bytes still left. Otherwise the loop stops, and the
                                // rest of the buffer is left unparsed.
                                if(len < 96 || len > data.length){
                                    break;
                                }
                                // The payload runs from byte 40 to len, so a header giving len 120
                                // yields an 80-byte packet. Example: for a 200-byte buffer whose
                                // first header says 120, one packet is parsed and 80 bytes remain.
                                // The loop then ends because 80 is under 96.
                                byte[] packetData = Arrays.copyOfRange(data,40,len);
                                data = Arrays.copyOfRange(data,len,data.length);
                                // The sender MAC from the header replaces the MAC in the parsed
                                // result, and the result is stored as remote (true).
                                String senderMac = header.getSendermac();
                                DeviceScanResult result = new DeviceScanResult(packetData,true);
                                result.setDeviceMac(senderMac);
                                boolean isNeedFlash = AppManager.getInstance().getCacheStore().updateStatus(result,true);
                                // The same obj is overwritten and delivered once per packet, so
                                // the screen gets one callback per packet, each carrying that
                                // packet's ISNEEDFLASH.
                                obj.put("status", message.getResultCode());
                                obj.put("ISNEEDFLASH", isNeedFlash);
                                remoteHomeActivity.onJsonResult(message.getDeviceType(),obj);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10012:
                // Type 10012 reports a device's switch state to the home screen.
                HomeActivity switchHomeActivity = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
                if(switchHomeActivity != null){
                    JSONObject obj = new JSONObject();
                    try {
                        if(message.getResultCode() == 100119){
                            obj.put("status", message.getResultCode());
                            switchHomeActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100111){
                            obj.put("status", message.getResultCode());
                            // STATUS is the raw trailing int of a 60-byte reply, or -100088 for
                            // any other length. It sits beside the lower-case status key, which
                            // holds the result code.
                            obj.put("STATUS", parseResultValue(message.getData()));
                            switchHomeActivity.onJsonResult(message.getDeviceType(),obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10013:
                // Type 10013 (energy) goes to the control screen and builds the same keys as the
                // 100118 and 100111 branches of type 1001. It does not call handleCommonStatus, so
                // any other result code is dropped for this type.
                DeviceControlActivity energyActivity = ActivityRegistry.getInstance().getCached(DeviceControlActivity.class.getName());
                if(energyActivity != null){
                    JSONObject obj = new JSONObject();
                    try {
                        if(message.getResultCode() == 100118){
                            byte[] data = stripRemoteHeader(message.getData());
                            obj.put("ERRCODE",parseErrorCode(data));
                            obj.put("status", message.getResultCode());
                            if(data.length >= 940){
                                byte[] sysData = Arrays.copyOfRange(data,56,940);
                                SystemSettings settings = new SystemSettings(sysData);
                                obj.put("SYSSETTINGS",settings);
                            }
                            // ENERGY is always present in the remote branch, as a default Energy
                            // when the payload is shorter than 956 bytes; the LAN branch below
                            // leaves the key out instead.
                            Energy energy = new Energy();
                            if(data.length >= 956){
                                byte[] energyData = Arrays.copyOfRange(data,940,956);
                                energy = new Energy(energyData);
                            }
                            obj.put("ENERGY",energy);
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            obj.put("ip", message.getDevice().getIp());
                            energyActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100111){
                            obj.put("ERRCODE",parseErrorCode(message.getData()));
                            obj.put("status", message.getResultCode());
                            if(message.getData().length >= 940){
                                byte[] sysData = Arrays.copyOfRange(message.getData(),56,940);
                                SystemSettings settings = new SystemSettings(sysData);
                                obj.put("SYSSETTINGS",settings);
                            }
                            if(message.getData().length >= 956){
                                byte[] energyData = Arrays.copyOfRange(message.getData(),940,956);
                                Energy energy = new Energy(energyData);
                                obj.put("ENERGY",energy);
                            }
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            energyActivity.onJsonResult(message.getDeviceType(),obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10014:
                // Type 10014 is the type that case 1000 gives the device before sendPasswordSet,
                // and its replies go to the settings screen.
                DeviceSetActivity deviceSetActivity = ActivityRegistry.getInstance().getCached(DeviceSetActivity.class.getName());
                if(deviceSetActivity != null){
                    try {
                        final JSONObject obj = new JSONObject();
                        handleCommonStatus(deviceSetActivity,message,obj);
                        if(message.getResultCode() == 100111){
                            DeviceScanResult result = new DeviceScanResult(message.getData(),false);
                            // SETPASSRESULT carries parseErrorCode's value, which is 10 or one of
                            // the three error codes. ERRCODE is written as 10 whatever the reply
                            // holds, so only SETPASSRESULT reflects the reply.
                            int code = parseErrorCode(message.getData());
                            obj.put("status", message.getResultCode());
                            obj.put("SETPASSRESULT",code);
                            obj.put("ERRCODE",10);
                            deviceSetActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100118){
                            byte[] data = stripRemoteHeader(message.getData());
                            DeviceScanResult result = new DeviceScanResult(data,true);
                            int code = parseErrorCode(data);
                            obj.put("status", message.getResultCode());
                            obj.put("ERRCODE",10);
                            obj.put("SETPASSRESULT",code);
                            deviceSetActivity.onJsonResult(message.getDeviceType(),obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10016:
                // Type 10016 sends the same settings and energy data as type 10013, here to the
                // evaluation screen, again without handleCommonStatus.
                EvaluateActivity evaluateActivity = ActivityRegistry.getInstance().getCached(EvaluateActivity.class.getName());
                if(evaluateActivity != null){
                    JSONObject obj = new JSONObject();
                    try {
                        if(message.getResultCode() == 100118){
                            byte[] data = stripRemoteHeader(message.getData());
                            obj.put("ERRCODE",parseErrorCode(data));
                            obj.put("status", message.getResultCode());
                            if(data.length >= 940){
                                byte[] sysData = Arrays.copyOfRange(data,56,940);
                                SystemSettings settings = new SystemSettings(sysData);
                                obj.put("SYSSETTINGS",settings);
                            }
                            Energy energy = new Energy();
                            if(data.length >= 956){
                                byte[] energyData = Arrays.copyOfRange(data,940,956);
                                energy = new Energy(energyData);
                            }
                            obj.put("ENERGY",energy);
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            obj.put("ip", message.getDevice().getIp());
                            evaluateActivity.onJsonResult(message.getDeviceType(),obj);
                        }else if(message.getResultCode() == 100111){
                            obj.put("ERRCODE",parseErrorCode(message.getData()));
                            obj.put("status", message.getResultCode());
                            if(message.getData().length >= 940){
                                byte[] sysData = Arrays.copyOfRange(message.getData(),56,940);
                                SystemSettings settings = new SystemSettings(sysData);
                                obj.put("SYSSETTINGS",settings);
                            }
                            if(message.getData().length >= 956){
                                byte[] energyData = Arrays.copyOfRange(message.getData(),940,956);
                                Energy energy = new Energy(energyData);
                                obj.put("ENERGY",energy);
                            }
                            obj.put("targetUi", message.getDevice().getSerialNo());
                            evaluateActivity.onJsonResult(message.getDeviceType(),obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the transport result codes shared by the device screens, writing into the caller's
     * obj, which the caller keeps filling afterwards. 100121 and 100119 are reported as status
     * alone. For 100110 and 100112, when the scan result says TCP is online the device is retried
     * through DeviceManager.dispatchTcp; otherwise status 100114 is reported with the serial
     * number. 100112 does nothing when there is no scan result. 100114 and 100116 are reported
     * with ERRCODE -105. Other codes, including 100111 and 100118, leave obj untouched.
     */
    public void handleCommonStatus(BaseActivity baseActivity,DeviceMessage message,JSONObject obj) throws JSONException {
        if(message.getResultCode() == 100121 || message.getResultCode() == 100119){
            obj.put("status", message.getResultCode());
            baseActivity.onJsonResult(message.getDeviceType(),obj);
        }else if(message.getResultCode() == 100110){
            // When the scan result reports TCP online, the device goes to dispatchTcp and the
            // screen gets no result for this reply.
            if(message.getDevice().getScanResult().isTcpOnLine()){
                final Device device = message.getDevice();
                DeviceManager.getInstance().dispatchTcp(device);
            }else{
                // The screen sees 100114 in place of 100110, but without the ERRCODE -105 that a
                // reply arriving as 100114 carries below.
                obj.put("status", 100114);
                obj.put("targetUi", message.getDevice().getSerialNo());
                baseActivity.onJsonResult(message.getDeviceType(),obj);
            }
        }else if(message.getResultCode() == 100112){
            if(message.getDevice().getScanResult() != null){
                if(message.getDevice().getScanResult().isTcpOnLine()){
                    System.err.println("UDP通信失败开启UDP通信==>read_config");
                    final Device device = message.getDevice();
                    DeviceManager.getInstance().dispatchTcp(device);
                }else{
                    obj.put("status", 100114);
                    obj.put("targetUi", message.getDevice().getSerialNo());
                    baseActivity.onJsonResult(message.getDeviceType(),obj);
                }
            }
        }else if(message.getResultCode() == 100114){
            // ERRCODE -105 is put only for 100114 and 100116 replies; the fallback statuses above
            // carry no ERRCODE.
            obj.put("ERRCODE",-105);
            obj.put("status", message.getResultCode());
            obj.put("targetUi", message.getDevice().getSerialNo());
            baseActivity.onJsonResult(message.getDeviceType(),obj);
        }else if(message.getResultCode() == 100116){
            obj.put("ERRCODE",-105);
            obj.put("status", message.getResultCode());
            obj.put("targetUi", message.getDevice().getSerialNo());
            baseActivity.onJsonResult(message.getDeviceType(),obj);
        }
    }

}
