/*
 * Gives Gson the full generic type, a LinkedList of EvaluateEntity, which a class literal cannot
 * carry.
 */
package com.pd.d5home.device.ogemray.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.entity.EvaluateEntity;

import java.util.LinkedList;

class EvaluateListTypeToken extends TypeToken<LinkedList<EvaluateEntity>> {

	final EvaluateListActivity activity;
	
	EvaluateListTypeToken(EvaluateListActivity activity) {
		this.activity = activity;
	}
	
}
