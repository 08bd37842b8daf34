package app.base

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: the host activity, insets from the host, a main-thread handler,
 * back handling, the host's loading dialog and the account chooser.
 */
abstract class BaseFragment : Fragment() {
    private var attached: Activity? = null
    private var resumedOnce = false

    /**
     * Set while the fragment is attached, null otherwise.
     */
    open val hostActivity: Activity?
        get() = attached

    protected var topOffset = 0

    protected val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = context as? Activity
    }

    override fun onDetach() {
        super.onDetach()
        attached = null
    }

    override fun onResume() {
        super.onResume()
        if (resumedOnce) {
            onResumeAgain()
        }
        resumedOnce = true
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    protected open fun onResumeAgain() {}

    /**
     * The host passes the system bar insets; the top one is kept in topOffset.
     */
    open fun setInsets(top: Int, bottom: Int) {
        topOffset = top
    }

    /**
     * Returns true when the fragment handled back itself.
     */
    open fun onBackPressed(): Boolean = false

    protected open fun onBroadcastReceived(context: Context, intent: Intent) {}

    /**
     * A newer post with the same what replaces the pending one.
     */
    protected fun postDelayed(what: Int, delay: Long, block: () -> Unit) {
        handler.removeMessages(what)
        val msg = Message.obtain(handler) { block() }
        msg.what = what
        handler.sendMessageDelayed(msg, delay)
    }

    fun showLoading(message: String, cancelable: Boolean) {
        (hostActivity as? BaseActivity)?.showLoading(message, cancelable)
    }

    fun dismissLoading() {
        (hostActivity as? BaseActivity)?.dismissLoading()
    }

    /**
     * The account picked in the chooser opened by accountLogin; both are "" when none came back.
     */
    protected open fun onAccountSelected(account: String, type: String) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ACCOUNT) {
            val account = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) ?: ""
            val type = data?.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE) ?: ""
            onAccountSelected(account, type)
        }
    }

    companion object {
        private const val REQUEST_ACCOUNT = 2021

        /**
         * Opens the system account chooser for accounts of type packageName (a Google account
         * unless another type is given); the choice arrives in fragment.onAccountSelected.
         */
        fun accountLogin(fragment: BaseFragment, packageName: String = "com.google") {
            val intent = AccountManager.newChooseAccountIntent(null, null, arrayOf(packageName), null, null, null, null)
            fragment.startActivityForResult(intent, REQUEST_ACCOUNT)
        }
    }
}
