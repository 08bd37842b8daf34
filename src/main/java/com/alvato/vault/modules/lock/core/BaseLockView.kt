/*
 * Supplies the shared behaviour of a lock screen view: it holds the package being locked, passes
 * toolbar clicks and unlock results to a LockListener, and fades itself out after a successful
 * unlock of another app. Attaching to a window resets opacity and the capture flag, then registers
 * the view with AppState's lockHelper and refreshes it; detaching unregisters it. Failed unlocks
 * are recorded, and subclasses may call startBreakinCapture, which uses takingPic so that a second
 * capture cannot start while one is pending. Skin bitmaps load once on first use and are reused.
 */
package com.alvato.vault.modules.lock.core

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import ads.banner.BannerAdView
import com.alvato.vault.app.AppState
import app.ads.AdManager
import app.billing.AppHelper
import app.billing.ReviewPrompt
import app.breakin.BreakinItem
import app.breakin.BreakinLogStore
import app.breakin.BreakinStorage
import capture.ActionFactory
import app.media3.AppUtils
import app.media3.BitmapUtils
import app.prefs.AppBroadcasts
import app.resources.DrawableRes2
import app.skin.SkinPrefab
import app.skin.ThemeIconLists
import app.view.AnimationViewBase
import com.alvato.vault.modules.lock.api.LockToolbar
import java.util.concurrent.atomic.AtomicBoolean
import app.log.Logger2

/**
 * 锁界面的抽象基类
 * 提供锁界面的基本功能和结构，包括：
 * - 工具栏和广告视图管理
 * - 触觉反馈控制
 * - 皮肤/背景管理
 */
