package app.base

/**
 * Implemented by the skin screens, which can be opened as secret pages (EXTRA_SECRET_PAGE).
 */
interface MoreOptionsDialog {
    fun isSecretMode(): Boolean
}
