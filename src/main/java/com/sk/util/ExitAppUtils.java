package com.sk.util;

import android.app.Activity;

import java.util.LinkedList;

/**
 * Registry of the live activities, oldest first; BaseActivity and BaseFragmentActivity add
 * themselves in onCreate and remove themselves in onDestroy.
 */
public class ExitAppUtils {

	private static ExitAppUtils instance;

	private final LinkedList<Activity> activities = new LinkedList<Activity>();

	private ExitAppUtils() {
	}

	public static synchronized ExitAppUtils getInstance() {
		if (instance == null) {
			instance = new ExitAppUtils();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// Null and repeated activities are ignored, so each appears once and the list stays in
		// registration order.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized void delActivity(Activity activity) {
		activities.remove(activity);
	}

	/** The oldest registered activity, or null when none is registered. */
	public synchronized Activity getFristActivity() {
		// All access is synchronized on the single instance, so this read sees adds and removals
		// from any thread.
		return activities.isEmpty() ? null : activities.getFirst();
	}
}
