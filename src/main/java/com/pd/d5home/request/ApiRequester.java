/*
 * Builds the app's server requests and queues them; no method returns a result, so any reply has
 * to come back through whatever processes the queued RestMessage tasks. Each public method does
 * one of two things: it fills a Msg entity and serialises it with Gson, or it builds an org.json
 * JSONObject by hand, where a JSONException is printed and the send is skipped. Every request
 * whose numeric code is 100 or more goes through sendToMainServer to RestApi.getMainUrl, and every
 * other JSON request goes through sendToBackupServer to RestApi.getTpfUrl, both on queue 1. File,
 * track and record uploads instead set fields on a RestMessage for RestApi.getTml2Url and use
 * queues 2 and 3. Every request sent through the two server helpers except login carries the
 * author code read from AppManager's local store at call time.
 */
package com.pd.d5home.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.google.gson.Gson;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.Logger;
import com.pd.d5home.data.DeviceInfo;
import com.pd.d5home.entity.MsgAddFamilyDevice;
import com.pd.d5home.entity.MsgAddFamilyMember;
import com.pd.d5home.entity.MsgDeleteDevice;
import com.pd.d5home.entity.MsgDeviceHandleAllRecords;
import com.pd.d5home.entity.MsgDeviceHandleRecordContent;
import com.pd.d5home.entity.MsgGetFamilyDevices;
import com.pd.d5home.entity.MsgGetFamilyMember;
import com.pd.d5home.entity.MsgGetMemberInfo;
import com.pd.d5home.entity.MsgGetNews;
import com.pd.d5home.entity.MsgGetSysMsg;
import com.pd.d5home.entity.MsgLogin;
import com.pd.d5home.entity.MsgModifyCallback;
import com.pd.d5home.entity.MsgModifyTrack;
import com.pd.d5home.entity.MsgModifyUse;
import com.pd.d5home.entity.MsgRenameDevice;
import com.pd.d5home.entity.MsgSureAddMember;
import com.pd.d5home.entity.MsgUpdatePushId;
import com.pd.d5home.entity.MsgUserInfo;
import com.pd.d5home.net.RestApi;
import com.pd.d5home.net.RestMessage;
import com.pd.d5home.util.TimeFormatter;

import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no request state of its own: each method reads the current user id, phone and author code
 * from AppManager's local store when it runs, so a request reflects whatever is stored at that
 * moment.
 */
public class ApiRequester {
	/**
	 * Only used by reportTrack and reportTrace, which log the target URL and payload before
	 * queueing.
	 */
	Logger logger = new Logger(getClass());
	
	// Queues a request to the main server with the JSON payload in the "data" query parameter
	private void sendToMainServer(int what, String data) {
		String mainUrl = RestApi.getMainUrl();
		// URLEncoder.encode(String) percent-encodes the whole JSON text with the platform default
		// charset, so {"nns_method":9} becomes %7B%22nns_method%22%3A9%7D and a space becomes +;
		// unencoded quotes, braces or & inside values would otherwise break the query string.
		String urls = mainUrl + "?data=" + URLEncoder.encode(data);
		// In every caller the what code equals the payload's nns_method value, so the queued
		// message carries the request kind alongside its URL.
		RestMessage msg = new RestMessage(what, urls);
		// Both server helpers submit on queue 1; the upload methods below use queues 2 and 3.
		RestApi.submitTask(1, msg);
	}

	// Queues a request to the backup server with the JSON payload in the "data" query parameter
	private void sendToBackupServer(int what, String data) {
		// Only the base URL differs from sendToMainServer; every request code below 100 is routed
		// through here.
		String backupUrl = RestApi.getTpfUrl();
		String urls = backupUrl + "?data=" + URLEncoder.encode(data);
		RestMessage msg = new RestMessage(what, urls);
		RestApi.submitTask(1, msg);
	}

	// Uses the telephony device id, falling back to the Wi-Fi MAC address when it is empty
	private String getDeviceIdentifier() {
		// A new DeviceInfo is built on each call from the context held by AppManager; only
		// updatePushId uses this value.
		return new DeviceInfo(AppManager.getInstance().getContext()).getDeviceId();
	}

