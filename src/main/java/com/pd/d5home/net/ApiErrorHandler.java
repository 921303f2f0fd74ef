package com.pd.d5home.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.common.Logger;
import com.pd.d5home.util.ErrorMessages;

/**
 * Tells the user that a request to the server failed. The HTTP tasks call it from their worker
 * threads, so the message is shown as a toast on the main thread.
 */
public class ApiErrorHandler {

	private static final ApiErrorHandler INSTANCE = new ApiErrorHandler();

	private final Logger log = new Logger(ApiErrorHandler.class);

	private ApiErrorHandler() {
	}

	public static ApiErrorHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * code is the HTTP status, or the request's method number when the request itself failed;
	 * message is the text to show. Without a text, the server code's text from ErrorMessages is
	 * shown.
	 */
	public void handleError(final int code, final String message) {
		log.error("http error " + code + ": " + message);
		final Context context = AppManager.getInstance().getContext();
		if (context == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String text = TextUtils.isEmpty(message) ? ErrorMessages.getErrorMessage(context, code) : message;
				AppUtils.showToast(context, text);
			}
		});
	}
}
