package app.billing2

import com.android.billingclient.api.Purchase

/**
 * An empty string when the purchase lists no products.
 */
fun Purchase.getFirstProductId(): String = products.firstOrNull().orEmpty()
