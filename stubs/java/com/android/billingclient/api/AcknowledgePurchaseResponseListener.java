// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (the billing library is replaced here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
