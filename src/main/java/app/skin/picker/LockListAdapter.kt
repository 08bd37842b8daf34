/*
 * Shows a list of lock skins, each row with an icon and a marker for the skin in use, plus a
 * footer row that leaves selection mode. Full binds load both the icon and the state, while
 * payload binds refresh only the state, so icons are not reloaded. A click toggles a row's
 * selection and a long press starts selection mode, both through the base adapter. That base
 * adapter also supplies the skin list, the current skin id and the selection flags.
 */
package app.skin.picker

import com.alvato.vault.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinPrefab
import app.util.getViewHolderContext
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide

class LockListAdapter(context: Context) : SkinSelectionAdapter(context) {

    /**
     * Read from resources on first use, then reused for every row that shows the in-use label.
     */
    private val defaultKeyword: String by lazy {
        loadDefaultKeyword(context)
    }

    override fun bindItemHolder(holder: ItemViewHolder, position: Int) {
        if (holder !is LockHolder) {
            return
        }

        // Items are cast to SkinPrefab, so the base list must hold only that type here.
        val skin = getSkins()[position] as SkinPrefab
        holder.bindIcon(skin)
        holder.bindState(skin)
    }

    override fun bindItemHolderWithPayloads(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind, icon included.
        if (payloads.isEmpty()) {
            return bindItemHolder(holder, position)
        }

        if (holder !is LockHolder) {
            return
        }

        // With payloads only the label and check mark change, so the icon request is left alone.
        val skin = getSkins()[position] as SkinPrefab
        holder.bindState(skin)
    }

    override fun bindFooterHolder(holder: FooterViewHolder, position: Int) {

    }

    override fun createItemHolder(parent: ViewGroup): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lock_item, parent, false)
        return LockHolder(view)
    }

    override fun createFooterHolder(parent: ViewGroup): FooterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.footer_spacer_item, parent, false)
        return AddHolder(view)
    }

    private inner class LockHolder(itemView: View) : ItemViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

        private val iconView: ImageView
        private val selectedLabel: TextView
        private val countLabel: TextView
        private val checkView: ImageView

        init {
            // Replaces the inflated layout params so each row spans the list width and wraps its
            // height.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            iconView = itemView.findViewById(R.id.photo_view)
            selectedLabel = itemView.findViewById(R.id.label_current)
            countLabel = itemView.findViewById(R.id.placeholder_text)
            checkView = itemView.findViewById(R.id.check_select)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        fun bindIcon(skin: SkinPrefab) {
            // The default skin shows a fixed drawable and the count label instead of a loaded
            // picture.
            if (skin.isDefaultType) {
                countLabel.isVisible = true
                // Any pending Glide load for this recycled view is cleared first, so it cannot
                // later replace the fixed drawable.
                Glide.with(getViewHolderContext()).clear(iconView)
                iconView.setImageResource(R.drawable.fake_default_icon)
            } else {
                countLabel.isVisible = false
                // Other skins load their source picture, showing a placeholder until it arrives
                // and cross-fading when it does.
                Glide.with(getViewHolderContext())
                    .load(skin.getSrcPicUri(getContext()))
                    .placeholder(R.drawable.error_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iconView)
            }
        }

        fun bindState(skin: SkinPrefab) {
            // Only the row whose skinId equals the current skin id shows the label.
            if (skin.skinId == getCurrentSkinId()) {
                selectedLabel.isVisible = true
                selectedLabel.text = defaultKeyword
            } else {
                selectedLabel.isVisible = false
            }

            // The current skin shows no check mark. Other rows show one only in selection mode,
            // marked when that skin is selected.
            if (skin.matchesSkinId(getCurrentSkinId())) {
                checkView.isVisible = false
            } else if (isSelectionEnabled()) {
                checkView.isVisible = true
                checkView.isSelected = isSelected(skin)
            } else {
                checkView.isVisible = false
            }
        }

        override fun onClick(view: View) {
            toggleSelection(bindingAdapterPosition)
        }

        override fun onLongClick(view: View?): Boolean {
            // Whatever startSelection returns is passed back, and a true result consumes the long
            // press so no click follows it.
            return startSelection(bindingAdapterPosition)
        }
    }

    private inner class AddHolder(itemView: View) : FooterViewHolder(itemView), View.OnClickListener {
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Selection mode is ended first, and then the listener, if one is set, is told to
            // reset.
            exitSelection(false)
            getSelectionListener()?.onReset()
        }
    }

    companion object {
        private fun loadDefaultKeyword(context: Context): String {
            // Spaces are removed from the formatted string before it is used as the label.
            return context.getString(R.string.skin_default_keyword, "").replace(" ", "")
        }
    }
}
