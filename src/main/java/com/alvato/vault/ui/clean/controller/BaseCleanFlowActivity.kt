/*
 * Hosts a lazily created presenter fragment and launches CleanFlowActivity with request code 16.
 * When that code comes back, it sets RESULT_OK and calls onCleanResult, which by default re-runs
 * the presenter's onInit.
 */
package com.alvato.vault.ui.clean.controller

import android.content.Intent
import app.base.BaseActivity
import app.cleaner.FileInfo
import ui.browser.BaseMediaFragment

abstract class BaseCleanFlowActivity : BaseActivity() {
    protected val presenter: BaseMediaFragment by lazy { createPresenter() }
    /**
     * Defaults to 16; readRequestType replaces it from EXTRA_TYPE and keeps 16 when that extra is
     * absent.
     */
    protected var requestType = 16

    protected abstract fun createPresenter(): BaseMediaFragment

    protected open fun onCleanResult() {
        presenter.onInit()
    }

    protected open fun readRequestType() {
        requestType = intent.getIntExtra("EXTRA_TYPE", 16)
    }

    open fun startCleanFlow(files: List<FileInfo>) {
        CleanFlowActivity.launcher.start(this, 16, files)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // returned from the clean flow
            16 -> {
                setResult(RESULT_OK)
                onCleanResult()
            }
        }
    }

    companion object
}
