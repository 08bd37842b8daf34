/*
 * Holds the shared launch contract for opener activities: the intent keys, the four open-type
 * values, and the type, path and name read from the intent. Subclasses call readIntentExtras, then
 * dispatchOpenType, which routes to the matching empty hook they override.
 */
package com.alvato.vault.ui.opener.controller

import app.base.BaseActivity
import app.base.PageType
import app.skin.PopupStyle

abstract class OpenerBaseActivity : BaseActivity() {
    companion object {
        const val EXTRA_TYPE = "EXTRA_TYPE"
        const val EXTRA_PATH = "EXTRA_PATH"
        const val EXTRA_NAME = "EXTRA_NAME"

        const val OPEN_TYPE_16 = 16
        const val OPEN_TYPE_17 = 17
        const val OPEN_TYPE_18 = 18
        const val OPEN_TYPE_19 = 19
    }

    private var openerType = OPEN_TYPE_19
    private var filePath = ""
    private var fileName = ""

    override fun getScreenMode(): PageType {
        // Only type 19 gets the default page mode; 16, 17, 18 and any unmatched value are
        // immersive.
        return if (openerType == OPEN_TYPE_19) PageType.DEFAULT else PageType.IMMERSIVE
    }

    override fun getPopupStyle(): PopupStyle {
        return PopupStyle.COMMON_POPUP
    }

    protected fun getFilePath(): String {
        return this.filePath
    }

    protected fun getFileName(): String {
        return this.fileName
    }

    protected open fun readIntentExtras() {
        // A missing type falls back to 19 and missing strings fall back to empty, so an intent
        // with no extras opens as type 19 with an empty path.
        this.openerType = intent.getIntExtra(EXTRA_TYPE, OPEN_TYPE_19)
        this.filePath = intent.getStringExtra(EXTRA_PATH) ?: ""
        this.fileName = intent.getStringExtra(EXTRA_NAME) ?: ""
    }

    protected open fun dispatchOpenType() {
        // There is no else branch, so a value outside 16 to 19 calls no hook.
        when (openerType) {
            OPEN_TYPE_16 -> onOpenType16()
            OPEN_TYPE_17 -> onOpenType17()
            OPEN_TYPE_18 -> onOpenType18()
            OPEN_TYPE_19 -> onOpenType19()
        }
    }

    protected open fun onOpenType16() { }
    protected open fun onOpenType17() { }
    protected open fun onOpenType18() { }
    protected open fun onOpenType19() { }
}
