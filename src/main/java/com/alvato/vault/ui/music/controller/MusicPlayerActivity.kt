/*
 * Shows the track that the shared MusicPlayer has loaded, with its name, description and cover,
 * and closes itself when playback finishes. setupListeners registers the activity with MusicPlayer
 * through both addListener and attachListener, and onDestroy calls removeListener. Each
 * onMediaLoaded call refills the text rows and loads the cover with Glide, falling back to a
 * rounded default cover if loading fails.
 */
package com.alvato.vault.ui.music.controller

import app.analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity2
import app.base.PageType
import app.ui.binding.ImageRowBinding
import com.alvato.vault.modules.kernel.SMedia
import app.image.ImageLoader
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.player.MusicPlayer
import app.player.PlaybackListener
import app.resources.DrawableRes2
import app.skin.PopupStyle
import app.util.safeContext
import app.util.getDimensionPixels
import app.resources.DimenRes
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide

class MusicPlayerActivity : BaseActivity2(), PlaybackListener {
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, MusicPlayerActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ImageRowBinding


    override fun getPopupStyle(): PopupStyle {
        return PopupStyle.COMMON_POPUP
    }

    override fun getScreenMode(): PageType {
        return PageType.BROWSER
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ImageRowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run after binding is set, because the back button's listener is attached through
        // it.
        setupListeners()

        initExtras()
        trackPageView()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "audio_player_pv")
    }

    private fun initExtras() {

    }

    private fun setupListeners() {
        binding.button.setOnClickListener {
            onBackPressed()
        }

        // The activity is passed to both addListener and attachListener, but only removeListener
        // is called, in onDestroy.
        MusicPlayer.getInstance().addListener(this)
        MusicPlayer.getInstance().attachListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        MusicPlayer.getInstance().removeListener(this)
    }

    override fun onMediaLoaded(media: SMedia, playWhenReady: Boolean) {
        super.onMediaLoaded(media, playWhenReady)

        binding.subtitle.setText(media.audioName)
        binding.title.setText(media.getAudioDesc(this))

        // The same pixel size serves as the corner radius for both the loaded cover and the
        // fallback image.
        val imageSize = getDimensionPixels(DimenRes.coverSize)
        // The image is centre-cropped first and its corners rounded second, cached on disk in all
        // forms, and faded in.
        Glide.with(safeContext)
            .load(media.getAESFile(this))
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(imageSize)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .error(ImageLoader.roundResource(this, DrawableRes2.defaultCover, imageSize))
            .into(binding.image)
    }

    override fun onPlaybackFinished() {
        super.onPlaybackFinished()
        // Once playback ends, the screen closes rather than staying on the last track.
        finish()
    }
}
