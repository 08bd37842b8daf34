/*
 * Header card for the cloud screen that shows the stored user email, the avatar and a quota line.
 * The quota line starts as the placeholder " --/--" and stays that way while auto sync is off.
 * When sync is on, refresh asks CloudUtils for the cloud state. On success it writes the formatted
 * progress into the quota line, sets the avatar's ring percentage and reloads the avatar. Any
 * error leaves the current text untouched.
 */
package com.alvato.vault.ui.cloud.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.cloud.CloudPrefs
import app.cloud.CloudUtils
import com.bumptech.glide.Glide
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.UserAvatarBinding
import app.drive.TransferProgress
import app.util.getColorCompat
import app.util.getHostActivity
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.prefs.AppSettings
import app.resources.ColorRes
import app.resources.DrawableRes2 as DrawableRes
import app.resources.StringIds
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.MultiTransformation

class GGStorageQuotaView(context: Context, attrs: AttributeSet) : HandlerFrameLayout(context, attrs) {
    private lateinit var vb: UserAvatarBinding

    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        // Email, placeholder usage and avatar are set right after inflating, so the card is filled
        // before any refresh.
        vb = UserAvatarBinding.inflate(LayoutInflater.from(context), this, true)

        vb.nameText.text = AppSettings.getUserEmail()
        setUsageText(" --/--")
        loadAvatar()
    }

    private fun loadAvatar() {
        // The avatar is centre-cropped and then circle-cropped, cached on disk in every form, and
        // cross-faded in over the default avatar drawable.
        Glide.with(getHostActivity())
            .load(AppSettings.getUserAvatar())
            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(DrawableRes.ic_default_avatar)
            .into(vb.avatarView)
    }

    private fun bindQuota(quota: TransferProgress) {
        // fraction is scaled to the 0..100 range the ring expects, so 0.42 becomes 42.
        vb.avatarView.percent = quota.fraction * 100f
        setUsageText(" ${quota.formatProgress(context)}")
    }

    private fun setUsageText(text: String) {
        val allText = "${context.getString(StringIds.quotaLabel)}$text"
        // indexOf returns the first match, so if the label string already contained the usage text
        // the highlight would land inside the label; the leading space in the text is part of the
        // tinted range, e.g. " --/--" spans 6 characters.
        val start = allText.indexOf(text)
        val end = start + text.length

        // Highlight only the usage part after the label
        val spannableString = SpannableString(allText)
        spannableString.setSpan(ForegroundColorSpan(context.getColorCompat(ColorRes.highlightText)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        vb.emailText.text = spannableString
    }

    companion object {
        /**
         * Reloading the avatar after each successful refresh picks up any avatar URL that
         * AppSettings now returns.
         */
        private fun GGStorageQuotaView.applyQuota(quota: TransferProgress) {
            bindQuota(quota)
            loadAvatar()
        }

        private fun GGStorageQuotaView.ignoreError() {
        }
    }

    fun refresh() {
        // With auto sync off no network call is made and the line is reset to the placeholder.
        if (!CloudPrefs.isAutoSync(context)) {
            setUsageText(" --/--")
            return
        }
        CloudUtils.refreshCloudState(context, { applyQuota(it) }, { ignoreError() })
    }
}
