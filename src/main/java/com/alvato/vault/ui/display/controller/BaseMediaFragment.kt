/*
 * Base for fragments that show one media item. In onCreate it reads an SMediaWrap from arguments
 * under "EXTRA_DATA" and keeps its external value as media. Subclasses reach the host through
 * getHostActivity4, which is null unless the host is a MediaRef. Fullscreen is then switched on or
 * off on that host through ResourceUtils.
 */
package com.alvato.vault.ui.display.controller

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia
import media.MediaRef
import app.util.ResourceUtils
import app.viewmodel3.FileViewModel

abstract class BaseMediaFragment() : BaseFragment() {
    protected val viewModel by lazy { ViewModelProvider(this)[FileViewModel::class.java] }

    /**
     * Stays SMedia.empty() when there are no arguments or no parcel under the key.
     */
    protected var media: SMedia = SMedia.empty()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { args ->
            val wrap = if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable("EXTRA_DATA", SMediaWrap::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<SMediaWrap>("EXTRA_DATA")
            }
            wrap?.let { this.media = it.external }
        }
    }

    protected open fun registerBus() {
        // Full screen is set on the host activity, not the fragment. This does nothing when no
        // MediaRef host is attached.
        getHostActivity4()?.let { ResourceUtils.enterFullscreen(it) }
    }

    protected open fun unregisterBus() {
        getHostActivity4()?.let { ResourceUtils.exitFullscreen(it) }
    }

    protected open fun onViewReleased() {}

    protected open fun onDataReady() {}

    protected open fun onViewReady() {}

    protected open fun getHostActivity4(): MediaRef? {
        return hostActivity as? MediaRef
    }

    /**
     * When the host is not a MediaRef, the cast gives null and nothing is finished.
     */
    protected open fun finishHostActivity() {
        getHostActivity4()?.finish()
    }

    companion object
}
