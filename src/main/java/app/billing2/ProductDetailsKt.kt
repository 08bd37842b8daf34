package app.billing2

import com.android.billingclient.api.ProductDetails

/**
 * Subscriptions and other products read different chains. Any missing link gives an empty string.
 */
fun ProductDetails.getOfferToken(): String {
    return if (productType == "subs") {
        e()
            ?.firstOrNull()
            ?.b()?.a()
            ?.firstOrNull()
            ?.a() ?: ""
    } else a()?.a() ?: ""
}

/**
 * Gives null rather than empty when absent.
 */
fun ProductDetails.getFirstOfferToken(): String? {
    return e()?.firstOrNull()?.a()
}
