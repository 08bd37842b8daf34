/*
 * Lets the user pick images or videos from device albums, or capture a new one with the camera,
 * and hands the chosen items back to the caller. onCreate reads the mode flag, builds the toolbar
 * and both lists, then asks ModeViewModel to load albums; its modeData observer fills the album
 * sheet and opens the first album. Albums sit in a MotionLayout sheet that moves between the
 * collapse and expand states, and the grid reports selection changes back through
 * SelectableAdapter.SelectionListener. Confirming a selection or finishing a capture opens
 * ConsentDialogFragment, whose settings callback stores the list in GlobalApp under "EXTRA_MEDIAS"
 * and finishes with RESULT_OK.
 */
package com.alvato.vault.ui.source.controller

import app.grouplist.AlbumAdapter
import app.grouplist.ItemAdapter
import app.grouplist.SelectableAdapter
import app.analytics.AnalyticsHelper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity2
import com.blankj.utilcode.util.ScreenUtils
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.ui.opener.controller.FileOpenerActivity
import com.safedk.android.utils.Logger
import com.alvato.vault.R as CommonR
import app.ui.binding.MainCoordinatorBinding
import ui.recycler.decor.DividerDecoration
import ui.recycler.decor.GridSpacingDecoration
import consent.ui.ConsentDialogFragment
import app.ext.getStateText as getAlbumTitle
import app.billing.AppHelper
import app.media.MediaHelper
import app.media.MediaItem2
import app.media.PlaybackQueue
import app.prefs.PermissionHelper
import com.alvato.vault.R
import app.util.applyInsetMarginsOrPadding
import app.util.deleteFileSafely
import app.util.getColorCompat as getColorOrDefault
import app.util.getDimensionPixels as getDimensionSize
import app.util.showToastResId
import app.viewmodel6.ModeViewModel

class MediaPickerActivity : BaseActivity2(), SelectableAdapter.SelectionListener, MotionLayout.TransitionListener {

    companion object {
        /**
         * The flag travels as "EXTRA_IS_VIDEO" and defaults to image mode; the result reaches the
         * caller's onActivityResult under requestCode.
         */
        fun start(activity: Activity, requestCode: Int, isVideo: Boolean = false) {
            Intent(activity, MediaPickerActivity::class.java).apply {
                putExtra("EXTRA_IS_VIDEO", isVideo)
            }.also {
                activity.startActivityForResultSafely(it, requestCode)
            }
        }

        // Logs the call before starting the activity; a null intent is ignored.
        fun Activity.startActivityForResultSafely(intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Assigned first thing in onCreate; every other method reads it, so none may run before that.
     */
    private lateinit var vb: MainCoordinatorBinding

    private val viewModel by lazy { ViewModelProvider(this)[ModeViewModel::class.java] }
    /**
     * mediaAdapter lists albums in the sheet, while selector shows the current album's media in
     * the grid and sends selection events to this activity.
     */
    private val mediaAdapter by lazy { AlbumAdapter(this) }
    private val selector by lazy { ItemAdapter(this) }

    private var isVideo = false
    private var currentAlbum: PlaybackQueue = PlaybackQueue.defaultInstance
    /**
     * Path of the latest camera capture, set in onVideoPicked or onImagePicked and used by the
     * dialog's accept callback.
     */
    private var currentPath: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vb = MainCoordinatorBinding.inflate(layoutInflater)
        setContentView(vb.root)

        // Must come before setupToolbar and showLoading, because both read isVideo.
        readIntentExtras()

        setupToolbar()
        setupViews()

        // Starts the load as well as showing the spinner; the result arrives through the observer
        // registered in setupViews, so setupViews must run first.
        showLoading()

        trackMediaPickerView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.item_main_camera, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.cameraItem -> {
                // The camera opens only from the callback of the storage permission check.
                PermissionHelper.checkStoragePermission(this) {
                    openCamera()
                }
            }
        }
        // Returns true for every item, so each menu item counts as handled.
        return true
    }

    private fun onMediaListLoaded(list: List<PlaybackQueue>) {
        // The spinner is hidden even for an empty list, which leaves the title, grid and album
        // list unchanged.
        vb.loadingView.isGone = true
        if (list.isEmpty()) {
            return
        }

        mediaAdapter.items = list
        selectAlbum(list.first())
    }

