package com.pd.d5home.support;

import android.app.Activity;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live screens, one per class, keyed by class name. BaseActivity registers each screen in
 * onCreate and unregisters it in onDestroy; replies from the server and the plugs, which arrive on
 * worker threads, look their screen up with getCached and are dropped when it is not there.
 * Screens are held by soft reference, so the registry never keeps one alive.
 */
public class ActivityRegistry {

	private static final ActivityRegistry INSTANCE = new ActivityRegistry();

	private final ConcurrentHashMap<String, SoftReference<Activity>> activities = new ConcurrentHashMap<String, SoftReference<Activity>>();

	private ActivityRegistry() {
	}

	public static ActivityRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * Registers the screen under its class name; a newer screen of the same class replaces the
	 * older one.
	 */
	public void register(SoftReference<Activity> reference) {
		Activity activity = reference == null ? null : reference.get();
		if (activity != null) {
			activities.put(activity.getClass().getName(), reference);
		}
	}

	/**
	 * Drops the entry of className. It is called from onDestroy, so an entry that already belongs
	 * to a newer, live screen of the same class is kept.
	 */
	public void unregister(String className) {
		SoftReference<Activity> reference = activities.get(className);
		if (reference == null) {
			return;
		}
		Activity activity = reference.get();
		if (activity == null || activity.isDestroyed()) {
			activities.remove(className, reference);
		}
	}

	/**
	 * The registered screen of className, or null when none is registered or it has been
	 * collected. The caller names the type it expects.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getCached(String className) {
		SoftReference<Activity> reference = activities.get(className);
		return reference == null ? null : (T) reference.get();
	}
}
