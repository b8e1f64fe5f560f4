package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase.PurchaseState;

import org.cocos2dx.jamms.the.little.prince.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KakinManagerTest {
    private static final String SKU = "org.cocos2dx.jamms.the.little.prince.remove.ads1";
    private AppActivity activity;

    @Before
    public void launch() {
        BillingClient.resetStore();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private String click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return KakinManager.getInstance().textView1.getText().toString();
    }

    private String purchase() {
        click(R.id.button_get_skus);
        return click(R.id.button_purchase);
    }

    private boolean paid() {
        return activity.getSharedPreferences(AppActivity.PREFS, Context.MODE_PRIVATE).getBoolean(AppActivity.PAY, false);
    }

    @Test
    public void getSkusListsTheThreeRemoveAdsSkus() {
        String text = click(R.id.button_get_skus);
        assertTrue(text, text.matches("(Sku=.+\\.remove\\.ads[123] Price=\\S+\n){3}"));
    }

    @Test
    public void purchaseNotPaidSavesNothing() {
        assertEquals("USER_CANCELED", purchase());
        BillingClient.setBuyerAnswer(PurchaseState.PENDING);
        assertEquals(SKU + "\n State=pending\n", purchase());
        assertFalse(paid());
    }

    @Test
    public void paidPurchaseIsSavedAndAcknowledgedThenOwned() {
        BillingClient.setBuyerAnswer(PurchaseState.PURCHASED);
        assertEquals(SKU + "\n State=purchased\n", purchase());
        assertTrue(paid());
        assertTrue(BillingClient.newBuilder(activity).build()
            .queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().get(0).isAcknowledged());

        AppActivity.resetPay();
        assertEquals("ITEM_ALREADY_OWNED", click(R.id.button_purchase));
        assertTrue(paid());
    }

    @Test
    public void queryOwnedResetsPayWhenNothingIsOwnedAndSavesItWhenOwned() {
        AppActivity.savePay();
        assertEquals("Query Success\nOwned Nothing", click(R.id.button_query_owned));
        assertFalse(paid());

        BillingClient.setBuyerAnswer(PurchaseState.PURCHASED);
        purchase();
        AppActivity.resetPay();
        assertEquals("Query Success\n" + SKU + "\n", click(R.id.button_query_owned));
        assertTrue(paid());
    }

    @Test
    public void purchaseHistoryNamesThePurchasedSku() {
        assertEquals("No History", click(R.id.button_purchase_history));
        BillingClient.setBuyerAnswer(PurchaseState.PURCHASED);
        purchase();
        String text = click(R.id.button_purchase_history);
        assertTrue(text, text.startsWith("Purchase History=") && text.contains(SKU));
    }
}
