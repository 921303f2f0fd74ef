package com.pd.d5home.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.entity.PhotoItem;

import java.util.LinkedList;

/**
 * Carries the generic type LinkedList<PhotoItem> for Gson; the subclass keeps the type argument at
 * runtime.
 */
class PhotoItemListTypeToken extends TypeToken<LinkedList<PhotoItem>> {
	final PhotoHandler handler;

	PhotoItemListTypeToken(PhotoHandler handler) {
		this.handler = handler;
	}
}
