/*
 * Empty default bodies for the bridge callbacks, each taking the MediaListener and the
 * BaseBillingBridge that raised the event; a listener can delegate here for any event it ignores,
 * since every function does nothing.
 */
package app.billing2

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

object BillingListenerDefaults {
    fun onSetupFinishedDefault(listener: MediaListener, bridge: BaseBillingBridge, success: Boolean) {}
    fun onProductDetailsDefault(listener: MediaListener, bridge: BaseBillingBridge, productDetailsList: MutableList<ProductDetails>) {}
    fun onPurchasesQueriedDefault(listener: MediaListener, bridge: BaseBillingBridge, purchases: MutableMap<String, Purchase>) {}
    fun onPurchasesUpdated(listener: MediaListener, bridge: BaseBillingBridge, purchases: MutableMap<String, Purchase>) {}
    fun onDisconnectedDefault(listener: MediaListener, bridge: BaseBillingBridge) {}
}
