/*
 * Declares optional hooks for a CloudEnableTipsView being shown or hidden.
 */
package app.cloud.tips

import com.alvato.vault.ui.main.view.CloudEnableTipsView

interface CloudTipsCallbacks {
    /**
     * Both bodies are empty, so implementers override only the hook they need.
     */
    fun onTipsShown(view: CloudEnableTipsView) {

    }

    fun onTipsHidden(view: CloudEnableTipsView) {

    }
}
