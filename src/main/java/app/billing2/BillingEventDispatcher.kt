/*
 * Receives bridge callbacks as a MediaListener and hands each one, together with itself, to
 * BillingListenerDefaults, so the shared default handling lives there. The bridge is a
 * PlayBillingBridge created on first access from the application instance, which the context
 * property also resolves lazily. Registered ActionListeners are kept in a list without duplicates.
 * activityRef and currentSku hold the state of a purchase in progress until clearState resets
 * them. onBillingUpdate and launchPurchase are empty hooks for subclasses.
 */
package app.billing2

import android.app.Activity
import android.content.Context
import app.core.BaseApplication
import app.core.MainHandler
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import java.lang.ref.SoftReference

abstract class BillingEventDispatcher: MainHandler(), MediaListener {
    private val contextHolder = lazy { createStore() }
    /**
     * createBridge reads context, so the first access to bridge also resolves the application
     * instance.
     */
    private val bridgeHolder = lazy { createBridge(this) }
    private val listenersHolder = lazy { createListenerList() }

    protected val context: Context get() = contextHolder.value
    /**
     * Held as a SoftReference so the dispatcher does not keep the Activity reachable. It may read
     * as null after clearState or after the garbage collector clears it.
     */
    protected var activityRef: SoftReference<Activity>? = null
    protected var currentSku = ""

    val bridge: PlayBillingBridge by bridgeHolder
    protected val listeners: MutableList<ActionListener> by listenersHolder

    fun addListener(listener: ActionListener) {
        // Adding the same listener twice does nothing, so each registered listener appears once in
        // the list.
        if (this.listeners.contains(listener)) {
            return
        }
        this.listeners.add(listener)
    }

    fun removeListener(listener: ActionListener) {
        this.listeners.remove(listener)
    }

    /** 产品详情已加载 */
    override fun onItemsLoaded(bridge: BaseBillingBridge, items: MutableList<ProductDetails>) {
        BillingListenerDefaults.onProductDetailsDefault(this, bridge, items)
    }

    /** 買單生成 */
    override fun onMapLoaded(bridge: BaseBillingBridge, purchases: MutableMap<String, Purchase>) {
        BillingListenerDefaults.onPurchasesUpdated(this, bridge, purchases)
    }

    /** 買單更新 */
    override fun onMapChanged(bridge: BaseBillingBridge, purchases: MutableMap<String, Purchase>) {
        BillingListenerDefaults.onPurchasesQueriedDefault(this, bridge, purchases)
    }

    /** 連接状态更新 */
    override fun onToggle(bridge: BaseBillingBridge, success: Boolean) {
        BillingListenerDefaults.onSetupFinishedDefault(this, bridge, success)
    }

    /** 产品查询失败 */
    override fun onCancel(bridge: BaseBillingBridge) {
        BillingListenerDefaults.onDisconnectedDefault(this, bridge)
    }

    open fun clearState() {
        activityRef = null
        currentSku = ""
    }

    open fun onBillingUpdate() {

    }

    open fun launchPurchase(activity: Activity, sku: String) {

    }

    companion object {
        private fun createBridge(dispatcher: BillingEventDispatcher): PlayBillingBridge {
            return PlayBillingBridge(dispatcher.context)
        }

        private fun createStore(): BaseApplication {
            return BaseApplication.getInstance()
        }

        private fun createListenerList(): MutableList<ActionListener> {
            return mutableListOf()
        }
    }
}
