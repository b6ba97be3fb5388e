/*
 * Keeps one process-wide stack of live activities, with the most recently added one treated as the
 * current screen. Callers push with addActivity and remove with killActivity, and every method
 * locks on the single instance so calls from different threads see one consistent stack.
 */
package com.tz.nsb.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理：创建时入栈，销毁时出栈，栈顶为当前界面
 */
public class AppManager {

    /**
     * Created when the class loads, so getInstance needs no null check or locking.
     */
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从栈中移除（在onDestroy中调用，不再finish）
     */
    public synchronized void killActivity(Activity activity) {
        // Removes the activity wherever it sits in the stack, not only from the top; an activity
        // that was never added leaves the stack unchanged.
        activityStack.remove(activity);
    }

    public synchronized int getActivitySize() {
        return activityStack.size();
    }

    /**
     * 栈顶Activity，栈空时为null
     */
    public synchronized Activity getTopActivity() {
        // add appends to the end of the Stack, so the last element is the newest activity.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
