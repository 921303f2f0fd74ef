/*
 * Captures the generic type LinkedList of SysMsgEntity for Gson, which cannot recover element
 * types from a plain Class.
 */
package com.pd.d5home.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.entity.SysMsgEntity;

import java.util.LinkedList;

class SysMessageListType extends
		TypeToken<LinkedList<SysMsgEntity>> {
	final SysMessageHandler handler;

	SysMessageListType(SysMessageHandler handler)
	{
		this.handler = handler;
	}
}