	/**
	 * Only login uses this value.
	 */
	private int getAppVersionCode() {
		int versionCode = 0;
		try {
			Context context = AppManager.getInstance().getContext();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
		}
		// Any exception from the package lookup leaves the default, so the caller receives 0
		// rather than an error.
		return versionCode;
	}

	private String getAppVersionName() {
		String versionName = null;
		try {
			Context context = AppManager.getInstance().getContext();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
		}
		// Returns null when the lookup throws; reportDataWithVersion passes that straight to
		// JSONObject.put.
		return versionName;
	}

	/**
	 * Takes no arguments; the payload is just the method code 9 plus the stored user id and author
	 * code.
	 */
	public void requestUserInfo() {
        MsgUserInfo obj = new MsgUserInfo();
        obj.setNns_method(9);
        obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
        obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
        
		sendToBackupServer(9, new Gson().toJson(obj));
	}
	
	public void requestSystemMessages(int pageNum) {
		MsgGetSysMsg obj = new MsgGetSysMsg();
		obj.setNns_method(54);
		obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
		obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
		// The page number is sent as a decimal string, e.g. 3 gives "3", and the page size is sent
		// as an empty string.
		obj.setNns_page_num(""+pageNum);
		obj.setNns_page_size("");
		sendToBackupServer(54, new Gson().toJson(obj));
	}
	
	/**
	 * Uses the same MsgGetNews entity as requestNewsPage but with code 8 and a type; e.g. pageNum
	 * 2, type 1 yields nns_page_num "2" and nns_type "1".
	 */
	public void requestNews(int pageNum, int type) {
		
		MsgGetNews obj = new MsgGetNews();
		obj.setNns_method(8);
		obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
		obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
		obj.setNns_page_num(""+pageNum);
		obj.setNns_page_size("");
		obj.setNns_type(""+type);
		
		sendToBackupServer(8, new Gson().toJson(obj));
	}
	

	/**
	 * Goes to the main server with code 100; corporation is converted to text, e.g. 5 gives "5",
	 * deviceType goes into nns_model and nns_name is sent empty.
	 */
	public void addFamilyDevice(int type, String mac,String nickname,int corporation  , String deviceType ) {  
		
		MsgAddFamilyDevice obj = new MsgAddFamilyDevice();
		obj.setNns_method(100);
		obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
		obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
		obj.setNns_mac(mac);
		obj.setNns_type(type);
		obj.setNns_nickname(nickname);
		obj.setNns_name("");
		obj.setNns_method(100);
		obj.setNns_corporation(""+corporation);
		obj.setNns_model(deviceType);
		// The timestamp is taken when the request is built, not when the queued task runs.
		obj.setNns_time(TimeFormatter.formatTimestamp(new Date()));
        
		sendToMainServer(100, new Gson().toJson(obj));
	}
	
	/**
	 * No JSON payload is built: the values are set directly on a RestMessage with code 25 for the
	 * Tml2 URL and queued on 2, with size stored as the total count.
	 */
	public void sendPost(int type, String content, String filePath, String address, int size) {

        String tml2Url = RestApi.getTml2Url();
        RestMessage restMsg = new RestMessage(25, tml2Url);
        restMsg.setFilePath(filePath);
        restMsg.setContent(content);
        restMsg.setAddress(address);
        restMsg.setType(type);
        restMsg.setTotalCount(size);
        RestApi.submitTask(2, restMsg);
		
	}
	
	/**
	 * The cached record set is sent as a whole, so each call uploads msg together with every
	 * record the cache store returns, not just msg.
	 */
	public void uploadDeviceRecords(MsgDeviceHandleRecordContent msg) {
		// This must run before getRecords so that the new record is part of the upload.
		AppManager.getInstance().getCacheStore().addRecord(msg);
		
		String tml2Url = RestApi.getTml2Url();
		Gson gson = new Gson();
		MsgDeviceHandleAllRecords records = AppManager.getInstance().getCacheStore().getRecords();
		// When the cache store returns null nothing is queued, although msg has already been
		// passed to addRecord.
		if(records != null) {
			// Only the nns_device_data part of the cached records is serialised into the message
			// content, not the wrapper object.
			String jsonString = gson.toJson(records.getNns_device_data());
			RestMessage restObj = new RestMessage(103, tml2Url);
			restObj.setContent(jsonString);
			// Queue 3 is used only here.
			RestApi.submitTask(3, restObj);
		}
	}
	
