/*
 * Gives a purchase's first product id, or "" when its product list is empty.
 */
package app.billing2

import com.android.billingclient.api.Purchase

val Purchase.firstProductId: String get() = products.firstOrNull().orEmpty()
