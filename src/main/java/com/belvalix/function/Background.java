/*
 * Tracks whether the app's activity has gone to the background and notifies a listener on each
 * transition. init must be called with the activity, and setBackgroundListener with a listener,
 * before onStop or onResume run, because both read these static fields. onStop looks at the top
 * activity of the running task. Unless that activity is one of the listed ad activities, it sets
 * the background flag and calls enterBackground. onResume calls enterForeground only when the flag
 * is set and the stored activity is itself on top, then clears the flag.
 */
package com.belvalix.function;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.cyvebex.tool.Tool;

import java.util.List;

public class Background {

    /**
     * Shared by all the static methods: its application context is used for system-service
     * lookups, and its component name identifies the app's own screen.
     */
    private static Activity mActivity = null;
    /**
     * Set only by onStop and cleared only by onResume, so enterForeground fires at most once for
     * each background entry that was reported.
     */
    private static boolean mIsBackground = false;
    private static BackgroundListener mBackgroundListener = null;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static void onStop() {
        String curClassName = getCurClassName(mActivity.getApplicationContext());
        // Ad activities shown on top of the game do not count as leaving the app
        if (curClassName.equals("com.facebook.ads.AudienceNetworkActivity") ||
                curClassName.equals("com.google.android.gms.ads.AdActivity") ||
                curClassName.equals("com.chartboost.sdk.CBImpressionActivity")) {
            return;
        }
        Tool.log_v("background", "onStop_curClassName:" + curClassName);
        // The flag is set before the listener is notified, so that a later onResume can pair this
        // event with exactly one enterForeground.
        mIsBackground = true;
        mBackgroundListener.enterBackground();
    }

    public static void onResume() {
        String myClassName = mActivity.getComponentName().getClassName();
        String curClassName = getCurClassName(mActivity.getApplicationContext());
        Tool.log_v("background", "onResume_curClassName:" + curClassName);
        // Only a resume where this activity is itself on top counts. If another activity is still
        // on top, the flag stays set for a later resume.
        if (myClassName.equals(curClassName)) {
            if (mIsBackground) {
                mIsBackground = false;
                mBackgroundListener.enterForeground();
            }
        }
    }

    public static void setBackgroundListener(BackgroundListener backgroundListener) {
        mBackgroundListener = backgroundListener;
    }

    private static String getCurClassName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the first task returned and its top activity. This relies on the list having at
        // least one entry, since get(0) throws on an empty list.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        return cn.getClassName();
    }

    /**
     * Returns false only when a process named after the package has importance exactly
     * IMPORTANCE_PERCEPTIBLE. A null process list, or no match, yields true.
     */
    private static boolean isAppOnBackground() {
        boolean isOnBackground = true;
        ActivityManager activityManager = (ActivityManager) mActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mActivity.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return isOnBackground;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
                isOnBackground = false;
                break;
            }
        }
        return isOnBackground;
    }

    private static void onUserLeaveHint() {
    }
}
