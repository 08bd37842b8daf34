/*
 * Holds the browser windows shown as tabs and the index of the selected one. Selection and state
 * changes are posted as item changes with payload 1, and icon updates with payload 2, so
 * subclasses can rebind part of a row. Subclasses report user actions through notifyWindowSelected
 * and notifyWindowClosed. These look up the window by index and forward it to the listener, whose
 * methods do nothing by default.
 */
package app.browser

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.util.isOutOfBounds
import com.alvato.vault.ui.browser.view.BrowserWindow

/**
 * 浏览器标签页适配器
 */
abstract class TabAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface TabListener {
        /** 选中指定窗口
         */
        fun onWindowSelected(adapter: TabAdapter, window: BrowserWindow) {}
        
        /** 关闭窗口
         */
        fun onWindowClosed(adapter: TabAdapter, window: BrowserWindow) {}
    }

    private var windows: MutableList<BrowserWindow> = mutableListOf()
    private var listener: TabListener? = null
    /**
     * -1 means no window is selected. clearWindows and clearSelection reset it to -1.
     */
    private var selectedIndex: Int = -1

    /**
     * 移除指定窗口
     * - 若移除位置不在选中项之后，则选中索引前移一位
     */
    open fun removeWindow(window: BrowserWindow) {
        val index = windows.indexOf(window)
        if (index < 0) return

        val oldSelected = selectedIndex
        // The selected index moves back one when the removed tab is at or before it. Example: with
        // 3 selected, removing 1 gives 2, and removing 3 itself also gives 2. This refresh is
        // posted before the removal below.
        if (oldSelected >= index) {
            // 维护选中索引
            selectedIndex = oldSelected - 1
            notifyItemChanged(selectedIndex, 1)
        }

        windows.removeAt(index)
        notifyItemRemoved(index)
        // Rebinds rows from the removed position onward, so tabs that shifted up refresh their
        // content.
        notifyItemRangeChanged(index, itemCount)
    }

    /** 清空所有窗口
     */
    open fun clearWindows() {
        // The selection is reset together with the list, so no stale index remains.
        selectedIndex = -1
        windows.clear()
        notifyDataSetChanged()
    }

    /** 设置监听器
     */
    fun setListener(listener: TabListener?) {
        this.listener = listener
    }

    /** 设置窗口列表
     */
    fun setWindows(value: MutableList<BrowserWindow>) {
        // Stored by reference, and selectedIndex is not reset here.
        this.windows = value
        notifyDataSetChanged()
    }

    /** 选中指定窗口
     */
    open fun selectWindow(window: BrowserWindow) {
        val newIndex = windows.indexOf(window)
        // Unknown windows and the already selected window are ignored. The old row is refreshed
        // only when something was selected before.
        if (newIndex >= 0 && selectedIndex != newIndex) {
            val oldIndex = selectedIndex
            selectedIndex = newIndex
            if (oldIndex >= 0) {
                notifyItemChanged(oldIndex, 1)
            }
            notifyItemChanged(newIndex, 1)
        }
    }

    /** 清除选择
     */
    open fun clearSelection() {
        val oldIndex = selectedIndex
        selectedIndex = -1
        notifyItemChanged(oldIndex, 1)
    }

    /** 返回上下文
     */
    protected fun getContext() = context

    /** 返回指定窗口的索引
     */
    open fun indexOfWindow(window: BrowserWindow): Int {
        return windows.indexOf(window)
    }

    /** 返回最后一个索引
     */
    open fun getLastIndex(): Int {
        return windows.size - 1
    }

    open fun getSelectedWindow(): BrowserWindow? {
        // Returns null when the selected index fails the list's bounds check, so a missing
        // selection gives null instead of an exception.
        if (windows.isOutOfBounds(selectedIndex)) {
            return null
        }
        return windows[selectedIndex]
    }

    /** 返回选中的索引
     */
    protected fun getSelectedIndex() = selectedIndex

    /** 返回窗口列表
     */
    fun getWindows() = windows

    /**
     * 回调关闭指定索引窗口事件
     */
    protected fun notifyWindowClosed(index: Int) {
        if (!windows.isOutOfBounds(index)) {
            listener?.onWindowClosed(this, windows[index])
        }
    }

    /**
     * 回调选中指定索引窗口事件
     */
    protected fun notifyWindowSelected(index: Int) {
        // Out-of-range indices do nothing, so no selection event is sent for them.
        if (windows.isOutOfBounds(index)) {
        } else {
            listener?.onWindowSelected(this, windows[index])
        }
    }

    open fun hasNoWindows() = windows.isEmpty()

    /**
     * 更新指定窗口
     */
    open fun updateWindowState(window: BrowserWindow) {
        val index = windows.indexOf(window)
        if (index < 0) return
        // Windows not in the list are ignored. Payload 1 asks for a state rebind of that row.
        notifyItemChanged(index, 1)
    }

    open fun updateWindowIcon(window: BrowserWindow) {
        val index = windows.indexOf(window)
        if (index < 0) return
        // Payload 2 asks only for an icon rebind of that row.
        notifyItemChanged(index, 2)
    }
}