	public void requestMemberInfo(String id) {
		MsgGetMemberInfo obj = new MsgGetMemberInfo();
		obj.setNns_method(14);
		obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
		obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
		obj.setNns_member_id(id);
		
		sendToBackupServer(14, new Gson().toJson(obj));
	}
	
	/**
	 * The versionCode argument travels as the message content string, e.g. 7 gives "7", next to
	 * the image path; code 20 goes on queue 2.
	 */
	public void uploadUserHead(String headPath, int versionCode) {
		
		String tml2Url = RestApi.getTml2Url();
		RestMessage restObj = new RestMessage(20, tml2Url);
		restObj.setFilePath(headPath);
		restObj.setContent(String.valueOf(versionCode));
		RestApi.submitTask(2, restObj);
		
	}
	
	/**
	 * Same entity and fields as sendMemberInvitation; only the code differs, 5 here and 51 there.
	 */
	public void addFamilyMember(String memberPhone,String nikeName) {

        MsgAddFamilyMember obj = new MsgAddFamilyMember();
        obj.setNns_method(5);
        obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
        obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
        obj.setNns_phone(memberPhone);
        obj.setNns_nickname(nikeName);

		sendToBackupServer(5, new Gson().toJson(obj));
	}

    /**
     * Hand-built payload for the main server: nns_method is the string "109", the int and long
     * arguments stay JSON numbers, and the onTime string is stored under nns_realtime_power.
     */
    public void reportPowerStatistics(String dvID, String dvName, int rPower,
            int avg, String onTime, int maxP, int minP, int evalTime, int eval, long time) {
            try {
			JSONObject json = new JSONObject();
			json.put("nns_method", "109");
			json.put("nns_device_id", dvID);
			json.put("nns_device_name", dvName);
			json.put("nns_user_id", AppManager.getInstance().getLocalStore().getUserId());
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
            json.put("nns_rated_power", rPower);
            json.put("nns_average_power",avg);
            json.put("nns_realtime_power",onTime);
            json.put("nns_max_power",maxP);
            json.put("nns_min_power",minP);
            json.put("nns_evaluate_time",evalTime);
            json.put("nns_evaluate_score",eval);
            json.put("nns_time",time);
			sendToMainServer(109, json.toString());
		} catch (JSONException e) {
			// On JSONException the request is not sent, because the send call sits inside the try
			// after the puts.
			e.printStackTrace();
		}
    }
	

