/*
 * A dismissible banner that inflates its layout, sends close and enable clicks to an optional
 * listener, and logs an analytics event for each click. It shows or hides itself from a cloud
 * preference only when updateVisibility is called.
 */
package com.alvato.vault.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.analytics.AnalyticsHelper
import app.cloud.CloudPrefs
import app.ui.binding.StatsBinding
import com.alvato.support.core.widget.common.HandlerFrameLayout

class CloudEnableTipsView : HandlerFrameLayout {
    private lateinit var binding: StatsBinding

    /**
     * The listener is read at click time, so it can be set after construction. When it is null,
     * clicks still log their events.
     */
    var listener: CloudEnableTipsListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        binding = StatsBinding.inflate(LayoutInflater.from(context), this, true)

        binding.nameView.setOnClickListener {
            listener?.onCloseClick(this)
            AnalyticsHelper.logEvent(context, "cloud_tips_close")
        }
        binding.sizeView.setOnClickListener {
            listener?.onEnableClick(this)
            AnalyticsHelper.logEvent(context, "cloud_tips_enable")
        }
    }

    fun updateVisibility() {
        // Each call that shows the tip logs a page-view event, so repeated calls log again.
        if (CloudPrefs.shouldShowCloudTips(context)) {
            visibility = VISIBLE
            AnalyticsHelper.logEvent(context, "cloud_tips_pv")
        } else {
            visibility = GONE
        }
    }

    /**
     * Both methods have empty default bodies, so implementers override only the ones they need.
     */
    interface CloudEnableTipsListener {
        fun onCloseClick(view: CloudEnableTipsView) {}
        fun onEnableClick(view: CloudEnableTipsView) {}
    }
}
