/*
 * Captures LinkedList of TrackCheck as a Gson type so the per-day check counts deserialize into
 * typed elements.
 */
package com.pd.d5home.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.entity.TrackCheck;

import java.util.LinkedList;

class TrackCheckListType extends TypeToken<LinkedList<TrackCheck>> {
	final TrackHandler handler;

	TrackCheckListType(TrackHandler handler)
	{
		this.handler = handler;
	}
}
