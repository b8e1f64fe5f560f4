// Play Billing stand-in (see README): the members the app calls.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    private final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord{sku=" + purchase.sku + ", token=" + purchase.purchaseToken + "}";
    }
}
