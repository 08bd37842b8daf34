/*
 * Gives opener fragments the file path and name from their arguments, a fragment-scoped
 * ContentViewModel, and helpers that act on the host activity only when it is an
 * OpenerBaseActivity. Arguments are read in onCreate, so the getters return empty strings before
 * then or when no arguments were set.
 */
package com.alvato.vault.ui.opener.controller

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.content.ContentViewModel
import app.util.ResourceUtils

abstract class OpenerBaseFragment : BaseFragment() {
    /**
     * Created on the first getViewModel() call. ViewModelProvider(this) scopes it to this
     * fragment, not to the activity.
     */
    @get:JvmName("viewModelProperty") private val viewModel: ContentViewModel by lazy { createViewModel() }

    private var filePath = ""
    private var fileName = ""

    companion object {
        private fun OpenerBaseFragment.createViewModel(): ContentViewModel {
            return ViewModelProvider(this).get(ContentViewModel::class.java)
        }
    }

    protected fun getFilePath(): String {
        return filePath
    }

    protected fun getFileName(): String {
        return fileName
    }

    protected fun getViewModel(): ContentViewModel {
        return this.viewModel
    }

    protected open fun getOpenerActivity(): OpenerBaseActivity? {
        // as? gives null for any other host, which turns closeSelf and the fullscreen helpers into
        // no-ops.
        return hostActivity as? OpenerBaseActivity
    }

    protected open fun closeSelf() {
        getOpenerActivity()?.finish()
    }

    protected open fun registerWithActivity() {
        getOpenerActivity()?.let {
            ResourceUtils.enterFullscreen(it)
        }
    }

    protected open fun unregisterFromActivity() {
        getOpenerActivity()?.let {
            ResourceUtils.exitFullscreen(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = this.arguments ?: return

        this.filePath = arguments.getString(OpenerBaseActivity.EXTRA_PATH) ?: ""
        this.fileName = arguments.getString(OpenerBaseActivity.EXTRA_NAME) ?: ""
    }
}
