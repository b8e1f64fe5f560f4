package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The app's start (see README): launches AppActivity, clicks the buttons named in -Dclick= and prints
// the result text after the start and after each click.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println(KakinManager.getInstance().textView1.getText());
        for (String name : System.getProperty("click", "").split(",")) {
            if (!name.isEmpty()) {
                activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()))
                    .performClick();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println(KakinManager.getInstance().textView1.getText());
            }
        }
    }
}
