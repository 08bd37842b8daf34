package ads.interstitial

import android.app.Activity
import ads.core.AdsInitializer
import app.ads.AdManager
import app.config.AdConfig.INSTANCE as AdConfig
import app.util.replaceDelayedMessage
import com.alvato.support.flavor.ads.core.AdOptions
import com.alvato.support.flavor.ads.core.InterstitialAdLoader
import app.log.Logger2
import java.lang.ref.SoftReference

/**
 * 插屏广告加载器
 * 
 * 主要功能：
 * - loadAd(activity): 加载广告（根据条件判断是否加载）
 * - showAd(activity): 展示已加载的广告
 * 
 * 单例模式，通过懒加载确保线程安全
 */
class InterstitialAdManager private constructor(): InterstitialAdMaster() {

    /**
     * 获取单例实例（线程安全）
     */
    companion object {
        /**
         * The lazy delegate is synchronized by default, so threads share one instance.
         */
        val instance: InterstitialAdManager by lazy { getInstanceSync() }

        private fun getInstanceSync(): InterstitialAdManager {
            return InterstitialAdManager()
        }
    }
    
    /**
     * 为指定广告位加载广告
     * 使用AdManager统一判断
     * @param activity Activity 上下文
     * @param slot 广告位代码
     * @return true 表示需要加载（已安排加载），false 表示不需要加载
     */
    override fun loadAd(activity: Activity, slot: String): Boolean {
        // 使用AdManager判断广告位是否可用
        if (!AdManager.canShowInterstitial(context, slot)) {
            Logger2.log("InterAdMaster", " **** InterAd Disable **** ")
            return false
        }

        // 检查SDK初始化状态
        val initializer = AdsInitializer.getInstance()
        if (initializer.isInitialized) {
            startLoad(activity)
            return true
        } else {
            // SDK未就绪：注册延迟回调，初始化完成后自动触发加载
            val activityRef = SoftReference<Activity>(activity)
            // Returns true even though this deferred load is skipped if the Activity has been
            // collected by then. The SoftReference keeps the pending callback from holding the
            // Activity alive.
            initializer.whenInitialized {
                // 初始化完成后再次检查Activity是否存活
                activityRef.get()?.let { startLoad(it) }
            }

            // 注册回调后返回 true 表示"已安排加载"
            return true
        }
    }
    
    /**
     * 开始下载插页广告
     * @param activity Activity 上下文
     */
    override fun startLoad(activity: Activity) {
        super.startLoad(activity)

        // isAdReady() also drops an ad older than one hour, so an expired ad falls through to a
        // fresh load.
        if (isAdReady()) {
            Logger2.log("InterAdMaster", " **** InterAd Loaded **** ")
            return
        }
        // 正在下载广告，避免重复请求
        if (isLoading) return

        // 加载超时，自动清除加载状态
        isLoading = true
        // If no callback arrives within 30000 ms (30 s), the what=16 message clears isLoading.
        handler.replaceDelayedMessage(InterstitialAdMaster.MSG_LOAD_TIMEOUT, 30000)
        Logger2.log("InterAdMaster", " **** InterAd Loading **** ")

        val options = AdOptions(
            adType = 1,  // 插页广告类型
            unitId = AdConfig.getBannerAdUnitId()
        )
        val loader = InterstitialAdLoader(activity, this)
        loader.load(options)
    }
    
    /**
     * 展示广告
     * @param activity Activity 上下文
     * @return true 表示广告展示成功，false 表示失败
     */
    fun showAd(activity: Activity): Boolean {
        // With no cached ad, or an expired one (isAdReady() drops it), return false without preloading.
        if (!isAdReady()) return false
        val interAd = this.interstitialAd ?: return false

        AdManager.preloadAds()

        // If show() throws, interstitialAd is kept. It is cleared only by onAdDismissed or by
        // expiry.
        return try {
            interAd.show(activity)
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
    }
}
