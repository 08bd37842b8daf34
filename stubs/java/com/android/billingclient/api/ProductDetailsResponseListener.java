// Stand-in for Play Billing's ProductDetailsResponseListener (the billing library is replaced here).
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
