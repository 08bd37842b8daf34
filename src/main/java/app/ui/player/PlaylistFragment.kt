/*
 * A dialog listing the MusicPlayer queue: it highlights the current track, plays or removes a row
 * on tap, and cycles the repeat mode. The fragment registers as a PlaybackListener in onCreate and
 * unregisters in onDestroy, so onMediaPlayingChanged keeps the highlight in step with the player.
 * items and selectedIndex are shared state read by the adapter and its view holders. They are
 * snapshotted from the player in refreshPlaylist when the view is created and then changed locally
 * on removal. Row positions are passed straight to the player, so the local list must keep the
 * player's ordering.
 */
package app.ui.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.ProAwareBase
import app.media3.MathUtils
import app.player.MusicPlayer
import app.player.PlaybackListener
import app.player.RepeatLabels
import app.prefs.AppSettings
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.DrawableRes2
import app.resources.ResourceIds
import app.ui.binding.ButtonListBinding
import app.util.isOutOfBounds
import app.util.getColorCompat
import app.util.getThemeColor
import app.util.getSafeContextForFragment
import app.util.showToastText
import com.google.android.material.R
import com.alvato.vault.modules.kernel.SMedia

class PlaylistFragment : ProAwareBase(), PlaybackListener {
    private var binding: ButtonListBinding? = null
    /**
     * Replaced wholesale by the player's list in refreshPlaylist. Indices here are used as player
     * indices for play and remove.
     */
    private var items = mutableListOf<SMedia>()
    /**
     * -1 means no row is highlighted.
     */
    private var selectedIndex = -1
    /**
     * Created on first use, which is bindViews attaching it to the RecyclerView.
     */
    private val adapter: Lazy<PlaylistAdapter> = lazy { PlaylistAdapter() }

    private fun getAdapter() = adapter.value

    private fun bindViews(vb: ButtonListBinding) {
        vb.emptyText.setOnClickListener { onBackClicked(this, it) }
        vb.button.setOnClickListener { onRepeatClicked(this, it) }

        vb.recyclerView.setHasFixedSize(true)
        vb.recyclerView.layoutManager = LinearLayoutManager(getSafeContextForFragment())
        vb.recyclerView.adapter = getAdapter()
    }

    private fun refreshPlaylist() {
        // Takes the current index and the media list from the player, then redraws every row with
        // notifyDataSetChanged.
        selectedIndex = MusicPlayer.getInstance().getCurrentIndex()
        items = MusicPlayer.getInstance().getPlaylistMedia()
        getAdapter().notifyDataSetChanged()
    }

    /**
     * Mode 1 and mode 2 have their own icons, and any other value gets icon 0. Does nothing when
     * there is no view.
     */
    private fun updateRepeatIcon(mode: Int) {
        val vb = binding ?: return
        when (mode) {
            1 -> vb.button.setImageResource(DrawableRes2.playModeIcon1)
            2 -> vb.button.setImageResource(DrawableRes2.playModeIcon2)
            else -> vb.button.setImageResource(DrawableRes2.playModeIcon0)
        }
    }

    /**
     * Matches by uid with a linear scan. Returns -1 when the media is not in the current snapshot.
     */
    private fun indexOfMedia(media: SMedia): Int {
        for (index in items.indices) {
            if (items[index].uid == media.uid) {
                return index
            }
        }

        return -1
    }

    // Steps the play mode through the range 0..2 and applies it to the player
    private fun cycleRepeatMode() {
        // The new mode is saved to settings first, then applied to the player, then shown through
        // the icon and a toast label.
        val settings = AppSettings
        val currentMode = settings.getMusicPlayMode()
        val nextMode = MathUtils.nextIndexWrapped(currentMode, 0, 2)
        settings.setMusicPlayMode(nextMode)
        MusicPlayer.getInstance().setRepeatMode(nextMode)
        updateRepeatIcon(nextMode)

        val context = getSafeContextForFragment()
        showToastText(RepeatLabels.getRepeatModeLabel(context, nextMode))
    }

    private inner class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val titleView: TextView
        private val descView: TextView
        private val removeButton: ImageButton

        fun bind(item: SMedia) {
            // The title is the audio name followed by " - ", and the description sits in a
            // separate view.
            titleView.text = item.audioName + " - "
            descView.text = item.getAudioDesc(this@PlaylistFragment.getSafeContextForFragment())
        }

