/*
 * Wraps the Google UMP consent state for the application as a lazily created singleton.
 * gatherConsent first asks UMP to refresh the consent information. On success, gatherIfRequired
 * either completes at once with no error when the activity is unusable, or loads and shows the
 * form when UMP requires it. On a refresh failure, the error is passed straight to the caller's
 * listener. canRequestAds reads the stored consent state directly and does not wait for any of
 * this.
 */
package ads.core

import android.app.Activity
import app.core.BaseApplication
import app.util.ResourceUtils
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class ConsentManager private constructor() {
    /**
     * Bound to the application context, so the singleton keeps no reference to an activity here.
     */
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(BaseApplication.getInstance().applicationContext)

    /**
     * Receives null when gathering ends without an error, or the FormError from the refresh or the
     * form.
     */
    fun interface OnConsentGatheringCompleteListener {
        fun onComplete(error: FormError?)
    }

    private fun showConsentForm(
        activity: Activity,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        // UMP shows the form only when consent is required and then reports null or a FormError.
        // That result is forwarded unchanged to the caller's listener.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity
        ) {
            notifyFormDismissed(
                onConsentGatheringCompleteListener,
                it
            )
        }
    }

    fun gatherConsent(
        activity: Activity, onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        // Every request marks the user as not under the age of consent.
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()

        val onConsentInfoUpdateSuccessListener =
            ConsentInformation.OnConsentInfoUpdateSuccessListener {
                // Inside this lambda `this` is the enclosing ConsentManager, since Kotlin lambdas
                // do not rebind it. It is passed so the companion helper can call the private
                // showConsentForm.
                gatherIfRequired(
                    activity,
                    onConsentGatheringCompleteListener,
                    this
                )
            }

        val onConsentInfoUpdateFailureListener =
            ConsentInformation.OnConsentInfoUpdateFailureListener {
                notifyConsentError(
                    onConsentGatheringCompleteListener,
                    it
                )
            }

        // The result arrives asynchronously through one of the two listeners, and each
        // gatherConsent call issues a fresh request.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            onConsentInfoUpdateSuccessListener,
            onConsentInfoUpdateFailureListener
        )
    }

    private fun notifyFormDismissed(
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener, formError: FormError?
    ) {
        onConsentGatheringCompleteListener.onComplete(formError)
    }

    /**
     * This reflects whatever consent UMP has stored, so it can already be true before the current
     * refresh finishes.
     */
    fun canRequestAds(): Boolean {
        return consentInformation.canRequestAds()
    }

    companion object {

        @Volatile
        private var instance: ConsentManager? = null

        /**
         * This uses the same double-checked locking as AdsInitializer: the lock is taken only
         * while no instance exists.
         */
        fun getInstance(): ConsentManager {
            var inst = instance
            if (inst == null) synchronized(this) {
                inst = instance
                if (inst == null) {
                    inst = ConsentManager()
                    instance = inst
                }
            }
            return inst!!
        }

        private fun gatherIfRequired(
            activity: Activity,
            onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener,
            consentManager: ConsentManager
        ) {
            // An unusable activity cannot host the form, so gathering completes with a null error
            // and the caller still decides from canRequestAds.
            if (ResourceUtils.isActivityUnusable(activity)) {
                onConsentGatheringCompleteListener.onComplete(null)
            } else {
                consentManager.showConsentForm(activity, onConsentGatheringCompleteListener)
            }
        }

        private fun notifyConsentError(
            onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener,
            formError: FormError?
        ) {
            onConsentGatheringCompleteListener.onComplete(formError)
        }

    }
}
