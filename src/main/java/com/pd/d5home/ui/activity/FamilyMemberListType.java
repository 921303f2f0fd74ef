/*
 * Gson type token that captures the generic type LinkedList<FamilyMember>, so a JSON array can be
 * parsed into exactly that list type.
 */
package com.pd.d5home.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.entity.FamilyMember;

import java.util.LinkedList;

class FamilyMemberListType extends TypeToken<LinkedList<FamilyMember>> {

	final HomeActivity activity;
	
	FamilyMemberListType(HomeActivity activity) {
		this.activity = activity;
	}

}
