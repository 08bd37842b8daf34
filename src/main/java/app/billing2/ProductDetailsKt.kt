/*
 * Two ProductDetails extensions: one reads a display price, the other reads the first subscription
 * offer's token.
 */
package app.billing2

import com.android.billingclient.api.ProductDetails

/**
 * Returns a formatted price: for "subs" the first pricing phase of the first offer, otherwise the
 * one-time price; "" when any step is absent.
 */
fun ProductDetails.getOfferToken(): String {
    return if (productType == "subs") {
        subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases?.pricingPhaseList
            ?.firstOrNull()
            ?.formattedPrice ?: ""
    } else oneTimePurchaseOfferDetails?.formattedPrice ?: ""
}

fun ProductDetails.getFirstOfferToken(): String? {
    return subscriptionOfferDetails?.firstOrNull()?.offerToken
}
