/*
 * Displays one media item full screen. A GIF is loaded through Glide into photoView, and any other
 * item goes into imageView from a cloud or local ImageSource. onCreateView inflates the binding,
 * onViewCreated then wires the toolbar, click listeners and image in that order, and onDestroyView
 * drops the binding. Tapping either view calls onViewReleased, which switches between onDataReady
 * (toolbar and system bars hidden) and onViewReady (both shown). The toolbar's visibility is the
 * only record of which state is current.
 */
package com.alvato.vault.ui.display.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.alvato.support.media.image.ImageSource
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia
import app.ui.binding.PhotoViewerBinding
import app.drawable.CombinedIconDrawable
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.resources.DimenIds
import app.resources.DrawableRes2
import app.resources.ResourceIds
import app.ui.adapter.MediaInfoSheet
import app.resources.ColorRes
import app.util.ResourceUtils
import app.util.getColorCompat
import app.util.safeContext
import app.util.setFragmentToolbar
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide

/**
 * Shows a single photo, or a GIF through Glide.
 */
class PhotoDisplayFragment : BaseMediaFragment(), MenuProvider {

    companion object {
        /**
         * The media goes into the arguments bundle under "EXTRA_DATA" rather than a constructor,
         * so it is restored along with the fragment when the system recreates it.
         */
        fun newInstance(media: SMedia): PhotoDisplayFragment {
            val fragment = PhotoDisplayFragment()

            val bundle: Bundle = Bundle().also {
                it.putParcelable("EXTRA_DATA", SMediaWrap(media))
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that can run outside that
     * window read it with a null check.
     */
    private var binding: PhotoViewerBinding? = null

    /**
     * Built on the first GIF load and then reused as the placeholder for every later load by this
     * fragment.
     */
    private val imageOptions: CombinedIconDrawable by lazy { createImageOptions() }

    private fun createImageOptions(): CombinedIconDrawable {
        return CombinedIconDrawable(
            safeContext,
            DrawableRes2.loadingIcon,
            DrawableRes2.loadingBackground
        )
    }

    private fun bindImage(binding: PhotoViewerBinding) {
        val context = safeContext

        // Only one of the two views is visible at a time; this branch picks which one and loads
        // the media into that view only.
        if (media.isGif) {
            binding.photoView.isVisible = true
            binding.imageView.isVisible = false

            // DiskCacheStrategy.NONE keeps Glide from writing this data to its disk cache.
            // Int.MIN_VALUE in override is Glide's SIZE_ORIGINAL, so frames decode at their own
            // size rather than the view's.
            Glide.with(this)
                .load(media.getAESModel(context))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(Int.MIN_VALUE, Int.MIN_VALUE)
                .placeholder(imageOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.photoView)
        } else {
            binding.photoView.isVisible = false
            binding.imageView.isVisible = true

            // If the file still needs downloading, the image comes from its cloudId; otherwise it
            // comes from the local path. In both cases the media's orientation is then applied to
            // the view.
            val target = if (media.isNeedDownload(context)) {
                ImageSource.fromCloud(media.cloudId)
            } else {
                ImageSource.fromPath(media.getMediaPath(context))
            }
            binding.imageView.setImage(target)
            binding.imageView.orientation = media.orientation
        }
    }

    private fun bindClickListeners(binding: PhotoViewerBinding) {
        binding.photoView.setOnClickListener(this::onPhotoClick)
        binding.imageView.setOnClickListener(this::onImageClick)
    }

    private fun onPhotoClick(view: View) {
        onViewReleased()
    }

    private fun onImageClick(view: View) {
        onViewReleased()
    }

    private fun setupToolbar(binding: PhotoViewerBinding) {
        setFragmentToolbar(binding.toolbar)
        // Tied to viewLifecycleOwner, so the menu shows only while the view is resumed and is
        // removed when the view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick)

        binding.toolbar.setTitleTextColor(safeContext.getColorCompat(ColorRes.toolbarTitle))
        binding.toolbar.title = null
    }

    private fun onNavigationClick(view: View) {
        finishHostActivity()
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Cleared first so the menu holds only the items of the display menu after inflation.
        menu.clear()
        menuInflater.inflate(DimenIds.menuDisplay, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = PhotoViewerBinding.inflate(inflater, container, false)
        return this.binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == ResourceIds.actionInfo) {
            MediaInfoSheet.newInstance(childFragmentManager, media)
        }
        // Returns true for every item, not only actionInfo, so each selection counts as handled
        // here.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stops if the binding is already gone, so none of the setup runs against a missing view.
        val binding = this.binding ?: return

        setupToolbar(binding)
        bindClickListeners(binding)
        bindImage(binding)
    }

    override fun onDataReady() {
        super.onDataReady()
        // hostActivity may be null, and then only the toolbar changes while the system bars stay
        // as they were.
        binding?.toolbar?.isVisible = false
        hostActivity?.also { ResourceUtils.hideSystemBars(it) }
    }

    override fun onViewReady() {
        super.onViewReady()
        binding?.toolbar?.isVisible = true
        hostActivity?.also { ResourceUtils.showSystemBars(it) }
    }

    // Toggles the toolbar between shown and hidden.
    override fun onViewReleased() {
        super.onViewReleased()
        // Drops any queued message with what 10 from handler before the toggle.
        handler.removeMessages(10)
        val binding = this.binding ?: return

        // Example: the toolbar is visible, so onDataReady hides it and the system bars. The next
        // tap finds it hidden, and onViewReady shows both again.
        if (binding.toolbar.isVisible) {
            onDataReady()
        } else {
            onViewReady()
        }
    }


}
