package app.base

/**
 * Default answers of GuideFlowListener, which implementing pages may restate.
 */
object NavigationHelper {
    fun isGuidePage(page: GuideFlowListener): Boolean = true
}