    /**
     * Clears the selection and resets the select-all bar before swapping in the new album's items,
     * so no selection carries across albums.
     */
    private fun selectAlbum(album: PlaybackQueue) {
        currentAlbum = album
        vb.titleText.text = currentAlbum.getAlbumTitle(this)
        vb.includedToolbar.selectBar.setSelect(false)
        selector.clearSelected()
        selector.items = currentAlbum.songs
        mediaAdapter.selectedItem = album
    }


    // Rotates the arrow in step with the sheet transition.
    override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {
        // Expanding, progress 0.5 gives -90; collapsing, progress 0 gives -180 and progress 1
        // gives 0, so the arrow sits at -180 when expanded and 0 when collapsed.
        if (endId == R.id.expand) {
            vb.imageView.rotation = -180 * progress
        } else {
            vb.imageView.rotation = -180 + 180 * progress
        }
    }

    /**
     * Only onTransitionChange reacts to the sheet; the other three callbacks do nothing.
     */
    override fun onTransitionTrigger(motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) {

    }

    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {

    }

    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {

    }

    private fun readIntentExtras() {
        // A missing extra means image mode.
        isVideo = intent.getBooleanExtra("EXTRA_IS_VIDEO", false)
    }

    private fun setupViews() {
        vb.contentFrame.applyInsetMarginsOrPadding(top = vb.includedToolbar.topLayout)
        selector.setSelectionListener(this)
        with(vb) {
            // The action button confirms the selection; the toggle selects or clears every item in
            // the grid.
            includedToolbar.selectBar.setActionListener { confirmSelection() }
            includedToolbar.selectBar.setToggleListener { selector.toggleSelectAll() }
            bottomLayout.setOnClickListener { toggleSheet() }
        }


        // Tapping an album opens it and also toggles the sheet.
        mediaAdapter.setOnItemClickListener {
            selectAlbum(it)

            toggleSheet()
        }

        with(vb.includedToolbar) {
            motionLayout.addTransitionListener(this@MediaPickerActivity)

            // The cap is set in both constraint sets, so it holds at either end of the transition;
            // a 2000 px screen gives a 1400 px limit.
            val maxHeight = (ScreenUtils.getScreenHeight() * 0.7f).toInt()
            motionLayout.getConstraintSet(R.id.collapse).constrainMaxHeight(R.id.albumSheet, maxHeight)
            motionLayout.getConstraintSet(R.id.expand).constrainMaxHeight(R.id.albumSheet, maxHeight)

            globalNoticeLayout.setOnClickListener {
                // Uses the same transitionToStart that toggleSheet uses from any state other than
                // collapse.
                motionLayout.transitionToStart()
            }
        }

        with(vb.includedToolbar.cateRecyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@MediaPickerActivity)
            adapter = mediaAdapter
            addItemDecoration(DividerDecoration().also {
                it.setDividerSize(1)
                it.setDividerColor(getColorOrDefault(CommonR.color.dividerColor))
            })
        }

        with(vb.includedToolbar.recyclerView) {
            setHasFixedSize(true)
            // Four columns, with spacing that includes the outer edges.
            layoutManager = GridLayoutManager(this@MediaPickerActivity, 4)
            adapter = selector
            addItemDecoration(GridSpacingDecoration().also {
                it.setIncludeEdge(true)
                it.setSpacing(getDimensionSize(CommonR.dimen.spacing))
            })
        }

