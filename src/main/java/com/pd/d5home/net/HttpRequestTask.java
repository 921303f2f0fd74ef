package com.pd.d5home.net;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.Logger2;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends one RestMessage and hands the reply on as HttpTask does: a 200 body goes to the response
 * dispatcher under the message's action, any other status, or no answer at all, to
 * ApiErrorHandler. Subclasses say how the request is built.
 */
abstract class HttpRequestTask implements Runnable {

	Logger2 log = new Logger2(getClass());

	protected final RestMessage message;

	HttpRequestTask(RestMessage message) {
		this.message = message;
	}

	/**
	 * The request to send, or null when there is nothing to send.
	 */
	protected abstract HttpUriRequest buildRequest() throws Exception;

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		HttpParams httpParameters = new BasicHttpParams();
		// Same limits as HttpTask.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		HttpResponse httpResponse;
		try {
			HttpUriRequest request = buildRequest();
			if (request == null) {
				return;
			}
			httpResponse = httpClient.execute(request);
		} catch (Exception e) {
			log.error("request " + message.getAction() + " failed: " + message.getUrl(), e);
			ApiErrorHandler.getInstance().handleError(message.getAction(), getString(R.string.http_error_request));
			return;
		}

		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			try {
				byte[] body = EntityUtils.toByteArray(httpResponse.getEntity());
				AppManager.getInstance().getSettings().handleRawResponse(message.getAction(), body);
			} catch (Exception e) {
				log.error("reply " + message.getAction() + " not handled", e);
			}
		} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
			ApiErrorHandler.getInstance().handleError(statusCode, getString(R.string.http_error_miss));
		} else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
			ApiErrorHandler.getInstance().handleError(statusCode, getString(R.string.http_error_server_fail));
		} else {
			ApiErrorHandler.getInstance().handleError(statusCode, getString(R.string.http_error_unknow));
		}
	}

	private static String getString(int resId) {
		return AppManager.getInstance().getContext().getResources().getString(resId);
	}
}
