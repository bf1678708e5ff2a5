/*
 * Keeps a weak reference to the activity most recently created or resumed, fed by the
 * application's lifecycle callbacks, and drops it when that activity is destroyed.
 */
package com.zenrilia.shufaapp.global;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity in front: the last one created or resumed that is not yet destroyed.
 */
public class AppActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final AppActivityManager instance = new AppActivityManager();

    /**
     * The reference is weak, so holding it never keeps a finished activity alive; get() may return
     * null once the activity is collected.
     */
    private WeakReference<Activity> currentActivity;

    public static AppActivityManager getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears it, so destroying an activity behind the front leaves
        // the reference alone; after clearing, it stays null until another activity is created or
        // resumed.
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }
}
