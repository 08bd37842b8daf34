/*
 * Lists cleanable files in an expandable adapter, keeps the title showing the selected total size,
 * and asks for confirmation before calling the subclass's performClean. onCreate inflates the
 * binding, wires the toolbar and views, which starts observing the view model's items, and then
 * fills the adapter from the list stored in the app object under EXTRA_FILES. reloadFiles clears
 * the adapter and asks the view model to load again. The observer routes the result through
 * onFilesLoaded, which closes the screen when nothing was found. Returning from the clean flow
 * with request code 16 sets RESULT_OK and triggers that reload.
 */
package com.alvato.vault.ui.clean.controller

import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvato.vault.app.GlobalApp
import app.adapters.ExpandableFileAdapter
import app.base.BaseActivity
import app.cleaner.FileItem
import app.prefs.DialogFactory
import app.ui.binding.MainContentBinding
import app.ui.pathdialog.PathDialogFragment
import com.alvato.vault.R
import app.util.applyInsetMarginsOrPadding
import app.util.showToastResId
import app.viewmodel.MediaViewModel

abstract class BaseCleanActivity : BaseActivity(), ExpandableFileAdapter.ExpandableListener {
    /**
     * Assigned in onCreate before any other method reads it; being lateinit, reading it earlier
     * throws.
     */
    private lateinit var vb: MainContentBinding
    /**
     * ViewModelProvider scoped to this activity, so the same MediaViewModel instance is returned
     * across configuration changes.
     */
    private val viewModel: MediaViewModel by lazy { ViewModelProvider(this)[MediaViewModel::class.java] }
    protected val adapter: ExpandableFileAdapter by lazy { ExpandableFileAdapter(this) }

    private fun onPreInit() {

    }

    protected abstract fun performClean()

    private fun setupViews() {
        vb.constraintContent.applyInsetMarginsOrPadding(bottom = vb.frameContainer)

        vb.titleText.setOnClickListener {
            showCleanConfirm()
        }

        vb.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@BaseCleanActivity)
            adapter = this@BaseCleanActivity.adapter
        }

        // The adapter reports selection changes back here so onSelectionChanged can refresh the
        // title total.
        adapter.listener = this
        viewModel.getItems().observe(this) {
            onFilesLoaded(it)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun showCleanConfirm() {
        // With nothing selected, only a toast is shown and no dialog opens, so performClean cannot
        // run on an empty selection.
        if (adapter.countSelected() == 0) {
            showToastResId(R.string.no_selected_files)
            return
        }

        // The dialog shows the selected byte total as a readable size, and performClean runs only
        // from its confirm callback.
        DialogFactory.showFormattedAlert(this, supportFragmentManager, Formatter.formatFileSize(this, adapter.getSelectedSize())) {
            performClean()
        }
    }

    private fun loadExtraFiles() {
        // The header is hidden because these files are already at hand and nothing is loading.
        vb.includedHeader.root.visibility = View.GONE

        // A missing value falls back to an empty list; unlike onFilesLoaded, an empty list here
        // leaves the screen open with a zero total.
        val files = GlobalApp.getInstance().removeValue("EXTRA_FILES") as List<FileItem>? ?: arrayListOf()
        adapter.groups = files

        // Refreshes the title so it matches the groups just set.
        onSelectionChanged()
    }

    private fun reloadFiles() {
        // Clears the old groups and shows the header while loading; the new items arrive through
        // the observer set up in setupViews.
        adapter.clear()
        vb.includedHeader.root.visibility = View.VISIBLE
        viewModel.loadItems(this)
    }

    private fun onFilesLoaded(fileItems: List<FileItem>) {
        // An empty load result closes the screen instead of showing an empty list.
        if (fileItems.isEmpty()) {
            finish()
            return
        }

        vb.includedHeader.root.visibility = View.GONE
        adapter.groups = fileItems

        this.onSelectionChanged()
    }

// MARK: - ExpandableFileAdapter.ExpandableListener
    override fun onSelectionChanged() {
        vb.titleText.text = String.format(getString(R.string.clean_size_format), Formatter.formatFileSize(this, adapter.getSelectedSize()))
    }

    override fun onChildClicked(groupPosition: Int, childPosition: Int) {
        // A position with no child is ignored.
        val file = adapter.getChild(groupPosition, childPosition) ?: return

        PathDialogFragment.newInstance(supportFragmentManager, file.path)
    }

// MARK: - - Activity
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // returned from the clean flow
            16 -> {
                // Marks success for the caller before reloading, so the result stands even if the
                // user leaves without cleaning again.
                setResult(RESULT_OK)
                reloadFiles()
            }
        }
    }

// MARK: - - BaseActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vb = MainContentBinding.inflate(layoutInflater)
        setContentView(vb.root)

        // setupViews must run before loadExtraFiles, because it attaches the adapter to the list
        // and sets its listener.
        onPreInit()
        setupToolbar()
        setupViews()

        loadExtraFiles()
    }

    companion object
}
