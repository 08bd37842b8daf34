/*
 * Holds the state shared by ad managers: atomic flags for the consent flow, an in-flight start and
 * a finished start, plus a queue of work waiting for initialization. It also holds a locale-based
 * check for EEA countries. Subclasses override the three no-op hooks and must call flushCallbacks
 * after setting initialized so that queued work runs.
 */
package ads.core

import android.app.Activity
import app.core.MainHandler
import app.media3.LocaleUtils
import app.util.toUpperCaseLocale
import java.util.concurrent.atomic.AtomicBoolean
import app.log.Logger2

abstract class BaseAdsManager : MainHandler() {
    /**
     * This is a plain list, not synchronized, that accepts null entries; nulls are kept and
     * skipped when invoked.
     */
    private val callbacks: MutableList<(() -> Unit)?> by lazy { mutableListOf() }

    protected val consentFlowStarted = AtomicBoolean(false)
    protected val initStarted = AtomicBoolean(false)
    protected val initialized = AtomicBoolean(false)

    protected lateinit var consentManager: ConsentManager

    open val isInitialized get() = initialized.get()

    protected open fun initializeSdk(activity: Activity) {}

    protected open fun initializeAds(activity: Activity) {}

    open fun requestConsent(activity: Activity) {}

    private val countryCodes = arrayOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "EL", "GR", "HU", "IE",
        "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "NO", "IS", "LI"
    )

    protected val isEeaCountry: Boolean
        get() {
            // Each read builds a new array of GB and CH plus the field's codes, then tests the
            // upper-cased locale country. For example, "de" becomes "DE" and gives true, while
            // "US" gives false.
            var countryCodes = arrayOf("GB", "CH")
            countryCodes += this.countryCodes
            val countryCode = LocaleUtils.getCurrentLocale().country
            val countryCodeUpper = countryCode.toUpperCaseLocale()
            Logger2.log("AD", "Country:$countryCodeUpper")
            return listOf(*countryCodes).contains(countryCodeUpper)
        }

    /**
     * Runs the function now if initialized, otherwise queues it for flushCallbacks.
     */
    fun whenInitialized(function: (() -> Unit)?) {
        if (initialized.get()) {
            function?.invoke()
            return
        }
        callbacks.add(function)
    }

    protected fun flushCallbacks() {
        // initStarted is cleared so a later initializeAds can start again. Callbacks run in
        // insertion order and are then removed.
        initStarted.set(false)
        callbacks.forEach { it?.invoke() }
        callbacks.clear()
    }
}