        /**
         * Compares the adapter position with the shared selectedIndex, so the highlight follows
         * whichever row holds that index.
         */
        fun updateHighlight(index: Int) {
            val context = this@PlaylistFragment.getSafeContextForFragment()
            if (selectedIndex == index) {
                titleView.setTextColor(context.getColorCompat(ColorRes.highlightText))
                descView.setTextColor(context.getColorCompat(ColorRes.highlightText))
            }
            else {
                titleView.setTextColor(context.getThemeColor(R.attr.colorOnPrimary))
                descView.setTextColor(context.getColorCompat(ColorRes.secondaryText))
            }
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
            // removed. The bounds check drops such clicks.
            val index = bindingAdapterPosition
            if (items.isOutOfBounds(index)) return
            val item = items[index]

            // One listener serves both the whole row and its remove button, so the clicked view
            // decides between removing and playing.
            if (v == removeButton) {
                onRemoveClicked(item, index)
            }
            else {
                onPlayClicked(item, index)
            }
        }

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            titleView = itemView.findViewById(ResourceIds.txvTitle)
            descView = itemView.findViewById(ResourceIds.txvDesc)
            removeButton = itemView.findViewById(ResourceIds.btnRemove)

            itemView.setOnClickListener(this)
            removeButton.setOnClickListener(this)
        }
    }

    private inner class PlaylistAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * If the index is already selected, only that row is refreshed. Otherwise both rows are
         * refreshed: with selectedIndex 2 and index 5, rows 2 and 5 redraw and selectedIndex
         * becomes 5. An old index of -1 is skipped.
         */
        fun highlightIndex(index: Int) {
            if (selectedIndex == index) {
                notifyItemChanged(index)
            }
            else {
                val lastIndex = selectedIndex
                selectedIndex = index
                if (lastIndex != -1) {
                    notifyItemChanged(lastIndex)
                }
                notifyItemChanged(selectedIndex)
            }
        }

        /**
         * Keeps selectedIndex pointing at the same track. With selectedIndex 4, removing 1 gives
         * 3, removing 4 gives -1, and removing 6 leaves 4.
         */
        fun removeItemAt(index: Int) {
            items.removeAt(index)
            if (index == selectedIndex) selectedIndex = -1
            else if (index < selectedIndex) selectedIndex--
            notifyItemRemoved(index)
            notifyItemChanged(index, itemCount)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val itemView = inflater.inflate(DrawableIds.playlistItem, parent, false)
            return PlaylistViewHolder(itemView)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // Only PlaylistViewHolder rows are bound. onCreateViewHolder creates no other kind.
            if (holder !is PlaylistViewHolder) return

            val item = items[position]
            holder.bind(item)
            holder.updateHighlight(position)
        }
    }

    /**
     * The player removes the item at the same index before the local list does, so both stay in
     * the same order. When the list becomes empty, player listeners get a refresh and the dialog
     * closes.
     */
    private fun onRemoveClicked(item: SMedia, index: Int) {
        val player = MusicPlayer.getInstance()
        player.removeMediaItem(index)
        getAdapter().removeItemAt(index)

        if (items.isEmpty()) {
            player.notifyListenersRefresh()
            dismissSafely()
        }
    }

    private fun onPlayClicked(item: SMedia, index: Int) {
        MusicPlayer.getInstance().playIndex(index)
    }

    /**
     * Ignores media that is not in the current snapshot, and otherwise moves the highlight to its
     * row.
     */
    override fun onMediaPlayingChanged(media: SMedia, playWhenReady: Boolean) {
        super.onMediaPlayingChanged(media, playWhenReady)
        val index = indexOfMedia(media)
        if (index == -1) return
        getAdapter().highlightIndex(index)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val vb = ButtonListBinding.inflate(inflater, container, false)
        binding = vb
        return vb.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime, from onCreate to onDestroy, not just while
        // the view exists.
        MusicPlayer.getInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        MusicPlayer.getInstance().removeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews attaches the adapter before refreshPlaylist notifies it. The repeat icon
        // starts from the saved mode.
        binding?.apply {
            bindViews(this)
            refreshPlaylist()
            updateRepeatIcon(AppSettings.getMusicPlayMode())
        }
    }

    companion object {
        fun show(fm: FragmentManager): PlaylistFragment {
            val instance = PlaylistFragment()
            instance.show(fm, "")

            return instance
        }

        private fun onBackClicked(fragment: PlaylistFragment, view: View) {
            fragment.dismissSafely()
        }

        /**
         * Cycles the mode and keeps the dialog open.
         */
        private fun onRepeatClicked(fragment: PlaylistFragment, view: View) {
            fragment.cycleRepeatMode()
        }
    }
}
