package com.pd.d5home.net;

import com.pd.d5home.app.AppManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * RestApi task 3: the plug control records (method 103) posted as a form to the message's URL.
 * The fields are those of MsgDeviceHandleAllRecords: nns_method, nns_user_id, nns_author_code,
 * and nns_device_data, the JSON array of records that ApiRequester put in the message content.
 */
public class HttpPostTask extends HttpTask {

	public HttpPostTask(RestMessage message) {
		super(message);
	}

	@Override
	HttpUriRequest buildPost() {
		HttpPost post = new HttpPost(message.getUrl());
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		fields.add(new BasicNameValuePair("nns_method", String.valueOf(message.getAction())));
		fields.add(new BasicNameValuePair("nns_user_id", AppManager.getInstance().getLocalStore().getUserId()));
		fields.add(new BasicNameValuePair("nns_author_code", AppManager.getInstance().getLocalStore().getAuthorCode()));
		fields.add(new BasicNameValuePair("nns_device_data", message.getContent()));
		try {
			post.setEntity(new UrlEncodedFormEntity(fields, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return post;
	}
}
