package app.billing

import android.content.Context

import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.lock.core.PatternHasher
import com.alvato.vault.modules.lock.core.PatternCell

import app.base.BaseActivity as BaseMediaActivity
import app.media.MediaItem2
import album.MediaDao as GMediaDao
import app.album.MediaDao as SMediaDao
import app.media3.AppUtils
import app.prefs.AppSettings
import app.prefs.ConfigPrefs
import app.prefs.DialogFactory
import app.review.ReviewFlow
import app.skin.SkinPrefab
import app.skin.SkinPrefabDao
import app.skin.SkinRepository
import app.storage.paths.VaultPaths
import app.analytics.AnalyticsHelper
import app.util.fileExists
import app.log.Logger2

import kotlin.math.abs

/**
 * 处理应用内评论功能的帮助类
 * 负责评论请求的发起、显示、时间控制和统计
 */
object ReviewPrompt {
    /**
     * 检查密码是否与虚假锁定密码匹配
     * @param pwd 要验证的密码
     * @return 如果密码匹配虚假锁定密码返回true，否则false
     */
    fun matchesStoredText(pwd: String): Boolean {
        // A disabled feature or an empty stored value never matches, even when the input is empty.
        if ( !AppSettings.isFakeNumberOn()) return false
        val fakePwd = AppSettings.getMockNumberLockPassword()
        if (fakePwd.isEmpty()) return false
        return fakePwd == pwd
    }

    /**
     * 检查图案密码是否与虚假锁定图案匹配
     * @param password 要验证的密码图案
     * @return 如果图案匹配虚假锁定图案返回true，否则false
     */
    fun matchesStoredPattern(password: List<PatternCell>): Boolean {
        // This uses the same rules as the text check, but comparison goes through PatternHasher
        // rather than plain equality.
        if ( !AppSettings.isFakePatternOn()) return false
        val fakePwd = AppSettings.getMockPatternLockPwd()
        if (fakePwd.isEmpty()) return false
        return PatternHasher.verify(fakePwd, password)
    }

    /**
     * 处理评论请求开始事件
     * @param now 当前时间戳
     * @param activity 基础媒体活动实例
     */
    private fun onReviewStarted(now: Long, activity: BaseMediaActivity) {
        AppSettings.setAppReviewGuideTime(now)
        AnalyticsHelper.logEvent(activity, "app_review_start")
    }

    /**
     * 处理评论请求完成事件
     * @param activity 基础媒体活动实例
     */
    private fun onReviewCompleted(activity: BaseMediaActivity) {
        // -1 marks the review as done, so canShowReview stops for good.
        AppSettings.setAppReviewGuideTime(-1L)
        AnalyticsHelper.logEvent(activity, "app_review_complete")
    }

    /**
     * 处理评论引导点击事件
     * @param activity 基础媒体活动实例
     */
    private fun onReviewRateGuide(activity: BaseMediaActivity) {
        AppSettings.setAppReviewGuideTime(-1L)
        GlobalApp.getInstance().onRateGuide()
        VaultPaths.openPlayStore(activity)
        AnalyticsHelper.logEvent(activity, "app_review_guide_rate")
    }

    fun getPrimaryFolder(): SkinPrefab {
        val skinPrefab = SkinPrefabDao.findBySkinId(ConfigPrefs.applySkinId)
        // Falls back to a default skin when the applied skin id has no stored entry.
        return skinPrefab ?: SkinRepository.createDefaultSkin()
    }

    /**
     * 获取ghost媒体文件
     */
    fun loadGhostMedia(): MutableList<MediaItem2> {
        val dataList = mutableListOf<MediaItem2>()
        // An entry is kept only when its resolved path exists and isSDLocalExist is true.
        for (manageFile in GMediaDao.listAllOrderBySize(false)) {
            val filePath = AppUtils.resolveExternalPath(manageFile!!.srcPath)

            val fileExists = filePath.fileExists
            if ( !fileExists) continue
            if ( !manageFile.isSDLocalExist()) continue

            val mediaItem = MediaItem2().apply {
                path = filePath
                name = manageFile.name
                mimeType = manageFile.mimeType
                fileSize = manageFile.srcSize
            }
            dataList.add(mediaItem)
        }

        return dataList
    }

