/*
 * Shows a cancelable dialog with the details of one media item: its name, source file size, date,
 * an icon or APK preview, and a cloud backup indicator. newInstance wraps the SMedia in an
 * SMediaWrap parcelable, stores it in the arguments and shows the dialog. onCreate unwraps it into
 * media, and onViewCreated wires the click handlers and fills the views from it. If the arguments
 * or the wrapped item are missing, media stays SMedia.empty() and the views are filled from that.
 */
package app.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import app.billing.AppHelper
import app.dialog2.GatedDialogBase
import app.resources.DrawableIds
import app.ui.binding.DetailInfoBinding
import app.util.getSafeFragmentActivityContext as getSafeActivity
import app.util.getSafeFragmentContextOrApp as getSafeContextOrApp
import com.bumptech.glide.Glide
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MediaInfoDialog : GatedDialogBase() {
    companion object {
        private const val EXTRA_DATA = "EXTRA_DATA"

        fun newInstance(fragmentManager: FragmentManager, media: SMedia): MediaInfoDialog {
            return MediaInfoDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_DATA, SMediaWrap(media))
                }
            }.apply {
                show(fragmentManager, "")
            }
        }
    }

    /**
     * Default used when no item is passed, so bindMedia never sees a null.
     */
    private var media: SMedia = SMedia.empty()
    private var binding: DetailInfoBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
        arguments?.apply {
            // API 33 added the typed getParcelable overload; older releases use the untyped form.
            val mediaWrap = if (Build.VERSION.SDK_INT >= 33) {
                getParcelable(EXTRA_DATA, SMediaWrap::class.java)
            } else {
                getParcelable<SMediaWrap>(EXTRA_DATA)
            }
            // A null wrapper leaves media at its default instead of failing.
            media = mediaWrap?.external ?: return
        } ?: return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DetailInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            bindListeners(this)
            bindMedia(this)
        }
    }

    private fun bindListeners(binding: DetailInfoBinding) {
        binding.apply {
            titleText.setOnClickListener {
                this@MediaInfoDialog.dismissSafely()
            }
            imgCloud.setOnClickListener {
                // Opens the cloud sync screen from the hosting activity, passing true.
                CloudSyncActivity.start(getSafeActivity(), true)
            }
        }
    }

    private fun bindMedia(binding: DetailInfoBinding) {
        // The icon reflects isBackup, but the view itself is shown only when
        // AppHelper.isFullVersion is true.
        if (media.isBackup) {
            binding.imgCloud.setImageResource(DrawableIds.cloudBackup)
        } else {
            binding.imgCloud.setImageResource(DrawableIds.cloudNoBackup)
        }
        binding.imgCloud.isVisible = AppHelper.isFullVersion
        val context = getSafeContextOrApp()
        binding.footerText.text = media.displayName
        binding.subtitle.text = media.formatSrcFileSize(context)
        binding.detailText.text = media.formatDate(context)
        // APK files get a preview that Glide loads from the file returned by getAESFile. The
        // platform's default app icon shows until the load completes, and both source and
        // transformed results are cached on disk. Every other type shows its static formatIcon.
        if (media.isApkFile) {
            // Cross-fade is enabled so the placeholder fades out while the loaded image fades in,
            // instead of staying drawn underneath it.
            DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build().let { config ->
                Glide.with(context)
                    .load(media.getAESFile(context))
                    .placeholder(android.R.drawable.sym_def_app_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(config))
                    .into(binding.avatar)
            }

        } else {
            binding.avatar.setImageResource(media.formatIcon)
        }
    }
}
