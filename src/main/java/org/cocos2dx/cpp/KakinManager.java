/*
 * Wraps the Play Billing client for in-app products that remove ads. The single instance connects
 * when it is first built, loads details for three fixed product ids, starts a purchase for one of
 * them, and handles purchase results by recording payment through AppActivity and acknowledging
 * it. onClick picks which step runs. The loaded product details are shared state, so Get Skus has
 * to finish before a purchase can start. Every result or error code ends up as text in textView1.
 */
package org.cocos2dx.cpp;

import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Purchase.PurchaseState;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.jamms.the.little.prince.R;

public class KakinManager extends AppActivity
    implements View.OnClickListener, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener
{
    /**
     * Receives every status and error message; each setText replaces the earlier text, so only the
     * latest result stays visible.
     */
    TextView textView1 = new TextView(me);
    /**
     * Stays null until querySkuList gets an OK response, and getSkuDetails refuses every lookup
     * while it is null; an OK response that carries a null list sets it back to null.
     */
    List<SkuDetails> mySkuDetailsList;

    private BillingClient billingClient;
    /**
     * Holder idiom: ConfigInstanceHolder is initialised on the first call, so the billing
     * connection starts then and not when the class loads.
     */
    public static KakinManager getInstance() { return ConfigInstanceHolder.INSTANCE; }

    public static class ConfigInstanceHolder {
        private static final KakinManager INSTANCE = new KakinManager();
    }

    private KakinManager() {
        // Registering this object as the listener routes the outcome of launchBillingFlow to
        // onPurchasesUpdated; enablePendingPurchases lets purchases arrive in the PENDING state,
        // which handlePurchase handles separately.
        billingClient = BillingClient
            .newBuilder(me)
            .setListener(this)
            .enablePendingPurchases()
            .build();

        // The connection is asynchronous; calls made before setup reports OK can come back with a
        // non-OK code, which showResponseCode displays.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingResponseCode.OK) {
                    textView1.setText("Billing Setup OK");
                } else {
                    showResponseCode(responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only reports the disconnect; no reconnect is started here, so later calls return
                // SERVICE_DISCONNECTED until startConnection runs again.
                textView1.setText("Billing Servise Disconnected. Retry");
            }
        });
    }

    void querySkuList() {
        //今回は固定で商品を作る
        List<String> skuList = new ArrayList<>();
        // startPurchase from onClick uses the first of these three ids.
        skuList.add("org.cocos2dx.jamms.the.little.prince.remove.ads1");
        skuList.add("org.cocos2dx.jamms.the.little.prince.remove.ads2");
        skuList.add("org.cocos2dx.jamms.the.little.prince.remove.ads3");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        // The answer arrives later on a callback, so mySkuDetailsList is only set after
        // querySkuList has already returned.
        billingClient.querySkuDetailsAsync(
                params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        StringBuffer sb = new StringBuffer("");
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingResponseCode.OK) {
                            // Stored before the null check, so a null list also replaces whatever
                            // was loaded earlier.
                            mySkuDetailsList = skuDetailsList;
                            if (skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    // Produces one line per product, for example
                                    // Sku=org.cocos2dx.jamms.the.little.prince.remove.ads1 Price=
                                    // followed by the store's formatted price.
                                    sb.append("Sku=" + skuDetails.getSku() + " Price=" + skuDetails.getPrice() + "\n");
                                }
                            } else {
                                sb.append("No Sku");
                            }
                            textView1.setText(sb);
                        } else {
                            showResponseCode(responseCode);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // Ids not matched by a case do nothing.
            switch (view.getId()) {
                case R.id.button_get_skus:
                    //商品名（sku）の一覧を取得する。
                    querySkuList();
                    break;
                case R.id.button_purchase:
                    //商品を購入する
                    startPurchase("org.cocos2dx.jamms.the.little.prince.remove.ads1");
                    break;
                case R.id.button_query_owned:
                    //所有しているかどうかを調べる
                    queryOwned();
                    break;
                case R.id.button_purchase_history:
                    //購入履歴を取る
                    queryPurchaseHistory();
                    break;
            }
        }
    }

    void startPurchase(String sku)
    {
        //リストになかったら処理しない。
        SkuDetails skuDetails = getSkuDetails(sku);
        if (skuDetails != null) {
            BillingFlowParams billingFlowParams = BillingFlowParams
                    .newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            // Returns at once with whether the flow could start; the purchase outcome arrives
            // later in onPurchasesUpdated. An OK result is also shown, writing OK to the text
            // view.
            BillingResult billingResult = billingClient.launchBillingFlow(me, billingFlowParams);
            int responseCode = billingResult.getResponseCode();
            showResponseCode(responseCode);
        }
    }

    SkuDetails getSkuDetails(String sku)
    {
        if (mySkuDetailsList == null) {
            textView1.setText("Exec [Get Skus] first");
            return null;
        }
        SkuDetails skuDetails = null;
        // The loop never breaks, so if an id appeared twice the last match would be returned.
        for(SkuDetails item : mySkuDetailsList) {
            if (item.getSku().equals(sku)) {
                skuDetails = item;
            }
        }
        if (skuDetails == null) {
            textView1.setText(sku + " is not found");
        }
        return skuDetails;
    }

    //購入処理から呼ばれるコールバック
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        StringBuffer sb = new StringBuffer("");
        int responseCode = billingResult.getResponseCode();
        // An OK code with a null list takes the else branch, where showResponseCode prints OK.
        if (responseCode == BillingResponseCode.OK &&purchases != null) {
            for (Purchase purchase : purchases) {
                // May record payment and start an acknowledgement as a side effect, besides
                // returning the label shown here.
                String purchaseState = handlePurchase(purchase);
                sb.append(purchase.getSku());
                sb.append("\n");
                sb.append(" State=");
                sb.append(purchaseState);
                sb.append("\n");
            }
            textView1.setText(sb);
        } else {
            showResponseCode(responseCode);
        }
    }

    String handlePurchase(Purchase purchase)
    {
        //購入状態の処理。
        //必ずしもPURCHASEDになっているとは限らない。
        String status;
        int state = purchase.getPurchaseState();
        // Only PURCHASED grants the reward; a PENDING purchase is left alone until a later update
        // reports it as purchased.
        if (state == PurchaseState.PURCHASED) {
            //購入完了したので、処理をする。
            AppActivity.savePay();

            //未承認の購入はacknowledgeする。
            if (!purchase.isAcknowledged()) {
                // Google Play refunds in-app purchases that stay unacknowledged for three days;
                // the result of this asynchronous call arrives in onAcknowledgePurchaseResponse.
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(params, this);
            }
            status = "purchased";
        }
        else if (state == PurchaseState.PENDING) {
            //保留中。この状態では処理をしない。
            status = "pending";
        }
        else if (state == PurchaseState.UNSPECIFIED_STATE) {
            status = "unspecified state";
        }
        else {
            status = "error";
        }
        return status;
    }

    //確認の応答コールバック
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        // Only failures are shown, so after a successful acknowledgement the purchase list from
        // onPurchasesUpdated stays on screen.
        if (responseCode != BillingResponseCode.OK) {
            showResponseCode(responseCode);
        }
    }


    void queryOwned() {
        StringBuffer sb = new StringBuffer("");
        // Synchronous call that reads the purchases cached by the Play Store app on the device.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        int responseCode = purchasesResult.getResponseCode();
        if (responseCode == BillingResponseCode.OK) {
            sb.append("Query Success\n");
            List<Purchase> purchaseList = purchasesResult.getPurchasesList();
            // An empty list clears the paid flag, so each query recomputes ownership; any owned
            // in-app purchase sets the flag, whatever its state and whichever of the products it
            // is.
            if (purchaseList.isEmpty()) {
                sb.append("Owned Nothing");
                AppActivity.resetPay();
            } else {
                //課金処理
                AppActivity.savePay();
                for (Purchase purchase : purchaseList) {
                    sb.append(purchase.getSku());
                    sb.append("\n");
                }
            }
            textView1.setText(sb);
        }
        else
        {
            showResponseCode(responseCode);
        }
    }

    void queryPurchaseHistory() {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingResponseCode.OK) {
                            // A null list and an empty list are both reported as No History.
                            if (purchaseHistoryRecordList == null || purchaseHistoryRecordList.size() == 0) {
                                textView1.setText("No History");
                            } else {
                                for (PurchaseHistoryRecord record : purchaseHistoryRecordList) {
                                    StringBuffer sb = new StringBuffer("");
                                    sb.append("Purchase History=" + record.toString() + "\n");
                                    textView1.setText(sb);
                                }
                            }
                        } else {
                            showResponseCode(responseCode);
                        }
                    }
                });
    }

    void showResponseCode(int responseCode) {
        // Codes without a case, such as SERVICE_TIMEOUT, leave the text unchanged.
        switch (responseCode) {
            case BillingResponseCode.BILLING_UNAVAILABLE:
                textView1.setText("BILLING_UNAVAILABLE");
                break;
            case BillingResponseCode.DEVELOPER_ERROR:
                textView1.setText("DEVELOPER_ERROR");
                break;
            case BillingResponseCode.ERROR:
                textView1.setText("ERROR");
                break;
            case BillingResponseCode.FEATURE_NOT_SUPPORTED:
                textView1.setText("FEATURE_NOT_SUPPORTED");
                break;
            case BillingResponseCode.ITEM_ALREADY_OWNED:
                textView1.setText("ITEM_ALREADY_OWNED");
                // When launchBillingFlow reports the item as already owned, the user has paid
                // before, so the paid flag is set here as well.
                AppActivity.savePay();
                break;
            case BillingResponseCode.ITEM_NOT_OWNED:
                textView1.setText("ITEM_NOT_OWNED");
                break;
            case BillingResponseCode.ITEM_UNAVAILABLE:
                textView1.setText("ITEM_UNAVAILABLE");
                break;
            case BillingResponseCode.OK:
                textView1.setText("OK");
                break;
            case BillingResponseCode.SERVICE_DISCONNECTED:
                textView1.setText("SERVICE_DISCONNECTED");
                break;
            case BillingResponseCode.SERVICE_UNAVAILABLE:
                textView1.setText("SERVICE_UNAVAILABLE");
                break;
            case BillingResponseCode.USER_CANCELED:
                textView1.setText("USER_CANCELED");
                break;
        }
    }
}
