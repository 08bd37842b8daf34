/*
 * Runs the consent-then-ads startup as a process-wide singleton on top of the flags and callback
 * queue in BaseAdsManager. requestConsent either skips the consent form or runs
 * ConsentManager.gatherConsent, and it calls initializeAds once ads may be requested.
 * initializeAds starts the SDK at most once per in-flight attempt: it does the SDK call on the IO
 * dispatcher, then sets the AppLovin privacy flags on the main thread. It then marks the manager
 * initialized and runs the callbacks queued through whenInitialized.
 */
package ads.core

import android.app.Activity
import app.config.AdConfig.INSTANCE as AdConfig
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.ump.FormError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger2

class AdsInitializer private constructor() : BaseAdsManager() {

    companion object {
        @Volatile
        private var instance: AdsInitializer? = null

        /**
         * This is double-checked locking: the volatile field is read once and the lock is taken
         * only when it is null. It is re-read inside the lock so that concurrent first calls
         * create a single instance.
         */
        fun getInstance(): AdsInitializer {
            var inst = instance
            if (inst == null) synchronized(this) {
                inst = instance
                if (inst == null) {
                    inst = AdsInitializer()
                    instance = inst
                }
            }
            return inst!!
        }

        private fun logAdapterStatuses(initializationStatus: InitializationStatus) {
            val statuses = initializationStatus.adapterStatusMap
            for (adapter in statuses.keys) {
                // The elvis `continue` skips any adapter whose description is null before format
                // runs, so the `!!` on latency is reached only for an entry that exists.
                Logger2.log("AdsInitializeManager", java.lang.String.format(
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapter,
                        statuses[adapter]?.description ?: continue,
                        statuses[adapter]!!.latency
                    )
                )
            }
        }
    }

    override fun initializeSdk(activity: Activity) {
        super.initializeSdk(activity)
        Logger2.log("AdsInitializeManager", "Admob initialize")
        // The completion lambda only logs adapter statuses; the initialized flag is set by
        // initializeAds as soon as initializeSdk returns, not here.
        MobileAds.initialize(activity) { initializationStatus: InitializationStatus ->
            logAdapterStatuses(initializationStatus)
        }
    }

    override fun initializeAds(activity: Activity) {
        super.initializeAds(activity)

        // When already initialized, no new start happens; callbacks queued since the last flush
        // are run at once.
        if (initialized.get()) {
            Logger2.log("AdsInitializeManager", "Admob Initialized 1")
            flushCallbacks()
            return
        }

        // getAndSet lets only the first caller start. A second call made while a start is in
        // flight returns here, and its callbacks wait in the queue until flushCallbacks, which
        // clears initStarted.
        if (initStarted.getAndSet(true)) return

        try {
            // The coroutine runs on Main, switches to IO for the SDK call, then resumes on Main
            // for the privacy settings, flag and callbacks. The try only surrounds the launch call
            // itself, not the code run later inside the coroutine.
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    initializeSdk(activity)
                }

                Logger2.log("AdsInitializeManager", "Admob Initialized")

                AppLovinPrivacySettings.setHasUserConsent(true, activity)
                AppLovinPrivacySettings.setDoNotSell(false, activity)

                // The flag is set before flushing, so a whenInitialized call made from inside a
                // flushed callback runs immediately instead of being queued.
                initialized.set(true)
                flushCallbacks()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun requestConsent(activity: Activity) {
        super.requestConsent(activity)

        // With a UMP mode above zero and a locale country outside the isEeaCountry list, the
        // consent form is skipped and ads start directly.
        if (AdConfig.getUmpMode() > 0 && !isEeaCountry) {
            initializeAds(activity)
            return
        }

        // This guard keeps a second form flow from starting; the completion lambda clears it so a
        // later call can gather consent again.
        if (consentFlowStarted.getAndSet(true)) {
            Logger2.log("AdsInitializeManager", "Gather Consent Flow")
            return
        }

        consentManager = ConsentManager.getInstance()
        consentManager.gatherConsent(activity) { error: FormError? ->

            Logger2.log("AdsInitializeManager", "Consent Gathering Complete Error:" + error?.message)

            consentFlowStarted.set(false)
            if (consentManager.canRequestAds()) {
                initializeAds(activity)
            }
        }

        // This also checks right away, so consent stored from an earlier session starts ads
        // without waiting for the form. The later call from the lambda then only flushes
        // callbacks.
        if (consentManager.canRequestAds()) {
            initializeAds(activity)
        }
    }
}
