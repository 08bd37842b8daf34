/*
 * Hosts one display fragment in contentFrame and swaps it when MediaRef calls the show callbacks.
 * Each of onShowVideo, onShowPhoto, onShowText and onShowVideo2 replaces the frame's content with
 * the matching fragment built from getMedia(), so only the latest one stays. launch starts the
 * activity with the media wrapped in SMediaWrap under "EXTRA_DATA".
 */
package com.alvato.vault.ui.display.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia
import app.ui.binding.SingleFrameBinding
import media.MediaRef
import app.util.ResourceUtils

class FileDisplayActivity : MediaRef() {
    private val binding by lazy { SingleFrameBinding.inflate(layoutInflater) }

    override fun onShowVideo() {
        super.onShowVideo()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(binding.contentFrame.id, VideoDisplayFragment.newInstance(getMedia()))
        // The commit still goes through after state is saved, at the cost of being dropped if the
        // activity is recreated. The other show callbacks commit the same way.
        transaction.commitAllowingStateLoss()
    }

    override fun onShowPhoto() {
        super.onShowPhoto()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(binding.contentFrame.id, PhotoDisplayFragment.newInstance(getMedia()))
        transaction.commitAllowingStateLoss()
    }

    override fun onShowText() {
        super.onShowText()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(binding.contentFrame.id, TextDisplayFragment.newInstance(getMedia()))
        transaction.commitAllowingStateLoss()
    }

    override fun onShowVideo2() {
        super.onShowVideo2()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(binding.contentFrame.id, VideoDisplayFragment2.newInstance(getMedia()))
        transaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // initData runs before super.onCreate, so it cannot rely on anything the superclass sets
        // up there.
        initData()

        super.onCreate(savedInstanceState)

        // The first use of binding inflates the layout; contentFrame must exist before any show
        // callback replaces its fragment.
        setContentView(binding.root)
        ResourceUtils.setupWindow(this)

        initView()
    }

    companion object Launcher {
        fun launch(context: Context, media: SMedia) {
            val intent = Intent(context, FileDisplayActivity::class.java)
            // BaseMediaFragment reads from its arguments under the same key.
            intent.putExtra("EXTRA_DATA", SMediaWrap(media))
            context.startActivity(intent)
        }
    }
}
