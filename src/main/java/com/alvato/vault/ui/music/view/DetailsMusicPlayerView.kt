/*
 * Shows the full playback controls for the shared MusicPlayer: a time bar, a position label and
 * five buttons that toggle play/pause, step to the previous and next items, cycle the repeat mode
 * and open the playlist. While attached to a window the view subscribes to the player, and the
 * player's callbacks drive the display. A prepared item resets the time bar and label, progress
 * callbacks advance them, and prepare and start callbacks swap the play/pause icon. The repeat
 * mode is stored in AppSettings; a tap writes the next mode there and to the player, while the
 * icon follows onRepeatModeChanged. Releasing a drag on the time bar seeks the player.
 */
package com.alvato.vault.ui.music.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.base.BaseActivity
import com.google.android.exoplayer2.ui.TimeBar
import com.alvato.support.core.widget.common.HandlerFrameLayout
import com.alvato.vault.modules.kernel.SMedia
import app.ui.binding.PlayerControlsBinding
import app.media3.MathUtils
import app.player.MusicPlayer
import app.player.PlaybackListener
import app.player.RepeatLabels
import app.ui.player.PlaylistFragment
import app.prefs.AppSettings
import com.alvato.vault.R
import app.util.showToastText as showToast

class DetailsMusicPlayerView(context: Context, attrs: AttributeSet) : HandlerFrameLayout(context, attrs), PlaybackListener, TimeBar.OnScrubListener {
    /**
     * Set in onInitContext, which the init block runs; every callback reads it, so none may run
     * before the layout is inflated.
     */
    private lateinit var vb: PlayerControlsBinding

    init {
        onInitContext(context)
    }

    /**
     * Cycles the repeat mode, applies it to the player and announces it by toast; the button icon
     * is not touched here and changes only when the player reports onRepeatModeChanged.
     */
    private fun cycleRepeatMode() {
        val currentMode = AppSettings.getMusicPlayMode()
        // Derives the next mode from the stored one within the bounds 0 and 2 and saves it first,
        // so a newly inflated view starts with the same mode the player is given below.
        val nextMode = MathUtils.nextIndexWrapped(currentMode, 0, 2)
        AppSettings.setMusicPlayMode(nextMode)

        // Apply to player
        MusicPlayer.getInstance().setRepeatMode(nextMode)

        // Show toast with the new mode
        val modeText = RepeatLabels.getRepeatModeLabel(context, nextMode)
        context.showToast(modeText)
    }

    private fun updateRepeatIcon(mode: Int) {
        // Modes 1 and 2 have their own icons; 0 and any unexpected value fall back to mode 0's
        // icon, e.g. a stored 5 shows ic_play_mode_0.
        val iconRes = when (mode) {
            1 -> R.drawable.ic_play_mode_1
            2 -> R.drawable.ic_play_mode_2
            else -> R.drawable.ic_play_mode_0
        }
        vb.thirdButton.setImageResource(iconRes)
    }

    private fun showPlaylistDialog() {
        // Does nothing when the view's context is not a BaseActivity, since the playlist is shown
        // through that activity's fragment manager.
        val activity = context as? BaseActivity ?: return
        PlaylistFragment.show(activity.supportFragmentManager)
    }

    override fun onRepeatModeChanged(mode: Int) {
        super.onRepeatModeChanged(mode)
        // Update icon based on mode
        updateRepeatIcon(mode)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        // Passing true attaches the inflated controls to this layout as children at once.
        vb = PlayerControlsBinding.inflate(LayoutInflater.from(context), this, true)
        vb.timeBar.addListener(this)

        // firstButton carries the play/pause icon set by the playback callbacks and its handler
        // toggles playback; fifthButton's handler steps to the previous item.
        vb.thirdButton.setOnClickListener { onRepeatClick(it) }
        vb.firstButton.setOnClickListener { onPreviousClick(it) }
        vb.fifthButton.setOnClickListener { onPlayPauseClick(it) }
        vb.secondButton.setOnClickListener { onNextClick(it) }
        vb.fourthButton.setOnClickListener { onPlaylistClick(it) }

        // Initialize with current mode
        updateRepeatIcon(AppSettings.getMusicPlayMode())
    }

    override fun onMediaChanged(media: SMedia) {
        super.onMediaChanged(media)
        // A new item shows the play icon until prepare or start reports otherwise.
        vb.firstButton.setImageResource(R.drawable.ic_details_play)
    }

    override fun onMediaPrepared(media: SMedia, whenReady: Boolean) {
        super.onMediaPrepared(media, whenReady)
        // Resets the label to zero elapsed against the item's total, i.e. "00:00/" followed by
        // formatTime of media.duration; the time bar takes the same duration so later positions
        // map onto it.
        vb.positionText.text = "00:00/${MusicPlayer.getInstance().formatTime(media.duration)}"
        vb.timeBar.setDuration(media.duration)
        vb.timeBar.setPosition(0L)

        // whenReady true means playback starts once ready, so the pause icon is shown; otherwise
        // the play icon is shown.
        if (whenReady) {
            vb.firstButton.setImageResource(R.drawable.ic_details_pause)
        } else {
            vb.firstButton.setImageResource(R.drawable.ic_details_play)
        }
    }

    override fun onPlayStarted(media: SMedia) {
        super.onPlayStarted(media)
        vb.firstButton.setImageResource(R.drawable.ic_details_pause)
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
     * Nothing happens while dragging; only onScrubStop seeks.
     */
    override fun onScrubMove(timeBar: TimeBar, position: Long) {

    }

    override fun onScrubStart(timeBar: TimeBar, position: Long) {

    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        // Seeks to where the drag ended, in the same units as the duration given to the time bar.
        MusicPlayer.getInstance().seekToPosition(position = position)
    }

    override fun onProgressUpdated(media: SMedia, duration: Long, current: Long) {
        super.onProgressUpdated(media, duration, current)
        // A zero or negative duration resets the bar and returns, leaving the label text as it
        // was.
        if (duration <= 0L) {
            vb.timeBar.setPosition(0L)
            return
        }
        val durationText = MusicPlayer.getInstance().formatTime(duration)
        val currentText = MusicPlayer.getInstance().formatTime(current)
        // With duration 180000 and current 60000 the bar sits one third along and the label shows
        // both values through formatTime.
        vb.positionText.text = "$currentText/$durationText"
        vb.timeBar.setPosition(current)
    }

    companion object {
        /**
         * Private extensions declared inside the class body, so they can reach its private
         * members; the clicked view argument is not used.
         */
        private fun DetailsMusicPlayerView.onRepeatClick(view: View) {
            cycleRepeatMode()
        }
        private fun DetailsMusicPlayerView.onPreviousClick(view: View) {
            MusicPlayer.getInstance().togglePlayPause()
        }

        private fun DetailsMusicPlayerView.onPlayPauseClick(view: View) {
            MusicPlayer.getInstance().seekToPrevious()
        }

        private fun DetailsMusicPlayerView.onNextClick(view: View) {
            MusicPlayer.getInstance().seekToNext()
        }

        private fun DetailsMusicPlayerView.onPlaylistClick(view: View) {
            showPlaylistDialog()
        }

    }
}
