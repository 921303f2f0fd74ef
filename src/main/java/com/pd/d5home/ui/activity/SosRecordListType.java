/*
 * Keeps the generic type LinkedList<SosRecordEntity> at runtime so Gson can build typed record
 * lists.
 */
package com.pd.d5home.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.entity.SosRecordEntity;

import java.util.LinkedList;

class SosRecordListType extends TypeToken<LinkedList<SosRecordEntity>> {
	final SosRecordHandler handler;

	SosRecordListType(SosRecordHandler handler) {
		this.handler = handler;
	}
}
