/*
 * Displays grouped files in a collapsible list, with a running size total and a title button that
 * starts the clean. onCreate runs initData, setupToolbar, setupViews and setupInitialState in that
 * order. setupViews binds the groupedFiles adapter and points presenter.view at this activity
 * before setupInitialState resets the presenter. While files are counted, onSizeChanged rewrites
 * the header total. onCleanCompleted hides the loading views, moves the header, expands every
 * group, writes the selected size onto the button and turns confirmExit off.
 */
package com.alvato.vault.ui.clean.controller

import app.analytics.AnalyticsHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources.DimenRes
import app.ui.binding.CollapsibleListBinding
import app.resources.DimenIds
import app.resources.StringIds
import app.util.applyInsetMarginsOrPadding
import app.util.getDimensionPixels as getDimensionPx
import app.util.SecretPageHelper
import app.util.setMargins
import app.util.setMargins as setTopMargin

class CleanJunkActivity : BaseCleanResultActivity() {

    /**
     * Assigned in onCreate before any setup method reads it.
     */
    private lateinit var vb: CollapsibleListBinding

    companion object {
        /**
         * The flag travels as EXTRA_SECRET_PAGE, and SecretPageHelper adds its own extras before
         * the activity starts.
         */
        fun launch(context: Context, secretPage: Boolean) {
            val intent = Intent(context, CleanJunkActivity::class.java)
            intent.putExtra("EXTRA_SECRET_PAGE", secretPage)
            SecretPageHelper.applyExtras(intent, context)
            context.startActivity(intent)
        }

        /**
         * Unlike launch, this skips SecretPageHelper and returns to the caller under requestCode;
         * secretPage defaults to true here but has no default in launch.
         */
        fun launchForResult(activity: Activity, requestCode: Int, secretPage: Boolean = true) {
            val intent = Intent(activity, CleanJunkActivity::class.java)
            intent.putExtra("EXTRA_SECRET_PAGE", secretPage)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "clean_junk_pv")
    }

    private fun setupViews() {
        // The callback receives the window insets. The separator's top margin follows the top
        // inset, and the list's bottom padding is the bottom inset plus a fixed dimension, so the
        // last row is not covered by the bottom inset.
        vb.root.applyInsetMarginsOrPadding(vb.appBar, vb.listHeaderContainer) { insets ->
            vb.separator.setTopMargin(top = insets.top)
            vb.recyclerView.updatePadding(bottom = insets.bottom + this@CleanJunkActivity.getDimensionPx(DimenRes.listBottomPadding))
        }

        vb.titleView.setOnClickListener {
            startClean()
        }

        vb.recyclerView.setHasFixedSize(true)
        vb.recyclerView.layoutManager = LinearLayoutManager(this)
        vb.recyclerView.adapter = groupedFiles
        // The adapter starts from reset groups each time the activity is created.
        groupedFiles.resetGroups()
        groupedFiles.listener = this
        // Set before setupInitialState calls presenter.reset later in onCreate.
        presenter.view = this
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setupInitialState() {
        vb.titleView.text = getString(StringIds.junkButtonInitial)
        // The header shows zero bytes until onSizeChanged reports a total.
        formatSizeText(vb.txvFormatSize, 0)
        presenter.reset()
        // Stays true until onCleanCompleted sets it false.
        confirmExit = true
    }

    override fun onSelectionChanged() {
        // For example, about 2,000 selected bytes become a short size string such as 2.0 kB inside
        // junkCleanSizeFormat, replacing the initial button text.
        val text =
            String.format(
                getString(StringIds.junkCleanSizeFormat),
                Formatter.formatFileSize(
                    this,
                    groupedFiles.getSelectedSize()
                )
            )
        vb.titleView.text = text
    }

    override fun onCleanCompleted() {
        super.onCleanCompleted()
        // Makes the title button clickable again so a tap can reach startClean.
        vb.titleView.apply {
            isEnabled = true
        }
        vb.loadingProgress.visibility = View.GONE
        vb.loadingLayout.visibility = View.GONE
        // With the loading views gone, both header margins are taken from dimension resources.
        vb.contentLayout.setTopMargin(top = getDimensionPx(DimenIds.headerTopMargin))
        vb.txvFormatSize.setMargins(
            top = getDimensionPx(DimenRes.sizeTopMargin)
        )
        // The selection is finalised first so onSelectionChanged reads the final checked size.
        groupedFiles.expandAll()
        onSelectionChanged()
        // After completion, confirmExit is false for the rest of the screen's life.
        confirmExit = false
    }

    override fun onSizeChanged(totalSize: Long) {
        super.onSizeChanged(totalSize)
        formatSizeText(vb.txvFormatSize, totalSize)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = CollapsibleListBinding.inflate(layoutInflater)
        this.vb = binding
        setContentView(binding.root)
        initData()
        setupToolbar()
        setupViews()
        setupInitialState()
        trackPageView()
    }
}
