/*
 * Shows the recorded break-in entries with an on/off switch for the alert and a menu action that
 * processes the listed photos. onCreate marks all log entries with state 1, wires up the toolbar,
 * switch and list, then loads the list and mirrors the stored switch state. Turning the switch on
 * goes through a storage permission check and only completes in onStorageGranted, while turning it
 * off happens at once. After each list reload, invalidateOptionsMenu makes onPrepareOptionsMenu
 * enable or dim the menu action depending on whether the log store has entries.
 */
package com.alvato.vault.ui.breakin.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsHelper
import app.base.BaseActivity2
import app.breakin.BreakinItem
import app.breakin.BreakinLogStore
import app.breakin.BreakinStorage
import app.prefs.AppSettings
import app.prefs.DialogFactory
import app.prefs.PermissionHelper
import app.resources.MenuIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui.binding.SettingsListBinding
import app.ui.thumbnail.ThumbnailAdapter
import app.util.applyBottomInsetPadding
import app.viewmodel7.ActionViewModel
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import com.safedk.android.utils.Logger

class BreakinActivity : BaseActivity2(), ThumbnailAdapter.OnItemClickListener {

    companion object {
        /**
         * Request code for the photo detail screen; only a result carrying it together with
         * RESULT_OK reloads the list.
         */
        private const val REQ_CODE_PHOTO = 16

        fun start(context: Context) {
            startActivitySafely(context, Intent(context, BreakinActivity::class.java))
        }

        /**
         * A null intent is ignored after the log call instead of being passed to startActivity.
         */
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: SettingsListBinding

    private val viewModel: ActionViewModel by lazy {
        ViewModelProvider(this)[ActionViewModel::class.java]
    }

    private val adapter: ThumbnailAdapter by lazy { ThumbnailAdapter(this) }

    /**
     * Each of the three flower helpers builds a message that embeds its title string and opens the
     * same intro screen with both.
     */
    private fun showHiboardFlowerIntro() {
        val funcTitle = getString(StringIds.menu_action_title)
        val msg = getString(StringIds.menu_action_message, funcTitle)
        HiboardFlowerActivity.start(this, funcTitle, msg)
    }

    private fun showDisabledFlower() {
        val funcTitle = getString(StringIds.switch_title)
        val msg = getString(StringIds.switch_off_message, funcTitle)
        HiboardFlowerActivity.start(this, funcTitle, msg)
    }

    private fun showEnabledFlower() {
        val funcTitle = getString(StringIds.switch_title)
        val msg = getString(StringIds.switch_on_message, funcTitle)
        HiboardFlowerActivity.start(this, funcTitle, msg)
    }

    private fun syncSwitchState() {
        // The state is read from BreakinStorage, while onSwitchToggled and onStorageGranted write
        // AppSettings.
        binding.settingsItem.setSwitchChecked(BreakinStorage.isAvailable(this))
    }

    private fun onSwitchToggled() {
        // enabling is true when the switch is currently unchecked.
        val enabling = binding.settingsItem.isSwitchChecked().not()
        if (enabling.not()) {
            binding.settingsItem.setSwitchChecked(false)
            AppSettings.setBreakinAlertEnable(false)
            showDisabledFlower()
        } else {
            // The switch is not turned on here. It flips only in onStorageGranted, after storage
            // permission is granted.
            PermissionHelper.checkStoragePermission(this) { onStorageGranted() }
        }
    }

    private fun loadPhotos() {
        showLoading(getString(StringIds.loading), false)
        // The adapter's current items go to the view model. When it calls back, the loading dialog
        // is dismissed, the list is reloaded from the store and the intro is shown.
        viewModel.processList(this, adapter.items) {
            dismissLoading()
            refreshList()
            showHiboardFlowerIntro()
        }
    }

    private fun refreshList() {
        // The list is always reloaded from the log store, and the empty-state text shows only when
        // that list is empty.
        val items = BreakinLogStore.listAll()
        adapter.items = items

        binding.titleText.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
        // Makes onPrepareOptionsMenu run again so the menu action follows the new entry count.
        invalidateOptionsMenu()
    }

    private fun trackScreenView() {
        AnalyticsHelper.logEvent(this, "breakin_pv")
    }

    private fun recordVisit() {
        // Runs before refreshList in onCreate, so this update comes before the first load.
        BreakinLogStore.updateAllState(1)
    }

    private fun setupContent() {
        binding.contentsLayout.applyBottomInsetPadding()

        binding.settingsItem.setOnClickListener { onSwitchToggled() }
        binding.listView.setHasFixedSize(true)
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter
        adapter.setOnItemClickListener(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onItemClick(item: BreakinItem) {
        BreakinPhotoActivity.start(this, REQ_CODE_PHOTO, item)
    }

    override fun onStorageGranted() {
        super.onStorageGranted()
        // Reached after the permission check started in onSwitchToggled succeeds. The switch and
        // the stored setting are turned on together here.
        binding.settingsItem.setSwitchChecked(true)
        AppSettings.setBreakinAlertEnable(true)
        showEnabledFlower()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_PHOTO && resultCode == Activity.RESULT_OK) {
            refreshList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setupContent attaches the adapter and click listeners before refreshList and
        // syncSwitchState fill in the data.
        recordVisit()
        setupToolbar()
        setupContent()
        refreshList()
        syncSwitchState()
        trackScreenView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.breakin_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ResourceIds.menu_action) {
            // The photos are processed only after the prompt's callback runs. The method returns
            // true for every item, including ones it does not handle.
            DialogFactory.showInfoPrompt(this, supportFragmentManager) {
                loadPhotos()
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(ResourceIds.menu_action)
        // With no entries the action is disabled and its icon dimmed to alpha 0x50; otherwise it
        // is enabled at full alpha 0xFF.
        if (BreakinLogStore.countAll() == 0) {
            item.isEnabled = false
            item.icon?.alpha = 0x50
        } else {
            item.isEnabled = true
            item.icon?.alpha = 0xFF
        }
        return true
    }
}
