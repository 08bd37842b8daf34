/*
 * Base for the hiboard activities. initData reads a title and a description from the launching
 * intent into read-only properties. The empty hooks describe a loading-then-result flow that
 * subclasses override.
 */
package com.alvato.vault.ui.hiboard.controller

import app.base.BaseActivity

abstract class HiboardBaseActivity : BaseActivity() {
    companion object {
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_DESC = "EXTRA_DESC"
        const val EXTRA_SECRET_PAGE = "EXTRA_SECRET_PAGE"
    }

    protected var pageTitle = ""
        private set
    protected var desc =""
        private set

    override fun initData() {
        super.initData()

        // A missing extra becomes an empty string, so subclasses never see null here.
        pageTitle = intent.getStringExtra(EXTRA_TITLE) ?: ""
        desc = intent.getStringExtra(EXTRA_DESC) ?: ""
    }

    protected open fun prepareLoading() {

    }

    open fun onLoadingFinished() {

    }

    protected open fun showResult() {

    }

    protected open fun beforeShowResult() {}

    protected open fun afterShowResult() {}
}
