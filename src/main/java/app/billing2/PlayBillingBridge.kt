/*
 * Fills in the bridge's hooks for Play Billing. It queries details for the two VIP subscriptions,
 * queries owned in-app and subscription purchases, and launches the subscription purchase flow.
 * Purchases from onPurchasesUpdated go through processPurchaseList, which splits them by whether
 * the product id is in skuList. Queried purchases go straight to the handler for their product
 * type. Both handlers keep only PURCHASED purchases that pass the signature check, acknowledge
 * unacknowledged ones when asked, and otherwise post the acknowledged ones, keyed by product id,
 * to the listener.
 */
package app.billing2

import android.app.Activity
import android.content.Context
import app.log.Logger2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams

class PlayBillingBridge(context: Context) : BaseBillingBridge(context) {

    override fun handlePurchases(purchases: MutableList<Purchase>, acknowledgePurchase: Boolean) {
        super.handlePurchases(purchases, acknowledgePurchase)

        // Valid unacknowledged purchases collect here for acknowledgement. Acknowledged ones go
        // into the map keyed by first product id, so a later purchase with the same id replaces an
        // earlier one.
        val nonConsumables = mutableListOf<Purchase>()
        val inAppPurchases = mutableMapOf<String, Purchase>()

        for (purchase in purchases) {
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    // A purchase that fails the signature check is dropped without logging.
                    if (isPurchaseValid(purchase)) {
                        if (purchase.isAcknowledged.not()) {
                            nonConsumables.add(purchase)
                        } else {
                            val id = purchase.firstProductId
                            inAppPurchases[id] = purchase
                        }
                    }
                }
                // Pending purchases are only logged and never enter the posted map. States other
                // than PURCHASED and PENDING are ignored.
                Purchase.PurchaseState.PENDING -> {
                    Logger2.info("BillingBridge", "Received a pending purchase of SKU: ${purchase.firstProductId}")
                }
                else -> {
                }
            }
        }
        // When acknowledging, nothing is posted now; each successful acknowledgement re-queries
        // with acknowledgePurchase false, and that pass posts the map. For example, one
        // acknowledged and one unacknowledged purchase with the flag true posts nothing here. With
        // the flag false, unacknowledged purchases are simply left out of the map.
        if (acknowledgePurchase && nonConsumables.isNotEmpty()) {
            acknowledgePurchases(nonConsumables)
        } else {
            // The map may be empty, so the listener is also told when no in-app purchases are
            // owned.
            handlerOf(this).post {
                this.listener?.onMapLoaded(this, inAppPurchases)
            }
        }
    }

    override fun processPurchaseList(purchases: List<Purchase>, acknowledgePurchase: Boolean) {
        super.processPurchaseList(purchases, acknowledgePurchase)

        val subscriptions = mutableListOf<Purchase>()
        val inAppPurchases = mutableListOf<Purchase>()

        for (purchase in purchases) {
            // Routing uses only the first product id. A purchase whose first id is vip_monthly or
            // vip_yearly counts as a subscription, and anything else as in-app.
            if (skuList.contains(purchase.firstProductId)) {
                subscriptions.add(purchase)
            } else {
                inAppPurchases.add(purchase)
            }
        }
        // Both handlers run even for an empty list, so both listener callbacks get posted unless
        // an acknowledgement is under way.
        handleSubscriptionPurchases(subscriptions, acknowledgePurchase)
        handlePurchases(inAppPurchases, acknowledgePurchase)
    }

    override fun handleSubscriptionPurchases(purchases: MutableList<Purchase>, acknowledgePurchase: Boolean) {
        super.handleSubscriptionPurchases(purchases, acknowledgePurchase)

        val nonConsumables = mutableListOf<Purchase>()
        val subscriptions = mutableMapOf<String, Purchase>()

        for (purchase in purchases) {
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    if (isPurchaseValid(purchase)) {
                        if (purchase.isAcknowledged.not()) {
                            nonConsumables.add(purchase)
                        } else {
                            val id = purchase.firstProductId
                            // Unlike the in-app handler, acknowledged purchases are kept only when
                            // their id is a known subscription SKU. This matters because queried
                            // subscription purchases arrive here without passing through the split
                            // above.
                            if (skuList.contains(id)) {
                                subscriptions[id] = purchase
                            }
                        }
                    }
                }
                Purchase.PurchaseState.PENDING -> {
                    Logger2.info("BillingBridge", "Received a pending purchase of SKU: ${purchase.firstProductId}")
                }
                else -> {
                }
            }
        }
        // Same rule as handlePurchases, but the result goes to onMapChanged instead of
        // onMapLoaded.
        if (acknowledgePurchase && nonConsumables.isNotEmpty()) {
            acknowledgePurchases(nonConsumables)
        } else {
            handlerOf(this).post {
                this.listener?.onMapChanged(this, subscriptions)
            }
        }
    }

    override fun launchSubscriptionFlow(activity: Activity, productDetails: ProductDetails, oldSkuPurchaseToken: String) {
        super.launchSubscriptionFlow(activity, productDetails, oldSkuPurchaseToken)

        Logger2.debug("BillingBridge", "launchBillingSubsFlow productDetails")

        // Without a first offer token the method returns before building any flow parameters.
        val offerToken = productDetails.getFirstOfferToken() ?: return
        try {
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
            val builder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
            // An empty old token starts a new subscription. A non-empty one makes the flow replace
            // that subscription with time proration.
            if (oldSkuPurchaseToken.isNotEmpty()) {
                val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                    .setOldPurchaseToken(oldSkuPurchaseToken)
                    .build()
                builder.setSubscriptionUpdateParams(updateParams)
            }
            // The outcome of the flow arrives later through onPurchasesUpdated.
            billingClient?.launchBillingFlow(activity, builder.build())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun launchPurchase(activity: Activity, sku: String, oldSkuPurchaseToken: String) {
        super.launchPurchase(activity, sku, oldSkuPurchaseToken)
        // Returns silently if the SKU's details have not been cached yet, so querySkuDetails must
        // have succeeded first. Every launch goes through the subscription flow, whatever the SKU.
        val productDetails = purchaseMap[sku] ?: return
        launchSubscriptionFlow(activity, productDetails, oldSkuPurchaseToken)
    }

    override fun querySkuDetails() {
        super.querySkuDetails()
        Logger2.info("BillingBridge", "querySkuDetailsAsync")
        // These are the same two ids as VipSubscriptions.getSkus, both queried as subscriptions.
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("vip_monthly")
                .setProductType("subs")
                .build(),
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("vip_yearly")
                .setProductType("subs")
                .build(),
        )
        val detailListener = ProductDetailsResponseListener { billingResult: BillingResult, productResult: QueryProductDetailsResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val productDetailsList2 = mutableListOf<ProductDetails>()
                // Details are written to purchaseMap on the callback thread, while the listener
                // notification is posted. An id missing from the result keeps any entry cached
                // earlier.
                for (details in productResult.productDetailsList) {
                    purchaseMap[details.productId] = details
                    productDetailsList2.add(details)
                }
                handlerOf(this).post(ProductDetailsLoadedRunnable(this, productDetailsList2))
            } else {
                // Any non-OK code reports onCancel to the listener and leaves the cache as it was.
                handlerOf(this).post(ProductDetailsFailedRunnable(this))
            }
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
        this.billingClient?.queryProductDetailsAsync(params.build(), detailListener)
    }

    override fun queryPurchasesAsync(acknowledgePurchase: Boolean) {
        super.queryPurchasesAsync(acknowledgePurchase)
        Logger2.info("BillingBridge", "queryPurchasesAsync")

        val subsListener = PurchasesResponseListener { billingResult: BillingResult, purchasesList: MutableList<Purchase> ->
            onSubsPurchasesResponse(this, acknowledgePurchase, billingResult, purchasesList)
        }
        val inappListener = PurchasesResponseListener { billingResult: BillingResult, purchasesList: MutableList<Purchase> ->
            onInAppPurchasesResponse(this, acknowledgePurchase, billingResult, purchasesList)
        }
        // In-app purchases are always queried, but subscriptions only when the feature check
        // reports OK. With both queries running, the two callbacks may arrive in either order.
        this.billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), inappListener)
        if (this.supportsSubscriptions()) {
            this.billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), subsListener)
        }
    }

    /**
     * Forward each query result to the handler for its product type, passing on the caller's
     * acknowledgePurchase flag.
     */
    companion object {
        private fun onSubsPurchasesResponse(bridge: PlayBillingBridge, acknowledgePurchase: Boolean, result: BillingResult, purchasesList: MutableList<Purchase>) {
            bridge.handleSubscriptionPurchases(purchasesList, acknowledgePurchase)
        }

        private fun onInAppPurchasesResponse(bridge: PlayBillingBridge, acknowledgePurchase: Boolean, billingResult: BillingResult, purchasesList: MutableList<Purchase>) {
            bridge.handlePurchases(purchasesList, acknowledgePurchase)
        }
    }

    /**
     * Posted through the handler so onItemsLoaded runs there, with a separate list of the loaded
     * details.
     */
    class ProductDetailsLoadedRunnable(
        private val bridge: PlayBillingBridge,
        private val productDetailsList: MutableList<ProductDetails>
    ) : Runnable {
        override fun run() {
            bridge.listener?.onItemsLoaded(bridge, productDetailsList)
        }
    }

    /**
     * Posted when the details query fails, turning that failure into onCancel.
     */
    class ProductDetailsFailedRunnable(
        private val bridge: PlayBillingBridge
    ) : Runnable {
        override fun run() {
            bridge.listener?.onCancel(bridge)
        }
    }
}
