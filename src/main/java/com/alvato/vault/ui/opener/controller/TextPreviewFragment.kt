/*
 * Shows the text of one file under a toolbar, with a loading view until the content arrives.
 * onViewCreated sets up the toolbar, then pads the text for the bottom inset and subscribes to the
 * view model's content before asking it to load the path. The binding lives from onCreateView to
 * onDestroyView. showText reaches it through safe calls, so it does nothing once the binding is
 * null.
 */
package com.alvato.vault.ui.opener.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.core.view.isGone
import androidx.lifecycle.Lifecycle
import app.ui.binding.AppBarBinding
import app.util.applyInsetMarginsOrPadding
import app.util.resolveThemeAttr
import app.util.setFragmentToolbar
import app.resources.DimenRes

class TextPreviewFragment : OpenerBaseFragment(), MenuProvider {

    companion object {
        fun newInstance(filepath: String, filename: String): TextPreviewFragment {
            return TextPreviewFragment().apply {
                this.arguments = Bundle().apply {
                    this.putString("EXTRA_PATH", filepath)
                    this.putString("EXTRA_NAME", filename)
                }
            }
        }
    }

    private var binding: AppBarBinding? = null

    private fun setupToolbar(binding: AppBarBinding) {
        binding.toolbar.apply {
            this@TextPreviewFragment.setFragmentToolbar(this)
            // Bound to viewLifecycleOwner at RESUMED, so the menu is added only while the fragment
            // is resumed. It is dropped with the view.
            requireActivity().addMenuProvider(this@TextPreviewFragment, viewLifecycleOwner, Lifecycle.State.RESUMED)
            setNavigationOnClickListener { closeSelf() }
            this.title = getFileName()
        }
    }

    private fun setupContent(binding: AppBarBinding) {
        // The text's bottom padding becomes the inset's bottom plus the theme's
        // contentBottomPadding, so the end of the text sits above the bottom inset. For example, a
        // 48 px inset and a 16 px dimension give 64 px. Left, top and right keep their current
        // padding.
        binding.contentFrame.applyInsetMarginsOrPadding {
            val text = binding.txvContent
            text.setPadding(
                text.paddingLeft,
                text.paddingTop,
                text.paddingRight,
                it.bottom + this@TextPreviewFragment.resolveThemeAttr(DimenRes.contentBottomPadding)
            )
        }

        // Observed with viewLifecycleOwner before loadContent is called, so updates stop when the
        // view is destroyed and a recreated view subscribes again. Each delivered string replaces
        // the loading view via showText.
        getViewModel().getContent().observe(viewLifecycleOwner) { text ->
            showText(text)
        }
        getViewModel().loadContent(getFilePath())
    }

    private fun showText(text: String) {
        binding?.loadingView?.isGone = true
        binding?.txvContent?.text = text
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
        return AppBarBinding.inflate(inflater, container, false).apply {
            this@TextPreviewFragment.binding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            setupToolbar(this)
            setupContent(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
