/*
 * Lets the user pick a lock board style from a vertical list and returns that style to the calling
 * screen. start opens the screen for a result, and onCreate then reads the extras, sets up the
 * toolbar and the list, and logs a page view. Picking an item ends the screen and hands the style
 * back as the result. Closing it another way leaves no result set.
 */
package com.alvato.vault.ui.theme.club

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsHelper
import app.ui.binding.RecyclerToolbarBinding
import ui.recycler.decor.EdgeSpacingDecoration
import app.skin2.LockItem
import app.skin.picker.CategoryAdapter
import app.skin.picker.LockMethodAdapter
import app.prefs.AppSettings
import app.resources.DimenRes
import app.secret.SecretBaseActivity
import app.util.getDimensionPixels
import app.util.applyInsetMarginsOrPadding

class BoardStyleActivity : SecretBaseActivity(), CategoryAdapter.OnItemClickListener {

    companion object {

        /**
         * The caller gets the chosen style in onActivityResult under reqCode. secretPage travels
         * as the EXTRA_SECRET_PAGE boolean.
         */
        fun start(activity: Activity, reqCode: Int, secretPage: Boolean) {
            val intent = Intent(activity, BoardStyleActivity::class.java).apply {
                putExtra("EXTRA_SECRET_PAGE", secretPage)
            }
            activity.startActivityForResult(intent, reqCode)
        }

    }

    private lateinit var vb: RecyclerToolbarBinding

    /**
     * Lazy, so the adapter is built on first access in setupRecyclerView. The number-lock password
     * check happens at that moment, not when the activity object is created.
     */
    private val adapter: LockMethodAdapter by lazy {
        createAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = RecyclerToolbarBinding.inflate(layoutInflater)
        setContentView(vb.root)

        readIntentExtras()
        setupToolbar()
        setupRecyclerView()
        trackPageView()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "theme_board_style_pv")
    }

    private fun setupRecyclerView() {
        vb.apply {
            container.applyInsetMarginsOrPadding(bottom = recyclerView)
            recyclerView.setHasFixedSize(true)
            // includeEdge is on, so the list edges get the same spacing as the gaps between
            // items.
            recyclerView.addItemDecoration(EdgeSpacingDecoration().apply {
                // With includeEdge on, the first and last items get the same listItemSpacing at
                // the list edges as between items.
                setIncludeEdge(true)
                setSpacing(this@BoardStyleActivity.getDimensionPixels(DimenRes.listItemSpacing))
                setEdgeSpacing(this@BoardStyleActivity.getDimensionPixels(DimenRes.listItemSpacing))
            })
            recyclerView.layoutManager = LinearLayoutManager(this@BoardStyleActivity)
            recyclerView.adapter = adapter
            // The listener is attached here, so item clicks reach onItemSelected.
            adapter.setListener(this@BoardStyleActivity)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

    }

    private fun createAdapter(activity: BoardStyleActivity): LockMethodAdapter {
        // The second argument is true only when no number-lock password has been set.
        return LockMethodAdapter(activity, !AppSettings.hasNumberLockPassword())
    }

    /**
     * Only the chosen style goes back, under EXTRA_VALUE with RESULT_OK. Leaving through the
     * toolbar back button sets no result, so the caller sees RESULT_CANCELED.
     */
    override fun onItemSelected(item: LockItem) {
        Intent().apply {
            putExtra("EXTRA_VALUE", item.style)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

}
