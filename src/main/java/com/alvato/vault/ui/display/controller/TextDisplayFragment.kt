/*
 * Shows the text content of a media item below a toolbar, with a loading indicator until the text
 * arrives. onViewCreated first sets up the toolbar and its menu. It then registers an observer on
 * the view model's live data and only then asks the view model to load the file at the media's
 * path. The observer hides the loading view and fills the content view. The view binding is held
 * only between onCreateView and onDestroyView.
 */
package com.alvato.vault.ui.display.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.MenuProvider
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia
import app.resources.DimenRes as Dimens
import app.ui.binding.LoadingToolbarBinding
import app.dialog.MediaInfoDialog
import app.util.applyInsetMarginsOrPadding
import app.util.resolveThemeAttr
import app.util.safeContext
import app.util.setFragmentToolbar
import app.resources.ViewIds as Ids
import app.resources.MenuIds as Menus

class TextDisplayFragment : BaseMediaFragment(), MenuProvider {
    companion object Factory {
        /**
         * The media travels as a parcelable SMediaWrap under the "EXTRA_DATA" key of the arguments
         * bundle, which the framework keeps across fragment re-creation.
         */
        fun newInstance(media: SMedia): TextDisplayFragment {
            val fragment = TextDisplayFragment()
            fragment.arguments = Bundle().also {
                it.putParcelable("EXTRA_DATA", SMediaWrap(media))
            }
            return fragment
        }
    }

    /**
     * Null before onCreateView and after onDestroyView, so code that can run outside that window
     * goes through binding?.
     */
    private var binding: LoadingToolbarBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = LoadingToolbarBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped here to avoid holding a
        // destroyed view hierarchy.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: loadContent shows the loading view, and the observer registered just
        // before it hides that view when the text arrives.
        binding?.also {
            setupToolbar(it)
            observeContent(it)
            loadContent(it)
        }
    }

    private fun setupToolbar(binding: LoadingToolbarBinding) {
        setFragmentToolbar(binding.toolbar)
        // Tied to viewLifecycleOwner at RESUMED, so the menu is added on resume and removed on
        // pause or view destruction, and a re-created view does not stack a second provider.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        binding.toolbar.setNavigationOnClickListener { finishHostActivity() }
        binding.toolbar.title = media.name
    }

    /**
     * Every item is reported as handled, including items other than the info item.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == Ids.menuInfo) {
            MediaInfoDialog.newInstance(childFragmentManager, media)
        }
        return true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Existing items are removed first so only this fragment's menu shows.
        menu.clear()
        menuInflater.inflate(Menus.mediaDisplay, menu)
    }

    private fun observeContent(binding: LoadingToolbarBinding) {
        binding.contentFrame.applyInsetMarginsOrPadding { insets ->
            applyBottomInset(binding, insets)
        }

        viewModel.getLiveData().observe(viewLifecycleOwner) { text ->
            showText(binding, text)
        }
    }

    private fun applyBottomInset(binding: LoadingToolbarBinding, insets: Insets) {
        val view = binding.txvContent
        // The bottom padding is the inset plus the theme value, so a 48 px inset and a 16 px theme
        // value give 64 px.
        view.updatePadding(bottom = insets.bottom + resolveThemeAttr(Dimens.contentBottomPadding))
    }

    private fun showText(binding: LoadingToolbarBinding, content: String?) {
        binding.loadingView.visibility = View.GONE

        // A null result shows empty text, and the loading view is hidden either way.
        binding.txvContent.text = content ?: ""
    }

    private fun loadContent(binding: LoadingToolbarBinding) {
        binding.loadingView.visibility = View.VISIBLE

        viewModel.loadFile(media.getMediaPath(safeContext))
    }
}
