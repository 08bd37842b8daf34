/*
 * Holds the title, message, button texts and icon id that onCreate reads from the argument bundle.
 * It also holds positive and negative listeners that receive the dialog itself after it is
 * dismissed. Subclasses bind the texts to views and call the click handlers.
 */
package app.dialog2

import android.os.Bundle

abstract class MessageDialogBase : GatedDialogBase() {

    private var iconResId: Int = 0

    protected var title: String = ""
        private set

    protected var message: CharSequence = ""
        private set

    protected var positiveText: String = ""
        private set

    protected var negativeText: String = ""
        private set

    private var positiveListener: ((MessageDialogBase) -> Unit)? = null

    private var negativeListener: ((MessageDialogBase) -> Unit)? = null

    fun setPositiveListener(block: (MessageDialogBase) -> Unit) {
        this.positiveListener = block
    }

    fun setNegativeListener(block: (MessageDialogBase) -> Unit) {
        this.negativeListener = block
    }

    protected open fun onPositiveClicked() {
        dismissSafely()
        positiveListener?.invoke(this)
    }

    /**
     * Unlike the positive path, this calls setKeepOpen(false) before dismissing.
     */
    protected open fun onNegativeClicked() {
        setKeepOpen(false)
        dismissSafely()
        negativeListener?.invoke(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every text stays empty and the icon id stays 0; missing keys fall back
        // to the same defaults.
        val arguments = arguments ?: return
        iconResId = arguments.getInt("EXTRA_ICON")
        title = arguments.getString("EXTRA_TITLE", "")
        message = arguments.getCharSequence("EXTRA_MESSAGE", "")
        positiveText = arguments.getString("EXTRA_POSITIVE", "")
        negativeText = arguments.getString("EXTRA_NEGATIVE", "")
    }

    companion object Factory
}
