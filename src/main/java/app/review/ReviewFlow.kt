/*
 * Runs the Play in-app review: requestReview asks for a ReviewInfo only when the network is
 * connected, and a successful request launches the review flow on the held activity. beforeLaunch
 * runs just before launchReviewFlow and afterLaunch once that launch task completes; a failed
 * request runs neither callback. The ReviewManager is built lazily from the activity on first use.
 */
package app.review

import android.app.Activity
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import app.log.Logger2

/**
 * 应用内评价流程
 */
class ReviewFlow(private val activity: Activity) {
    private val reviewManager: ReviewManager by lazy { createReviewManager() }
    private var beforeLaunch: (() -> Unit)? = null
    private var afterLaunch: (() -> Unit)? = null

    fun setBeforeLaunch(beforeLaunch: (() -> Unit)?) {
        this.beforeLaunch = beforeLaunch
    }

    fun setAfterLaunch(afterLaunch: (() -> Unit)?) {
        this.afterLaunch = afterLaunch
    }

    fun requestReview() {
        // With no connection the method returns at once and no manager is created yet.
        if (!NetworkUtils.isConnected()) {
            return
        }
        Logger2.d("AppReviewFlow", "startAppReviewFlow")
        val requestFlow = reviewManager.requestReviewFlow()
        requestFlow.addOnCompleteListener { onRequestComplete(this, it) }
    }

    // region private
    /**
     * 请求评价成功，启动评价流程
     */
    private fun onRequestComplete(self: ReviewFlow, task: Task<ReviewInfo>) {
        // A failed request is dropped without logging or callback.
        if (task.isSuccessful) {
            val reviewInfo = task.result
            self.launchFlow(reviewInfo)
        }
    }

    /**
     * 启动评价流程
     */
    private fun launchFlow(reviewInfo: ReviewInfo) {
        Logger2.d("AppReviewFlow", "launchReviewFlow")
        this.beforeLaunch?.invoke()
        val launchFlow = reviewManager.launchReviewFlow(activity, reviewInfo)
        launchFlow.addOnCompleteListener { onLaunchComplete(this, it) }
    }

    /**
     * 评价流程结束
     */
    private fun onLaunchComplete(self: ReviewFlow, task: Task<Void>) {
        // Called whether the launch task succeeded or failed, since the task result is not
        // checked.
        self.afterLaunch?.invoke()
    }

    /**
     * 创建 ReviewManager，延迟加载
     */
    private fun createReviewManager(): ReviewManager {
        return ReviewManagerFactory.create(activity)
    }

    companion object {
        /**
         * Returns true in every case, with no condition checked.
         */
        fun isEnabled(): Boolean {
            return true
        }
    }
    // endregion private
}
