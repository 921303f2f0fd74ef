/*
 * Captures LinkedList<FamilyMember> as a Gson TypeToken, so a JSON array can be parsed into that
 * generic list type.
 */
package com.pd.d5home.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.entity.FamilyMember;

import java.util.LinkedList;

class FamilyMemberListToken extends TypeToken<LinkedList<FamilyMember>> {

    final AddFamilyMemberActivity activity;

    FamilyMemberListToken(AddFamilyMemberActivity activity) {
        this.activity = activity;
    }
}
