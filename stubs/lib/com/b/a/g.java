package com.b.a;

import android.content.Context;

/**
 * Stand-in for the obfuscated analytics agent: page and event reports go to an ad/analytics
 * service that is not part of this app, so every call is a no-op.
 */
public final class g {

	private g() {
	}

	/** Page left (called from onPause). */
	public static void a(Context context) {
	}

	/** Event with the given id. */
	public static void a(Context context, String eventId) {
	}

	/** Page shown (called from onResume). */
	public static void b(Context context) {
	}
}
