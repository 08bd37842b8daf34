package com.alvato.vault.ui.cloud.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import cache.CachePolicy
import app.cloud.CloudConfigStore
import app.cloud.CloudUtils
import com.bumptech.glide.Glide
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.UserAvatarBinding
import app.drive.TransferProgress
import ext.getColorCompat
import ext.getHostActivity
import imaging.CombinedTransform
import app.prefs.AppSettings
import res.ColorRes
import res.DrawableRes
import app.resources.StringIds
import shape.CircleTransform
import shape.CropTransform
import transition.TransitionPresets

class GGStorageQuotaView(context: Context, attrs: AttributeSet) : HandlerFrameLayout(context, attrs) {
    private lateinit var vb: UserAvatarBinding

    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        vb = UserAvatarBinding.inflate(LayoutInflater.from(context), this, true)

        vb.nameText.text = AppSettings.userEmail
        // Placeholder until a quota arrives. The leading space separates it from the label.
        setUsageText(" --/--")
        loadAvatar()
    }

    private fun loadAvatar() {
        Glide.t(getHostActivity())
            .t(AppSettings.userAvatar)
            .f0(CombinedTransform(CropTransform(), CircleTransform()))
            .e(CachePolicy.DEFAULT)
            .I0(TransitionPresets.standard())
            .S(DrawableRes.ic_default_avatar)
            .v0(vb.avatarView)
    }

    private fun bindQuota(quota: TransferProgress) {
        vb.avatarView.percent = quota.fraction
        setUsageText(" ${quota.formatProgress(context)}")
    }

    private fun setUsageText(text: String) {
        val allText = "${context.getString(StringIds.quotaLabel)}$text"
        // Takes the first match of the usage text, so the tint lands on the label if the label
        // itself contains that same string.
        val start = allText.indexOf(text)
        val end = start + text.length

        // Highlight only the usage part after the label
        val spannableString = SpannableString(allText)
        spannableString.setSpan(ForegroundColorSpan(context.getColorCompat(ColorRes.highlightText)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        vb.emailText.text = spannableString
    }

    companion object {
        /**
         * Runs on a successful refresh. It updates the ring and usage text, then loads the avatar
         * again.
         */
        private fun GGStorageQuotaView.applyQuota(quota: TransferProgress) {
            bindQuota(quota)
            loadAvatar()
        }

        /**
         * Failures are dropped, so whatever usage text was shown last stays on screen.
         */
        private fun GGStorageQuotaView.ignoreError() {
        }
    }

    fun refresh() {
        // Without auto sync no cloud request is made, and the placeholder is restored.
        if (!CloudConfigStore.isAutoSync(context)) {
            setUsageText(" --/--")
            return
        }
        CloudUtils.refreshCloudState(context, { applyQuota(it) }, { ignoreError() })
    }
}
