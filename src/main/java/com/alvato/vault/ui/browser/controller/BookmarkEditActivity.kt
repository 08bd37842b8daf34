/*
 * Edits one bookmark's name and URL and saves the change when the user leaves. start or
 * startForResult wrap the Bookmark in a WebBookmarkWrap extra; onCreate unwraps it into the
 * bookmark field and fills the two fields. The activity is itself the TextWatcher that shows a
 * required-field error under each field while it is empty. On back, saveBookmark writes to
 * BookmarkDao only when both values are non-empty and at least one differs, then sets RESULT_OK,
 * while the delete action removes the bookmark by uid and finishes with result code 16.
 */
package com.alvato.vault.ui.browser.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import app.analytics.AnalyticsHelper
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.browser2.BrowserActivity2
import app.download.Bookmark
import app.download.BookmarkDao
import app.resources.MenuIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui.binding.EditInputBinding
import app.util.getTextString
import com.alvato.vault.common.WebBookmarkWrap

class BookmarkEditActivity: BrowserActivity2(), AlbumEventListener, TextWatcher {

    private lateinit var binding: EditInputBinding
    /**
     * The default bookmark is kept if the intent carries no extra; saving or deleting then acts on
     * that default.
     */
    private var bookmark: Bookmark = Bookmark.getDefault()

    private fun populateFields() {
        binding.edtWebName.setText(bookmark.webName)
        binding.edtWebUrl.setText(bookmark.webUrl)
    }

    private fun trackPageView(){
        AnalyticsHelper.logEvent(this, "browser_bookmark_edit_pv")
    }

    private fun saveBookmark(){
        val webName = binding.edtWebName.getTextString()
        val webUrl = binding.edtWebUrl.getTextString()

        // Empty fields skip the save without notice, and the screen still closes because
        // onBackPressed calls super afterwards regardless.
        if (webName.isEmpty()) return
        if (webUrl.isEmpty()) return

        // Unchanged text writes nothing and leaves the result unset, so the caller gets the
        // default RESULT_CANCELED instead of RESULT_OK.
        if (bookmark.webName == webName && bookmark.webUrl == webUrl) return

        bookmark.webName = webName
        bookmark.webUrl = webUrl
        // lastTime is stamped in epoch milliseconds only when a value actually changed.
        bookmark.lastTime = System.currentTimeMillis()

        BookmarkDao.update(bookmark)

        // Set before super.onBackPressed finishes the activity, so the caller receives it.
        setResult(Activity.RESULT_OK)
    }

    private fun readIntentData(){
        val wrap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("EXTRA_DATA", WebBookmarkWrap::class.java)
        } else {
            intent.getParcelableExtra<WebBookmarkWrap>("EXTRA_DATA")
        } ?: return

        bookmark = wrap.external
    }

    private fun setupValidation() {
        binding.firstInputLayout.run {
            // The error text is preloaded but disabled, so no error shows until afterTextChanged
            // finds a field empty.
            error = getString(StringIds.webNameRequired)
            isErrorEnabled = false
        }

        binding.secondInputLayout.run {
            error = getString(StringIds.webUrlRequired)
            isErrorEnabled = false
        }

        binding.edtWebName.addTextChangedListener(this)
        binding.edtWebUrl.addTextChangedListener(this)
    }

    private fun setupToolbar(){
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    //region Common Methods
    override fun isLockScreen() = ActivityHelper.isLockScreen(this)

    override fun onBackPressed() {
        // Saving comes before the super call because that call finishes the activity; the
        // toolbar's navigation click also goes through here.
        saveBookmark()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EditInputBinding.inflate(layoutInflater)

        setContentView(binding.root)

        readIntentData()

        setupToolbar()
        setupValidation()
        // Runs after setupValidation, so each setText fires afterTextChanged and an empty stored
        // value shows its error at once.
        populateFields()

        trackPageView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.bookmarkEdit, menu)

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResourceIds.actionDelete -> {
                BookmarkDao.deleteByUid(bookmark.uid)

                // Uses result code 16, distinct from the RESULT_OK that saveBookmark sets; finish
                // is called directly, so onBackPressed and its save do not run for a deleted
                // bookmark.
                setResult(16)
                finish()
            }
        }

        return true
    }
    //endregion

    //region TextWatcher methods
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Both fields are rechecked after an edit to either, since one listener watches both; for
     * example, clearing the URL shows the URL error even while the name was just typed, and
     * refilling it turns that error off again.
     */
    override fun afterTextChanged(s: Editable?) {
        val webName = binding.edtWebName.getTextString()
        if (webName.isEmpty()) {
            binding.firstInputLayout.run {
                error = getString(StringIds.webNameRequired)
                isErrorEnabled = true
            }
        } else {
            binding.firstInputLayout.isErrorEnabled = false
        }

        val webUrl = binding.edtWebUrl.getTextString()
        if (webUrl.isEmpty()) {
            binding.secondInputLayout.run {
                error = getString(StringIds.webUrlRequired)
                isErrorEnabled = true
            }
            return
        } else {
            binding.secondInputLayout.isErrorEnabled = false
        }

    }
    //endregion

    companion object {
        /**
         * Plain start asks for no result, so edits are still saved to BookmarkDao but the caller
         * is not told.
         */
        fun start(context: Context, item: Bookmark) {
            val intent = Intent(context, BookmarkEditActivity::class.java)
            intent.putExtra("EXTRA_DATA", WebBookmarkWrap(item))
            context.startActivity(intent)
        }

        /**
         * BookmarkActivity calls this with request code 16.
         */
        fun startForResult(activity: Activity, requestCode: Int, item: Bookmark) {
            val intent = Intent(activity, BookmarkEditActivity::class.java)
            intent.putExtra("EXTRA_DATA", WebBookmarkWrap(item))
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
