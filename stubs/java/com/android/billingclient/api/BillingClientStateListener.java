// Stand-in for Play Billing's BillingClientStateListener (the billing library is replaced here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
