/*
 * Base for a keypad-style view with vibration feedback. vibrate plays a fixed two-pulse pattern
 * when tactileFeedback is on or when the call forces it. Setting randomBoard calls
 * onRandomBoardChanged so subclasses can react to the change. Key and board events reach outside
 * code through VibrationListener.
 */
package com.alvato.vault.modules.lock.core

import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import app.util.vibrateCompat

/**
 * 振动板视图
 * 提供触觉反馈和振动功能，适用于需要振动反馈的键盘/板式布局
 */
abstract class VibrationBoardView(context: Context, attrs: AttributeSet) : PhotoPagerAdapter(context, attrs) {

    companion object {
        /**
         * 振动模式：[延迟ms, 振动ms, 停顿ms, 振动ms]
         * 这里定义了一个双脉冲的振动模式
         */
        private val VIBRATION_PATTERN = longArrayOf(0, 1, 26, 30)
    }

    /**
     * Runs before the properties below are initialized; vibrator is lazy, so this does not affect
     * it.
     */
    init {
        setupVibrator(context)
    }

    /**
     * Looked up on first use; null when the service is not a Vibrator, which makes vibrate do
     * nothing.
     */
    protected val vibrator: Vibrator? by lazy { context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator }

    var tactileFeedback: Boolean = false
    var randomBoard: Boolean = false
        set(value) {
            field = value
            // Fires on every assignment, even when the value is unchanged.
            onRandomBoardChanged()
        }
        
    protected var boardStyle = 0

    var listener: VibrationListener? = null

    // region Methods

    private fun setupVibrator(context: Context) {
        // vibrator由by lazy自动初始化
    }

    protected open fun onRandomBoardChanged() {

    }

    open fun onKeyDown(keyCode: Int) {

    }

    open fun onKeyUp(keyCode: Int) {

    }

    /**
     * 触发振动反馈
     * @param force 是否强制振动（即使 tactileFeedback 为 false）
     */
    protected fun vibrate(force: Boolean = false) {
        // With force false, vibration happens only when tactileFeedback is true.
        if (force || tactileFeedback) {
            vibrator?.vibrateCompat(VIBRATION_PATTERN)
        }
    }

    // endregion

    /**
     * 振动板事件监听器接口
     * 通知板事件（清除、添加、完成、重置等）
     * 用于与外部逻辑进行通信
     */
    interface VibrationListener {
        /**
         * 当图案/密码开始输入时调用
         */
        fun onPatternStart();

        /**
         * 当图案/密码重置时调用
         */
        fun onPatternReset();

        /**
         * 当数字/点被清除时调用
         */
        fun onDigitsCleared();

        /**
         * 当数字/点被添加时调用
         * @param value 添加的点或数字的索引
         */
        fun onDigitAdded(value: Int);

        /**
         * 当图案/密码输入完成时调用
         */
        fun onPasswordComplete();
    }
}
