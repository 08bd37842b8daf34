/*
 * Shows one image file full screen under a toolbar, and shows or hides the toolbar together with
 * the system bars. onCreateView inflates the binding, onViewCreated sets up the toolbar and then
 * the image, and onDestroyView drops the binding. Whether the toolbar is visible is the only
 * record of whether the controls are shown. A tap on the image or a timed call with code 10 flips
 * that state.
 */
package com.alvato.vault.ui.opener.controller

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.alvato.support.media.image.ImageSource
import app.ui.binding.ImagePreviewBinding
import app.util.ResourceUtils
import app.util.getColorCompat
import app.util.getSafeContextForFragment
import app.util.setFragmentToolbar
import app.media3.BitmapUtils
import app.resources.ColorRes
import java.io.File

class ImagePreviewFragment : OpenerBaseFragment(), MenuProvider {

    companion object {
        /**
         * Stores the path and display name in the argument bundle under EXTRA_PATH and EXTRA_NAME.
         * Fragment arguments are kept when the fragment is recreated, which constructor parameters
         * are not.
         */
        fun newInstance(filepath: String, filename: String): ImagePreviewFragment {
            return ImagePreviewFragment().apply {
                this.arguments = Bundle().apply {
                    this.putString("EXTRA_PATH", filepath)
                    this.putString("EXTRA_NAME", filename)
                }
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     * Every use of the field is null-checked.
     */
    private var binding: ImagePreviewBinding? = null

    private fun setupToolbar(binding: ImagePreviewBinding) {
        binding.toolbar.apply {
            this@ImagePreviewFragment.setFragmentToolbar(this)
            // Tied to viewLifecycleOwner at RESUMED, so the menu is contributed only while the
            // fragment is resumed. It is removed when the view is destroyed, with no manual
            // removeMenuProvider.
            requireActivity().addMenuProvider(this@ImagePreviewFragment, viewLifecycleOwner, Lifecycle.State.RESUMED)
            setNavigationOnClickListener { closeSelf() }
            val context = this@ImagePreviewFragment.getSafeContextForFragment()
            this.setTitleTextColor(context.getColorCompat(ColorRes.titleText))
            this.title = getFileName()
        }
    }

    private fun setupImage(binding: ImagePreviewBinding) {
        binding.imageView.apply {
            this.setOnClickListener {
                changeControlsVisibility()
            }
        }

        val source = ImageSource.uri(Uri.fromFile(File(getFilePath())))
        binding.imageView.setImage(source)
        val rotation = BitmapUtils.readExifRotation(getFilePath())
        binding.imageView.setOrientation(rotation)

        // Toggles the controls automatically after 3 seconds
        postDelayed(10, 3000L) {
            changeControlsVisibility()
        }
    }

    private fun changeControlsVisibility() {
        // Removes pending messages with code 10 from handler before toggling. 10 is also the
        // number passed to postDelayed in setupImage.
        handler.removeMessages(10)
        val binding = this.binding ?: return
        // A visible toolbar means hide the toolbar and the system bars. Otherwise both are shown.
        if (binding.toolbar.isVisible) {
            hideControls()
        } else {
            showControls()
        }
    }

    private fun showControls() {
        this.binding?.toolbar?.isVisible = true
        this.getOpenerActivity()?.also { ResourceUtils.showSystemBars(it) }
    }

    private fun hideControls() {
        this.binding?.toolbar?.isGone = true
        this.getOpenerActivity()?.also { ResourceUtils.hideSystemBars(it) }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Leaves the toolbar with no items, and onMenuItemSelected reports every selection as
        // handled.
        menu.clear()
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ImagePreviewBinding.inflate(inflater, container, false).also { this.binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            setupToolbar(this)
            setupImage(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