        with(viewModel) {
            // The !! throws if modeData ever posts null.
            modeData.observe(this@MediaPickerActivity) { onMediaListLoaded(it!!) }
        }
    }

    private fun setupToolbar() {
        with(vb.toolbar) {
            title = ""
            setSupportActionBar(this)
            setNavigationOnClickListener { onBackPressed() }
        }
        // Placeholder title by mode; selectAlbum later replaces it with the album's title.
        vb.titleText.setText(getString(if (isVideo) R.string.select_video else R.string.select_image))
    }

    private fun toggleSheet() {
        // Only the collapse state expands; any other state, including one partway through a
        // transition, goes back to start.
        if (vb.includedToolbar.motionLayout.currentState == R.id.collapse) {
            vb.includedToolbar.motionLayout.transitionToEnd()
        } else {
            vb.includedToolbar.motionLayout.transitionToStart()
        }

    }

    private fun confirmSelection() {
        // With nothing selected, a toast is shown and no dialog opens.
        if (selector.isSelectionEmpty()) {
            showToastResId(R.string.please_select_some_files)
            return
        }

        showConfirmDialog(selector.getSelectedItems())
    }

    private fun showConfirmDialog(list: MutableList<MediaItem2>) {
        // The dialog receives only the item count; the list itself is captured by the callbacks
        // below.
        val dialog = ConsentDialogFragment.show(this.supportFragmentManager, list.size)
        dialog.setSettingsCallback {
            // The caller must read the items from GlobalApp, since the result intent carries none.
            GlobalApp.getInstance().putValue("EXTRA_MEDIAS", list)
            setResult(RESULT_OK)
            finish()
        }
        dialog.setAcceptCallback {
            // Deletes the file at the last captured path and keeps the activity open.
            currentPath.deleteFileSafely()
        }
    }

    private fun showLoading() {
        vb.loadingView.isVisible = true
        // Loads albums of the kind chosen by isVideo.
        viewModel.applyMode(isVideo)
    }

    private fun trackMediaPickerView() {
        AnalyticsHelper.logEvent(this, "media_picker_pv")
    }

    /**
     * Keeps the select bar's state in step with the grid adapter.
     */
    override fun onAllSelected(adapter: SelectableAdapter) {
        vb.includedToolbar.selectBar.setSelect(true)
    }

    override fun onSelectionCleared(adapter: SelectableAdapter) {
        vb.includedToolbar.selectBar.setSelect(false)
    }

    /**
     * Count changes are ignored; only the all-selected and cleared events update the bar.
     */
    override fun onSelectionCountChanged(adapter: SelectableAdapter, selectCount: Int) {
    }

    /**
     * A long press previews the item in FileOpenerActivity, with the opener type chosen by
     * isVideo; a position with no item does nothing.
     */
    override fun onItemLongClicked(adapter: SelectableAdapter, position: Int) {
        super.onItemLongClicked(adapter, position)

        selector.getItem(position)?.let {
            if (isVideo) {
                FileOpenerActivity.launchOpenerType17(this, it.path, it.name)
            } else {
                FileOpenerActivity.launchOpenerType16(this, it.path, it.name)
            }
        }
    }

    /**
     * The capture path is kept so the accept callback can delete it, and a one-item list built by
     * MediaHelper goes straight to the confirm dialog.
     */
    override fun onVideoPicked(filePath: String) {
        super.onVideoPicked(filePath)
        currentPath = filePath
        showConfirmDialog(mutableListOf(MediaHelper.createVideo(filePath)))
    }

    override fun onImagePicked(filePath: String) {
        super.onImagePicked(filePath)
        currentPath = filePath

        showConfirmDialog(mutableListOf(MediaHelper.createImage(filePath)))
    }

    /**
     * Both branches name a new file by mode, call prepareCameraLaunch on GlobalApp, then capture
     * into the cache path through the FileProvider authority.
     */
    override fun openCamera() {
        super.openCamera()
        val providerAuthority = AppHelper.getFileProviderAuthority(this)
        if (isVideo) {
            val name = AppHelper.newVideoFileName()
            GlobalApp.getInstance().prepareCameraLaunch()
            captureVideo(AppHelper.getCachePath(this), name, providerAuthority)
        } else {
            val name = AppHelper.newImageFileName()
            GlobalApp.getInstance().prepareCameraLaunch()
            captureImage(AppHelper.getCachePath(this), name, providerAuthority)
        }

        AnalyticsHelper.logEvent(this, "media_picker_camera")
    }

    override fun onBackPressed() {
        // While the notice layout is visible, back returns the sheet to its start state instead of
        // leaving.
        if (vb.includedToolbar.globalNoticeLayout.isVisible) {
            vb.includedToolbar.motionLayout.transitionToStart()
            return
        }

        super.onBackPressed()
    }

}
