// Play Billing stand-in (see README): the members the app calls.
// It is the store too: its products, the purchases made in this process, and a buyer who doesn't pay.
package com.android.billingclient.api;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase.PurchaseState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final String[][] PRODUCTS = {
        {"org.cocos2dx.jamms.the.little.prince.remove.ads1", "$0.99"},
        {"org.cocos2dx.jamms.the.little.prince.remove.ads2", "$1.99"},
        {"org.cocos2dx.jamms.the.little.prince.remove.ads3", "$2.99"},
    };
    private static final List<Purchase> purchases = new ArrayList<>();
    private static int buyerAnswer = PurchaseState.UNSPECIFIED_STATE;

    /** A test's own call: the buyer ends each flow PURCHASED or PENDING; any other state cancels. */
    public static void setBuyerAnswer(int purchaseState) {
        buyerAnswer = purchaseState;
    }

    /** A test's own call: the store as new. */
    public static void resetStore() {
        purchases.clear();
        buyerAnswer = PurchaseState.UNSPECIFIED_STATE;
    }

    private PurchasesUpdatedListener listener;

    //The client is its own builder.
    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return this;
    }

    public BillingClient enablePendingPurchases() {
        return this;
    }

    public BillingClient build() {
        return this;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String[] product : PRODUCTS) {
            if (params.skus.contains(product[0])) {
                skuDetailsList.add(new SkuDetails(product[0], product[1]));
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(OK), skuDetailsList);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        for (Purchase purchase : purchases) {
            if (purchase.sku.equals(sku) && purchase.purchaseState == PurchaseState.PURCHASED) {
                return new BillingResult(ITEM_ALREADY_OWNED);
            }
        }
        int answer = buyerAnswer;
        //The flow ends later, when the buyer leaves the store's screen.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer != PurchaseState.PURCHASED && answer != PurchaseState.PENDING) {
                listener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null);
                return;
            }
            Purchase purchase = new Purchase(sku, answer, "token" + (purchases.size() + 1));
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase));
        });
        return new BillingResult(OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int responseCode = ITEM_NOT_OWNED;
        for (Purchase purchase : purchases) {
            if (purchase.purchaseToken.equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                responseCode = OK;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(responseCode));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(OK, new ArrayList<>(purchases));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : purchases) {
            records.add(new PurchaseHistoryRecord(purchase));
        }
        responseListener.onPurchaseHistoryResponse(new BillingResult(OK), records);
    }
}
