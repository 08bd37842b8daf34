/*
 * Shows a four-column grid of thumbnails with the stored theme index preselected. It reports the
 * chosen position only when it differs from that index. The title view closes the dialog and the
 * subtitle view confirms. The selection lives in the adapter until confirm reads it. onPicked must
 * be set through setOnPicked on the returned instance for a confirm to reach anyone.
 */
package app.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.GatedDialogBase
import app.prefs.AppSettings
import app.thumbnails.ThumbnailAdapter
import app.ui.binding.TextListBinding
import app.util.getSafeContextForFragment
import com.alvato.support.core.widget.recyclerview.CustomGridLayoutManager

internal class AlbumPickerDialog : GatedDialogBase(), ThumbnailAdapter.OnSelectListener {

    private val adapter: ThumbnailAdapter by lazy { ThumbnailAdapter(getSafeContextForFragment()) }
    /**
     * Read once and reused both to preselect and to decide on confirm whether anything changed.
     */
    private val defaultIndex by lazy { AppSettings.getThemeSelectIndex() }
    private var onPicked: ((Int) -> Unit)? = null
    /**
     * Set only between onCreateView and onDestroyView, so view work goes through a null check.
     */
    private var binding: TextListBinding? = null

    companion object {
        fun createAndShow(manager: FragmentManager): AlbumPickerDialog {
            return AlbumPickerDialog()
                .also { it.arguments = Bundle() }
                .apply { show(manager, "") }
        }
    }

    private fun bindViews(viewBinding: TextListBinding) {
        viewBinding.list.setHasFixedSize(true)
        viewBinding.list.layoutManager = CustomGridLayoutManager(getSafeContextForFragment(), 4)
        viewBinding.list.adapter = adapter
        adapter.setOnSelectListener(this)
        viewBinding.titleView.setOnClickListener { onCloseClick(it) }
        viewBinding.subtitleView.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismissSafely()
    }

    private fun onConfirmClick(view: View) {
        dismissSafely()
        // For example, with a default of 2, confirming on 2 reports nothing, and confirming on 5
        // calls onPicked(5). The dialog is dismissed in both cases.
        if (adapter.selectedPosition != defaultIndex) {
            onPicked?.invoke(adapter.selectedPosition)
        }
    }

    private fun selectDefault() {
        val targetIndex = defaultIndex
        adapter.selectedPosition = targetIndex
    }

    // The choice is read from the adapter when confirmed, so a tap needs nothing more here.
    override fun onPositionSelected(position: Int) {
    }

    fun setOnPicked(block: (Int) -> Unit) {
        onPicked = block
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TextListBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            bindViews(it)
            // Runs after bindViews, so the grid already has this adapter and listener when the
            // default position is applied.
            selectDefault()
        }
    }

}
