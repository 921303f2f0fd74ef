/*
 * Keeps the generic type LinkedList<FamilyMember> at runtime by subclassing TypeToken, so Gson can
 * deserialize typed member lists.
 */
package com.pd.d5home.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.entity.FamilyMember;

import java.util.LinkedList;

class MemberListType extends TypeToken<LinkedList<FamilyMember>> {
	final SelectMemberActivity activity;

	MemberListType(SelectMemberActivity activity) {
		this.activity = activity;
	}
}
