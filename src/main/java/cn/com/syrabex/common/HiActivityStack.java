/*
 * Singleton registry of open activities: callers add each activity as it starts, and
 * finishActivity removes one and finishes it. appExit pops every registered activity, finishes any
 * not already finishing, then kills the app's own process.
 */
package cn.com.syrabex.common;

import android.app.Activity;
import android.os.Process;

import java.util.Stack;

/** The app's open activities, so that the app can close them all on exit. */
public class HiActivityStack {

    private static final HiActivityStack INSTANCE = new HiActivityStack();
    private final Stack<Activity> activities = new Stack<>();

    private HiActivityStack() {
    }

    public static HiActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        // The null check guards only the finish call, because removing null from the stack is
        // harmless.
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    public void appExit() {
        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            if (!activity.isFinishing()) activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
