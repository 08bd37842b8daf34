/*
 * Shows a compact player bar for the shared MusicPlayer with title, artist, cover art, a progress
 * bar and play/pause and playlist buttons. While attached to a window it subscribes to the player.
 * A prepared item fills in the labels and cover and makes the bar visible, and stopped playback
 * hides it; each of these two changes is reported to the optional Listener. Progress callbacks
 * fill the bar as a fraction of the duration, and tapping the bar outside its buttons opens
 * MusicPlayerActivity.
 */
package com.alvato.vault.ui.music.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.alvato.support.core.widget.common.HandlerFrameLayout
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.music.controller.MusicPlayerActivity
import app.ui.binding.SimpleMusicPlayerBinding
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.player.MusicPlayer
import app.player.PlaybackListener
import app.ui.player.PlaylistFragment
import com.alvato.vault.R
import app.util.getDimensionPixels
import app.util.getHostActivity
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class SimpleMusicPlayerView(context: Context, attrs: AttributeSet) : HandlerFrameLayout(context, attrs), PlaybackListener {
    
    /**
     * Called only from onMediaPrepared with true and onPlaybackStopped with false, not for other
     * visibility changes.
     */
    interface Listener {
        fun onVisibilityChanged(view: SimpleMusicPlayerView, visible: Boolean)
    }

    private lateinit var vb: SimpleMusicPlayerBinding
    /**
     * Optional; when null the visibility still changes but no one is told.
     */
    var listener: Listener? = null

    init {
        onInitContext(context)
    }

    private fun showPlaylistDialog() {
        val activity = context as? BaseActivity ?: return
        PlaylistFragment.show(activity.supportFragmentManager)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        vb = SimpleMusicPlayerBinding.inflate(LayoutInflater.from(context), this, true)
        
        // Buttons with their own click listeners consume their taps, so the whole-view listener
        // below fires only for taps elsewhere on the bar.
        vb.playPauseButton.setOnClickListener ( ::onPlayPauseClick)
        vb.playlistButton.setOnClickListener( ::onPlaylistClick)

        setOnClickListener { onOpenPlayerClick(context, it) }

    }

    override fun onMediaChanged(media: SMedia) {
        super.onMediaChanged(media)
        vb.playPauseButton.setImageResource(R.drawable.ic_simple_play)
    }

    override fun onMediaPrepared(media: SMedia, whenReady: Boolean) {
        super.onMediaPrepared(media, whenReady)
        // Shown and reported on every prepare, even when already visible, so a listener may
        // receive repeated true calls.
        visibility = View.VISIBLE
        listener?.onVisibilityChanged(this, true)
        vb.titleText.text = media.audioName
        vb.artistText.text = media.getAudioDesc(context)
        // A new item starts with an empty bar until the first progress callback.
        vb.progressBar.updatePercent(0f)
        
        if (whenReady) {
            vb.playPauseButton.setImageResource(R.drawable.ic_simple_pause)
        } else {
            vb.playPauseButton.setImageResource(R.drawable.ic_simple_play)
        }

        val cornerRadius = context.getDimensionPixels(R.dimen.cover_corner_radius)
        // Loads the cover from the file returned by getAESFile, center-cropped first and then
        // rounded with the dimension radius; the placeholder shows until the image loads, and
        // DiskCacheStrategy.ALL caches both the source and the transformed image.
        Glide.with(getHostActivity())
            .load(media.getAESFile(context))
            .placeholder(R.drawable.img_music_cover)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(cornerRadius)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(vb.coverImage)
    }

    override fun onPlayStarted(media: SMedia) {
        super.onPlayStarted(media)
        vb.playPauseButton.setImageResource(R.drawable.ic_simple_pause)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        MusicPlayer.getInstance().addListener(this)
        MusicPlayer.getInstance().attachListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MusicPlayer.getInstance().removeListener(this)
    }

    /**
     * Hides the bar and reports it; this is the only path to hidden in this view.
     */
    override fun onPlaybackStopped() {
        super.onPlaybackStopped()
        visibility = View.GONE
        listener?.onVisibilityChanged(this, false)
    }
    
    override fun onProgressUpdated(media: SMedia, duration: Long, current: Long) {
        super.onProgressUpdated(media, duration, current)
        // A zero or negative duration would give an infinite, NaN or negative fraction, so the bar
        // resets to empty instead.
        if (duration <= 0L) {
            vb.progressBar.updatePercent(0f)
            return
        }
        // For example, current 45000 of duration 180000 gives 0.25, a quarter-full bar.
        val progress = current.toFloat() / duration.toFloat()
        vb.progressBar.updatePercent(progress)
    }

    private fun onPlayPauseClick(view: View) {
        MusicPlayer.getInstance().togglePlayPause()
    }

    private fun onPlaylistClick(view: View) {
        showPlaylistDialog()
    }

    private fun onOpenPlayerClick(context: Context, view: View) {
        // The context is the one captured when onInitContext set this listener; the view argument
        // is not used.
        MusicPlayerActivity.start(context)
    }
}
