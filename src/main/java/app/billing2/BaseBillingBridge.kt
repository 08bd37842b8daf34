/*
 * Wraps a single Play Billing client. startBillingClient builds it with pending one-time purchases
 * and automatic reconnection, registers this object as the purchase listener, and connects with
 * this object as the state listener. When setup reports OK, onBillingConnected starts the
 * product-details query and queryPurchasesAsync starts the purchase query. Both are empty hooks
 * here that a subclass fills in. Purchase updates with an OK code are routed to
 * processPurchaseList, and each successful acknowledgement re-runs the purchase query. Product
 * details are cached in purchaseMap by the subclass, and the subscription product ids in skuList
 * come from VipSubscriptions.
 */
package app.billing2

import android.app.Activity
import android.content.Context
import app.core.MainHandler
import app.log.Logger2
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Owns one BillingClient and serves as its own purchase and connection listener. Listener
 * callbacks are posted through handlerOf(this) rather than called on the billing callback thread.
 */
abstract class BaseBillingBridge(context: Context) : MainHandler(), PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Kept only to build the client, and startBillingClient passes its application context to the
     * builder rather than this context.
     */
    private val appContext: Context = context
    /**
     * Held as Lazy objects so the delegated properties below build their values on first read. As
     * a result, VipSubscriptions.getSkus is called only when skuList is first used.
     */
    private val purchaseMapLazy = lazy { createPurchaseMap() }
    private val skuListLazy = lazy { createSkuList() }

    /** 连接服务 */
    protected var billingClient: BillingClient? = null
        /**
         * Only this class assigns the client. It stays null until startBillingClient runs, so
         * every use goes through a null-safe call or isClientReady.
         */
        private set
    /** 侦听器 */
    var listener: MediaListener? = null
    /** 产品细节 */
    protected val purchaseMap by purchaseMapLazy
    /** skuList */
    protected val skuList by skuListLazy

    /** 处理应用内购买 */
    protected open fun handlePurchases(purchases: MutableList<Purchase>, acknowledgePurchase: Boolean) {

    }
    /** 确认购物 */
    protected fun acknowledgePurchases(nonConsumables: MutableList<Purchase>) {
        Logger2.info("BillingBridge", "acknowledgePurchasesAsync nonConsumables:${nonConsumables.size}")
        // Each purchase is acknowledged on its own, so each successful acknowledgement triggers
        // its own purchase query. Three unacknowledged purchases can therefore cause up to three
        // re-queries.
        for (purchase in nonConsumables) {
            acknowledgePurchase(purchase)
        }
    }
    /** 确认购物 */
    protected fun acknowledgePurchase(purchase: Purchase) {
        // Without a ready client the purchase is skipped, and nothing here retries it.
        if (!isClientReady()) {
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // On OK the purchases are queried again with acknowledgePurchase false, so the follow-up
        // handlers post their maps to the listener instead of acknowledging again. The
        // isAcknowledged value logged here comes from the Purchase object passed in, not from the
        // fresh query.
        val listener2 = AcknowledgePurchaseResponseListener { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Logger2.info("BillingBridge", "acknowledgePurchaseAsync1 ${purchase.isAcknowledged}")
                queryPurchasesAsync(false)
            } else {
                Logger2.info("BillingBridge", "acknowledgePurchaseAsync2 ${billingResult.debugMessage}")
            }
        }
        billingClient?.acknowledgePurchase(params, listener2)
    }
    protected open fun processPurchaseList(purchases: List<Purchase>, acknowledgePurchase: Boolean = true) {

    }
    /** 显示购买 */
    protected open fun launchSubscriptionFlow(activity: Activity, productDetails: ProductDetails, oldSkuPurchaseToken: String) {

    }
    /** 显示购买 */
    open fun launchPurchase(activity: Activity, sku: String, oldSkuPurchaseToken: String) {

    }
    /** 处理订阅 */
    protected open fun handleSubscriptionPurchases(purchases: MutableList<Purchase>, acknowledgePurchase: Boolean) {

    }
    /** 查询购买 */
    protected open  fun queryPurchasesAsync(acknowledgePurchase: Boolean = true) {

    }
    /** 恢复购买 */
    fun restorePurchases(): Boolean {
        // Returns false without querying when not connected. When connected, the query uses the
        // default acknowledgePurchase of true.
        if (isClientReady()) {
            queryPurchasesAsync()
            return true
        }
        return false
    }
    /** 查询产品详细信息 */
    protected open fun querySkuDetails() {

    }
    /** 当已连接且列表为空时查询信息 */
    fun refreshIfEmpty(): Boolean {
        // Re-runs the connected hook, which queries product details, only while no details are
        // cached. If that query returns nothing, the map stays empty and a later call queries
        // again.
        if (isClientReady() && purchaseMap.isEmpty()) {
            onBillingConnected()
            return true
        }
        return false
    }
    /** 启动客户端 */
    open fun startBillingClient() {
        val params = PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .build()
        // The client reports purchase results to onPurchasesUpdated because this object is its
        // listener. Connecting right away is what leads to onBillingSetupFinished.
        billingClient = BillingClient.newBuilder(appContext.applicationContext)
            .enablePendingPurchases(params)
            .enableAutoServiceReconnection()
            .setListener(this)
            .build()
        connectToPlayBillingService()
    }
    /** 連接服务 */
    open fun connectToPlayBillingService(): Boolean {
        Logger2.debug("BillingBridge", "connectToPlayBillingService")
        try {
            // Starts a connection only when a client exists and is not yet ready. True means an
            // attempt was started, not that it succeeded. Any exception from the client yields
            // false.
            if (billingClient != null && !billingClient!!.isReady) {
                billingClient?.startConnection(this)
                return true
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }
    /** 連接成功 */
    protected open fun onBillingConnected() {
        querySkuDetails()
    }
    /** 连接准备完毕 */
    open fun isClientReady(): Boolean {
        // False both before the client is built and while it is not connected.
        return billingClient?.isReady == true
    }
    /** 是否有缓存数据 */
    open fun hasCachedPurchases(): Boolean = purchaseMap.isNotEmpty()
    /** 设置完成 */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Logger2.debug("BillingBridge", "onBillingSetupFinished Code:${billingResult.responseCode}")
        // success stays false for any non-OK code, and the listener is told the outcome in either
        // case.
        var success = false
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            success = true
            // Product details are requested before purchases, but both queries are asynchronous,
            // so their results can arrive in either order.
            this.onBillingConnected()
            this.queryPurchasesAsync()
        }
        // The listener is read when the posted block runs, so whichever listener is set at that
        // moment gets the call.
        handlerOf(this).post {
            this.listener?.onToggle(this, success)
        }
    }
    /** 連接服务取消 */
    override fun onBillingServiceDisconnected() {
        // Only logs. Reconnection is left to the automatic reconnection enabled in
        // startBillingClient.
        Logger2.debug("BillingBridge", "onBillingServiceDisconnected")
    }
    /** 購買更新 */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchasesList: MutableList<Purchase>?) {
        Logger2.debug("BillingBridge", "onPurchasesUpdated")
        // Only an OK result with a non-null list reaches processPurchaseList, with
        // acknowledgePurchase defaulting to true. Every other code is logged and the list is not
        // processed.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Logger2.warn("BillingBridge", "onPurchasesUpdated: Purchase List Returned from OK response!")
                purchasesList?.let {
                    processPurchaseList(it)
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Logger2.warn("BillingBridge", "onPurchasesUpdated: User canceled the purchase")
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Logger2.warn("BillingBridge", "onPurchasesUpdated: The user already owns this item")
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Logger2.debug("BillingBridge", "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                )
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                Logger2.warn("BillingBridge", "onPurchasesUpdated: SERVICE_DISCONNECTED")
            }
            else -> {
                Logger2.info("BillingBridge", "BillingResult [${billingResult.responseCode}]: ${billingResult.debugMessage}")
            }
        }
    }
    /** 购买是否可用 */
    protected fun isPurchaseValid(purchase: Purchase): Boolean {
        // Checks the purchase's original JSON against its signature using the stored license key.
        // Both handlers in the subclass drop purchases that fail this check.
        return SignatureVerifier.verify(BillingPrefs.getLicenseKey(), purchase.originalJson, purchase.signature)
    }
    /** 是否支持订阅 */
    protected fun supportsSubscriptions(): Boolean {
        // Returns false before a client exists. Otherwise it asks the client whether the
        // subscriptions feature is supported.
        if (billingClient == null) {
            return false
        }
        return billingClient?.isFeatureSupported("subscriptions")?.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Factories for the lazy holders above. The purchase map starts empty and is filled by the
     * subclass's product-details query.
     */
    companion object {
        private fun createPurchaseMap(): MutableMap<String, ProductDetails> {
            return mutableMapOf()
        }

        private fun createSkuList(): MutableList<String> {
            return VipSubscriptions.getSkus()
        }
    }
}
