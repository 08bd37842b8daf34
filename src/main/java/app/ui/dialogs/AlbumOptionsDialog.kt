/*
 * Shows a dialog of actions for one album. The album travels in the arguments bundle wrapped as
 * GAlbumWrap, is unwrapped in onCreate, and is drawn into the SummaryTextBinding once the view
 * exists. Rename and delete taps first dismiss the dialog and then call whatever callback the
 * caller registered on the returned instance, while a third view only dismisses. The binding is
 * held only between onCreateView and onDestroyView.
 */
package app.ui.dialogs

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.ProAwareBase
import app.ui.binding.SummaryTextBinding
import com.alvato.vault.common.GAlbumWrap
import com.alvato.vault.modules.ghost.GAlbum
import app.util.safeContext

class AlbumOptionsDialog : ProAwareBase() {
    companion object {
        /**
         * Shows the dialog at once with an empty tag, so callers attach listeners to the returned
         * instance after show. The listeners are plain fields, not arguments, so a dialog
         * recreated by the system starts with none.
         */
        fun newInstance(manager: FragmentManager, album: GAlbum): AlbumOptionsDialog {
            return AlbumOptionsDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("EXTRA_DATA", GAlbumWrap(album))
                }
            }.also {
                it.show(manager, "")
            }
        }
    }

    private var binding: SummaryTextBinding? = null
    private var album: GAlbum = GAlbum.getEmpty()
    private var renameListener: (() -> Unit)? = null
    private var deleteListener: (() -> Unit)? = null

    private fun bindAlbum(vb: SummaryTextBinding) {
        vb.fourthText.text = album.getName(safeContext)
        vb.thirdText.text = "( ${album.formatSummary(safeContext)} )"

        // The default album can be neither renamed nor deleted
        if (album.isDefault()) {
            vb.txvRename.visibility = View.GONE
            vb.txvDelete.visibility = View.GONE
        } else {
            vb.txvRename.visibility = View.VISIBLE
            vb.txvDelete.visibility = View.VISIBLE
        }
    }

    private fun bindClickListeners(vb: SummaryTextBinding) {
        vb.txvRename.setOnClickListener { onRenameClicked(it) }
        vb.txvDelete.setOnClickListener { onDeleteClicked(it) }
        vb.firstText.setOnClickListener { onDismissClicked(it) }
    }

    /**
     * dismissSafely runs before the callback. With no listener set, the tap only closes the
     * dialog, and the same holds for delete.
     */
    private fun onRenameClicked(view: View) {
        dismissSafely()
        renameListener?.invoke()
    }

    private fun onDeleteClicked(view: View) {
        dismissSafely()
        deleteListener?.invoke()
    }

    private fun onDismissClicked(view: View) {
        dismissSafely()
    }

    fun setDeleteListener(block: (() -> Unit)?) {
        deleteListener = block
    }

    fun setRenameListener(block: (() -> Unit)?) {
        renameListener = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and later use the typed getParcelable and earlier versions the untyped one. When
        // the arguments or the entry are missing, album keeps its GAlbum.getEmpty() value, and
        // bindAlbum draws that.
        arguments?.also {
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("EXTRA_DATA", GAlbumWrap::class.java)
            } else {
                it.getParcelable<GAlbumWrap>("EXTRA_DATA")
            }
            if (data != null) {
                album = data.external
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return SummaryTextBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view references so the fragment does not keep the destroyed views.
        // onViewCreated reads binding through a null check, so it only binds while a view exists.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.also {
            bindClickListeners(it)
            bindAlbum(it)
        }
    }
}
