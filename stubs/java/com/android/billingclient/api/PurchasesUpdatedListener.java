// Stand-in for Play Billing's PurchasesUpdatedListener (the billing library is replaced here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
