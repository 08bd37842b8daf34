/*
 * Base for a PIN pad view. Entered digits are kept in a list and joined into the password string,
 * and notifyPasswordEntered forwards completion to a PasswordListener. The event hooks do nothing
 * by default so subclasses can fill them in. setupSubviews runs from init, which comes before the
 * property initializers below, so at that point saveTintColor has not yet been set to white.
 */
package com.alvato.vault.modules.lock.core

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import app.resources.DimenRes
import app.util.getDimensionPixels as dimenPixel

/**
 * 密码输入板视图的抽象基类
 *
 * @param context 上下文对象
 * @param attrs 属性配置
 */
abstract class PasswordPadView(context: Context, attrs: AttributeSet) : PhotoPagerAdapter(context, attrs) {

    init {
        setupSubviews(context)
    }

    // region Properties

    protected var saveTintColor = Color.WHITE
    /**
     * Pixel size read from resources on first access.
     */
    protected val dotSize by lazy { context.dimenPixel(DimenRes.DOT_SIZE) }
    /**
     * Each element is turned to text and appended in order to build password.
     */
    protected val digits: MutableList<Int> by lazy { mutableListOf() }

    /**
     * notifyPasswordEntered does nothing while this is null.
     */
    var listener: PasswordListener? = null

    // endregion

    // region Initialization

    private fun setupSubviews(context: Context) {

    }

    // endregion

    // region Event Callbacks

    protected open fun onShakeStart() {

    }

    protected open fun notifyPasswordEntered() {
        listener?.onPasswordEntered()
    }

    protected open fun onPasswordError() {

    }

    open fun onPasswordReset() {

    }

    open fun onDigitChanged(idx: Int) {

    }

    open fun onClear() {

    }

    open fun setStealthMode(isSmall: Boolean) {

    }

    // endregion

    // region Properties

    /**
     * 获取当前输入的密码字符串
     * @return 密码字符串
     */
    open val password: String get() {
        // An empty list gives an empty string; digits 4, 0, 7 give "407".
        return digits.joinToString(separator = "") { it.toString() }
    }

    // endregion

    // region Interfaces

    /**
     * 密码输入监听器接口
     */
    interface PasswordListener {
        /**
         * 当密码输入完成时调用
         */
        fun onPasswordEntered()
    }

    // endregion
}
