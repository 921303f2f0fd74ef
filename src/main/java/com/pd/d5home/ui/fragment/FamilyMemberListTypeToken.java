/*
 * Captures the generic type LinkedList<FamilyMember> for Gson, whose getType() lets a JSON array
 * be deserialized into a member list despite type erasure.
 */
package com.pd.d5home.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.entity.FamilyMember;

import java.util.LinkedList;

class FamilyMemberListTypeToken extends TypeToken<LinkedList<FamilyMember>> {

	final FamilyFragment familyFragment;

	FamilyMemberListTypeToken(FamilyFragment familyFragment) {
		this.familyFragment = familyFragment;
	}
}
