/*
 * Holds the host activity for the ad wrappers and declares lifecycle hooks that each subclass
 * implements, to be called with the matching activity events.
 */
package com.google.unity.ads;

import android.app.Activity;

abstract class USBase {
	protected Activity mActivity;

	public abstract void onStartActivity();

	public abstract void onStopActivity();

	public abstract void onPauseActivity();

	public abstract void onResumeActivity();

	public abstract void onDestroyActivity();

	public abstract void onBackPressedActivity();

	protected USBase(Activity activity) {
		this.mActivity = activity;
	}
}
