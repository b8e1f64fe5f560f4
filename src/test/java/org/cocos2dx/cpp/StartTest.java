package org.cocos2dx.cpp;

import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.cocos2dx.jamms.the.little.prince.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// KakinManager is made once per process, and surefire gives each test class a process of its own.
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsLoadingScreenButtonsAndBillingSetupThenAsksForSkusFirst() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Fragment loadingScreen = activity.getSupportFragmentManager().findFragmentById(R.id.loading_screen);
        assertTrue(loadingScreen instanceof LoadingScreenFragment && loadingScreen.getView().isShown());
        for (int id : new int[] {R.id.button_get_skus, R.id.button_purchase,
                R.id.button_query_owned, R.id.button_purchase_history}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        TextView textView1 = KakinManager.getInstance().textView1;
        assertTrue(textView1.isShown());
        assertEquals("Billing Setup OK", textView1.getText().toString());

        activity.findViewById(R.id.button_purchase).performClick();
        assertEquals("Exec [Get Skus] first", textView1.getText().toString());
    }
}