abstract class BaseLockView(context: Context) : ThemedLockView(context),
    LockToolbar.Listener, AnimationViewBase.ProgressListener {

    companion object {
        private const val L = "BaseLockView"
    }

    /**
     * Supplied by the subclass; tactile and fingerprint state calls are forwarded to it.
     */
    protected abstract val toolbar: LockToolbarBase
    protected abstract val adFrameView: LinearLayout
    protected abstract val pagerView: FrameLayout


    /**
     * Receives cancel, back, action, unlock result and dismiss events; every call uses ?. so a
     * view without a listener still works.
     */
    var listener: LockListener? = null
    /**
     * Set only when the context is an Activity; otherwise it stays null and the resume, pause and
     * destroy calls do nothing.
     */
    private var adBanner: BannerAdView? = null

    /**
     * Empty until updateLockPackage runs; compared with this app's package name to decide whether
     * an unlock broadcasts and fades out.
     */
    protected var lockPkg: String = ""
    /**
     * Set in startBreakinCapture and cleared on attach, detach and onAppBackground, not when the
     * picture is saved.
     */
    protected val takingPic: AtomicBoolean by lazy { AtomicBoolean(false) }

    protected val skinPrefab: SkinPrefab by lazy { ReviewPrompt.getPrimaryFolder() }
    /**
     * May be null, in which case setBackgroundImage falls back to the bundled drawable.
     */
    protected val bgSkinCropPort: Bitmap? by lazy { skinPrefab.getBitmap(context) }
    /**
     * Derived from the portrait bitmap rotated by -90 degrees, so reading it also loads
     * bgSkinCropPort.
     */
    protected val bgSkinCropLand: Bitmap? by lazy { BitmapUtils.rotateBitmap(bgSkinCropPort, -90, false) }

    init {
        setBackgroundColor(ThemeIconLists.getSelectedIcon(context))
    }

    // ========== 公开方法 ==========

    /**
     * 更新锁定包名
     */
    open fun updateLockPackage(pkg: String) {
        // Stored before the self check so isLockPackageSelf sees the new value even when no icon
        // is loaded.
        this.lockPkg = pkg
        // When this app locks itself, no icon is fetched and setAppIcon is not called.
        if (pkg == context.packageName) return

        val drawable = AppUtils.getApkIcon(context, pkg)
        setAppIcon(drawable)
    }


    open fun setToolbarEnabled(enabled: Boolean) {
        toolbar.setTactileEnabled(enabled)
    }

    /**
     * 默认空实现，子类可以重写
     */
    open fun setDrawOverlays(drawOverlays: Boolean) {
    }

    /**
     * A default skin, or a custom skin whose cached bitmap for the orientation is null, gets the
     * bundled portrait or landscape drawable; otherwise the cached crop is shown.
     */
    protected open fun setBackgroundImage(imageView: ImageView, landscape: Boolean) {
        if (skinPrefab.isDefaultType) {
            if (landscape) {
                imageView.setImageResource(DrawableRes2.BG_LANDSCAPE)
            } else {
                imageView.setImageResource(DrawableRes2.BG_PORTRAIT)
            }
        } else {
            if (landscape) {
                if (bgSkinCropLand != null) {
                    imageView.setImageBitmap(bgSkinCropLand)
                } else {
                    imageView.setImageResource(DrawableRes2.BG_LANDSCAPE)
                }
            } else {
                if (bgSkinCropPort != null) {
                    imageView.setImageBitmap(bgSkinCropPort)
                } else {
                    imageView.setImageResource(DrawableRes2.BG_PORTRAIT)
                }
            }
        }
    }

    /**
     * 设置提示文本
     * 子类可以实现此方法来显示提示信息
     */
    open fun setHintText(text: CharSequence?) {
        // 默认空实现，子类可以重写
    }

    /**
     * 当视图准备就绪时调用
     * 子类可以重写此方法来执行初始化操作
     */
    protected open fun onPrepared() {}

    /**
     * 判断当前锁定的包名是否是本应用
     * 用于区分是锁定本应用还是其他应用
     */
    protected open fun isLockPackageSelf(): Boolean {
        return context.packageName == lockPkg
    }

    // ========== LockToolbar 事件处理 ==========

    /**
     * 处理工具栏取消按钮点击事件
     */
    override fun onCancelClick(view: LockToolbar) {
        listener?.onCancel(this)
    }

    override fun onForgotClick(view: LockToolbar) {
        listener?.onAction(this)
    }


    // ========== 广告管理 ==========

    /**
     * 创建 Banner 广告并显示在指定的父视图中
     */
    protected open fun attachAd(adContainer: ViewGroup) {
        (context as? Activity)?.let {
            adBanner = AdManager.createBannerForSlotB(it, adContainer)
            adBanner?.show()
        }
    }

    // ========== ProgressListener 事件 ==========

    /**
     * 当进度动画准备就绪时调用
     * 触发 onPrepared() 回调
     */
    override fun onReady() {
        onPrepared()
    }

    open fun onAppBackground() {
        Logger2.debug(L, "onAppEnterBackground")
        // Clearing the flag lets a later startBreakinCapture run again.
        takingPic.set(false)
    }

    open fun onResumeAd() {
        adBanner?.resume()
    }

    open fun onPauseAd() {
        adBanner?.pause()
    }

    open fun onAdDestroy() {
        adBanner?.destroy()
    }

    open fun onScreenShown() {
    }

    /**
     * 当锁界面附加到窗口时调用
     * 子类可以重写此方法来执行显示时的操作
     */
    protected open fun onLockShown() {}

    /**
     * 子类可以重写此方法
     */
    protected open fun onLockHidden() {}

    protected open fun setAppIcon(icon: Drawable?) {
    }

    override fun onDragMove(id: Int, x: Float, y: Float) {
        // 默认空实现，子类可以重写
    }

    override fun onDragEnd(id: Int, centerX: Float, centerY: Float) {
        // 默认空实现，子类可以重写
    }

    /**
     * 设置指纹状态
     */
    open fun setFingerprintState(state: Int) {
        toolbar.setFingerprintState(state)
    }


    // ========== 状态管理 ==========

    /**
     * 处理解锁失败事件
     */
    protected open fun onUnlockFailure() {
        Logger2.info(L, "unlockFailure")
        // Recorded with lockHelper before the listener is told.
        AppState.instance.lockHelper.recordFailure()
        listener?.onUnlockFailure(this)
    }

    /**
     * 处理解锁成功事件
     * 发送解锁成功广播，并触发淡出动画
     */
    protected open fun onUnlockSuccess(result: Boolean) {
        Logger2.info(L, "unlockSuccess")
        AppState.instance.lockHelper.recordSuccess()
        listener?.onUnlockSuccess(this, result)
        // Unlocking this app itself stops here: no verify broadcast and no fade-out, so dismissal
        // is left to the listener.
        if (isLockPackageSelf()) return

        AppBroadcasts.sendVerifySucceed(lockPkg)

        animateOut()
    }

    /**
     * 执行淡出动画并关闭视图
     */
    protected open fun animateOut() {
        // onDismissStart fires at once; onDismiss fires only after the 100 ms delay plus the 250
        // ms fade to alpha 0, about 350 ms later.
        listener?.onDismissStart(this)
        animate()
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                listener?.onDismiss(this)
            }
            .setDuration(250)
            .setStartDelay(100)
            .alpha(0f)
            .start()
    }


    // ========== 后退按钮处理 ==========

    /**
     * 处理工具栏返回按钮点击事件
     * 触发返回回调
     */
    override fun onBackClick(view: LockToolbar) {
        listener?.onBack(this)
    }

    // ========== 生命周期 ==========

    /**
     * 将视图附加到窗口时调用
     * 初始化状态并触发相关回调
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger2.debug(L, "onAttachedToWindow")
        // Restores full opacity, because animateOut leaves the view at alpha 0 and the view may be
        // attached again.
        alpha = 1f
        takingPic.set(false)
        onLockShown()

        // Passes the result of AppHelper.isLandscape as the tactile flag through the overridable
        // setToolbarEnabled.
        setToolbarEnabled(AppHelper.isLandscape(context))

        // Registered before refresh is called.
        AppState.instance.lockHelper.setLockView(this)
        AppState.instance.lockHelper.refresh()
    }

    /**
     * 从窗口分离时调用，清理状态
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.debug(L, "onDetachedFromWindow")

        takingPic.set(false)
        // Clears the registration so lockHelper no longer refers to a detached view.
        AppState.instance.lockHelper.setLockView(null)
    }

    // ========== 工具方法 ==========

    /**
     * 启动闯入者拍照逻辑
     * 如果闯入者警报开启且当前未在拍照，则拍摄照片
     */
    protected open fun startBreakinCapture() {
        // Nothing happens when break-in storage reports that it is unavailable.
        if (!BreakinStorage.isAvailable(context)) {
            Logger2.debug(L, "Breakin Alert Off")
            return
        }

        // Returns at once while an earlier capture is still flagged.
        if (takingPic.get()) return
        takingPic.set(true)
        BreakinStorage.ensureDirectory(context)

        // The item is created first so the same item supplies the file path and is later saved to
        // the log.
        val breakinItem = BreakinItem.createItem(lockPkg)
        val action = ActionFactory.createAction(context)
        // The block saves the item; takingPic stays true after it runs.
        action.setBlock {
            onBreakinPictureTaken(breakinItem)
        }
        action.handleEvent(breakinItem.getFilePath(context))
    }

    private fun onBreakinPictureTaken(item: BreakinItem) {
        Logger2.info(L, "Breakin Take Picture Succeed")
        // Saves the log entry before broadcasting, so the entry is stored when the update is
        // announced.
        BreakinLogStore.save(item)
        AppBroadcasts.sendBreakinAlertUpdated()
    }
}
