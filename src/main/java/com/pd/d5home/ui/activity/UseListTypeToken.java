/*
 * Gson type token for LinkedList<Use>, so fromJson returns typed Use elements for the list
 * adapter.
 */
package com.pd.d5home.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.entity.Use;

import java.util.LinkedList;

class UseListTypeToken extends TypeToken<LinkedList<Use>> {

	final UseMessageHandler handler;
	
	UseListTypeToken(UseMessageHandler handler) {
		this.handler=handler;
	}

}
