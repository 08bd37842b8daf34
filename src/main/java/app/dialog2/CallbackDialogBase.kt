/*
 * Stores up to four optional no-argument callbacks (cancel, positive, neutral, action). Callers
 * set them through the public setters and subclasses read them through the protected getters. Each
 * setter replaces any earlier block, and a callback that was never set stays null.
 */
package app.dialog2

/**
 * Base dialog that holds the button callbacks of its subclasses.
 */
abstract class CallbackDialogBase : GatedDialogBase() {

    private var positiveBlock: (() -> Unit)? = null

    private var neutralBlock: (() -> Unit)? = null

    private var actionBlock: (() -> Unit)? = null

    private var cancelBlock: (() -> Unit)? = null

    protected val cancelCallback: (() -> Unit)?
        get() = cancelBlock

    protected val positiveCallback: (() -> Unit)?
        get() = positiveBlock

    protected val neutralCallback: (() -> Unit)?
        get() = neutralBlock

    protected val actionCallback: (() -> Unit)?
        get() = actionBlock

    /**
     * Replaces the inherited behavior with a no-op for every subclass.
     */
    override fun dismissOnBackPressed() {
        // Intentionally empty.
    }

    fun setCancelCallback(block: () -> Unit) {
        this.cancelBlock = block
    }

    fun setPositiveCallback(block: () -> Unit) {
        this.positiveBlock = block
    }

    fun setNeutralCallback(block: () -> Unit) {
        this.neutralBlock = block
    }

    fun setActionCallback(block: () -> Unit) {
        this.actionBlock = block
    }
}
