/*
 * Gson type token that captures LinkedList<FamilyMessage>, so a JSON array can be parsed into that
 * generic list type.
 */
package com.pd.d5home.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.entity.FamilyMessage;

import java.util.LinkedList;

class FamilyMessageListType extends TypeToken<LinkedList<FamilyMessage>> {

	final HomeActivity activity;
	
	FamilyMessageListType(HomeActivity activity) {
		this.activity = activity;
	}

}
