/*
 * Keeps one static list of live activities shared by all callers. Callers add and remove
 * activities, and both finish methods walk a copy of the list, so removals that happen while
 * finishing cannot disturb the loop.
 */
package com.talnera.anfinal.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 AnFinalActivity，onCreate 时加入，onDestroy 时移除
 */
public class AnFinalActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 没有加入过的 activity 不处理
     */
    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭这个类的所有 activity
     */
    public static void finishActivity(Class<?> cls) {
        // finish 后 onDestroy 会移除自己，所以遍历副本
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches the exact class only, so subclasses of cls are left running.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * 退出当前应用：关闭所有 activity
     */
    public static void appExit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
