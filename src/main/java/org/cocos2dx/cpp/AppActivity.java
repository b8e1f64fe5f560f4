package org.cocos2dx.cpp;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.cocos2dx.jamms.the.little.prince.R;

public class AppActivity extends FragmentActivity {
    //The paid ("remove ads") state, in the file that the engine's UserDefault reads.
    static final String PREFS = "Cocos2dxPrefsFile";
    static final String PAY = "pay";

    protected static AppActivity me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.loading_screen, new LoadingScreenFragment())
                .commit();
        }

        KakinManager kakinManager = KakinManager.getInstance();
        for (int id : new int[] {R.id.button_get_skus, R.id.button_purchase,
                R.id.button_query_owned, R.id.button_purchase_history}) {
            findViewById(id).setOnClickListener(kakinManager);
        }

        //KakinManager is one per process: its text moves to this screen.
        TextView textView1 = kakinManager.textView1;
        if (textView1.getParent() != null) {
            ((ViewGroup) textView1.getParent()).removeView(textView1);
        }
        ((ViewGroup) findViewById(R.id.main)).addView(textView1);
    }

    public static void savePay() {
        me.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(PAY, true).apply();
    }

    public static void resetPay() {
        me.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(PAY, false).apply();
    }
}
