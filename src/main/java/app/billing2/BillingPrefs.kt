/*
 * Keeps billing state in shared preferences: per-sku purchased flags, purchase tokens and prices
 * sit in the "pref_billing_config" file, while the time of the last successful query sits in the
 * default preferences. BillingMaster writes flags, tokens, prices and the time after each query or
 * product load. The stored time then decides whether isQueryDue asks for a new query and whether
 * clearStaleState drops the flags.
 */
package app.billing2

import android.content.Context
import android.content.Context.MODE_PRIVATE
import androidx.preference.PreferenceManager
import app.core.BaseApplication
import app.crypto2.EncryptedFileCodec

object BillingPrefs {
    private fun getStateKey(sku: String): String {
        return sku + "_state"
    }

    private fun getTokenKey(sku: String): String {
        return sku + "_token"
    }

    /**
     * Only the two known skus get a "_price" key; any other sku uses its own name as the key, and
     * an empty sku gives an empty key that getPrice and savePrice treat as nothing stored.
     */
    private fun getPriceKey(sku: String): String {
        return when (sku) {
            "vip_monthly" -> "vip_monthly_price"
            "vip_yearly" -> "vip_yearly_price"
            else -> sku
        }
    }

    private fun getFallbackPrice(sku: String): String {
        return when (sku) {
            "vip_monthly" -> "$0.59"
            "vip_yearly" -> "$5.29"
            else -> ""
        }
    }

    fun isSkuPurchased(context: Context, sku: String): Boolean {
        val sharedPreferences = context.getSharedPreferences("pref_billing_config", 0)
        // A sku counts as purchased only when its state is exactly "1", as written by
        // markPurchased; a missing key reads as "" and gives false. Mode 0 is MODE_PRIVATE.
        return (sharedPreferences.getString(
            getStateKey(sku),
            ""
        ) ?: "") == "1"
    }

    // Clears purchase states when the last successful query is older than 3 days
    fun clearStaleState(context: Context) {
        val successTime = getQuerySuccessTime(context)
        // A zero time means no query has succeeded yet, so nothing is cleared; a success four days
        // ago exceeds the limit and every sku's flag is removed, while its token stays.
        if (successTime == 0L || System.currentTimeMillis() - successTime <= 259200000) return
        for (skus in VipSubscriptions.getSkus()) {
            clearState(context, skus)
        }
    }

    fun getLicenseKey(): String {
        // Returns the text decrypted from the embedded Base64 value with the application's salt
        // and public key, or "" when the codec returns null.
        return EncryptedFileCodec.decryptBase64Text(
            BaseApplication.getInstance().salt,
            BaseApplication.getInstance().publicKey,
            "IWPbloL75zF3EQpl3oEdJelJuaXK79CaQ+KGeOO3gBoKigwUJHJrKXQCxQZaJQelMQFWAiQrpVtAw5wFvQ1nWpsklTOqgImvJDnr0GV72mZNPQQPi/SQUoyE3wu8p/gjjnu9bc5eCgHDZmwFGFC9ylscYwhaErvlgXSM+VjMgQYuCAEqMr96jylAkclAWdPi8v9WE+zxtiADAKFm20WkD/DDb1eDQDeffrq31jntKebOfQ3GA+s0mxqVBDnth4xC8FJsekMMmrFiLzSnTIzofNlcbgmpHXxyn1oXqpppioG78Y4GkBYZY0glvW4rS/LGxLHaD7sWdvYwNEsv1tEoAPL3zfZrxVXVnLpWcph2PP86k9yxvsd9Xr7WP6URhl5VbhwC5fW2sCWHKUDDr00CJbSNTgEIU9RmjpuCAagE28PHu2mdUWdtrK9se/2BNd+WUxkI6qnWIY6PLMf81Kx5BjrLnTcNsMB8R5lj5y07H7qtO9pY47jiqvzRr4NB19+5kJSDlJwCeONLJ+d077jXjg=="
        ) ?: ""
    }

    fun getPurchaseToken(context: Context, sku: String): String {
        return context.getSharedPreferences("pref_billing_config", MODE_PRIVATE).getString(
            getTokenKey(sku), ""
        ) ?: ""
    }

    fun getQuerySuccessTime(context: Context): Long {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getLong("query_success_time", 0)
    }

    fun getPrice(context: Context, sku: String): String {
        val fallbackPrice = getFallbackPrice(sku)
        val priceKey = getPriceKey(sku)
        // An empty key arises only from an empty sku, whose fallback is also "".
        if (priceKey.isEmpty()) return fallbackPrice
        return context.getSharedPreferences("pref_billing_config", MODE_PRIVATE)
            .getString(priceKey, fallbackPrice) ?: fallbackPrice
    }

    // Due when the stored time lies in the future or is older than 12 hours
    fun isQueryDue(context: Context): Boolean {
        val successTime = getQuerySuccessTime(context)
        // A zero time, meaning no successful query, is always due, because the whole current epoch
        // time exceeds 12 hours; a stored time in the future also forces a query.
        return if (successTime > System.currentTimeMillis()) true else System.currentTimeMillis() - successTime > 43200000
    }

    fun clearState(context: Context, sku: String) {
        // commit writes synchronously, so the flag is gone before the next read; unlike
        // markPurchased, an empty sku is not skipped and removes the key "_state".
        context.getSharedPreferences("pref_billing_config", MODE_PRIVATE).edit().remove(
            getStateKey(
                sku
            )
        ).commit()
    }

    fun markPurchased(context: Context, sku: String) {
        if (sku.isEmpty()) return
        context.getSharedPreferences("pref_billing_config", MODE_PRIVATE).edit().putString(
            getStateKey(sku), "1"
        ).commit()
    }

    fun savePurchaseToken(context: Context, sku: String, purchaseToken: String) {
        if (sku.isEmpty()) return
        context.getSharedPreferences("pref_billing_config", MODE_PRIVATE).edit().putString(
            getTokenKey(sku), purchaseToken
        ).commit()
    }

    fun saveQueryTime(context: Context, timestamp: Long) {
        // Uses apply, so the time is written in the background while reads in this process see the
        // new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putLong("query_success_time", timestamp).apply()
    }

    fun savePrice(context: Context, sku: String, price: String) {
        val priceKey = getPriceKey(sku)
        if (priceKey.isEmpty()) return
        context.getSharedPreferences("pref_billing_config", MODE_PRIVATE).edit()
            .putString(priceKey, price).commit()
    }
}
