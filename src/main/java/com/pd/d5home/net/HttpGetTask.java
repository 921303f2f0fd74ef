package com.pd.d5home.net;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * RestApi task 1: a GET of the message's URL, which already carries the request as its data
 * parameter; the reply is handled as HttpTask handles it.
 */
public class HttpGetTask extends HttpTask {

	public HttpGetTask(RestMessage message) {
		super(message);
	}

	@Override
	HttpUriRequest buildPost() {
		return new HttpGet(message.getUrl());
	}
}
