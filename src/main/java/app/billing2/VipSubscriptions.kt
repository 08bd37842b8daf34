/*
 * Gathers the app's VIP subscription facts: the two subscription product ids, whether each is
 * recorded as purchased in BillingPrefs, their stored prices, and a way to open the store's
 * subscription management page. The active SKU is the first id in getSkus order that BillingPrefs
 * reports as purchased, so monthly wins over yearly when both are recorded.
 */
package app.billing2

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.media3.BroadcastSender

object VipSubscriptions {

    /**
     * A new list is returned on each call, so a caller such as the bridge's skuList can change its
     * copy without affecting other callers.
     */
    fun getSkus(): MutableList<String> {
        return mutableListOf("vip_monthly", "vip_yearly")
    }

    fun isYearlyActive(context: Context): Boolean {
        return BillingPrefs.isSkuPurchased(context, "vip_yearly")
    }

    fun isMonthlyActive(context: Context): Boolean {
        return BillingPrefs.isSkuPurchased(context, "vip_monthly")
    }

    fun isVip(context: Context): Boolean {
        return isYearlyActive(context) || isMonthlyActive(context)
    }

    fun getActiveSku(context: Context): String {
        for (sku in getSkus()) {
            if (BillingPrefs.isSkuPurchased(context, sku)) {
                return sku
            }
        }
        return ""
    }

    fun openSubscriptionManagement(context: Context, sku: String) {
        try {
            val url = "https://play.google.com/store/account/subscriptions?sku=$sku&package=${context.packageName}"
            // The intent is pinned to the Play Store app package. If starting it throws, the
            // exception is printed and nothing else happens.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
                setPackage("com.android.vending")
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getActivePrice(context: Context): String {
        val activeSku = getActiveSku(context)
        // With no active SKU this returns an empty string without reading BillingPrefs.
        if (activeSku.isEmpty()) {
            return ""
        }
        return BillingPrefs.getPurchaseToken(context, activeSku)
    }

    fun getMonthlyPrice(context: Context): String {
        return BillingPrefs.getPrice(context, "vip_monthly")
    }

    fun getYearlyPrice(context: Context): String {
        return BillingPrefs.getPrice(context, "vip_yearly")
    }

    fun resetSubscriptions(context: Context) {
        // A billing update is requested through BillingMaster only when BillingPrefs reports that
        // a query is due. Stale state is cleared in either case.
        if (BillingPrefs.isQueryDue(context)) {
            BillingMaster.getInstance().onBillingUpdate()
        }
        BillingPrefs.clearStaleState(context)
    }

    fun broadcastPurchaseStateChange() {
        BroadcastSender.sendAction("com.alvato.vault.ACTION_PURCHASE_STATE_CHANGED")
    }
}
