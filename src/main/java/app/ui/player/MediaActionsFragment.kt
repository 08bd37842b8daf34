/*
 * A dialog of rename, revert, move, delete and close actions for a single SMedia item. newInstance
 * wraps the item in SMediaWrap under "EXTRA_DATA" and shows the dialog at once. onCreate unwraps
 * that argument into media, and onViewCreated wires the clicks and fills in the name and revert
 * row using the binding made in onCreateView. Callers register callbacks through the setters on
 * the returned instance. Each action click dismisses the dialog first and then runs its callback,
 * if one is set.
 */
package app.ui.player

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.ProAwareBase
import app.ui.binding.StatsRowBinding
import app.util.getSafeContextForFragment
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia

class MediaActionsFragment : ProAwareBase() {
    /**
     * Stays SMedia.empty() if the "EXTRA_DATA" argument is missing, because onCreate then returns
     * without assigning it.
     */
    private var media: SMedia = SMedia.empty()
    private var binding: StatsRowBinding? = null
    /**
     * These callbacks are held only in fields, not in the arguments Bundle, so they must be set on
     * the live instance.
     */
    private var onRenameAction: (() -> Unit)? = null
    private var onRevertAction: (() -> Unit)? = null
    private var onMoveAction: (() -> Unit)? = null
    private var onDeleteAction: (() -> Unit)? = null

    /**
     * The revert row is shown only when media.isLocalExist is true for the current context;
     * otherwise it is removed from layout.
     */
    private fun bindAudioInfo(vb: StatsRowBinding) {
        vb.value4Text.setText(media.audioName)
        val context = getSafeContextForFragment()
        vb.txvRevert.visibility = if (media.isLocalExist(context)) View.VISIBLE else View.GONE
    }

    /**
     * Row mapping: value1Text renames, txvRevert reverts, value5Text deletes, value3Text moves and
     * value2Text only closes.
     */
    private fun bindClicks(vb: StatsRowBinding) {
        vb.value1Text.setOnClickListener { onRenameClicked(this, it) }
        vb.txvRevert.setOnClickListener { onRevertClicked(this, it) }
        vb.value5Text.setOnClickListener { onDeleteClicked(this, it) }
        vb.value3Text.setOnClickListener { onMoveClicked(this, it) }
        vb.value2Text.setOnClickListener { onCloseClicked(this, it) }
    }

    fun setOnRenameAction(block: () -> Unit) {
        this.onRenameAction = block
    }

    fun setOnRevertAction(block: () -> Unit) {
        this.onRevertAction = block
    }

    fun setOnMoveAction(block: () -> Unit) {
        this.onMoveAction = block
    }

    fun setOnDeleteAction(block: () -> Unit) {
        this.onDeleteAction = block
    }

    companion object {
        /**
         * Shows the dialog with an empty tag before returning, so callers attach their callbacks
         * to the instance that is already showing.
         */
        fun newInstance(fm: FragmentManager, media: SMedia): MediaActionsFragment {
            val instance = MediaActionsFragment()

            val args = Bundle()
            args.putParcelable("EXTRA_DATA", SMediaWrap(media))

            instance.arguments = args
            instance.show(fm, "")

            return instance
        }

        /**
         * Dismisses before invoking, so the callback runs after the dismissal request and does
         * nothing if no callback was set.
         */
        private fun onRenameClicked(fragment: MediaActionsFragment, view: View) {
            fragment.dismissSafely()
            fragment.onRenameAction?.invoke()
        }

        private fun onRevertClicked(fragment: MediaActionsFragment, view: View) {
            fragment.dismissSafely()
            fragment.onRevertAction?.invoke()
        }

        private fun onDeleteClicked(fragment: MediaActionsFragment, view: View) {
            fragment.dismissSafely()
            fragment.onDeleteAction?.invoke()
        }

        private fun onMoveClicked(fragment: MediaActionsFragment, view: View) {
            fragment.dismissSafely()
            fragment.onMoveAction?.invoke()
        }

        /**
         * Close has no callback; it only dismisses.
         */
        private fun onCloseClicked(fragment: MediaActionsFragment, view: View) {
            fragment.dismissSafely()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and above use the class-typed getParcelable; older levels use the generic form.
        // If the wrap is absent, the elvis return leaves media unchanged.
        arguments?.let {
            (if (Build.VERSION.SDK_INT >= 33) {
                arguments?.getParcelable("EXTRA_DATA", SMediaWrap::class.java)
            }
            else {
                arguments?.getParcelable<SMediaWrap>("EXTRA_DATA")
            })?.let {
                this.media = it.external
            } ?: return
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val vb = StatsRowBinding.inflate(inflater, container, false)
        binding = vb
        return vb.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The binding is non-null here because onCreateView has just assigned it. Clicks are bound
     * before the audio info is filled in.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            bindClicks(this)
            bindAudioInfo(this)
        }
    }
}
