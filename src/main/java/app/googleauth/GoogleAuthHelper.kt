/*
 * Gets Google OAuth access tokens with profile, email and Drive file and app-data scopes for a
 * given account. requestAuthorization asks the Identity authorization client. A token that is
 * already granted goes straight to success. Otherwise a resolution intent is launched with request
 * code 2020, and the caller must pass the activity result into handleActivityResult, which pulls
 * out the token. getAccessToken is a separate blocking path through GoogleAuthUtil. Failures reach
 * callbacks as integers: either API status codes or the 98 and 99 set here.
 */
package app.googleauth

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope

object GoogleAuthHelper {
    private val DRIVE_FILE_SCOPE = Scope("https://www.googleapis.com/auth/drive.file")
    private val DRIVE_APPDATA_SCOPE = Scope("https://www.googleapis.com/auth/drive.appdata")
    private val PROFILE_SCOPE = Scope("profile")
    private val EMAIL_SCOPE = Scope("email")

    fun handleActivityResult(
        activity: Activity, requestCode: Int, data: Intent?,
        success: (String) -> Unit,
        failure: (Int) -> Unit
    ): Boolean {
        // Any result with code 2020 returns true, so the caller knows it was consumed. Other codes
        // return false and nothing else happens.
        if (requestCode == 2020) {
            // A null intent still consumes the result, but neither callback is called.
            data ?: return true
            try {
                val authorizationResult: AuthorizationResult = Identity.getAuthorizationClient(activity).getAuthorizationResultFromIntent(data)
                val accessToken = authorizationResult.accessToken
                if (accessToken != null) {
                    success(accessToken)
                } else {
                    failure(99)
                }
            } catch (e: ApiException) {
                failure(e.statusCode)
                e.printStackTrace()
            }
            return true
        }
        return false
    }

    fun isPlayServicesAvailable(context: Context): Boolean {
        try {
            val googleAPI: GoogleApiAvailability = GoogleApiAvailability.getInstance()
            val result: Int = googleAPI.isGooglePlayServicesAvailable(context)
            // Only SUCCESS counts, and any other status or thrown error yields false.
            return result == com.google.android.gms.common.ConnectionResult.SUCCESS
        } catch (th: Throwable) {
            return false
        }
    }

    fun isNotCanceled(code: Int): Boolean {
        return code != 16
    }

    fun requestAuthorization(activity: Activity, email: String, success: (String) -> Unit, failure: ((Int) -> Unit)?) {
        // failure is optional, and for an empty email it gets 98 without any request being made.
        if (email.isEmpty()) {
            failure?.invoke(98)
            return
        }
        val scopes = listOf(PROFILE_SCOPE, EMAIL_SCOPE, DRIVE_FILE_SCOPE, DRIVE_APPDATA_SCOPE)
        // The account of type "com.google" ties the request to the given email rather than letting
        // the user pick one.
        val requestedScopes = AuthorizationRequest.builder().setRequestedScopes(scopes).setAccount(Account(email, "com.google")).build()
        Identity.getAuthorizationClient(activity).authorize(requestedScopes)
            .addOnSuccessListener { authorizationResult ->
                handleAuthResult(activity, failure, success, authorizationResult)
            }
            .addOnFailureListener { e ->
                handleAuthFailure(failure, e)
            }
    }

    /**
     * Makes a blocking token call. It returns null for an empty email or an unexpected error, and
     * returns the literal "NeedPermission" on GoogleAuthException, so callers must tell that
     * string apart from a real token.
     */
    fun getAccessToken(context: Context, email: String) =
        try {
            if (email.isNotEmpty()) {
                GoogleAuthUtil.getToken(context,
                    Account(email, "com.google"), "oauth2: https://www.googleapis.com/auth/drive.file https://www.googleapis.com/auth/drive.appdata")
            } else null
        } catch (e: GoogleAuthException) {
            e.printStackTrace()
            "NeedPermission"
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }

    private fun handleAuthResult(activity: Activity, failure: ((Int) -> Unit)?, success: (String) -> Unit, result: AuthorizationResult) {
        // A resolution needs user action, so the token arrives later through handleActivityResult
        // under code 2020, not here.
        if (result.hasResolution()) {
            val pendingIntent = result.pendingIntent
            if (pendingIntent != null) {
                try {
                    activity.startIntentSenderForResult(pendingIntent.intentSender, 2020, null, 0, 0, 0, null)
                } catch (e: IntentSender.SendIntentException) {
                    failure?.invoke(99)
                    e.printStackTrace()
                }
            } else failure?.invoke(99)
        } else {
            val accessToken: String? = result.accessToken
            if (accessToken != null) success(accessToken)
            else failure?.invoke(99)
        }
    }

    private fun handleAuthFailure(failure: ((Int) -> Unit)?, e: Exception) {
        // ApiException status codes pass through unchanged, and every other exception becomes 99.
        if (e is ApiException) failure?.invoke(e.statusCode)
        else failure?.invoke(99)
        e.printStackTrace()
    }
}
