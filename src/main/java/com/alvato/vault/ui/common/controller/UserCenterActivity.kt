/*
 * Runs a subscription screen where the user picks a monthly or yearly plan, sees its price, and
 * either starts a purchase or opens subscription management. onCreate inflates the binding,
 * registers this activity with BillingMaster, wires the clicks, then paints the status block and
 * the plan cards. selectedSku is the shared state: card clicks set it, refreshSubscriptionStatus
 * overrides it with the active plan, and updatePlanSelection reads it to restyle the cards and the
 * button. Billing callbacks feed back into the same two refresh methods, and onDestroy clears
 * billing state and unregisters.
 */
package com.alvato.vault.ui.common.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.NetworkUtils
import com.alvato.vault.app.GlobalApp
import app.analytics.AnalyticsHelper
import app.base.AlbumEventListener
import app.base.BaseActivity
import app.base.PageType
import app.billing2.ActionListener as BillingListener
import app.billing2.BillingMaster
import app.billing2.VipSubscriptions
import app.prefs.DialogFactory
import app.resources.DrawableRes2 as DrawableRes
import app.resources.StringIds
import app.ui.binding.ButtonToolbarBinding
import app.util.getColorCompat
import app.util.showToastResId
import com.safedk.android.utils.Logger

class UserCenterActivity : BaseActivity(), AlbumEventListener, View.OnClickListener, BillingListener {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, UserCenterActivity::class.java)
            startActivityLogged(context, intent)
        }

        /**
         * 记录日志后启动页面
         */
        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            // The log line runs before the null check, so it is written even when no activity is
            // started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before the listener is registered and clicks are bound, so callbacks
     * that touch views find it initialized.
     */
    private lateinit var binding: ButtonToolbarBinding

    /**
     * Only "vip_monthly" and "vip_yearly" are ever assigned, and updatePlanSelection has one
     * branch for each. The value stays monthly until a card click or an active plan changes it.
     */
    private var selectedSku = "vip_monthly"

    /**
     * 订阅回调
     * */
    override fun onSelected(master: BillingMaster) {
        super<BillingListener>.onSelected(master)
        // Shows an OK notice after the interface's default handling.
        DialogFactory.showOkNotice(this, supportFragmentManager, null)
    }

    override fun onResult(hasPurchase: Boolean, resetSku: String) {
        // Runs the status refresh first so that selectedSku is moved to any newly active plan
        // before the cards are repainted. resetSku is not used here.
        super<BillingListener>.onResult(hasPurchase, resetSku)
        refreshSubscriptionStatus()
        updatePlanSelection()
    }

    override fun onRetry() {
        // A retry repaints prices and selection only; the status block keeps what it last showed.
        super<BillingListener>.onRetry()
        updatePlanSelection()
    }

    /**
     * 失败时提示
     */
    override fun onError() {
        super<BillingListener>.onError()
        // Uses the same network-unavailable toast as the offline check in startSubscribe.
        showToastResId(StringIds.networkUnavailable)
    }

    /**
     * 启动订阅流程
     */
    private fun startSubscribe() {
        // 检查网络连接
        if (!NetworkUtils.isConnected()) {
            showToastResId(StringIds.networkUnavailable)
            return
        }
        // 检查是否已订阅相同的计划
        val activeSku = VipSubscriptions.getActiveSku(this)
        // For example, if yearly is active and yearly is selected, this returns silently. If
        // monthly is selected while yearly is active, a purchase for monthly is launched.
        if (selectedSku == activeSku) {
            return
        }

        // 清理缓存并启动支付流程
        GlobalApp.instance().clearSession()
        BillingMaster.getInstance().launchPurchase(this, selectedSku)
    }

    override fun onClick(v: View) {
        // Each branch matches one exact view instance from the binding, and only the four views
        // given this listener in bindClickListeners can arrive here.
        when (v) {
            binding.includedLayout.monthlyCard -> {
                selectedSku = "vip_monthly"
                updatePlanSelection()
            }

            binding.includedLayout.yearlyCard -> {
                selectedSku = "vip_yearly"
                updatePlanSelection()
            }

            binding.actionButton -> {
                startSubscribe()
            }

            binding.includedLayout.btnUnsubscribe -> {
                // Uses the active SKU rather than selectedSku, so management opens for the plan
                // actually owned, whichever card is highlighted.
                val activeSku = VipSubscriptions.getActiveSku(this)
                GlobalApp.instance().clearSession()
                VipSubscriptions.openSubscriptionManagement(this, activeSku)
            }
        }
    }

    /// 生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ButtonToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The binding must exist before registering, because callbacks repaint views. The status
        // refresh must precede updatePlanSelection so that the highlight reflects the active plan.
        registerBillingListener()
        setupToolbar()
        bindClickListeners()
        refreshSubscriptionStatus()
        updatePlanSelection()
        trackPageView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The state is cleared, then the listener is removed, so BillingMaster stops calling into
        // the destroyed activity.
        BillingMaster.getInstance().clearState()
        BillingMaster.getInstance().removeListener(this)
    }

    /**
     * 注册订阅监听
     */
    private fun registerBillingListener() {
        BillingMaster.getInstance().addListener(this)
    }

    /**
     * 设置工具栏
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // The toolbar's navigation arrow behaves like the back key.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }


    /**
     * 绑定点击监听器
     */
    private fun bindClickListeners() {
        binding.includedLayout.monthlyCard.setOnClickListener(this)
        binding.includedLayout.yearlyCard.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
        binding.includedLayout.btnUnsubscribe.setOnClickListener(this)
    }


    /**
     * 刷新订阅状态
     */
    private fun refreshSubscriptionStatus() {
        // The unsubscribe button is visible only for VIP users.
        if (VipSubscriptions.isVip(this)) {
            binding.includedLayout.statusIcon.setImageResource(DrawableRes.vipStatusActive)
            binding.includedLayout.statusTitle.setText(StringIds.vipActiveTitle)
            binding.includedLayout.statusSubtitle.setText(StringIds.vipActiveDesc)
            binding.includedLayout.btnUnsubscribe.visibility = View.VISIBLE
        } else {
            binding.includedLayout.statusIcon.setImageResource(DrawableRes.vipStatusInactive)
            binding.includedLayout.statusTitle.setText(StringIds.vipInactiveTitle)
            binding.includedLayout.statusSubtitle.setText(StringIds.vipInactiveDesc)
            binding.includedLayout.btnUnsubscribe.visibility = View.GONE
        }

        // Monthly is checked first, so it wins if both report active. If neither is active, the
        // last manual pick is kept, so a refresh does not undo a card click for a non-VIP user.
        if (VipSubscriptions.isMonthlyActive(this)) {
            selectedSku = "vip_monthly"
        } else if (VipSubscriptions.isYearlyActive(this)) {
            selectedSku = "vip_yearly"
        }
    }

    /**
     * 更新订阅方案选择UI
     */
    private fun updatePlanSelection() {
        // Prices are read on every call, so a result or retry callback shows prices that have
        // loaded since the screen opened.
        val monthlyPriceText = VipSubscriptions.getMonthlyPrice(this)
        val yearlyPriceText = VipSubscriptions.getYearlyPrice(this)

        binding.includedLayout.monthlyPrice.text = monthlyPriceText
        binding.includedLayout.yearlyPrice.text = yearlyPriceText

        // The two branches mirror each other. The chosen card and its text get the selected look,
        // and the other card gets the normal look. firstText gets the formatted price and
        // secondText the raw one. For example, if yearly is active and the user taps monthly, the
        // monthly card is highlighted and the button reads subscribe.
        when (selectedSku) {
            "vip_monthly" -> {
                binding.includedLayout.monthlyCard.setBackgroundResource(DrawableRes.planCardSelected)
                binding.includedLayout.yearlyCard.setBackgroundResource(DrawableRes.planCardNormal)

                binding.includedLayout.monthlyTitle.setTextColor(
                    getColorCompat(
                        app.resources.ColorRes.planSelectedText
                    )
                )
                binding.includedLayout.monthlyPrice.setTextColor(
                    getColorCompat(
                        app.resources.ColorRes.planSelectedText
                    )
                )
                binding.includedLayout.yearlyTitle.setTextColor(
                    getColorCompat(
                        app.resources.ColorRes.planNormalText
                    )
                )
                binding.includedLayout.yearlyPrice.setTextColor(
                    getColorCompat(
                        app.resources.ColorRes.planNormalText
                    )
                )

                binding.secondText.text = monthlyPriceText
                binding.firstText.text =
                    getString(app.resources.StringIds.monthlyPriceFormat, monthlyPriceText)

                // The button says current plan only when the highlighted plan is the one already
                // active.
                if (VipSubscriptions.isMonthlyActive(this)) {
                    binding.actionButton.setText(
                        app.resources.StringIds.currentPlan
                    )
                } else {
                    binding.actionButton.setText(
                        app.resources.StringIds.subscribe
                    )
                }
            }

            "vip_yearly" -> {
                binding.includedLayout.monthlyCard.setBackgroundResource(DrawableRes.planCardNormal)
                binding.includedLayout.yearlyCard.setBackgroundResource(DrawableRes.planCardSelected)

                binding.includedLayout.monthlyTitle.setTextColor(
                    getColorCompat(
                        app.resources.ColorRes.planNormalText
                    )
                )
                binding.includedLayout.monthlyPrice.setTextColor(
                    getColorCompat(
                        app.resources.ColorRes.planNormalText
                    )
                )
                binding.includedLayout.yearlyTitle.setTextColor(
                    getColorCompat(
                        app.resources.ColorRes.planSelectedText
                    )
                )
                binding.includedLayout.yearlyPrice.setTextColor(
                    getColorCompat(
                        app.resources.ColorRes.planSelectedText
                    )
                )

                binding.secondText.text = yearlyPriceText
                binding.firstText.text =
                    getString(app.resources.StringIds.yearlyPriceFormat, yearlyPriceText)

                if (VipSubscriptions.isYearlyActive(this)) {
                    binding.actionButton.setText(
                        app.resources.StringIds.currentPlan
                    )
                } else {
                    binding.actionButton.setText(
                        app.resources.StringIds.subscribe
                    )
                }
            }
        }
    }

    /**
     * 跟踪页面浏览
     */
    private fun trackPageView() {
        // The event is logged from onCreate, so a recreated activity logs it again.
        AnalyticsHelper.logEvent(this, "user_center_pv")
    }

    override fun getScreenMode(): PageType {
        // Tells BaseActivity to lay this page out in immersive mode.
        return PageType.IMMERSIVE
    }
}
