package utils

import android.os.Build
import android.os.Bundle
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia

/**
 * Packs one SMedia into a Bundle for an Intent extra and reads it back; the media travels as an
 * SMediaWrap parcel.
 */
object BundleUtils {
    fun toBundle(media: SMedia): Bundle {
        return Bundle().apply {
            putParcelable("EXTRA_DATA", SMediaWrap(media))
        }
    }

    /**
     * A missing bundle or entry gives SMedia.empty().
     */
    fun fromBundle(bundle: Bundle?): SMedia {
        val wrap = if (Build.VERSION.SDK_INT >= 33) {
            bundle?.getParcelable("EXTRA_DATA", SMediaWrap::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle?.getParcelable<SMediaWrap>("EXTRA_DATA")
        }
        return wrap?.external ?: SMedia.empty()
    }
}
