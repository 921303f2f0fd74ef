/*
 * Turns raw server reply bytes into a JSONObject and routes it by message id to whichever screens
 * are currently held in ActivityRegistry, or to background helpers. handleRawResponse strips a
 * leading UTF-8 byte order mark, decodes the text and requires a status key, then calls
 * dispatchResponse. dispatchResponse switches on the id and calls onJsonResult on each matching
 * screen it finds. A few ids act without any screen: they clear pending track or trace data, clear
 * cache store records, or feed SosUploader. sendCommand is a separate outgoing path that hands
 * device messages to the cache store's device manager. Failures inside the two response methods
 * are caught and printed rather than thrown to the caller.
 */
package com.pd.d5home.request;

import android.text.TextUtils;

import com.pd.d5home.common.Logger;
import com.pd.d5home.common.SosUploader;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.data.DeviceStore;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.device.DeviceMessage;
import com.pd.d5home.device.ogemray.activity.DeviceSetActivity;
import com.pd.d5home.device.ogemray.activity.EvaluateListActivity;
import com.pd.d5home.device.ogemray.activity.EvaluateResultActivity;
import com.pd.d5home.service.D5Service;
import com.pd.d5home.support.ActivityRegistry;
import com.pd.d5home.support.AppTraceRecorder;
import com.pd.d5home.ui.activity.AddDeviceActivity;
import com.pd.d5home.ui.activity.AddDynamicActivity;
import com.pd.d5home.ui.activity.AddFamilyMemberActivity;
import com.pd.d5home.ui.activity.AddPhotoActivity;
import com.pd.d5home.ui.activity.CallbackActivity;
import com.pd.d5home.ui.activity.EmergencyCallActivity;
import com.pd.d5home.ui.activity.FamilyActivity;
import com.pd.d5home.ui.activity.FamilyMemberActivity;
import com.pd.d5home.ui.activity.FeedbackActivity;
import com.pd.d5home.ui.activity.HomeActivity;
import com.pd.d5home.ui.activity.ImageViewActivity;
import com.pd.d5home.ui.activity.LoadingActivity;
import com.pd.d5home.ui.activity.LoginByCodeActivity;
import com.pd.d5home.ui.activity.LoginByPwdActivity;
import com.pd.d5home.ui.activity.MyCenterActivity;
import com.pd.d5home.ui.activity.PhotoActivity;
import com.pd.d5home.ui.activity.RealtimeLocationActivity;
import com.pd.d5home.ui.activity.RecorderActivity;
import com.pd.d5home.ui.activity.SOSActivity;
import com.pd.d5home.ui.activity.SelectMemberActivity;
import com.pd.d5home.ui.activity.SetPassActivity;
import com.pd.d5home.ui.activity.SosDetailActivity;
import com.pd.d5home.ui.activity.SosRecordActivity;
import com.pd.d5home.ui.activity.SysMessageActivity;
import com.pd.d5home.ui.activity.SysSetActivity;
import com.pd.d5home.ui.activity.TrackActivity;
import com.pd.d5home.ui.activity.UseActivity;

import org.json.JSONObject;

/**
 * json消息处理: 解析服务器返回的json并分发给对应的界面
 */
public class ServerResponseDispatcher {

    /**
     * Logger tagged with this class; it records track, trace and SOS outcomes, malformed replies
     * and ids that have no case in the switch.
     */
    private Logger log = new Logger(ServerResponseDispatcher.class);

    /**
     * Cache store captured once in the constructor and used by sendCommand. A different store
     * returned by AppManager later is not seen by this instance.
     */
    private DeviceStore dataManager;

    public ServerResponseDispatcher() {
        dataManager = AppManager.getInstance().getCacheStore();
    }

