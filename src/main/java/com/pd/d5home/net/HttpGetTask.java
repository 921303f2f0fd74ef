package com.pd.d5home.net;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * RestApi task 1: a GET of the message's URL, which already carries the request as its data
 * parameter.
 */
public class HttpGetTask extends HttpRequestTask {

	public HttpGetTask(RestMessage message) {
		super(message);
	}

	@Override
	protected HttpUriRequest buildRequest() {
		return new HttpGet(message.getUrl());
	}
}
