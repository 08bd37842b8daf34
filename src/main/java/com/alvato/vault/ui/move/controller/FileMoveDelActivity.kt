/*
 * Lists the medias held by the shared KernelModule instance, in a four-column grid or a vertical
 * list. onCreate inflates the layout, reads the intent extras, sets up the toolbar with
 * KernelModule's title, attaches presenter to the list, logs a page view and only then loads
 * items. createPresenter picks EncryptedMediaAdapter or MediaAdapter on the same isMediaSource()
 * check that setupRecyclerView uses, so adapter and layout stay paired.
 */
package com.alvato.vault.ui.move.controller

import ui.adapter.BaseListAdapter
import ui.adapter.EncryptedMediaAdapter
import ui.adapter.MediaAdapter
import app.analytics.AnalyticsHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseMediaActivity
import com.alvato.vault.modules.kernel.KernelModule
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.ui.binding.ListScreenBinding
import ui.recycler.decor.GridSpacingDecoration
import app.resources.DimenRes
import app.util.getDimensionPixels
import app.util.applyInsetMarginsOrPadding

class FileMoveDelActivity : BaseMediaActivity(), AlbumEventListener {
    companion object {

        /**
         * Both starters put the flag under the key EXTRA_IS_MEDIA. start defaults it to false and
         * sends no result back, while startForResult needs it and returns its result to the
         * caller's onActivityResult under requestCode.
         */
        fun start(context: Context, isMedia: Boolean = false) {
            val intent = Intent(context, FileMoveDelActivity::class.java)
            intent.putExtra("EXTRA_IS_MEDIA", isMedia)
            context.startActivity(intent)
        }

        fun startForResult(activity: Activity, requestCode: Int, isMedia: Boolean) {
            val intent = Intent(activity, FileMoveDelActivity::class.java)
            intent.putExtra("EXTRA_IS_MEDIA", isMedia)
            activity.startActivityForResult(intent, requestCode)
        }

    }

    /**
     * Set first in onCreate; the toolbar and list setup both read it, so inflation must come
     * before them.
     */
    private lateinit var binding: ListScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ListScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs before setupRecyclerView, whose choice of layout branches on isMediaSource().
        readIntentExtras()
        setupToolbar()
        setupRecyclerView()

        trackPageView()
        loadItems()
    }

    override fun createPresenter(): BaseListAdapter {
        return if (isMediaSource()) EncryptedMediaAdapter(this)
        else MediaAdapter(this)
    }

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    private fun loadItems() {
        // The items come from the shared KernelModule instance. This runs after
        // setupRecyclerView so the adapter is already attached when its items are set.
        presenter.items = KernelModule.instance.getMedias()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "file_movedel_pv")
    }

    private fun setupRecyclerView() {
        // The container's inset handling gets recyclerView as its bottom target.
        binding.container.applyInsetMarginsOrPadding(bottom = binding.recyclerView)

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of the parent on updates.
        binding.recyclerView.setHasFixedSize(true)
        if (isMediaSource()) {
            // The media case uses four columns with a GridSpacingDecoration sized from the
            // itemSpacing dimension; the linear branch adds no decoration.
            val layoutManager = GridLayoutManager(this, 4)
            binding.recyclerView.layoutManager = layoutManager
            val spacingDecoration = GridSpacingDecoration()
            spacingDecoration.setIncludeEdge(true)
            spacingDecoration.setSpacing(getDimensionPixels(DimenRes.itemSpacing))
            binding.recyclerView.addItemDecoration(spacingDecoration)
        } else {
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
        }
        binding.recyclerView.adapter = presenter
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // Assigned after setSupportActionBar, so it replaces any title the action bar setup placed
        // on the toolbar.
        binding.toolbar.title = KernelModule.instance.getTitle(this)
    }

}
