/*
 * Singleton that drives a purchase through BaseBillingBridge. launchPurchase either starts the
 * flow or, when the client is not ready or has no cached purchases, stores the activity and sku
 * and asks the bridge to connect or refresh. Bridge callbacks then resume that stored request,
 * clear it or report an error to the listeners. Purchase query results are written to BillingPrefs
 * and turned into an onResult call plus a broadcast.
 */
package app.billing2

import android.app.Activity
import app.log.Logger2
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import java.lang.ref.SoftReference

class BillingMaster : BillingEventDispatcher() {

    override fun launchPurchase(activity: Activity, sku: String) {
        super.launchPurchase(activity, sku)
        // The value from VipSubscriptions.getActivePrice is passed to the bridge as the offer
        // argument.
        val offerToken = VipSubscriptions.getActivePrice(activity)
        if (bridge.isClientReady()) {
            if (bridge.hasCachedPurchases()) {
                bridge.launchPurchase(activity, sku, offerToken)
            } else {
                // A SoftReference lets the pending activity be reclaimed; the callbacks resume
                // only while get() still returns it.
                activityRef = SoftReference(activity)
                currentSku = sku
                bridge.refreshIfEmpty()
            }
        } else {
            activityRef = SoftReference(activity)
            currentSku = sku
            bridge.connectToPlayBillingService()
        }
    }

    override fun onBillingUpdate() {
        super.onBillingUpdate()
        if (bridge.isClientReady()) {
            bridge.restorePurchases()
        } else {
            bridge.connectToPlayBillingService()
        }
    }

    override fun onCancel(bridge: BaseBillingBridge) {
        super.onCancel(bridge)
        // Only a purchase still waiting on an activity is reported as an error; with no pending
        // request a cancel is silent.
        if (activityRef?.get() != null) {
            clearState()
            listeners.forEach { it.onError() }
        }
    }

    override fun onItemsLoaded(bridge: BaseBillingBridge, productDetailsList: MutableList<ProductDetails>) {
        super.onItemsLoaded(bridge, productDetailsList)
        productDetailsList.forEach {
            // Stores the formatted price that getOfferToken returns, so BillingPrefs.getPrice
            // shows the loaded price instead of the fallback.
            BillingPrefs.savePrice(context, it.productId, it.getOfferToken())
        }
        listeners.forEach { it.onRetry() }
        // Re-entering launchPurchase runs the readiness checks again with the stored sku; if they
        // still fail, the request is stored once more.
        activityRef?.get()?.let { launchPurchase(it, currentSku) }
    }

    override fun onToggle(bridge: BaseBillingBridge, enabled: Boolean) {
        super.onToggle(bridge, enabled)
        activityRef?.get()?.let {
            if (enabled) launchPurchase(it, currentSku) else {
                clearState()
                listeners.forEach { listener -> listener.onSelected(this) }
            }
        }
    }

    override fun onMapChanged(bridge: BaseBillingBridge, purchases: MutableMap<String, Purchase>) {
        super.onMapChanged(bridge, purchases)
        Logger2.log("BillingMaster", "onBillingQuerySubsPR:${purchases.size}")
        BillingPrefs.saveQueryTime(context, System.currentTimeMillis())
        val activeSku = VipSubscriptions.getActiveSku(context)
        // skuVip: last owned sku; resetSku: last owned sku whose purchase is not auto-renewing
        var skuVip = ""
        var resetSku = ""
        for (s in VipSubscriptions.getSkus()) {
            val purchaseItem = purchases[s]
            if (purchaseItem == null) {
                BillingPrefs.clearState(context, s)
                BillingPrefs.savePurchaseToken(context, s, "")
                continue
            }
            BillingPrefs.markPurchased(context, s)
            BillingPrefs.savePurchaseToken(context, s, purchaseItem.purchaseToken)
            // Later skus overwrite earlier ones: with getSkus giving [A, B], A held but not
            // auto-renewing and B auto-renewing, the loop ends with skuVip = B and resetSku = A.
            if (!purchaseItem.isAutoRenewing) resetSku = s
            skuVip = s
        }
        // The first onResult argument is true only when some sku is owned and no active sku is
        // stored or it differs from skuVip; every branch broadcasts.
        if (skuVip.isEmpty()) {
            listeners.forEach { it.onResult(false, resetSku) }
            VipSubscriptions.broadcastPurchaseStateChange()
        } else if (activeSku.isEmpty()) {
            listeners.forEach { it.onResult(true, resetSku) }
            VipSubscriptions.broadcastPurchaseStateChange()
        } else if (activeSku != skuVip) {
            listeners.forEach { it.onResult(true, resetSku) }
            VipSubscriptions.broadcastPurchaseStateChange()
        } else {
            listeners.forEach { it.onResult(false, resetSku) }
            VipSubscriptions.broadcastPurchaseStateChange()
        }
    }

    init {
        // The listener is assigned before startBillingClient, so callbacks raised once the client
        // starts reach this instance.
        bridge.listener = this
        bridge.startBillingClient()
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent getInstance calls build a single
         * instance, and the first call also starts the billing client through init.
         */
        private val instanceLazy: Lazy<BillingMaster> = lazy { createInstance() }

        private fun createInstance(): BillingMaster {
            return BillingMaster()
        }
        private fun loadInstance(): BillingMaster {
            return instanceLazy.value
        }

        fun getInstance(): BillingMaster {
            return loadInstance()
        }
    }
}
