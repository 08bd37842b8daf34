/*
 * Shows a single break-in photo full screen and lets the user delete it. The caller launches it
 * through start, which wraps the BreakinItem in a BreakinLogWrap extra; onCreate unwraps it, sets
 * up the toolbar and loads the image from the item's file URI. Choosing delete opens a
 * confirmation prompt, then hands the item to ActionViewModel.processItem while a loading
 * indicator shows. When that callback fires, the activity opens HiboardFlowerActivity, reports
 * RESULT_OK and finishes.
 */
package com.alvato.vault.ui.breakin.controller

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsHelper
import app.base.BaseActivity2
import app.base.PageType
import app.breakin.BreakinItem
import app.prefs.DialogFactory
import app.resources.MenuIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.skin.PopupStyle
import app.resources.ColorRes
import app.ui.binding.MediaViewerBinding
import app.util.getColorCompat
import app.util.ResourceUtils
import app.viewmodel7.ActionViewModel
import com.alvato.support.media.image.ImageSource
import com.alvato.vault.common.BreakinLogWrap
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity

class BreakinPhotoActivity: BaseActivity2() {
    private lateinit var binding: MediaViewerBinding
    private val viewModel: ActionViewModel by lazy { ViewModelProvider(this)[ActionViewModel::class.java] }
    /**
     * Starts as the shared instance and is replaced by the item from the intent; if the extra is
     * missing, the shared instance is what gets shown and processed.
     */
    private var item: BreakinItem = BreakinItem.getSharedInstance()

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "breakin_photo_pv")
    }

    private fun readIntentData() {
        // The typed getParcelableExtra overload exists only from API 33, so older releases use the
        // reified generic form; both read the EXTRA_DATA key that start writes.
        val wrap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("EXTRA_DATA", BreakinLogWrap::class.java)
        } else {
            intent.getParcelableExtra<BreakinLogWrap>("EXTRA_DATA")
        } ?: return

        item = wrap.external
    }

    private fun bindImage(){
        val imageSource = ImageSource.uri(item.getFileUri(this))
        binding.image.setImage(imageSource)
    }

    private fun setupToolbar(){
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.toolbar.setTitleTextColor(getColorCompat(ColorRes.toolbarTitle))
        // Clearing the title leaves the toolbar with only its navigation icon and menu actions.
        binding.toolbar.title = null
    }

    private fun requestUnlock() {
        showLoading(getString(StringIds.loading), false)
        // The lambda runs only when processItem invokes its callback; nothing here hides the
        // loading indicator, and the activity finishes inside that callback instead.
        viewModel.processItem(this, item) {
            openHiboardAndFinish()
        }
    }

    private fun openHiboardAndFinish(){
        val privacy = getString(StringIds.flowerTitle)
        // The message is formatted with the flower title as its argument, so the title text also
        // appears inside the message.
        val text = getString(StringIds.flowerMessage, privacy)
        HiboardFlowerActivity.start(this, privacy, text)
        // RESULT_OK reaches the caller's onActivityResult under the request code passed to start.
        setResult(Activity.RESULT_OK)

        finish()
    }

    //region Common Methods
    override fun getScreenMode() = PageType.IMMERSIVE
    override fun getPopupStyle() = PopupStyle.COMMON_POPUP
    //endregion

    //region Common Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MediaViewerBinding.inflate(layoutInflater)

        setContentView(binding.root)
        ResourceUtils.setupWindow(this)

        // Must precede bindImage so the image comes from the item in the intent rather than the
        // shared default.
        readIntentData()

        setupToolbar()

        bindImage()

        trackPageView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.breakinPhoto, menu)

        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Only delete has a handler, yet the method returns true for every item id, handled or
        // not.
        when(menuItem.itemId) {
            ResourceIds.actionDelete -> {
                // requestUnlock runs only from the prompt's confirm callback.
                DialogFactory.showPromptGeneric(this, supportFragmentManager) {
                    requestUnlock()
                }
            }
        }
        return true
    }

    companion object {
        /**
         * Launched for result so the caller can learn through RESULT_OK that the item was
         * processed.
         */
        fun start(activity: Activity, requestCode: Int, item: BreakinItem) {
            val intent = Intent(activity, BreakinPhotoActivity::class.java)
            intent.putExtra("EXTRA_DATA", BreakinLogWrap(item))
            activity.startActivityForResult(intent, requestCode)
        }
    }
    //endregion
}
