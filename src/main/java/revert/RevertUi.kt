package revert

import app.revert.RevertListener

/**
 * No-op handlers for revert events. Each takes the listener first, so a listener can delegate to
 * them before updating its own views.
 */
object RevertUi {

    fun notifyRevertStarted(listener: RevertListener, totalCount: Int, totalSize: Long) {
    }

    fun notifyCountChanged(listener: RevertListener, totalCount: Int, flowCount: Int) {
    }

    fun notifyRevertProgress(listener: RevertListener, totalSize: Long, flowedSize: Long) {
    }

    fun notifyRevertFailed(listener: RevertListener, retCode: Int) {
    }

    fun notifyRevertCompleted(listener: RevertListener) {
    }
}
