/*
 * Shows the saved skins in a two-column grid through the presenter inherited from
 * ThemeSkinFragment and reacts to that adapter's selection events. The binding lives between
 * onCreateView and onDestroyView. onViewCreated sets up the grid, registers the broadcast receiver
 * and fills the list, in that order. Entering selection mode shows the bottom options view with
 * this fragment as its listener, and leaving it hides the view and drops the listener. When the
 * adapter reports the selection as full or not full, the options view's check state follows.
 */
package app.secret

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.GridLayoutManager
import app.billing.ReviewPrompt
import app.skin.SkinPrefab
import app.skin.SkinRepository
import app.skin.picker.SkinSelectionAdapter
import app.ui.binding.ListFrameBinding
import app.util.getSafeContext
import app.util.resolveThemeAttr
import com.alvato.vault.app.GlobalApp
import app.resources.DimenRes
import ui.recycler.decor.GridSpacingDecoration

class ThemeBrowseFragment : ThemeSkinFragment(),
    SkinSelectionAdapter.SelectionListener {

    private var binding: ListFrameBinding? = null

    override fun setInsets(top: Int, bottom: Int) {
        super.setInsets(top, bottom)
        // The binding is null before onCreateView and after onDestroyView, so inset changes that
        // arrive then are skipped; setupRecyclerView applies the padding again once the view
        // exists.
        binding?.let {
            it.recyclerView.updatePadding(bottom = bottomInset)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ListFrameBinding {
            return ListFrameBinding.inflate(inflater, container, false)
        }
        val vb = createBinding(inflater, container)
        binding = vb

        return vb.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the old view hierarchy after the view is
        // destroyed.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            setupRecyclerView(it)
            registerSkinReceiver()
            loadContent()
        }
    }

    private fun setupRecyclerView(vb: ListFrameBinding) {
        vb.recyclerView.updatePadding(bottom = bottomInset)
        vb.recyclerView.setHasFixedSize(true)
        vb.recyclerView.addItemDecoration(GridSpacingDecoration().apply {
            setIncludeEdge(true)
            setSpacing(resolveThemeAttr(DimenRes.gridSpacing))
        })
        vb.recyclerView.layoutManager = GridLayoutManager(getSafeContext(), 2)
        vb.recyclerView.adapter = presenter
        // Registering this fragment routes the adapter's selection callbacks to the overrides
        // below.
        presenter.setSelectionListener(this)
    }

    override fun loadContent() {
        super.loadContent()
        val skins = SkinRepository.savedSkins
        val folderId = ReviewPrompt.getPrimaryFolder().skinId

        // The adapter receives a mutable copy of the saved list, not the repository's list itself.
        presenter.setSkins(skins.toMutableList(), folderId)
    }

    override fun onEnterSelection(fromUser: Boolean) {
        super<SkinSelectionAdapter.SelectionListener>.onEnterSelection(fromUser)
        showSkinOptions()
    }

    override fun onExitSelection(fromUser: Boolean) {
        super<SkinSelectionAdapter.SelectionListener>.onExitSelection(fromUser)
        detachOptionsListener()
    }

    override fun onSelectedCountChanged(count: Int) {
        super<SkinSelectionAdapter.SelectionListener>.onSelectedCountChanged(count)
    }

    override fun onSelectionFull() {
        super<SkinSelectionAdapter.SelectionListener>.onSelectionFull()
        optionsView?.setChecked(true)
    }

    override fun onSelectionNotFull() {
        super<SkinSelectionAdapter.SelectionListener>.onSelectionNotFull()
        optionsView?.setChecked(false)
    }

    override fun onReset() {
        // Requests the reset on the app object first and then opens the image picker; the picked
        // image comes back through onPickResult in ThemeSkinFragment.
        GlobalApp.instance().requestReset()
        onResetRequested()
    }

    override fun onSkinClick(skinPrefab: SkinPrefab) {
        forwardSkinPrefab(skinPrefab)
    }

    companion object {
        fun create() = ThemeBrowseFragment()
    }
}