    /**
     * Routes one parsed reply by msgId. Each case looks up its target screens by class name and
     * calls onJsonResult only when the registry returns a non-null instance, so a reply for a
     * screen that is not open is dropped without error. A missing status key makes getString throw
     * before the switch. That exception, like any thrown by a screen's handler, ends in the catch
     * at the bottom, so later screens in the same case are skipped.
     */
    public void dispatchResponse(int msgId, JSONObject json) {
        try {
            // A status other than 111 is only logged here. The switch still runs, so screens
            // receive failed replies as well and decide for themselves how to react.
            if (!json.getString("status").equals("111")) {
                AppUtils.debugLog("## error  status = " + json.getString("status"));
            }

            // 按消息号把结果分发给当前打开的界面
            switch (msgId) {

                case 2://验证码登录
                    // Only the code-login screen receives this id; the password-login screen is
                    // reached only through id 45.
                    LoginByCodeActivity loginByCodeActivity = ActivityRegistry.getInstance().getCached(LoginByCodeActivity.class.getName());
                    if (loginByCodeActivity != null) {
                        loginByCodeActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 5:
                    // The add-member screen also receives id 51; msgId is passed unchanged so the
                    // screen can tell the two replies apart.
                    AddFamilyMemberActivity addFamilyMemberActivity = ActivityRegistry.getInstance().getCached(AddFamilyMemberActivity.class.getName());
                    if (addFamilyMemberActivity != null) {
                        addFamilyMemberActivity.onJsonResult(msgId, json);
                    }

                    break;
                case 6:
                    // HomeActivity is the target of ids 6, 7, 8, 16, 47, 48, 100 and 102, so all
                    // of them arrive through the same onJsonResult with msgId as the only
                    // discriminator.
                    HomeActivity homeActivityType = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
                    if (homeActivityType != null) {
                        homeActivityType.onJsonResult(msgId, json);
                    }
                    break;
                case 7:
                    // Fans out to two screens in order, home first and then family. Both get the
                    // same JSONObject instance, so a change one handler makes to it is visible to
                    // the next.
                    HomeActivity homeActivityProfile = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
                    if (homeActivityProfile != null) {
                        homeActivityProfile.onJsonResult(msgId, json);
                    }
                    FamilyActivity familyActivityProfile = ActivityRegistry.getInstance().getCached(FamilyActivity.class.getName());
                    if (familyActivityProfile != null) {
                        familyActivityProfile.onJsonResult(msgId, json);
                    }
                    break;

                case 8:
                    if (!json.getString("status").equals("111")) {
                        HomeActivity homeActivity = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
                        if (homeActivity != null) {
                            homeActivity.onJsonResult(msgId, json);
                        }
                    } else {
                        HomeActivity homeActivity = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
                        if (homeActivity != null) {
                            homeActivity.onJsonResult(msgId, json);
                        }
                    }
                    break;

                case 9:
                    // MyCenterActivity receives ids 9, 11, 13 and 20, each forwarded the same way
                    // whatever the status.
                    MyCenterActivity mycenterActivityInfo = ActivityRegistry.getInstance().getCached(MyCenterActivity.class.getName());
                    if (mycenterActivityInfo != null) {
                        mycenterActivityInfo.onJsonResult(msgId, json);
                    }
                    break;

                case 10:
                    // SysSetActivity receives ids 10, 52 and 53.
                    SysSetActivity sysSetActivityInfo = ActivityRegistry.getInstance().getCached(SysSetActivity.class.getName());
                    if (sysSetActivityInfo != null) {
                        sysSetActivityInfo.onJsonResult(msgId, json);
                    }
                    break;
                case 11:
                    MyCenterActivity mycenterActivityForgetPwd = ActivityRegistry.getInstance().getCached(MyCenterActivity.class.getName());
                    if (mycenterActivityForgetPwd != null) {
                        mycenterActivityForgetPwd.onJsonResult(msgId, json);
                    }
                    break;
                case 12:
                    SetPassActivity setPassActivity = ActivityRegistry.getInstance().getCached(SetPassActivity.class.getName());
                    if (setPassActivity != null) {
                        setPassActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 13:
                    MyCenterActivity myCenterActivityArea = ActivityRegistry.getInstance().getCached(MyCenterActivity.class.getName());
                    if (myCenterActivityArea != null) {
                        myCenterActivityArea.onJsonResult(msgId, json);
                    }
                    break;
                case 14:
                    // FamilyMemberActivity is reached through ids 14, 15, 17, 18, 19 and 40. For
                    // 17, 18 and 19 a second screen also receives the reply right after it.
                    FamilyMemberActivity familyMemberActivity = ActivityRegistry.getInstance().getCached(FamilyMemberActivity.class.getName());
                    if (familyMemberActivity != null) {
                        familyMemberActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 15:
                    FamilyMemberActivity familyMemberActivityDel = ActivityRegistry.getInstance().getCached(FamilyMemberActivity.class.getName());
                    if (familyMemberActivityDel != null) {
                        familyMemberActivityDel.onJsonResult(msgId, json);
                    }
                    break;
                case 16:
                    HomeActivity homeAct = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
                    if (homeAct != null) {
                        homeAct.onJsonResult(msgId, json);
                    }
                    break;
                case 17:
                    FamilyMemberActivity familyMemberActivitySetShare = ActivityRegistry.getInstance().getCached(FamilyMemberActivity.class.getName());
                    if (familyMemberActivitySetShare != null) {
                        familyMemberActivitySetShare.onJsonResult(msgId, json);
                    }
                    // The callback screen gets the same reply after the member screen; if both are
                    // open, both handle it.
                    CallbackActivity callbackActivity = ActivityRegistry.getInstance().getCached(CallbackActivity.class.getName());
                    if (callbackActivity != null) {
                        callbackActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 18:
                    FamilyMemberActivity familyMemberActivitySetNoShare = ActivityRegistry.getInstance().getCached(FamilyMemberActivity.class.getName());
                    if (familyMemberActivitySetNoShare != null) {
                        familyMemberActivitySetNoShare.onJsonResult(msgId, json);
                    }
                    // The emergency-call screen is notified after the member screen, with the same
                    // msgId and object.
                    EmergencyCallActivity emergencyCallActivity = ActivityRegistry.getInstance().getCached(EmergencyCallActivity.class.getName());
                    if (emergencyCallActivity != null) {
                        emergencyCallActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 19:
                    FamilyMemberActivity familyMemberActivityLocation = ActivityRegistry.getInstance().getCached(FamilyMemberActivity.class.getName());
                    if (familyMemberActivityLocation != null) {
                        familyMemberActivityLocation.onJsonResult(msgId, json);
                    }
                    // The realtime-location screen is notified after the member screen. Either
                    // one, both or neither may be open.
                    RealtimeLocationActivity realtimeLocationActivity = ActivityRegistry.getInstance().getCached(RealtimeLocationActivity.class.getName());
                    if (realtimeLocationActivity != null) {
                        realtimeLocationActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 20:
                    MyCenterActivity myCenterActivityPhoto = ActivityRegistry.getInstance().getCached(MyCenterActivity.class.getName());
                    if (myCenterActivityPhoto != null) {
                        myCenterActivityPhoto.onJsonResult(msgId, json);
                    }
                    break;
                case 21:
                    // PhotoActivity receives ids 21 and 23. For 23 the image viewer is notified as
                    // well.
                    PhotoActivity photoActivityAlbum = ActivityRegistry.getInstance().getCached(PhotoActivity.class.getName());
                    if (photoActivityAlbum != null) {
                        photoActivityAlbum.onJsonResult(msgId, json);
                    }
                    break;
                case 22:
                    AddPhotoActivity addPhotoActivity = ActivityRegistry.getInstance().getCached(AddPhotoActivity.class.getName());
                    if (addPhotoActivity != null) {
                        addPhotoActivity.onJsonResult(msgId, json);
                    }
                    // The same reply also goes to EvaluateResultActivity, which is otherwise
                    // reached only by id 109.
                    EvaluateResultActivity evaluateResultActivity = ActivityRegistry.getInstance().getCached(EvaluateResultActivity.class.getName());
                    if (evaluateResultActivity != null) {
                        evaluateResultActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 23:
                    PhotoActivity photoActivity = ActivityRegistry.getInstance().getCached(PhotoActivity.class.getName());
                    if (photoActivity != null) {
                        photoActivity.onJsonResult(msgId, json);
                    }
                    // Notified after PhotoActivity, so if the handler above throws, the image
                    // viewer is skipped for this reply.
                    ImageViewActivity imageViewActivity = ActivityRegistry.getInstance().getCached(ImageViewActivity.class.getName());
                    if (imageViewActivity != null) {
                        imageViewActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 25:
                    AddDynamicActivity addDynamicActivity = ActivityRegistry.getInstance().getCached(AddDynamicActivity.class.getName());
                    if (addDynamicActivity != null) {
                        addDynamicActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 27:
                    // TrackActivity receives ids 27 and 28.
                    TrackActivity trackActivity = ActivityRegistry.getInstance().getCached(TrackActivity.class.getName());
                    if (trackActivity != null) {
                        trackActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 28:
                    TrackActivity trackActivityDay = ActivityRegistry.getInstance().getCached(TrackActivity.class.getName());
                    if (trackActivityDay != null) {
                        trackActivityDay.onJsonResult(msgId, json);
                    }
                    break;
                case 29:// 后台返回111则清空定位的数据
                    if (json.getString("status").equals("111")) {
                        log.info("track upload success, clean the temp data");
                        // Only a 111 status empties the buffered track data in D5Service. On any
                        // other status the data is left in place and the full reply is logged as
                        // an error.
                        D5Service.clearTrackData();
                    } else {
                        log.error("track upload failed:" + json.toString());
                    }
                    break;
                case 30:
                    // UseActivity receives ids 30 and 31.
                    UseActivity useActivity = ActivityRegistry.getInstance().getCached(UseActivity.class.getName());
                    if (useActivity != null) {
                        useActivity.onJsonResult(msgId, json);
                    }
                    break;

                case 31:
                    UseActivity useActivityDay = ActivityRegistry.getInstance().getCached(UseActivity.class.getName());
                    if (useActivityDay != null) {
                        useActivityDay.onJsonResult(msgId, json);
                    }
                    break;
                case 32:
                    // The reply is logged before the status check, so it appears in the log
                    // whatever the outcome.
                    log.info("trace response:"+json.toString());
                    if (json.getString("status").equals("111")) {
                        // Pending trace entries are dropped only after the server confirms with
                        // 111. Otherwise they are kept and the failure is logged.
                        AppTraceRecorder.clearPendingTrace();
                    } else {
                        log.error("trace upload failed:" + json.toString());
                    }
                    break;
                case 33:
                    // Goes to the SOS screen if it is open and, independently, to the uploader.
                    // The two checks do not depend on each other, so both may handle the same
                    // reply.
                    SOSActivity sosActivity = ActivityRegistry.getInstance().getCached(SOSActivity.class.getName());
                    if (sosActivity != null) {
                        sosActivity.onJsonResult(msgId, json);
                    }
                    // The uploader sees this reply only while isRunning reports true.
                    if (SosUploader.isRunning()){
                        SosUploader.getInstance().handleResponse(msgId, json);
                    }
                    break;
                case 35:
                    SosRecordActivity sosRecordActivity = ActivityRegistry.getInstance().getCached(SosRecordActivity.class.getName());
                    if (sosRecordActivity != null) {
                        sosRecordActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 36:
                    SosDetailActivity sosDetailActivity = ActivityRegistry.getInstance().getCached(SosDetailActivity.class.getName());
                    if (sosDetailActivity != null) {
                        sosDetailActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 37:
                    log.info("上传SOS记录:" + json.toString());
                    // Two flags choose among three outcomes. Running and not uploading video sends
                    // the reply to the uploader. uploadingVideo set sends it to the recorder
                    // screen whatever isRunning says. Not running and not uploading video drops it
                    // after the log line above. Example: isRunning true with uploadingVideo true
                    // routes to RecorderActivity, not to the uploader.
                    if(SosUploader.isRunning() && !SosUploader.uploadingVideo){
                        SosUploader.getInstance().handleResponse(msgId, json);
                    } else if(SosUploader.uploadingVideo) {
                        RecorderActivity recorderActivity = ActivityRegistry.getInstance().getCached(RecorderActivity.class.getName());
                        if (recorderActivity != null) {
                            recorderActivity.onJsonResult(msgId, json);
                        }
                    }
                    break;



                case 38:
                    // FeedbackActivity receives ids 38 and 39.
                    FeedbackActivity feedbackActivity = ActivityRegistry.getInstance().getCached(FeedbackActivity.class.getName());
                    if (feedbackActivity != null) {
                        feedbackActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 39:
                    FeedbackActivity feedbackActivityList = ActivityRegistry.getInstance().getCached(FeedbackActivity.class.getName());
                    if (feedbackActivityList != null) {
                        feedbackActivityList.onJsonResult(msgId, json);
                    }
                    break;
                case 40:
                    // Fifth and last id routed only to FamilyMemberActivity.
                    FamilyMemberActivity familyMemberActivityInfo = ActivityRegistry.getInstance().getCached(FamilyMemberActivity.class.getName());
                    if (familyMemberActivityInfo != null) {
                        familyMemberActivityInfo.onJsonResult(msgId, json);
                    }
                    break;

                case 45:
                    // Offered to three screens in order: loading, code login, then password login.
                    // Each one that is open gets the same reply.
                    LoadingActivity loadingActivity = ActivityRegistry.getInstance().getCached(LoadingActivity.class.getName());
                    if (loadingActivity != null) {
                        loadingActivity.onJsonResult(msgId, json);
                    }
                    LoginByCodeActivity loginByCodeActivityLogin = ActivityRegistry.getInstance().getCached(LoginByCodeActivity.class.getName());
                    if (loginByCodeActivityLogin != null) {
                        loginByCodeActivityLogin.onJsonResult(msgId, json);
                    }
                    LoginByPwdActivity loginByPwdActivity = ActivityRegistry.getInstance().getCached(LoginByPwdActivity.class.getName());
                    if (loginByPwdActivity != null) {
                        loginByPwdActivity.onJsonResult(msgId, json);
                    }

                    break;
                case 47:
                    // Ids 7, 47 and 48 share the same pair of targets, home first and then family.
                    HomeActivity homeActivity = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
                    if (homeActivity != null) {
                        homeActivity.onJsonResult(msgId, json);
                    }
                    FamilyActivity familyActivity = ActivityRegistry.getInstance().getCached(FamilyActivity.class.getName());
                    if (familyActivity != null) {
                        familyActivity.onJsonResult(msgId, json);
                    }
                    break;

                case 48:
                    HomeActivity homeActivityOwner = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
                    if (homeActivityOwner != null) {
                        homeActivityOwner.onJsonResult(msgId, json);
                    }
                    FamilyActivity familyActivityOwner = ActivityRegistry.getInstance().getCached(FamilyActivity.class.getName());
                    if (familyActivityOwner != null) {
                        familyActivityOwner.onJsonResult(msgId, json);
                    }
                    break;

                case 49://选择成员
                    // Only the member-selection screen receives this id.
                    SelectMemberActivity selectMemberActivity = ActivityRegistry.getInstance().getCached(SelectMemberActivity.class.getName());
                    if (selectMemberActivity != null) {
                        selectMemberActivity.onJsonResult(msgId, json);
                    }

                    break;

                case 51:

                    // Second id for the add-member screen, alongside 5.
                    AddFamilyMemberActivity addFamilyMemberActivityScan = ActivityRegistry.getInstance().getCached(AddFamilyMemberActivity.class.getName());
                    if (addFamilyMemberActivityScan != null) {
                        addFamilyMemberActivityScan.onJsonResult(msgId, json);
                    }

                    break;

                case 52:
                    // Second of the three ids handled by SysSetActivity.
                    SysSetActivity sysSetActivity = ActivityRegistry.getInstance().getCached(SysSetActivity.class.getName());
                    if (sysSetActivity != null) {
                        sysSetActivity.onJsonResult(msgId, json);
                    }

                    break;
                case 53:

                    // Third id for SysSetActivity, handled the same way as 10 and 52.
                    SysSetActivity sysSetActivityUse = ActivityRegistry.getInstance().getCached(SysSetActivity.class.getName());
                    if (sysSetActivityUse != null) {
                        sysSetActivityUse.onJsonResult(msgId, json);
                    }
                    break;

                case 54:
                    // With status 111 the page key is read. getInt throws when the reply has no
                    // page key; the exception is caught at the bottom of the method and no screen
                    // is updated.
                    if (json.getString("status").equals("111")) {
                        if (json.getInt("page") == 0) {
                            SysMessageActivity sysMessageActivity = ActivityRegistry.getInstance().getCached(SysMessageActivity.class.getName());
                            if (sysMessageActivity != null) {
                                sysMessageActivity.onJsonResult(msgId, json);
                            }
                        }
                        SysMessageActivity sysMessageActivity = ActivityRegistry.getInstance().getCached(SysMessageActivity.class.getName());
                        if (sysMessageActivity != null) {
                            sysMessageActivity.onJsonResult(msgId, json);
                        }
                    } else {
                        // Non-111 replies skip the page lookup and are forwarded to the message
                        // screen once.
                        SysMessageActivity sysMessageActivity = ActivityRegistry.getInstance().getCached(SysMessageActivity.class.getName());
                        if (sysMessageActivity != null) {
                            sysMessageActivity.onJsonResult(msgId, json);
                        }
                    }
                    break;
                case 101:
                    // DeviceSetActivity receives ids 101 and 105.
                    DeviceSetActivity deviceSetActivityDelete = ActivityRegistry.getInstance().getCached(DeviceSetActivity.class.getName());
                    if (deviceSetActivityDelete != null) {
                        deviceSetActivityDelete.onJsonResult(msgId, json);
                    }
                    break;
                case 102:
                    // Routed only to the home screen.
                    HomeActivity homeActivityDevices = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
                    if (homeActivityDevices != null) {
                        homeActivityDevices.onJsonResult(msgId, json);
                    }
                    break;
                case 105:
                    DeviceSetActivity deviceSetActivity = ActivityRegistry.getInstance().getCached(DeviceSetActivity.class.getName());
                    if (deviceSetActivity != null) {
                        deviceSetActivity.onJsonResult(msgId, json);
                    }
                    break;

                case 103:
                    // On 111 the cache store records are cleared. No screen is notified for this
                    // id, and any other status leaves the records untouched.
                    if (json.getString("status").equals("111")) {
                        // Fetches the store from AppManager at this moment rather than using the
                        // one captured in the constructor.
                        AppManager.getInstance().getCacheStore().clearRecords();
                    }
                    break;
                case 100:
                    // Home screen first, then the add-device screen. Both receive id 100.
                    HomeActivity homeActivityAddDevice = ActivityRegistry.getInstance().getCached(HomeActivity.class.getName());
                    if (homeActivityAddDevice != null) {
                        homeActivityAddDevice.onJsonResult(100, json);
                    }
                    AddDeviceActivity addDeviceActivityRegister = ActivityRegistry.getInstance().getCached(AddDeviceActivity.class.getName());
                    if (addDeviceActivityRegister != null) {
                        addDeviceActivityRegister.onJsonResult(msgId, json);
                    }
                    break;
                case 110:
                    // Only the evaluation list screen receives this id.
                    EvaluateListActivity evaluateListActivity = ActivityRegistry.getInstance().getCached(EvaluateListActivity.class.getName());
                    if (evaluateListActivity != null) {
                        evaluateListActivity.onJsonResult(msgId, json);
                    }
                    break;
                case 109:
                    // Id 109 reaches EvaluateResultActivity alone; id 22 reaches it after
                    // AddPhotoActivity.
                    EvaluateResultActivity evaluateResultActivitySave = ActivityRegistry.getInstance().getCached(EvaluateResultActivity.class.getName());
                    if (evaluateResultActivitySave != null) {
                        evaluateResultActivitySave.onJsonResult(msgId, json);
                    }
                    break;

                default:
                    // Ids with no case, for example 24 or 26, are logged with the full reply and
                    // otherwise ignored.
                    log.info("unimplement method:" + json.toString());
                    break;
            }


        } catch (Exception e) {

            // Catches JSON lookup errors and exceptions thrown by any screen handler. The stack
            // trace is printed and the caller sees a normal return.
            e.printStackTrace();
        }
    }

    /**
     * Decodes one raw reply and passes it to dispatchResponse. The bytes are read as UTF-8,
     * skipping the three-byte mark EF BB BF when it leads the array. Empty text, a negative msgId
     * or JSON without a status key is not dispatched. Any decoding or parsing error is caught, and
     * the text decoded so far is logged.
     */
    public void handleRawResponse(int msgId, byte[] data) {
        // Starts empty so the catch block can log it even when decoding fails before any
        // assignment.
        String jsonString = "";
        try {
            // 判断是否包含ZERO_WIDTH_NO_BREAK_SPACE相关的logmark（EF BB BF）
            if (data[0] == ((byte) 0xEF) && data[1] == ((byte) 0xBB) && data[2] == ((byte) 0xBF)) {
                // Example: a 20-byte array that starts with the mark decodes 17 bytes from index
                // 3, so the parser sees the opening brace first.
                jsonString = new String(data, 3, data.length - 3, "UTF-8");
            } else {
                // Without the mark the whole array is decoded as it stands.
                jsonString = new String(data, "utf-8");
            }

            // Negative ids and empty text end the call without any logging or dispatch.
            if (!TextUtils.isEmpty(jsonString) && msgId >= 0) {
                // A body that is not a JSON object, such as an array or plain text, throws here
                // and reaches the catch.
                JSONObject json = new JSONObject(jsonString);
                // Replies lacking status are logged and dropped, because dispatchResponse reads
                // status before its switch and would otherwise throw there.
                if(json.has("status")) {
                    dispatchResponse(msgId,json);
                } else{
                    log.error("wrong json data:"+json.toString());
                }
            }
        } catch (Exception e) {
            // jsonString holds whatever was decoded, and it is still empty if decoding itself
            // failed.
            AppUtils.debugLog("服务器错误：\n" + jsonString);
            e.printStackTrace();
        }
    }

    /**
     * Passes the message straight to the device reply handler held by the cache store captured in
     * the constructor.
     */
    public void sendCommand(DeviceMessage dm) {
        dataManager.getOgemrayManager().dispatch(dm);
    }


}
