/*
 * Keeps a lazily created, process-wide stack of activities so callers can finish the top ones, one
 * activity of a given class, or all of them. Activities are appended at the end, which is the top.
 * Each finish both calls Activity.finish and removes the entry, so the loops that read the top
 * shrink the stack on every pass and end when it is empty.
 */
package com.obsatix.mobile.shandianyue;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
	private Stack<Activity> activities = new Stack<Activity>();
	
	private static ActivityStack instance;
	
	private ActivityStack() {
	}
	
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activities.remove(activity);
		}
	}
	
	public Activity getTopActivity() {
		return activities.lastElement();
	}
	
	public void pushActivity(Activity activity) {
		activities.add(activity);
	}
	
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
	
	/**
	 * Finishes activities from the top down, including the first one whose class equals cls. If
	 * none matches, the stack is emptied.
	 */
	public void popUntil(Class cls) {
		while (!activities.isEmpty()) {
			Activity activity = getTopActivity();
			if (activity == null) {
				break;
			}
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
				break;
			}
			finishActivity(activity);
		}
	}
	
	public void finishActivityOfClass(Class cls) {
		for (Activity activity : activities) {
			if (activity == null) {
				break;
			}
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
				break;
			}
		}	
	}
	
	public void finishAll() {
		while (!activities.isEmpty()) {
			Activity activity = getTopActivity();
			if (activity == null) {
				break;
			}
			finishActivity(activity);
		}
	}

}
