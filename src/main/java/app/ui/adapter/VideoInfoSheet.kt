/*
 * Shows a cancelable details dialog for one video: its name, formatted file size, resolution,
 * date, duration and a Glide-loaded preview, plus a cloud icon that opens CloudSyncActivity.
 * newInstance wraps the SMedia in the parcelable SMediaWrap inside the arguments and shows the
 * fragment. onCreate unwraps it into the media field, and onViewCreated wires the click listeners
 * before bindData fills the ItemDetailBinding views.
 */
package app.ui.adapter

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.alvato.vault.R
import app.billing.AppHelper
import app.dialog2.GatedDialogBase
import app.drawable.CombinedIconDrawable
import app.ui.binding.ItemDetailBinding
import app.util.getSafeContextForFragment
import com.bumptech.glide.Glide
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class VideoInfoSheet : GatedDialogBase() {
    companion object {
        private const val ARG_MEDIA = "EXTRA_DATA"

        /**
         * Because the media is stored in the arguments, it is still there if the system recreates
         * the fragment.
         */
        fun newInstance(manager: FragmentManager, media: SMedia): VideoInfoSheet {
            val fragment = VideoInfoSheet()
            val args = Bundle().apply {
                putParcelable(ARG_MEDIA, SMediaWrap(media))
            }
            fragment.arguments = args
            fragment.show(manager, "")
            return fragment
        }
    }

    private var binding: ItemDetailBinding? = null
    /**
     * Stays SMedia.empty() when the arguments or the wrapped media are missing, so bindData can
     * still read it.
     */
    private var media: SMedia = SMedia.empty()
    private val imageOptions = CombinedIconDrawable(
        getSafeContextForFragment(),
        R.drawable.shape_grid_background_skeleton,
        R.drawable.shape_select_media_bg
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
        val args = arguments ?: return
        // From API 33, the typed getParcelable overload is used. Earlier releases use the untyped
        // call.
        val wrap = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable(ARG_MEDIA, SMediaWrap::class.java)
        } else {
            args.getParcelable<SMediaWrap>(ARG_MEDIA)
        }
        // If the wrap or its media is null, onCreate ends and the empty placeholder stays.
        media = wrap?.external ?: return
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ItemDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            bindListeners(it)
            bindData(it)
        }
    }

    private fun bindData(vb: ItemDetailBinding) {
        // The icon image follows isBackup, while its visibility follows only the full-version flag
        // below.
        if (media.isBackup) {
            vb.imgCloud.setImageResource(R.drawable.m_dlg_iv_one_android)
        } else {
            vb.imgCloud.setImageResource(R.drawable.m_dlg_iv_one_ios)
        }
        // Hidden outside the full version, which also makes the cloud click handler unreachable
        // there.
        vb.imgCloud.visibility = if (AppHelper.isFullVersion) View.VISIBLE else View.GONE

        // The same context is used for the size and date formatting, the model lookup and the
        // Glide request.
        getSafeContextForFragment().let {
            vb.labelThree.text = media.name
            vb.labelFour.text = media.formatSrcFileSize(it)
            vb.labelSix.text = media.resolution
            vb.labelFive.text = media.formatDate(it)
            // This field is unique to this sheet: MediaInfoSheet shows no duration.
            vb.labelTwo.text = media.formatDuration()

            Glide.with(it)
                .load(media.getAESModel(it))
                .placeholder(imageOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(vb.iconTwo)
        }
    }

    private fun bindListeners(vb: ItemDetailBinding) {
        // labelOne acts as the close control for this layout.
        vb.labelOne.setOnClickListener { onCloseClick(it) }
        vb.imgCloud.setOnClickListener { onCloudClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismissSafely()
    }

    private fun onCloudClick(view: View) {
        CloudSyncActivity.start(getSafeContextForFragment(), true)
    }
}
