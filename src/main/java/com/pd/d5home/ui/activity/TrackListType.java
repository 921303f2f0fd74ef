/*
 * Captures LinkedList of Track for Gson when TrackHandler parses a day's tracks.
 */
package com.pd.d5home.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pd.d5home.entity.Track;

import java.util.LinkedList;

class TrackListType extends TypeToken<LinkedList<Track>> {
	final TrackHandler handler;

	TrackListType(TrackHandler handler)
	{
		this.handler = handler;
	}
}
