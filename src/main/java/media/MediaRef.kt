package media

import android.os.Build
import app.base.BaseActivity
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia

/**
 * Host of the display fragments for one SMedia, passed wrapped in SMediaWrap under "EXTRA_DATA".
 * initView picks the fragment by the media's kind: photo, video, audio (onShowVideo) or text.
 */
abstract class MediaRef : BaseActivity() {
    private var media: SMedia = SMedia.empty()

    fun getMedia(): SMedia = media

    override fun initData() {
        super.initData()
        val wrap = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("EXTRA_DATA", SMediaWrap::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<SMediaWrap>("EXTRA_DATA")
        }
        wrap?.let { media = it.external }
    }

    protected open fun initView() {
        when {
            media.isImage -> onShowPhoto()
            media.isVideo -> onShowVideo2()
            media.isAudio -> onShowVideo()
            media.isTextFile -> onShowText()
        }
    }

    protected open fun onShowPhoto() {}

    protected open fun onShowVideo() {}

    protected open fun onShowVideo2() {}

    protected open fun onShowText() {}
}
