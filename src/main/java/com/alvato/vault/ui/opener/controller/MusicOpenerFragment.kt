/*
 * Plays one local file with ExoPlayer inside the opener activity. The path and name arrive as
 * arguments from newInstance. When the view is created, the toolbar is set up, the player view is
 * bound, and startPlayback loads the file as a single media item and starts playing. The player is
 * created lazily and lives for the whole fragment, outliving its views, and is released only in
 * onDestroy. Playback state callbacks toggle the progress bar through the nullable binding.
 */
package com.alvato.vault.ui.opener.controller

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import app.ui.binding.PlayerBinding
import app.log.Logger2
import app.resources.ColorRes
import app.util.applyBottomInsetPadding
import app.util.getColorCompat
import app.util.safeContext
import app.util.setFragmentToolbar
import java.io.File

class MusicOpenerFragment : OpenerBaseFragment(), MenuProvider, Player.Listener {
    companion object {
        private const val TAG = "MusicOpenerFragment"

        fun newInstance(filepath: String, filename: String): MusicOpenerFragment {
            return MusicOpenerFragment().apply {
                arguments = Bundle().apply {
                    putString(OpenerBaseActivity.EXTRA_PATH, filepath)
                    putString(OpenerBaseActivity.EXTRA_NAME, filename)
                }
            }
        }

        private fun MusicOpenerFragment.createPlayer(): ExoPlayer {
            return ExoPlayer.Builder(safeContext).build()
        }

        private fun MusicOpenerFragment.onNavigationClick(view: View) {
            closeSelf()
        }
    }

    private var binding: PlayerBinding? = null
    /**
     * JvmName renames the generated getter so it does not clash on the JVM with the private
     * getPlayer() function below. The lazy builder runs on the first getPlayer() call, which is in
     * bindPlayerView.
     */
    @get:JvmName("playerProperty") private val player: ExoPlayer by lazy { createPlayer() }

    private fun getPlayer(): ExoPlayer {
        return player
    }

    private fun setupToolbar(vb: PlayerBinding) {
        setFragmentToolbar(vb.toolbar)
        // The provider is tied to the view lifecycle and active only while RESUMED. onCreateMenu
        // empties the menu, and onMenuItemSelected consumes every item.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        vb.toolbar.setNavigationOnClickListener { onNavigationClick(it) }

        vb.toolbar.setTitleTextColor(safeContext.getColorCompat(ColorRes.white))

        vb.toolbar.title = getFileName()
    }

    private fun bindPlayerView(vb: PlayerBinding) {
        vb.container.applyBottomInsetPadding()
        vb.exoPlayerView.player = getPlayer()
    }

    private fun startPlayback() {
        getPlayer().addListener(this)
        // When the view is recreated, the surviving player still holds its item, so the file is
        // not added a second time.
        if (getPlayer().mediaItemCount > 0) return
        // The file path also serves as the item tag. Any failure in adding, preparing or starting
        // playback is only printed.
        val mediaItem = MediaItem.Builder().setUri(Uri.fromFile(File(getFilePath()))).setTag(getFilePath()).build()

        try {
            getPlayer().addMediaItem(mediaItem)
            getPlayer().prepare()
            getPlayer().playWhenReady = true
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = PlayerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            setupToolbar(it)
            bindPlayerView(it)
            startPlayback()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared on view destruction. The player callbacks below use safe calls because they can
        // still arrive while binding is null.
        this.binding = null
    }

    override fun onDestroy() {
        super.onDestroy()

        getPlayer().removeListener(this)
        getPlayer().release()
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menu.clear()
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return true
    }

    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        Logger2.log(TAG, "onPlaybackStateChanged state:${state}")
        when (state) {
            Player.STATE_IDLE -> {
                Logger2.log(TAG, "Playback Idle")
            }
            Player.STATE_BUFFERING -> {
                Logger2.log(TAG, "Playback Buffering")
                // Shown while buffering and hidden once READY; IDLE and ENDED leave its visibility
                // unchanged.
                binding?.progressBar?.visibility = View.VISIBLE
            }
            Player.STATE_READY -> {
                Logger2.log(TAG, "Playback State Ready!")
                binding?.progressBar?.visibility = View.GONE
            }
            Player.STATE_ENDED -> {
                Logger2.log(TAG, "Playback ended!")
            }
        }
    }

}
