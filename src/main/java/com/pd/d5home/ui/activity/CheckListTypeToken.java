/*
 * Gson type token for LinkedList<UseCheck>, so fromJson builds typed UseCheck elements instead of
 * generic maps.
 */
package com.pd.d5home.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.entity.UseCheck;

import java.util.LinkedList;

class CheckListTypeToken extends TypeToken<LinkedList<UseCheck>> {

	final UseMessageHandler handler;
	
	CheckListTypeToken(UseMessageHandler handler) {
		this.handler=handler;
	}
}
