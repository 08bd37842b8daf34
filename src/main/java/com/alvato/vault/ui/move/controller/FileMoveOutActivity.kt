/*
 * Shows the media currently held by the shared MoveOutJob so the user can review them, either as a
 * four-column grid or as rows with a divider. Callers open it through start or startForResult, and
 * both put the type int under the same EXTRA_TYPE key. onCreate inflates the binding before any
 * other step, because toolbar and list setup both read the lateinit vb. setupRecyclerView and
 * createPresenter branch on the same isSingleType() check, so the grid layout manager is paired
 * with MediaGridAdapter and the linear one with MediaRowAdapter.
 */
package com.alvato.vault.ui.move.controller

import ui.adapter.MediaGridAdapter
import ui.adapter.MediaListAdapter
import ui.adapter.MediaAdapter2 as MediaRowAdapter
import app.analytics.AnalyticsHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseTypeActivity
import com.alvato.vault.modules.kernel.MoveOutJob
import app.ui.binding.ListWithTitleBinding
import ui.recycler.decor.GridSpacingDecoration
import app.resources.DimenRes
import app.base.AlbumEventListener
import app.storage.paths.VaultPaths
import app.util.getDimensionPixels
import app.util.applyInsetMarginsOrPadding

class FileMoveOutActivity : BaseTypeActivity(), AlbumEventListener {

    companion object {
        fun start(context: Context, type: Int) {
            val intent = Intent(context, FileMoveOutActivity::class.java)
                .apply {
                    putExtra("EXTRA_TYPE", type)
                }
            context.startActivity(intent)
        }

        /**
         * Builds the same intent as start, but the outcome comes back to the caller's
         * onActivityResult under requestCode.
         */
        fun startForResult(activity: Activity, requestCode: Int, type: Int) {
            val intent = Intent(activity, FileMoveOutActivity::class.java)
                .apply {
                    putExtra("EXTRA_TYPE", type)
                }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Assigned first thing in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vb: ListWithTitleBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ListWithTitleBinding.inflate(layoutInflater)
        setContentView(vb.root)
        readIntentExtras()
        setupToolbar()
        setupRecyclerView()
        // Runs after setupRecyclerView, so the adapter is already attached to the list when its
        // items are assigned.
        loadItems()
        trackPageView()
    }

    private fun loadItems() {
        // Items are taken from the MoveOutJob singleton rather than from the intent, so the screen
        // lists whatever that job holds at creation time.
        presenter.items = MoveOutJob.getInstance().getMedias()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "file_moveout_pv")
    }

    private fun setupRecyclerView() {
        vb.apply {
            header.applyInsetMarginsOrPadding(bottom = list)
            list.setHasFixedSize(true)
            if (isSingleType()) {
                dividerView.visibility = View.GONE
                // Grid branch: four columns with spacing that also pads the outer edges, and the
                // divider is hidden since cells are separated by the spacing.
                list.layoutManager = GridLayoutManager(this@FileMoveOutActivity, 4)
                list.addItemDecoration(
                    GridSpacingDecoration().apply {
                        setIncludeEdge(true)
                        setSpacing(this@FileMoveOutActivity.getDimensionPixels(DimenRes.gridSpacing))
                    }
                )
            } else {
                dividerView.visibility = View.VISIBLE
                list.layoutManager = LinearLayoutManager(this@FileMoveOutActivity)
            }
            list.adapter = presenter

            // Maps the type to a vault folder title: 1 pictures, 2 movies, 3 music, 4 documents;
            // any other value leaves the title text as it is.
            when (getMediaType()) {
                1 -> titleView.text = VaultPaths.picturesVaultPath
                2 -> titleView.text = VaultPaths.moviesVaultPath
                3 -> titleView.text = VaultPaths.musicVaultPath
                4 -> titleView.text = VaultPaths.documentsVaultPath
            }
        }

    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        // Toolbar navigation is routed through onBackPressed, so it behaves like the system back
        // action.
        vb.toolbar.setNavigationOnClickListener(this::onBackClick)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun createPresenter(): MediaListAdapter {
        return if (isSingleType()) {
            MediaGridAdapter(this)
        } else {
            MediaRowAdapter(this)
        }
    }

}
