/*
 * A drawer panel that shows the user's name, email and avatar, with items that send clicks to a
 * listener. onInitContext inflates the layout, makes this view the single click handler for the
 * header and six items, shows the cloud item only when a feature flag is on, and fills the profile
 * section. refreshContent reads the stored user settings and VIP state each time it is called, so
 * it must run again for changes to appear. onClick maps the tapped view to one listener callback,
 * and onTouchEvent keeps touches from passing through the panel.
 */
package com.alvato.vault.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.billing.AppHelper
import app.billing2.VipSubscriptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.prefs.AppSettings
import app.resources.DrawableRes2
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui.binding.MainSideBinding
import com.bumptech.glide.Glide
import com.alvato.support.core.widget.common.HandlerFrameLayout
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy

class MainSideView : HandlerFrameLayout, View.OnClickListener {
    private lateinit var binding: MainSideBinding

    /**
     * The listener is looked up on each click.
     */
    var listener: MainSideListener? = null

    companion object {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        binding = MainSideBinding.inflate(LayoutInflater.from(context), this, true)
        binding.headerView.setOnClickListener(this)

        binding.itemFive.setOnClickListener(this)
        binding.itvCloud.setOnClickListener(this)
        binding.itemTwo.setOnClickListener(this)
        binding.itemSix.setOnClickListener(this)
        binding.itemFour.setOnClickListener(this)
        binding.itemOne.setOnClickListener(this)

        // The flag is checked once at inflation, and refreshContent does not check it again.
        binding.itvCloud.isVisible = AppHelper.isFeatureEnabled

        refreshContent()
    }

    /**
     * Only the top padding changes; left, right and bottom keep their current values.
     */
    fun setHeaderTopPadding(padding: Int) {
        binding.headerView.setPadding(
            binding.headerView.paddingLeft,
            padding,
            binding.headerView.paddingRight, binding.headerView.paddingBottom
        )
    }

    fun refreshContent() {
        binding.apply {
            footerTextTwo.text = AppSettings.getUserEmail()

            val isVip = VipSubscriptions.isVip(context)

            val userName = AppSettings.getUserName()
            // When the stored name is empty, a default string is shown that depends on VIP status.
            // For example, a non-VIP user with no name sees the defaultUserName text.
            if (userName.isEmpty()) {
                if (isVip) {
                    footerTextOne.text = context.getString(StringIds.defaultVipName)
                } else {
                    footerTextOne.text = context.getString(StringIds.defaultUserName)
                }
            } else {
                footerTextOne.text = userName
            }

            // The image is chosen before the avatar branch because it is used both as the direct
            // image and as Glide's placeholder and error image.
            val imageResId = if (isVip) DrawableRes2.avatarVip else DrawableRes2.avatarDefault

            val userAvatar = AppSettings.getUserAvatar()
            // With no avatar, the VIP border is hidden even for VIP users. With an avatar, the
            // border follows VIP status.
            if (userAvatar.isEmpty()) {
                logoImage.setImageResource(imageResId)
                vipBorderView.isGone = true
            } else {
                vipBorderView.isVisible = isVip
                // The avatar is center-cropped and then circle-cropped, and both the source and
                // the transformed results are cached on disk. Passing the view to Glide.with ties
                // the request to this view.
                Glide.with(this@MainSideView)
                    .load(AppSettings.getUserAvatar())
                    .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(imageResId)
                    .error(imageResId)
                    .into(logoImage)
            }
        }
    }

    override fun onClick(v: View) {
        // Clicks do nothing without a listener. Views not listed below are ignored.
        val listener = listener ?: return
        // Views are matched against the binding fields. For example, tapping itemFive calls
        // onVipClick.
        when (v) {
            binding.headerView -> listener.onProfileClick(this)
            binding.itemFive -> listener.onVipClick(this)
            binding.itvCloud -> listener.onCloudClick(this)
            binding.itemTwo -> listener.onLockClick(this)
            binding.itemSix -> listener.onSettingsClick(this)
            binding.itemFour -> listener.onHelpClick(this)
            binding.itemOne -> listener.onFeedbackClick(this)
        }
    }

    // Consumes every touch so it does not reach the views underneath.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    /**
     * All seven callbacks are abstract, so an implementer must handle each one.
     */
    interface MainSideListener {
        fun onVipClick(view: MainSideView)
        fun onFeedbackClick(view: MainSideView)
        fun onProfileClick(view: MainSideView)
        fun onHelpClick(view: MainSideView)
        fun onLockClick(view: MainSideView)
        fun onCloudClick(view: MainSideView)
        fun onSettingsClick(view: MainSideView)
    }
}
