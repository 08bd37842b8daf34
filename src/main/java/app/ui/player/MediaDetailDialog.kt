/*
 * Shows a non-cancelable dialog with one media item's details, backup state and thumbnail, and
 * lets the user queue that item for cloud download. The item arrives in fragment arguments set by
 * showFor and is read once in onCreate. The dialog stays registered with the shared
 * CloudDownloader for the whole fragment lifetime, but views exist only between onCreateView and
 * onDestroyView. So each download callback first checks that the fragment is still alive, and most
 * also check that the event concerns this dialog's media before touching binding.
 */
package app.ui.player

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.core.R
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import app.cloud.CloudPrefs
import app.cloud.CloudDownloader
import app.cloud.CloudUtils
import app.cloud.DownloadListener2
import app.resources.DrawableRes2
import app.resources.StringIds
import app.ui.binding.ProgressItemBinding
import app.util.getSafeContextForFragment
import app.util.getSafeFragmentContextOrApp
import app.util.isFragmentGone
import app.util.showToastResId as showToast
import app.util.showToastText
import com.bumptech.glide.load.engine.DiskCacheStrategy
import dialog.BaseDialogFragment
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MediaDetailDialog : BaseDialogFragment(), DownloadListener2 {
    companion object {
        /**
         * The media is passed as a Parcelable wrapper under EXTRA_DATA, so it survives the
         * fragment being recreated, and the dialog is shown with an empty tag.
         */
        fun showFor(manager: FragmentManager, media: SMedia): MediaDetailDialog {
            return MediaDetailDialog().also {
                it.arguments = Bundle().apply {
                    putParcelable("EXTRA_DATA", SMediaWrap(media))
                }
            }.also { dialog ->
                dialog.show(manager, "")
            }
        }
    }


    private var binding: ProgressItemBinding? = null

    private var media: SMedia = SMedia.empty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        // Registered here and removed in onDestroy, so callbacks can arrive while no view exists;
        // the handlers guard that window with isFragmentGone and a null-safe binding.
        CloudDownloader.instance.addListener(this)
        arguments?.also { args ->
            val wrap = if (Build.VERSION.SDK_INT >= 33) {
                // The typed getParcelable overload exists from API 33; older versions need the
                // deprecated untyped call.
                args.getParcelable("EXTRA_DATA", SMediaWrap::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<SMediaWrap>("EXTRA_DATA")
            }
            wrap?.also {
                media = it.external
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProgressItemBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()

        CloudDownloader.instance.removeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the view hierarchy is not held past the view's life; callbacks using binding?
        // do nothing until a new view is created.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.also {
            bindListeners(it)
            bindData(it)
        }
        // Called only after the views are bound, so anything it reports to this listener finds
        // binding set.
        CloudDownloader.instance.syncListener(this)
    }

    private fun bindListeners(vb: ProgressItemBinding) {
        vb.menuButton.setOnClickListener {
            dismissSafely()
        }
        vb.iconView.setOnClickListener {
            CloudSyncActivity.start(getSafeContextForFragment(), true)
        }
        // Acts as the download button: without auto sync it opens the sync screen, and without a
        // network it only shows a toast. Otherwise it queues the media and switches the UI to the
        // downloading state at once, before any progress callback.
        vb.dateText.setOnClickListener {
            if (!CloudPrefs.isAutoSync(getSafeContextForFragment())) {
                CloudSyncActivity.start(getSafeContextForFragment(), true)
                return@setOnClickListener
            }
            if (!NetworkUtils.isConnected()) {
                showToast(StringIds.stringCommonNetworkUnavailableError)
                return@setOnClickListener
            }

            CloudDownloader.instance.enqueue(media)
            showToast(StringIds.stringCloudWaitDownload)
            vb.dateText.setText(R.string.exo_download_downloading)

            vb.progressBar.visibility = View.VISIBLE
        }
        // Cancels every queued download, not only this dialog's media.
        vb.nameText.setOnClickListener {
            dismissSafely()
            CloudDownloader.instance.cancelAll()
        }
    }

    private fun bindData(vb: ProgressItemBinding) {
        // Reopening the dialog for a media already in the queue shows the waiting state instead of
        // the idle one.
        if (CloudDownloader.instance.isQueued(media)) {
            vb.progressBar.visibility = View.VISIBLE
            vb.dateText.setText(StringIds.stringCloudWaitDownload)
        } else {
            vb.progressBar.visibility = View.GONE
            vb.dateText.setText(R.string.exo_download_description)
        }
        if (media.isBackup) {
            vb.iconView.setImageResource(DrawableRes2.icBackupDone)
        } else {
            vb.iconView.setImageResource(DrawableRes2.icBackupNone)
        }
        val context = getSafeFragmentContextOrApp()
        vb.valueText.setText(media.displayName)
        vb.sizeText.setText(media.getAudioDesc(context))
        vb.countText.setText(media.formatSrcFileSize(context))
        vb.labelText.setText(media.formatDate(context))
        vb.typeText.setText(media.formatDuration())

        // The thumbnail comes from getAESModel, DiskCacheStrategy.ALL caches both the source data
        // and the decoded result, and the placeholder shows until the load completes.
        Glide.with(context)
            .load(media.getAESModel(context))
            .placeholder(DrawableRes2.imgMediaDefault)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(vb.badgeView)
    }

    /**
     * Dismisses for any finish code, then shows a toast only when CloudUtils maps the code to a
     * non-empty message.
     */
    override fun onFinished(errCode: Int) {
        if (isFragmentGone()) {
            return
        }
        if (media != media) {
            return
        }
        dismissSafely()

        val tips = CloudUtils.getErrorMessage(getSafeContextForFragment(), errCode)
        if (tips.isEmpty()) {
            return
        }

        showToastText(tips)
    }

    override fun onMediaStart(media: SMedia) {
        if (isFragmentGone()) {
            return
        }
        if (this.media != media) {
            return
        }

        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun onMediaDownloaded(media: SMedia) {
        if (isFragmentGone()) {
            return
        }
        if (this.media != media) {
            return
        }
        dismissSafely()

        showToast(R.string.exo_download_completed)
    }

    override fun onMediaProgress(media: SMedia) {
        if (isFragmentGone()) {
            return
        }
        if (this.media != media) {
            return
        }
        // Converting to Float first keeps the division fractional; for example, aptLength
        // 2,500,000 of fileSize 10,000,000 gives 25.0, shown as 25.
        val progress = media.aptLength.toFloat() / media.fileSize * 100f
        binding?.progressBar?.progress = progress.toInt()
    }
}
