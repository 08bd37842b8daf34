/*
 * No-op defaults for ActionListener callbacks, each receiving the listener; every body is empty.
 */
package app.billing2

object MasterListenerDefaults {
    fun onMasterAttached(listener: ActionListener, master: BillingMaster) {}
    fun onCreated(listener: ActionListener) {}
    fun onDestroyed(listener: ActionListener) {}
    fun onSkuReset(listener: ActionListener, resetState: Boolean, resetSku: String) {}
}
