/*
 * Shows one cloud-stored media item with its backup state, size, date and icon, and lets the user
 * queue its download, cancel all downloads or open the cloud sync screen. The item arrives as an
 * SMediaWrap in the arguments that show() builds, and onCreate unwraps it. The fragment registers
 * as a CloudDownloader listener in onCreate and unregisters in onDestroy. Download callbacks
 * therefore span the whole fragment life, not just the view life, so each callback checks
 * isFragmentGone and reaches views only through the nullable binding. Progress, start and
 * completion events change the views only when their media equals the one shown.
 */
package app.dialog

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.cloud.CloudPrefs
import app.cloud.CloudDownloader
import app.cloud.CloudUtils
import app.cloud.DownloadListener2
import app.dialog2.GatedDialogBase
import app.resources.DrawableRes2
import app.resources.StringIds
import app.ui.binding.ProgressItemBinding2
import app.util.getSafeContextForFragment
import app.util.isFragmentGone
import app.util.showToastResId
import app.util.showToastText
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.android.exoplayer2.core.R
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class DownloadFragment : GatedDialogBase(), DownloadListener2 {
    /**
     * Non-null only between onCreateView and onDestroyView; listener callbacks can arrive outside
     * that window.
     */
    private var binding: ProgressItemBinding2? = null
    /**
     * Stays SMedia.empty() when the arguments or the wrapped parcel are missing.
     */
    private var media: SMedia = SMedia.empty()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        // Registered before the argument check, so the listener is added even when no media is
        // supplied, and onDestroy always has a matching removal.
        CloudDownloader.instance.addListener(this)
        val args = arguments ?: return
        // API 33+ uses the class-typed getParcelable; older versions use the untyped overload.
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
        return ProgressItemBinding2.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroy() {
        super.onDestroy()
        CloudDownloader.instance.removeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            initClick()
            initView()
            // Runs only after the click handlers and initial view state are set.
            CloudDownloader.instance.syncListener(this@DownloadFragment)
        }
    }

    private fun ProgressItemBinding2.initClick() {
        closeButton.setOnClickListener {
            dismissSafely()
        }
        leftIcon.setOnClickListener {
            CloudSyncActivity.start(this@DownloadFragment.getSafeContextForFragment(), true)
        }
        titleText.setOnClickListener {
            // Downloading here requires auto sync. Without it the user is sent to
            // CloudSyncActivity instead, and nothing is queued.
            if (!CloudPrefs.isAutoSync(this@DownloadFragment.getSafeContextForFragment())) {
                CloudSyncActivity.start(this@DownloadFragment.getSafeContextForFragment(), true)
                return@setOnClickListener
            }

            if (!NetworkUtils.isConnected()) {
                showToastResId(StringIds.networkUnavailable)
                return@setOnClickListener
            }
            // Order of checks: auto sync first, then connectivity, then enqueue. The footer
            // becomes visible at once rather than waiting for onMediaStart.
            CloudDownloader.instance.enqueue(media)
            showToastResId(StringIds.downloadQueued)
            titleText.setText(R.string.exo_download_downloading)
            footer.visibility = View.VISIBLE
        }
        percentText.setOnClickListener {
            dismissSafely()
            // Cancels every queued download through the shared downloader, not just this media.
            CloudDownloader.instance.cancelAll()
        }
    }

    private fun ProgressItemBinding2.initView() {
        // Restores the queued look when the dialog opens for media already in the queue.
        if (CloudDownloader.instance.isQueued(media)) {
            footer.visibility = View.VISIBLE
            titleText.setText(StringIds.downloadQueued)
        } else {
            footer.visibility = View.GONE
            titleText.setText(R.string.exo_download_description)
        }
        if (media.isBackup) {
            leftIcon.setImageResource(DrawableRes2.iconBackedUp)
        } else {
            leftIcon.setImageResource(DrawableRes2.iconNotBackedUp)
        }

        val context = getSafeContextForFragment()

        footerText.text = media.displayName
        subtitleText.text = media.formatSrcFileSize(context)
        detailText.text = media.formatDate(context)

        // APK files get a thumbnail loaded by Glide from the AES file, with a default app-icon
        // placeholder, full disk caching and a cross-fade. Other types use a fixed icon from
        // formatIcon.
        if (media.isApkFile) {
            val options =
                DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()

            ((((Glide.with(context).load(media.getAESFile(context)).placeholder(android.R.drawable.sym_def_app_icon) as RequestBuilder<Drawable>).diskCacheStrategy(
                DiskCacheStrategy.ALL) as RequestBuilder<Drawable>).transition(DrawableTransitionOptions.withCrossFade(options)))).into(rightIcon)
        } else {
            rightIcon.setImageResource(media.formatIcon)
        }
    }

    companion object {
        fun show(fm: FragmentManager, media: com.alvato.vault.modules.kernel.SMedia): DownloadFragment {
            val dialog = DownloadFragment()
            val args = Bundle().also {
                // The key must match the one onCreate reads; the tag passed to show is empty.
                it.putParcelable("EXTRA_DATA", SMediaWrap(media))
            }
            dialog.arguments = args
            dialog.show(fm, "")

            return dialog
        }
    }

    override fun onMediaProgress(media: com.alvato.vault.modules.kernel.SMedia) {
        if (isFragmentGone()) {
            return
        }
        if (this.media == media) {
            binding?.apply {
                // Percent is the byte ratio times 100, truncated. For example, aptLength 512 with
                // fileSize 2048 gives 0.25 × 100 = 25.
                progressBar.setProgress((media.aptLength.toFloat() / media.fileSize * 100.0f).toInt())
            }
        }
    }

    override fun onMediaStart(media: com.alvato.vault.modules.kernel.SMedia) {
        if (isFragmentGone()) {
            return
        }

        if (this.media == media) {
            binding?.footer?.visibility = View.VISIBLE
        }
    }

    /**
     * Closing the dialog on completion ends the flow, so no finished state is ever drawn.
     */
    override fun onMediaDownloaded(media: com.alvato.vault.modules.kernel.SMedia) {
        if (isFragmentGone()) {
            return
        }
        if (this.media == media) {
            dismissSafely()
            showToastResId(R.string.exo_download_completed)
        }
    }

    override fun onFinished(errCode: Int) {
        if (isFragmentGone()) {
            return
        }

        // Dismisses, then shows the error text CloudUtils maps from errCode; an empty message
        // means no toast.
        if (this.media == media) {
            dismissSafely()
            val msg = CloudUtils.getErrorMessage(getSafeContextForFragment(), errCode)
            if (msg.isEmpty()) return
            showToastText(msg)
        }
    }
}
