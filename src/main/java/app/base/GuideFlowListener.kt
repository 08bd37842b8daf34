package app.base

/**
 * Marks the pages shown before the vault is unlocked: the launcher, the setup guide and the
 * disguise tools.
 */
interface GuideFlowListener {
    fun isGuidePage(): Boolean = NavigationHelper.isGuidePage(this)
}
