package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SMS sign-in service (SMSSDK): no SMS leaves the phone. getVerificationCode
 * keeps a random four-digit code for the number and reports it sent; submitVerificationCode
 * reports success when the code matches the one kept for that number, else an error whose
 * Throwable message is the service's JSON {"status":n,"detail":...}: 520 wrong or unrequested
 * code, 518 empty phone number (as the app's smssdk_error_desc_5xx strings name them). Events
 * reach the registered handlers on the main thread.
 */
public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();
	private static volatile String lastCode;

	/**
	 * Ignores the context, key and secret; the SDK's initSDK registers the app key and secret with
	 * the service before codes can be requested.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		if (!handlers.contains(handler))
			handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	/** "Sends" a code to the number; the code is kept for submitVerificationCode. */
	public static void getVerificationCode(String country, String phone) {
		if (TextUtils.isEmpty(phone)) {
			report(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(518, "phone number is empty"));
			return;
		}
		String code = String.format(Locale.US, "%04d", random.nextInt(10000));
		synchronized (codes) {
			codes.put(key(country, phone), code);
		}
		lastCode = code;
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	/** Checks the code against the one last sent to the number; a code is good once. */
	public static void submitVerificationCode(String country, String phone, String code) {
		String kept;
		synchronized (codes) {
			kept = codes.get(key(country, phone));
			if (kept != null && kept.equals(code))
				codes.remove(key(country, phone));
		}
		if (kept != null && kept.equals(code)) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(520, "wrong verification code"));
		}
	}

	/** The code last "sent", which a real user would read from the SMS. */
	public static String getLastCode() {
		return lastCode;
	}

	private static String key(String country, String phone) {
		return (country == null ? "" : country.replace("+", "")) + "-" + phone;
	}

	private static Throwable error(int status, String detail) {
		return new Throwable("{\"status\":" + status + ",\"detail\":\"" + detail + "\"}");
	}

	private static void report(final int event, final int result, final Object data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (EventHandler handler : handlers)
					handler.afterEvent(event, result, data);
			}
		});
	}
}
