/*
 * A bottom-style action menu for one media item: open, revert, delete, move or close. The item
 * comes from an SMediaWrap in the arguments, as in the other dialogs. Its name and local existence
 * decide the label text and whether the revert entry shows. The actions themselves are lambdas the
 * caller sets after show(). Each action dismisses the dialog before invoking its lambda, and a
 * null lambda just closes it.
 */
package app.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.ProAwareBase
import app.ui.binding.ItemStatsBinding
import app.util.getSafeContextForHolder
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia

class MediaActionFragment : ProAwareBase() {
    private var binding: ItemStatsBinding? = null
    private var media: SMedia = SMedia.empty()
    /**
     * These callbacks live only in fields, not arguments. They must be set on the instance that
     * show returns, and they are not carried into a fragment the system recreates.
     */
    private var onOpenClick: (() -> Unit)? = null
    private var onRevertClick: (() -> Unit)? = null
    private var onDeleteClick: (() -> Unit)? = null
    private var onMoveClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        // Missing arguments or parcel leave media as SMedia.empty().
        media =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) args.getParcelable(
                "EXTRA_DATA",
                SMediaWrap::class.java
            ) else args.getParcelable<SMediaWrap>("EXTRA_DATA")) ?.external ?: return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ItemStatsBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            initClick()
            initInfo()
        }
    }

    private fun ItemStatsBinding.initInfo() {
        fourthText.text = media.displayName
        // The revert entry shows only when the media exists locally; otherwise it is GONE and
        // cannot be tapped.
        sixthText.visibility = if (media.isLocalExist(this@MediaActionFragment.getSafeContextForHolder())) View.VISIBLE else View.GONE
    }

    private fun ItemStatsBinding.initClick() {
        // Dismiss comes first, so the callback runs with the menu already closing; the callback
        // may open another dialog.
        secondText.setOnClickListener {
            dismissSafely()
            onOpenClick?.invoke()
        }
        sixthText.setOnClickListener {
            dismissSafely()
            onRevertClick?.invoke()
        }
        fifthText.setOnClickListener {
            dismissSafely()
            onDeleteClick?.invoke()
        }
        thirdText.setOnClickListener {
            dismissSafely()
            onMoveClick?.invoke()
        }
        // This entry is a plain close with no callback.
        firstText.setOnClickListener {
            dismissSafely()
        }
    }

    fun setOnOpenListener(func: (() -> Unit)?) {
        onOpenClick = func
    }

    fun setOnRevertListener(func: (() -> Unit)?) {
        onRevertClick = func
    }

    fun setOnMoveListener(func: (() -> Unit)?) {
        onMoveClick = func
    }

    fun setOnDeleteListener(func: (() -> Unit)?) {
        onDeleteClick = func
    }

    companion object {
        /**
         * Wraps the media under the key onCreate reads and shows it with an empty tag.
         */
        fun show(fm: FragmentManager, media: com.alvato.vault.modules.kernel.SMedia): MediaActionFragment {
            val dialog = MediaActionFragment()
            val args = Bundle().also {
                it.putParcelable("EXTRA_DATA", SMediaWrap(media))
            }
            dialog.arguments = args
            dialog.show(fm, "")

            return dialog
        }
    }
}
