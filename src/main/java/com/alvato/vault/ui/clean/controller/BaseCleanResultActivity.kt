/*
 * Shows grouped file results that CleanerPresenter pushes through the CleanerView callbacks. Added
 * files fill the first group, removed files the second, completed files the third and failed files
 * the fourth. The user's selection is confirmed in a dialog and then sent to CleanFlowActivity
 * with request code 16 and the ad flag. When that request code returns, the activity sets
 * RESULT_OK and finishes. The presenter is cancelled on destroy, and, while confirmExit is true,
 * back first asks before cancelling and closing.
 */
package com.alvato.vault.ui.clean.controller

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.format.Formatter
import android.widget.TextView
import com.alvato.support.core.widget.span.TopAlignSuperscriptSpan
import app.adapters.GroupedFileAdapter
import app.adapters.TrackGroupAdapter
import app.base.BaseActivity
import app.cleaner.CleanerPresenter
import app.cleaner.CleanerView
import app.cleaner.FileItem
import app.media.MediaHelper
import app.prefs.DialogFactory
import com.alvato.vault.R
import app.ui.pathdialog.PathDialogFragment
import app.util.showToastResId

abstract class BaseCleanResultActivity : BaseActivity(), CleanerView, GroupedFileAdapter.GroupedListener {
    protected val groupedFiles: TrackGroupAdapter by lazy { TrackGroupAdapter(this) }
    protected val presenter: CleanerPresenter by lazy { CleanerPresenter(this) }

    /**
     * While true, onBackPressed shows an exit confirmation instead of closing at once.
     */
    protected var confirmExit = false

// MARK: - CleanerView
    override fun onStarted() {
        super.onStarted()

    }

    override fun onError(list: List<FileItem>) {
        super.onError(list)

        // Failed items replace the fourth group's contents.
        groupedFiles.setFourthGroupItems(list)
    }

    override fun onProgress(currentSize: Long) {
        super.onProgress(currentSize)

    }

    override fun onFilesAdded(list: List<FileItem>) {
        super.onFilesAdded(list)

        groupedFiles.setFirstGroupItems(list)
    }

    override fun onFilesRemoved(list: List<FileItem>) {
        super.onFilesRemoved(list)

        groupedFiles.setSecondGroupItems(list)
    }

    override fun onCompleted(list: List<FileItem>) {
        super.onCompleted(list)

        groupedFiles.setThirdGroupItems(list)
    }

// MARK: - GroupedFileAdapter.Listener
    override fun onChildClicked(groupPosition: Int, childPosition: Int) {
        val fileItem = groupedFiles.getChild(groupPosition, childPosition) ?: return

        // Installable-app items show all their child paths joined together, while other items show
        // their own path.
        if (MediaHelper.isInstallApp(fileItem.mimeType)) {
            PathDialogFragment.newInstance(supportFragmentManager, fileItem.joinChildPaths())
        } else {
            PathDialogFragment.newInstance(supportFragmentManager, fileItem.path)
        }
    }

// MARK: - Features
    override fun isAdEnabled(): Boolean {
        return shouldShowAd()
    }

    protected open fun startClean() {
        // An empty selection only shows a toast, so the clean flow is never started with no files.
        if (groupedFiles.countSelected() == 0) {
            showToastResId(R.string.no_selected_files)
            return
        }

        // The clean flow opens only from the dialog's confirm callback.
        DialogFactory.showFormattedInfo(this, supportFragmentManager, Formatter.formatFileSize(this, groupedFiles.getSelectedSize())) {
            openCleanResult()
        }
    }

    /**
     * Superscripts the unit: for "12.34 MB" the last space is at index 5, so the span covers " MB"
     * from index 5 to 8. A string with no space is set as plain text.
     */
    protected open fun formatSizeText(textView: TextView, value: Long) {
        val sizeText = Formatter.formatFileSize(this, value)
        val spaceIndex = sizeText.lastIndexOf(" ")
        if (spaceIndex == -1) {
            textView.text = sizeText
        } else {
            val spanString = SpannableString(sizeText)
            spanString.setSpan(TopAlignSuperscriptSpan(2.5F),
                spaceIndex,
                sizeText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = spanString
        }
    }

    override fun onBackPressed() {
        if (confirmExit) {
            DialogFactory.showTitledNotice(this, supportFragmentManager, getString(R.string.exit_clean_confirm)) {
                // Cancels the running presenter work before finishing, so no further CleanerView
                // callbacks are expected after exit.
                presenter.cancel()
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    protected open fun openCleanResult() {
        val selectedFiles = groupedFiles.getSelectedPaths()
        // Passes this activity's shouldShowAd result so the flow gets the same ad decision as this
        // screen.
        CleanFlowActivity.launcher.start(this, 16, selectedFiles, shouldShowAd())
    }

// MARK: - Activities
    override fun onDestroy() {
        super.onDestroy()
        // Also cancels on destroy, so the presenter is stopped however the activity ends, not only
        // through the exit dialog.
        presenter.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // returned from the clean flow
            16 -> {
                // The clean flow came back, so this screen reports success to its caller and
                // closes instead of showing stale results.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    companion object
}
