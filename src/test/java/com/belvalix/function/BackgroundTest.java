/*
 * Checks Background's foreground detection through a shadowed ActivityManager, whose single task
 * names the top activity. An onStop with an ad activity on top reports nothing, while an onStop
 * with another app on top reports background. The onResume that follows reports foreground once,
 * even when it is called twice.
 */
package com.belvalix.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private void topActivity(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("any.package", className);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void leavingAndComingBackReachTheListenerOnce() {
        Background.init(activity);
        Background.setBackgroundListener(new BackgroundListener() {
            @Override
            public void enterBackground() {
                calls.add("background");
            }

            @Override
            public void enterForeground() {
                calls.add("foreground");
            }
        });
        // With the Audience Network ad activity in front, the game counts as still in the
        // foreground, so neither this stop nor the resume after it reaches the listener.
        topActivity("com.facebook.ads.AudienceNetworkActivity");
        Background.onStop();
        topActivity(activity.getComponentName().getClassName());
        Background.onResume();
        assertEquals(Collections.emptyList(), calls);

        topActivity("com.other.app.MainActivity");
        Background.onStop();
        topActivity(activity.getComponentName().getClassName());
        Background.onResume();
        // A second onResume while already in the foreground must not add another callback.
        Background.onResume();
        assertEquals(List.of("background", "foreground"), calls);
    }
}
