/*
 * Shows a details card for one media item. The item is passed wrapped as GMediaWrap in the
 * arguments, unwrapped in onCreate, and written into the DetailCardBinding once the view exists.
 * The card shows name, source size, resolution and date as text and loads the item's preview
 * through Glide. Tapping titleText closes the dialog, and the binding lives only between
 * onCreateView and onDestroyView.
 */
package app.ui.dialogs

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.GatedDialogBase
import app.ui.binding.DetailCardBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.alvato.vault.common.GMediaWrap
import com.alvato.vault.modules.ghost.GMedia
import app.drawable.CombinedIconDrawable
import app.resources.DrawableRes2 as DrawableRes
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.util.getSafeContextForFragment

class MediaInfoDialog : GatedDialogBase() {
    companion object {
        /**
         * Shows the dialog immediately with an empty tag and returns it to the caller.
         */
        fun newInstance(manager: FragmentManager, media: GMedia): MediaInfoDialog {
            return MediaInfoDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("EXTRA_DATA", GMediaWrap(media))
                }
            }.also {
                it.show(manager, "")
            }
        }
    }

    private var binding: DetailCardBinding? = null
    private var media: GMedia = GMedia.getEmpty()
    /**
     * Built when the dialog object is constructed and reused as the Glide placeholder while the
     * preview loads.
     */
    private val placeholder = CombinedIconDrawable(getSafeContextForFragment(), DrawableRes.placeholderIcon, DrawableRes.placeholderBackground)

    private fun bindMedia(vb: DetailCardBinding) {
        // The cloud icon is hidden for every item this dialog shows.
        vb.imgCloud.visibility = View.GONE

        val context = getSafeContextForFragment()

        vb.subtitleText.text = media.name
        vb.detailText.text = media.formatSrcFSize(context)
        vb.footerText.text = media.getResolution()
        vb.statusText.text = media.formatDate()

        // Loads aesModel with the placeholder shown meanwhile, caches both source and decoded data
        // on disk, and cross-fades the result into secondaryIcon.
        Glide.with(context)
            .load(media.aesModel)
            .placeholder(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(vb.secondaryIcon)
    }

    private fun bindClickListeners(vb: DetailCardBinding) {
        vb.titleText.setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        dismissSafely()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Allows the dialog to be cancelled, for example with the back button, as well as by the
        // titleText tap.
        isCancelable = true

        arguments?.also {
            // API 33 and later use the typed getParcelable and earlier versions the untyped one.
            // Without the entry, media stays GMedia.getEmpty(), and bindMedia shows that.
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("EXTRA_DATA", GMediaWrap::class.java)
            } else {
                it.getParcelable<GMediaWrap>("EXTRA_DATA")
            }
            if (data != null) {
                media = data.external
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DetailCardBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.also {
            bindClickListeners(it)
            bindMedia(it)
        }
    }
}