	/**
	 * nns_user holds the stored phone number, not the user id; the phone argument goes separately
	 * into nns_phone.
	 */
	public void submitLocation(String phone, String address, String gps) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "44");
			json.put("nns_user", AppManager.getInstance().getLocalStore().getPhone());
			json.put("nns_phone", phone);
			json.put("nns_address", address);
			json.put("nns_gps", gps);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(44, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Reuses the RestMessage fields that sendPost fills, with different contents: the title goes
	 * in content, messageId in address and number in type, under code 22.
	 */
	public void uploadPostPhoto(String title, String imagePath, String messageId, int totalCount, int number) {

        String tml2Url = RestApi.getTml2Url();
        RestMessage restMsg = new RestMessage(22, tml2Url);
        restMsg.setFilePath(imagePath);
        restMsg.setContent(title);
        restMsg.setAddress(messageId);
        restMsg.setType(number);
        restMsg.setTotalCount(totalCount);
        RestApi.submitTask(2, restMsg);
		
	}
	
	/**
	 * Login sends neither user id nor author code; nns_tag is ClientPlatform.Android.name(), which
	 * is the enum constant's name "Android".
	 */
	public void login(String userName, String pwd, String appId, String language) {
		
		MsgLogin obj = new MsgLogin();
		obj.setNns_method(45);
		obj.setNns_name(userName);
		obj.setNns_tag(ClientPlatform.Android.name());
		// Brand and model are joined with '#', e.g. brand "acme" and model "X1" give "acme#X1".
		obj.setNns_phone_model(android.os.Build.BRAND + "#" + android.os.Build.MODEL);
		obj.setNns_pwd(pwd);
		obj.setNns_language(language);
		obj.setNns_code(appId);
		// Sends the integer versionCode, which is 0 if the package lookup failed.
		obj.setNns_version(getAppVersionCode());
		
		sendToBackupServer(45, new Gson().toJson(obj));
	}
	
	/**
	 * The JSON object is attached as message data rather than URL-encoded into the query; code 29
	 * is queued on 2 after logging.
	 */
	public void reportTrack(JSONObject json) {

        String url = RestApi.getTml2Url();
        RestMessage restMsg = new RestMessage(29, url);
        restMsg.setData(json);
        logger.log("track url:" +restMsg.getUrl());
        logger.log("track json:" +json.toString());
        RestApi.submitTask(2, restMsg);
	}

    /**
     * Modifies the caller's JSONObject in place by adding nns_version. Any exception, including
     * one from a null json, is printed, and then nothing is queued because submitTask is the last
     * step in the try.
     */
    public void reportDataWithVersion(JSONObject json, String videoPath) {
        try{
            RestMessage restMsg = new RestMessage(37, RestApi.getTml2Url());
            // With org.json, putting a null value removes the key, so a failed versionName lookup
            // leaves nns_version absent instead of null.
            json.put("nns_version", getAppVersionName());
            restMsg.setFilePath(videoPath);
            restMsg.setData(json);
            RestApi.submitTask(2, restMsg);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Pairs the stored push id with the device identifier under code 43, together with the user id
	 * and author code.
	 */
	public void updatePushId() {

		MsgUpdatePushId obj = new MsgUpdatePushId();
		obj.setNns_method(43);
		obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
		obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
		obj.setNns_device(getDeviceIdentifier());
		obj.setNns_push_id(AppManager.getInstance().getLocalStore().getPushId());
		
		sendToBackupServer(43, new Gson().toJson(obj));
	}
	
	public void requestNewsPage(int pageNum) {
		
        MsgGetNews obj = new MsgGetNews();
		// Same entity as requestNews but with code 21 and nns_type sent as an empty string.
		obj.setNns_method(21);
		obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
		obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
		obj.setNns_page_num(""+pageNum);
		obj.setNns_page_size("");
		obj.setNns_type("");
		
		sendToBackupServer(21, new Gson().toJson(obj));
	}
	
	/**
	 * The setting string is passed through unchanged as nns_is_callback; modifyTrackSetting (52)
	 * and modifyUseSetting (53) follow the same pattern with their own field.
	 */
	public void modifyCallbackSetting(String setting) {

        MsgModifyCallback obj = new MsgModifyCallback();
        obj.setNns_method(10);
        obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
        obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
        obj.setNns_is_callback(setting);

		sendToBackupServer(10, new Gson().toJson(obj));
	}

	/**
	 * Goes to the main server with code 101; type stays an int.
	 */
	public void deleteDevice(String deviceId, int type) {
		MsgDeleteDevice obj = new MsgDeleteDevice();
		obj.setNns_method(101);
		obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
		obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
		obj.setNns_device_id(deviceId);
		obj.setNns_type(type);
		sendToMainServer(101, new Gson().toJson(obj));
	}
	
	public void sendMemberInvitation(String phone, String nickname) {

        MsgAddFamilyMember obj = new MsgAddFamilyMember();
        obj.setNns_method(51);
        obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
        obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
        obj.setNns_phone(phone);
        obj.setNns_nickname(nickname);
        // Goes out with code 51, using the same payload shape as addFamilyMember.
        sendToBackupServer(51, new Gson().toJson(obj));
    }
	
	/**
	 * Mirrors reportTrack with code 32 and a "trace" log prefix.
	 */
	public void reportTrace(JSONObject json) {

        String url = RestApi.getTml2Url();
        RestMessage restMsg = new RestMessage(32, url);
        restMsg.setData(json);
        logger.log("trace url:" + restMsg.getUrl());
        logger.log("trace json:" + json.toString());
        RestApi.submitTask(2, restMsg);
	}
	
	/**
	 * Code 6; carries only the stored user id and author code.
	 */
	public void requestFamilyMembers() {

        MsgGetFamilyMember obj = new MsgGetFamilyMember();
        obj.setNns_method(6);
        obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
        obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
		
		sendToBackupServer(6, new Gson().toJson(obj));
	}
	
	/**
	 * Unlike requestSystemMessages, the page number stays a JSON number here, while the page size
	 * is an empty string.
	 */
	public void requestSosRecords(int pageNum) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "35");
			json.put("nns_user_id", AppManager.getInstance().getLocalStore().getUserId());
			json.put("nns_page_size", "");
			json.put("nns_page_num", pageNum);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(35, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public void modifyTrackSetting(String setting) {

        MsgModifyTrack obj = new MsgModifyTrack();
        obj.setNns_method(52);
        obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
        obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
        obj.setNns_is_track(setting);

		sendToBackupServer(52, new Gson().toJson(obj));
	}
	
	/**
	 * Field roles are reversed compared with requestMemberLocation: the stored phone goes into
	 * nns_member_phone, the phone argument into nns_phone, and sign into nns_type.
	 */
	public void confirmAddMember(String phone, String sign) {

        MsgSureAddMember obj = new MsgSureAddMember();
        obj.setNns_method(16);
        obj.setNns_member_phone(AppManager.getInstance().getLocalStore().getPhone());
        obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
        obj.setNns_phone(phone);
        obj.setNns_type(sign);

		sendToBackupServer(16, new Gson().toJson(obj));
		
	}
	
	/**
	 * Code 33; carries only the stored user id and author code.
	 */
	public void requestSosPlatform() {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "33");
            json.put("nns_user_id", AppManager.getInstance().getLocalStore().getUserId());
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(33, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public void modifyUseSetting(String setting) {

        MsgModifyUse obj = new MsgModifyUse();
        obj.setNns_method(53);
        obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
        obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
        obj.setNns_is_use(setting);

		sendToBackupServer(53, new Gson().toJson(obj));
	}

	/**
	 * Both values are sent as given under code 12; this method does not compare them.
	 */
	public void changePassword(String pwd, String confirmPwd) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "12");
			json.put("nns_user_id", AppManager.getInstance().getLocalStore().getUserId());
			json.put("nns_pwd", pwd);
			json.put("nns_pwd_again", confirmPwd);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(12, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Code 47; carries only the stored user id and author code.
	 */
	public void quitFamily() {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "47");
			json.put("nns_user_id", AppManager.getInstance().getLocalStore().getUserId());
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(47, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The stored phone goes in nns_phone and the argument in nns_member_phone; requestCallback
	 * (17) and requestEmergencyCall (18) send this same shape.
	 */
	public void requestMemberLocation(String phone) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "19");
			json.put("nns_phone", AppManager.getInstance().getLocalStore().getPhone());
			json.put("nns_member_phone", phone);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(19, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Uses the userId argument rather than the stored id, and passes timeStamp through unchanged;
	 * requestUseDay sends the same shape with code 31.
	 */
	public void requestTrackDay(String timeStamp, String userId) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "28");
			json.put("nns_time", timeStamp);
			json.put("nns_user_id", userId);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(28, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Code 39; carries only the stored user id and author code.
	 */
	public void requestFeedback() {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "39");
			json.put("nns_user_id", AppManager.getInstance().getLocalStore().getUserId());
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(39, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Identical in shape to requestMemberLocation; only the code 17 differs.
	 */
	public void requestCallback(String phone) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "17");
			json.put("nns_phone", AppManager.getInstance().getLocalStore().getPhone());
			json.put("nns_member_phone", phone);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(17, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same shape as requestTrackDay with code 31.
	 */
	public void requestUseDay(String timeStamp, String userId) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "31");
			json.put("nns_time", timeStamp);
			json.put("nns_user_id", userId);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(31, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Goes to the main server with code 102, carrying the stored user id and author code only.
	 */
	public void requestFamilyDevices() {
        MsgGetFamilyDevices obj = new MsgGetFamilyDevices();
        obj.setNns_method(102);
        obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
        obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
        sendToMainServer(102, new Gson().toJson(obj));
	}
	

	/**
	 * Identical in shape to requestCallback; only the code 18 differs.
	 */
	public void requestEmergencyCall(String phone) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "18");
			json.put("nns_phone", AppManager.getInstance().getLocalStore().getPhone());
			json.put("nns_member_phone", phone);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(18, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The member id and the new nickname are sent under code 15, next to the stored user id.
	 */
	public void updateMemberNickname(String nickName, String memberId) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "15");
			json.put("nns_user_id", AppManager.getInstance().getLocalStore().getUserId());
			json.put("nns_member_id", memberId);
			json.put("nns_nickname", nickName);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(15, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Uses the userId argument, not the stored id; requestUseDays sends the same shape with code
	 * 30.
	 */
	public void requestTrackDays(String userId) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "27");
			json.put("nns_user_id", userId);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(27, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public void submitMemberContent(String memberId, String content) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "40");
			json.put("nns_user_id", AppManager.getInstance().getLocalStore().getUserId());
			json.put("nns_member_id", memberId);
			// nns_address is always sent as an empty string here.
			json.put("nns_address", "");
			json.put("nns_content", content);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(40, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same shape as requestTrackDays with code 30.
	 */
	public void requestUseDays(String userId) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "30");
			json.put("nns_user_id", userId);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(30, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Goes to the main server with code 105.
	 */
	public void renameDevice(String deviceId, String nickname) {

        MsgRenameDevice obj = new MsgRenameDevice();
        obj.setNns_method(105);
        obj.setNns_user_id(AppManager.getInstance().getLocalStore().getUserId());
        obj.setNns_author_code(AppManager.getInstance().getLocalStore().getAuthorCode());
        obj.setNns_device_id(deviceId);
        obj.setNns_nickname(nickname);

        sendToMainServer(105, new Gson().toJson(obj));

	}

	/**
	 * Identifies the requester by stored phone rather than user id, under code 7.
	 */
	public void removeMember(String memberId) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "7");
			json.put("nns_member_id", memberId);
			json.put("nns_phone", AppManager.getInstance().getLocalStore().getPhone());
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(7, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The primaryId argument goes into nns_primary_id and the current user id into nns_user_id;
	 * unbindMember instead puts the current user id into nns_primary_id.
	 */
	public void transferOwner(String primaryId) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "48");
			json.put("nns_user_id", AppManager.getInstance().getLocalStore().getUserId());
			json.put("nns_primary_id", primaryId);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(48, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public void deleteImage(String imageId) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "23");
			json.put("nns_user_id", AppManager.getInstance().getLocalStore().getUserId());
			json.put("nns_image_id", imageId);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(23, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * The member id argument goes into nns_member_id under code 49.
	 */
	public void unbindMember(String memberId) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "49");
			json.put("nns_member_id", memberId);
			json.put("nns_primary_id", AppManager.getInstance().getLocalStore().getUserId());
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(49, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The content argument is sent as nns_question under code 38.
	 */
	public void submitQuestion(String content) {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "38");
			json.put("nns_user_id", AppManager.getInstance().getLocalStore().getUserId());
			json.put("nns_question", content);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(38, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The sosId argument is sent as nns_sos_id under code 36.
	 */
	public void requestSosDetail(String sosId) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("nns_method", "36");
			json.put("nns_user_id", AppManager.getInstance().getLocalStore().getUserId());
			json.put("nns_sos_id", sosId);
			json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
			sendToBackupServer(36, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Goes to the main server with code 110; in the payload the code is the string "110".
     */
    public void requestEvaluateHistory(String devId) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("nns_method", "110");
            json.put("nns_device_id",devId);
            json.put("nns_user_id", AppManager.getInstance().getLocalStore().getUserId());
            json.put("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode());
            sendToMainServer(110, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
