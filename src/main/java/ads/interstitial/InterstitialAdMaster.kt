/*
 * Keeps at most one cached AdMob interstitial and passes the ad SDK's listener callbacks on to up
 * to four optional lambdas. A subclass's startLoad sets isLoading and posts MSG_LOAD_TIMEOUT on
 * the inherited handler. A load success or failure removes that message and clears isLoading. If
 * the timeout fires first, it clears isLoading and drops the loaded listener. isAdReady drops an
 * ad an hour after loadTime, and dismissal empties the cache, so another load is needed after
 * either.
 */
package ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Message
import app.ads.AdManager
import app.config.AdTimePrefs
import app.core.BaseApplication
import app.core.MainHandler
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.alvato.support.flavor.ads.core.InterstitialAdListener
import app.log.Logger2
import kotlin.math.abs

/**
 * 插屏广告加载器基类
 * 
 * 提供插屏广告的加载、缓存和生命周期管理基础功能
 * 支持广告缓存（有效期1小时），通过回调通知广告加载状态
 * 
 * 使用要点：
 * - 收到加载超时消息（what=16）时清除加载状态
 * - 广告加载1小时后自动过期
 */
abstract class InterstitialAdMaster : MainHandler(), InterstitialAdListener {

    /**
     * Resolved on first use from BaseApplication.getInstance() through createManager, and used for
     * the AdManager and AdTimePrefs calls that need a Context.
     */
    protected val context: Context by lazy { createManager() }
    
    // 广告加载状态
    protected var isLoading = false
    // 广告实例下载完成回调
    private var onLoadedListener: (() -> Unit?)? = null
    // 广告加载失败回调
    private var onFailedListener: (() -> Unit?)? = null
    // 广告展示回调
    private var onImpressionListener: (() -> Unit?)? = null
    // 广告关闭回调
    private var onDismissListener: (() -> Unit?)? = null
    
    // Google AdMob 插页广告实例
    protected var interstitialAd: InterstitialAd? = null
        private set
    /** 广告加载成功时的时间戳，用于判断缓存是否过期 */
    private var loadTime: Long = 0
    
    open fun setOnImpressionListener(impressionListener: (() -> Unit?)?) {
        onImpressionListener = impressionListener
    }

    open fun setOnFailedListener(failedListener: (() -> Unit?)?) {
        onFailedListener = failedListener
    }
    
    open fun setOnLoadedListener(loadedListener: (() -> Unit?)?) {
        onLoadedListener = loadedListener
    }

    open fun setOnDismissListener(dismissListener: (() -> Unit?)?) {
        onDismissListener = dismissListener
    }

    private fun createManager(): BaseApplication {
        return BaseApplication.getInstance()
    }

    /**
     * 开始下载插屏广告
     * 由子类实现
     */
    protected open fun startLoad(activity: Activity) {

    }

    /**
     * 检查广告是否准备好（可立即展示）
     * @return true 表示广告已加载且可用，false 表示需要重新加载
     */
    fun isAdReady(): Boolean {
        // 检查缓存是否过期
        checkAdExpired()
        // Non-null here means the ad is loaded and under an hour old, because checkAdExpired has
        // just cleared any older one.
        return interstitialAd != null
    }

    /**
     * 加载广告（默认广告位）
     */
    open fun loadAd(activity: Activity): Boolean {
        return loadAd(activity, "A")
    }
    
    /**
     * 为指定广告位加载广告
     * @param activity Activity 上下文
     * @param slot 广告位代码
     * @return true 表示需要加载（已安排加载），false 表示不需要加载
     */
    abstract fun loadAd(activity: Activity, slot: String = ""): Boolean
    
    override fun onAdLoadFailed() {
        Logger2.log("InterAdMaster", "onAdLoadFailed")
        // Cancels the pending load timeout so it cannot fire later and clear the loaded listener.
        handler.removeMessages(16)
        isLoading = false
        onFailedListener?.invoke()
    }

    /**
     * AdMob广告加载成功回调
     * @param interAd 下载完成的广告实例
     */
    override fun onAdmobInterAdLoaded(interAd: InterstitialAd) {
        super.onAdmobInterAdLoaded(interAd)

        Logger2.log("InterAdMaster", "onAdmobInterAdLoaded")

        interstitialAd = interAd
        // 记录加载时间，用于缓存过期判断
        loadTime = System.currentTimeMillis()
        handler.removeMessages(16)
        isLoading = false

        onLoadedListener?.invoke()
    }

    override fun onAdDismissed() {
        // 广告关闭后实例不再可用
        Logger2.log("InterAdMaster", "onAdDismissed")
        // Clearing both fields makes the next isAdReady return false, so a new load must finish
        // before another show.
        interstitialAd = null
        loadTime = 0
        onDismissListener?.invoke()
    }

    override fun onMaxInterAdLoaded(ad: MaxInterstitialAd) {
        // 沿用接口的默认实现
        super.onMaxInterAdLoaded(ad)
    }

    override fun onAdClicked() {
        Logger2.log("InterAdMaster", "onAdClicked")
        AdManager.preloadAds()
        AdManager.recordInterstitialShown(context)
    }

    // 广告展示时记录展示时间点
    override fun onAdImpression() {
        Logger2.log("InterAdMaster", "onAdImpression")
        // The time saved as the interstitial show time is the impression time, not the load or
        // click time.
        AdTimePrefs.setAdInterShowTime(context, System.currentTimeMillis())
        onImpressionListener?.invoke()
    }

    /**
     * 处理加载超时消息（what=16）
     * 清除加载状态和加载完成回调
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        // On timeout, isLoading is reset so startLoad may request again, and the loaded listener
        // is removed: a load that completes afterwards still caches the ad but notifies no one
        // until setOnLoadedListener is called again.
        if (msg.what == 16) {
            isLoading = false
            onLoadedListener = null
        }
    }

    /**
     * 检查广告是否过期
     * 加载超过1小时视为过期
     */
    protected open fun checkAdExpired() {
        if (interstitialAd == null) {
            loadTime = 0
            return
        }

        val currentTime = System.currentTimeMillis()
        // abs makes a clock moved back past loadTime count like time passing; for example,
        // loadTime 1,000,000 and now 4,600,000 give 3,600,000 ms, exactly one hour, which expires
        // the ad.
        val diff = abs(currentTime - loadTime)
        if (diff >= 3600 * 1000) {
            interstitialAd = null
            loadTime = 0
        }
    }

    /**
     * 清除所有回调引用
     */
    open fun clearCallbacks() {
        onLoadedListener = null
        onFailedListener = null
        onImpressionListener = null
        onDismissListener = null
    }

    companion object {

        /**
         * The what value that subclasses post in startLoad, which handleMessage and the load
         * callbacks match as the literal 16.
         */
        const val MSG_LOAD_TIMEOUT = 16
    }
}
