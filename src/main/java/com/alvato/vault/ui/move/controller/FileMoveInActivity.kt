/*
 * Lists the albums from the shared MediaImportTask instance, following the same onCreate order as
 * FileMoveDelActivity: inflate, read extras, toolbar, list, page-view event, then load.
 * createPresenter picks MoveFileAdapter or MoveAdapter, and setupRecyclerView picks a four-column
 * spaced grid or a vertical list, both keyed on isMediaSource(). The toolbar here gets back
 * navigation but no title.
 */
package com.alvato.vault.ui.move.controller

import ui.adapter.FileItemAdapter
import ui.adapter.MoveAdapter
import ui.adapter.MoveFileAdapter
import app.analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseSelectActivity
import com.alvato.vault.modules.kernel.MediaImportTask
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.ui.binding.ListToolbarBinding
import ui.recycler.decor.GridSpacingDecoration
import app.resources.DimenRes
import app.util.getDimensionPixels
import app.util.applyInsetMarginsOrPadding

class FileMoveInActivity : BaseSelectActivity(), AlbumEventListener {

    companion object {

        /**
         * NEW_TASK with CLEAR_TASK clears the existing task, so this screen becomes its root with
         * nothing left behind it on back.
         */
        fun startClearTask(context: Context, isMedia: Boolean = false) {
            val intent = Intent(context, FileMoveInActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("EXTRA_IS_MEDIA", isMedia)
            context.startActivity(intent)
        }

        /**
         * Launches with no extra flags, keeping the caller's back stack.
         */
        fun start(context: Context, isMedia: Boolean = false) {
            val intent = Intent(context, FileMoveInActivity::class.java)
            intent.putExtra("EXTRA_IS_MEDIA", isMedia)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ListToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ListToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs before setupRecyclerView, whose layout choice branches on isMediaSource().
        readIntentExtras()
        setupToolbar()
        setupRecyclerView()

        trackPageView()
        loadItems()
    }

    override fun createPresenter(): FileItemAdapter {
        return if (isMediaSource()) MoveFileAdapter(this)
        else MoveAdapter(this)
    }

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    private fun loadItems() {
        // Runs last, after presenter is attached as the list's adapter, so setting the items fills
        // the visible list.
        presenter.items = MediaImportTask.instance.getAlbums()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "file_movein_pv")
    }

    private fun setupRecyclerView() {
        // The content view's inset handling gets the list as its bottom target.
        binding.content.applyInsetMarginsOrPadding(bottom = binding.list)

        // Lets RecyclerView skip relayout of the parent when the album items change.
        binding.list.setHasFixedSize(true)

        if (isMediaSource()) {
            binding.list.layoutManager = GridLayoutManager(this, 4)
            val spacingDecoration = GridSpacingDecoration()
            spacingDecoration.setIncludeEdge(true)
            spacingDecoration.setSpacing(getDimensionPixels(DimenRes.itemSpacing))
            binding.list.addItemDecoration(spacingDecoration)
        } else {
            binding.list.layoutManager = LinearLayoutManager(this)
        }
        binding.list.adapter = presenter
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // Toolbar back navigation reuses onBackPressed, so it behaves like the system back action.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }
}
