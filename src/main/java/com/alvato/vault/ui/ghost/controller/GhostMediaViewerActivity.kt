/*
 * Base viewer that pages through ghost album media and keeps the current page position and media
 * in step through selectPage. Trash and move-out hand the current media to a task singleton and
 * start a progress activity for result with code 11 or 12. An OK result removes that page and
 * selects a neighbouring one, and the viewer closes when no pages remain.
 */
package com.alvato.vault.ui.ghost.controller

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity2
import app.popup.DropdownPopup
import app.prefs.DialogFactory
import app.resources.StringIds
import app.gallery.adapters.MediaPagerAdapter
import app.ui.adapter.CountConfirmDialog
import app.viewmodel5.AlbumViewModel
import com.alvato.vault.modules.ghost.GMedia
import com.alvato.vault.modules.ghost.MediaDeleteTask
import com.alvato.vault.modules.ghost.MoveOutJob

abstract class GhostMediaViewerActivity : BaseActivity2() {
    companion object {

    }

    private val viewModel: AlbumViewModel by lazy {
        ViewModelProvider(this).get(AlbumViewModel::class.java)
    }

    protected var albumId: String = ""
    /**
     * Public read-only view of media for code outside the class.
     */
    val currentMedia: GMedia
        get() = media
    protected var media: GMedia = GMedia.getEmpty()
        private set
    protected var position: Int = 0

    /**
     * Built on first use, so the subclass's createPagerAdapter does not run while the activity is
     * being constructed.
     */
    protected val pagerAdapter by lazy {
        createPagerAdapter()
    }
    protected val menuHelper by lazy {
        DropdownPopup(this)
    }

    protected val pageCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // Every page change goes through selectPage, which keeps position and media in step.
            selectPage(position)
        }
    }

    abstract fun createPagerAdapter(): MediaPagerAdapter

    open fun onViewerReady() {

    }

    open fun onAlbumLoaded() {

    }

    open fun onPageReady() {

    }

    protected open fun selectPage(position: Int) {
        // If the adapter has no media at this position, the previous position and media stay
        // unchanged.
        val media = pagerAdapter.getMedia(position) ?: return
        this.position = position
        this.media = media

        // Rebuilds the options menu so it reflects the newly selected media.
        invalidateOptionsMenu()
    }

    protected open fun showTrashDialog() {
        val content = getString(StringIds.deleteConfirm)
        DialogFactory.showFormattedPrompt(this, supportFragmentManager, content) {
            moveToTrash()
        }
    }

    protected open fun showMoveOutPicker() {
        // The count is 1 because only the current item is moved out.
        CountConfirmDialog.showDialog(supportFragmentManager, 1)
            .setConfirmCallback {
                moveOut()
            }
    }

    protected open fun moveToTrash() {
        // With no media selected, no delete task or activity is started.
        if (media == GMedia.getEmpty()) return

        MediaDeleteTask.instance.startWithMedia(albumId, media)
        GhostMoveDelActivity.startForResult(this, 11)
    }

    protected open fun moveOut() {
        if (media == GMedia.getEmpty()) return

        MoveOutJob.getInstance().selectSingle(albumId, media)
        GhostMoveOutActivity.startForResult(this, 12)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only OK results from the delete (11) or move-out (12) activities cause the page to be
        // removed.
        if (resultCode != Activity.RESULT_OK)  return
        if (requestCode != 11 &&
            requestCode != 12) return

        removeCurrentAndRefresh()
    }

    protected open fun removeCurrentAndRefresh() {
        pagerAdapter.removeMedia(position)
        // Removing the last page closes the viewer.
        if (pagerAdapter.isEmpty()) {
            finish()
        }
        val right = pagerAdapter.itemCount - 1
        // Clamps to the new last index. For example, with 5 pages and position 4 removed, right is
        // 3 and page 3 is selected. With position 1 removed, 1 is kept and now shows the following
        // item.
        val position = if (this.position < right) this.position else right
        selectPage(position)
    }
}
