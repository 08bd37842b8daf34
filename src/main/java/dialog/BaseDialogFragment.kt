/*
 * Provides a dialog fragment base with a main-thread message handler, overridable create and
 * dismiss hooks, and back-press handling governed by a dismissible flag. onCreate applies the
 * theme, turns off the platform's own cancelling and runs the create callback. onStart sizes the
 * window, onDismiss runs the dismiss callback, and onDestroy drops every pending message. Messages
 * sent to the lazily created handler reach onHandleMessage, while postDelayed schedules keyed
 * blocks that replace earlier ones with the same key.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.media3.DialogSizer
import app.resources.StyleRes as BitmapUtils

abstract class BaseDialogFragment: DialogFragment() {

    private var dismissCallback: ((BaseDialogFragment)->Unit)? = null

    private var createCallback: ((BaseDialogFragment)->Unit)? = null

    private var dismissible = true

    /**
     * Created on first use and bound to the main looper, so onHandleMessage and posted blocks run
     * on the main thread.
     */
    @get:JvmName("handlerProperty") private val handler by lazy {
        createHandler(
            this
        )
    }

    private var hostActivity: Activity? = null

    private var keepOpen = true

    protected fun getHandler(): Handler {
        return handler
    }

    protected open fun getCreateCallback(): ((BaseDialogFragment)->Unit)? {
        return createCallback
    }

    protected open fun getDismissCallback(): ((BaseDialogFragment)->Unit)? {
        return dismissCallback
    }

    protected open fun getThemeResId(): Int {
        return BitmapUtils.dialogTheme
    }

    open fun isDismissible(): Boolean {
        return dismissible
    }

    fun isKeepOpen(): Boolean {
        return keepOpen
    }

    protected open fun isFullHeight(): Boolean {
        return false
    }

    protected open fun onHandleMessage(msg: Message) {
        // EMPTY
    }

    protected open fun dismissOnBackPressed() {
        if (isDismissible()) {
            dismissSafely()
        }
    }

    /**
     * Unlike dismiss, failures here are printed rather than silently dropped;
     * dismissAllowingStateLoss lets it run even after state has been saved.
     */
    open fun dismissSafely() {
        try {
            dismissAllowingStateLoss()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    open fun setCreateListener(createListener: ((BaseDialogFragment) -> Unit)?) {
        setCreateCallback(
            createListener
        )
    }

    protected open fun setCreateCallback(createCallback: ((BaseDialogFragment) -> Unit)?) {
        this.createCallback = createCallback;
    }

    open fun setDismissListener(dismissListener: ((BaseDialogFragment) -> Unit)?) {
        setDismissCallback(
            dismissListener
        )
    }

    protected open fun setDismissCallback(dismissCallback: ((BaseDialogFragment) -> Unit)?) {
        this.dismissCallback = dismissCallback;
    }

    open fun setDismissible(dismissible: Boolean) {
        this.dismissible = dismissible;
    }

    protected fun setKeepOpen(value: Boolean) {
        this.keepOpen = value
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (_: Exception) {
            // EMPTY
        }
    }

    fun getHostActivity(): Activity? {
        return hostActivity
    }

    override fun onAttach(context: Context) {
        super.onAttach(
            context
        )
        hostActivity = context as? Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            getThemeResId()
        )
        // With cancelable false, Dialog.onBackPressed does nothing and touches outside do not
        // close the dialog, so back closes it only through dismissOnBackPressed, and only when
        // isDismissible is true.
        setCancelable(false)
        getCreateCallback()?.invoke(
            this
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object: Dialog(
            requireContext(),
            theme
        ) {
            override fun onBackPressed() {
                super.onBackPressed()
                this@BaseDialogFragment.dismissOnBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending postDelayed blocks and queued messages are dropped so none runs after the
        // fragment is destroyed; this also creates the handler if it was never used.
        getHandler().removeCallbacksAndMessages(null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        getDismissCallback()?.invoke(
            this
        )
    }

    override fun onStart() {
        var window: Window
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            val dialog2 = dialog
            val window2: Window? = dialog2.window
            if (window2 != null) {
                window = window2
            } else {
                return
            }
        } else {
            // Without a dialog or window, such as when the fragment is not shown as a dialog, no
            // sizing is applied.
            return
        }
        val attributes: WindowManager.LayoutParams = window.attributes
        attributes.width = DialogSizer.getDialogWidth()
        if (isFullHeight()) {
            // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the window fills the available
            // height; otherwise the theme's height stays.
            attributes.height = -1
        }
        window.attributes = attributes
    }

    override fun show(
        manager: FragmentManager,
        tag: String?
    ) {
        // Exceptions from the show transaction are swallowed, so a failed show leaves nothing
        // displayed and gives the caller no signal.
        try {
            super.show(
                manager,
                tag
            )
        } catch (_: Exception) {
            // EMPTY
        }
    }

    /**
     * Calls are keyed by what: postDelayed(1, 500, a) followed by postDelayed(1, 200, b) cancels
     * a, so only b runs, 200 ms after the second call.
     */
    protected fun postDelayed(what: Int, delayMillis: Long, block: () -> Unit) {

        with (this) {
            // Eliminar mensajes previos con el mismo `what`
            getHandler().removeMessages(what)

            // Crear mensaje `Message` con callback usando `Function0`
            val msg = Message.obtain(getHandler()) {
                // A message carrying a callback runs it directly in Handler.dispatchMessage, so
                // these blocks bypass the Handler.Callback and onHandleMessage.
                block()
            }
            msg.what = what

            // Enviar el mensaje con retraso
            getHandler().sendMessageDelayed(msg, delayMillis)
        }
    }

    companion object {

        private fun createHandler(listener: BaseDialogFragment): Handler {
            return Handler(
                Looper.getMainLooper(),
                { message ->
                    distributeTextMessage(
                        listener,
                        message
                    )
                }
            )
        }

        private fun distributeTextMessage(
            listener: BaseDialogFragment,
            message: Message,
        ): Boolean {
            try {
                listener.onHandleMessage(
                    message
                )
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // never reached; a throwing onHandleMessage is logged instead of crashing the main
            // thread.
            return true
        }

    }

}
