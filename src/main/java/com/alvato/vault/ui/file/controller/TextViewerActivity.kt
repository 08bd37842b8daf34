/*
 * Shows a text file's content: start() puts a title and a path into the launching Intent, and
 * onCreate reads them back, sets up the toolbar, subscribes to the view model's content LiveData
 * and only then asks it to load the path. The loading indicator is shown before the load request
 * and hidden when an observed value arrives, and a null value is shown as empty text. A page-view
 * analytics event is logged on each onCreate.
 */
package com.alvato.vault.ui.file.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.alvato.vault.R
import com.alvato.vault.widget.common.LoadingView
import app.analytics.AnalyticsHelper as Analytics
import app.content.ContentViewModel as TextViewModel
import app.resources.ViewIds
import app.base.BaseActivity2 as BaseJobActivity

class TextViewerActivity : BaseJobActivity() {
    private val viewModel: TextViewModel by lazy { ViewModelProvider(this).get(TextViewModel::class.java) }

    private var filePath = ""
    private var title = ""

    companion object {
        fun start(context: Context, title: String, path: String) {
            val intent = Intent(context, TextViewerActivity::class.java).apply {
                putExtra("EXTRA_TITLE", title)
                putExtra("EXTRA_PATH", path)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_text_viewer)

        readIntentExtras()
        setupToolbar()
        observeText()
        loadText()
        trackPageView()
    }

    private fun readIntentExtras() {
        // Missing extras fall back to empty strings, so the activity opens with a blank title and
        // hands an empty path to the view model instead of failing here.
        filePath = intent.getStringExtra("EXTRA_PATH") ?: ""
        title = intent.getStringExtra("EXTRA_TITLE") ?: ""
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).run {
            setNavigationOnClickListener {
                handleNavigationClick(it)
            }
            // Both qualifiers point at the activity, so inside run on the Toolbar this sets the
            // activity title from the stored extra rather than touching the Toolbar's own title
            // property.
            this@TextViewerActivity.setTitle(this@TextViewerActivity.title)
        }
    }

    private fun observeText() {
        viewModel.getContent().observe(this) {
            applyText(it)
        }
    }

    private fun loadText() {
        findViewById<LoadingView>(ViewIds.loadingView).visibility = View.VISIBLE
        viewModel.loadContent(filePath)
    }

    private fun applyText(text: String?) {
        // Every delivered value ends the loading state, including null, which is shown as empty
        // text.
        findViewById<LoadingView>(ViewIds.loadingView).visibility = View.GONE
        findViewById<TextView>(ViewIds.contentText).text = text ?: ""
    }

    private fun handleNavigationClick(view: View) {
        onBackPressed()
    }

    private fun trackPageView() {
        Analytics.logEvent(this, "text_viewer_pv")
    }
}