    /**
     * 获取保险箱文件
     */
    fun loadSafeMedia(context: Context): MutableList<MediaItem2> {
        val dataList = mutableListOf<MediaItem2>()
        for (safeFile in SMediaDao.listBySize(false)) {
            val filePath = AppUtils.resolveExternalPath(safeFile!!.srcPath)

            val fileExists = filePath.fileExists
            if ( !fileExists) continue

            // A safe entry needs its path to exist plus either a local or a cloud copy.
            if ( !safeFile.isLocalExist(context) && !safeFile.isCloudExist) continue

            val mediaItem = MediaItem2().apply {
                path = filePath
                name = safeFile.name
                mimeType = safeFile.mimeType
                fileSize = safeFile.srcSize
            }
            dataList.add(mediaItem)
        }

        return dataList
    }

    /**
     * 记录安装时间和版本号
     */
    fun updateLaunchTime(context: Context) {
        val now = System.currentTimeMillis()
        AppSettings.setAppInstallTimeIfAbsent(now)

        // 记录当前versionCode, 取出之前的versionCode
        val lastVersionCode = AppSettings.getAppVersionCode()
        AppSettings.setAppVersionCode(AppUtils.getVersionCode(context))

        // Stored codes of 0 or below, or above the upper bound, do not count as an old user.
        val isOldUser = lastVersionCode in 1L..202205131L
        if (isOldUser) ConfigPrefs.setRealRestoreYet(true)
    }

    /**
     * 距上次记录时间超过5分钟
     */
    fun isReviewIntervalPassed(): Boolean {
        val scanTime = ConfigPrefs.lastCleanTime
        // 5 * 60 * 1000 = 300,000 ms. abs also lets a clock set backwards pass the check.
        val differ5Mins = abs(System.currentTimeMillis() - scanTime) >= 5 * 60 * 1000
        return differ5Mins
    }

    /**
     * 距上次引导七天以上且距安装三天以上, 则开始显示评论
     */
    fun canShowReview(): Boolean {
        // 已经点击过引导, 不再触发
        val review = AppSettings.getAppReviewGuideTime()
        if (review == -1L) {
            Logger2.log("BusKit", "Review Rate")
            return false
        }

        // 距上次引导七天以上, 才开始显示评论
        val MIN_DURATION_DAYS = 7 * 24 * 60 * 60 * 1000L
        // 7 days = 604,800,000 ms. Because of <=, exactly seven days still blocks; abs makes a
        // time in the future block as well.
        val now = System.currentTimeMillis()
        val timeGap = abs(now - review)
        if (timeGap <= MIN_DURATION_DAYS) {
            Logger2.log("BusKit", "Review Gap1")
            return false
        }

        // 新安装太快也不显示评论
        val install = AppSettings.getAppInstallTime()
        val timeGap2 = abs(now - install)
        // 3 days = 259,200,000 ms since install.
        if (timeGap2 <= 3 * 24 * 60 * 60 * 1000L) {
            Logger2.log("BusKit", "Review Gap2")
            return false
        }

        return true
    }

    /**
     * 满足条件时发起评论请求或显示评论引导对话框
     */
    fun showReviewPrompt(activity: BaseMediaActivity): Boolean {
        if ( !canShowReview()) return false

        val now = System.currentTimeMillis()
        if (ReviewFlow.isEnabled()) {
            val reviewFlow = ReviewFlow(activity)
            // With the in-app flow, the guide time is only recorded if the flow actually launches.
            reviewFlow.setBeforeLaunch { onReviewStarted(now, activity) }
            reviewFlow.setAfterLaunch { onReviewCompleted(activity) }
            reviewFlow.requestReview()
        } else {
            // The time is recorded before the dialog shows, so dismissing it still starts a new
            // seven-day gap; tapping rate sets -1 instead.
            AppSettings.setAppReviewGuideTime(now)
            DialogFactory.showDoPositiveConfirm(activity, activity.supportFragmentManager) { onReviewRateGuide(activity) }
            AnalyticsHelper.logEvent(activity, "app_review_guide_pv")
        }

        return true
    }
}
