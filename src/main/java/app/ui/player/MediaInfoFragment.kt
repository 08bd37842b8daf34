/*
 * A cancelable dialog showing details of one SMedia: name, description, file size, date, duration,
 * a thumbnail and a cloud icon for its backup state. newInstance passes the item as an SMediaWrap
 * under "EXTRA_DATA" and shows the dialog. onCreate unwraps it, and onViewCreated binds clicks and
 * content through the binding held between onCreateView and onDestroyView. The back label
 * dismisses the dialog. The cloud icon, visible only in the full version, opens CloudSyncActivity.
 */
package app.ui.player

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.billing.AppHelper
import app.dialog2.GatedDialogBase
import app.resources.DrawableRes2
import app.ui.binding.ProfileDetailBinding
import app.util.getSafeFragmentActivityContext
import app.util.getSafeFragmentContextOrApp
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MediaInfoFragment : GatedDialogBase() {
    private var media: SMedia = SMedia.empty()
    private var binding: ProfileDetailBinding? = null

    private fun bindInfo(vb: ProfileDetailBinding) {
        // The icon tells the two states apart by media.isBackup: it uses the synced drawable when
        // the item is backed up and the unsynced drawable otherwise.
        if (media.isBackup) {
            vb.imgCloud.setImageResource(DrawableRes2.cloudSynced)
        }
        else {
            vb.imgCloud.setImageResource(DrawableRes2.cloudUnsynced)
        }
        // Visibility depends only on AppHelper.isFullVersion. The icon and its click listener are
        // still set up when it is gone.
        vb.imgCloud.visibility = if (AppHelper.isFullVersion) View.VISIBLE else View.GONE

        // Resolves a context for all the text formatters and for Glide, using the fragment's
        // context or the app context.
        val context: Context = getSafeFragmentContextOrApp()
        vb.labelSix.text = media.displayName
        vb.labelTwo.text = media.getAudioDesc(context)
        vb.labelFour.text = media.formatSrcFileSize(context)
        vb.labelFive.text = media.formatDate(context)
        vb.labelThree.text = media.formatDuration()

        // Loads the thumbnail from media.getAESModel with a placeholder while it loads.
        // DiskCacheStrategy.ALL caches both the source and the transformed image, and the result
        // cross-fades into imageTwo.
        Glide.with(context)
            .load(media.getAESModel(context))
            .placeholder(DrawableRes2.mediaPlaceholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(vb.imageTwo)
    }

    private fun bindClicks(vb: ProfileDetailBinding) {
        vb.labelOne.setOnClickListener { onBackClicked(this, it) }
        vb.imgCloud.setOnClickListener { onCloudClicked(this, it) }
    }

    companion object {
        fun newInstance(fm: FragmentManager, media: SMedia): MediaInfoFragment {
            val instance = MediaInfoFragment()

            val args = Bundle()
            args.putParcelable("EXTRA_DATA", SMediaWrap(media))

            instance.arguments = args
            instance.show(fm, "")

            return instance
        }

        private fun onBackClicked(fragment: MediaInfoFragment, view: View) {
            fragment.dismissSafely()
        }

        /**
         * Unlike back, this click starts CloudSyncActivity, passing true, without dismissing the
         * dialog.
         */
        private fun onCloudClicked(fragment: MediaInfoFragment, view: View) {
            CloudSyncActivity.start(fragment.getSafeFragmentActivityContext(), true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the back key and outside taps dismiss the dialog.
        isCancelable = true
        (if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable("EXTRA_DATA", SMediaWrap::class.java)
        }
        else {
            arguments?.getParcelable<SMediaWrap>("EXTRA_DATA")
        })?.let {
            this.media = it.external
        } ?: return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val vb = ProfileDetailBinding.inflate(inflater, container, false)
        binding = vb
        return vb.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            bindClicks(this)
            bindInfo(this)
        }
    }
}
