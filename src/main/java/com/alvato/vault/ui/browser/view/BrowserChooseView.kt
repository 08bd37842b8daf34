/*
 * Shows browser windows as a two-column grid of tabs, with a header whose controls dismiss the
 * view or open a menu to close or close all. Taps and closes on tabs reach this view through the
 * TabListener callbacks. Those callbacks update the shared listAdapter and are forwarded to
 * listener. Selecting a window scrolls the grid to it, and the open notification is posted so it
 * runs after the scroll. getWindowBounds finds the screen rectangle of a window's thumbnail, which
 * exists only while that cell is laid out.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.ListActionBinding
import app.browser.BrowserTabAdapter
import app.browser.TabAdapter
import app.resources.DimenRes
import ui.recycler.decor.GridSpacingDecoration
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.getDimensionPixels
import app.util.getViewRect

class BrowserChooseView(
    context: Context,
    attrs: AttributeSet
) : BrowserWindowListView(context, attrs), TabAdapter.TabListener  {
    private lateinit var vb: ListActionBinding

    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        vb = ListActionBinding.inflate(LayoutInflater.from(context), this, true)

        // Fixed size tells RecyclerView that adapter changes never resize the list itself.
        vb.listView.setHasFixedSize(true)
        vb.listView.layoutManager = GridLayoutManager(context, 2)
        vb.listView.addItemDecoration(GridSpacingDecoration().setIncludeEdge(true).setSpacing(context.getDimensionPixels(DimenRes.grid_spacing)))
        vb.listView.adapter = listAdapter
        // Registering here routes tab taps and closes to the two adapter callbacks below.
        listAdapter.setListener(this)

        // The first button and the title text both just dismiss.
        vb.firstButton.setOnClickListener {
            listener?.onMenuDismissed(this)
        }
        vb.titleText.setOnClickListener {
            listener?.onMenuDismissed(this)
        }
        vb.secondButton.setOnClickListener {
            showMenu()
        }
    }

    protected fun showMenu() {
        val view = menuWindow.createView(vb.listActionBg, LayoutIds.menu_browser_windows)

        view.findViewById<View>(ResourceIds.close).setOnClickListener {
            menuWindow.dismiss()

            listener?.onMenuDismissed(this)
        }
        view.findViewById<View>(ResourceIds.close_all).setOnClickListener {
            menuWindow.dismiss()
            // The adapter is emptied before onCloseAll, so the grid is already empty when the
            // listener reacts.
            listAdapter.clearWindows()

            listener?.onCloseAll(this)
        }
    }

    override fun buildListAdapter(): TabAdapter {
        return BrowserTabAdapter(context)
    }

    override fun onWindowSelected(window: BrowserWindow) {
        super<BrowserWindowListView>.onWindowSelected(window)

        val index = listAdapter.indexOfWindow(window)
        // A negative index means the window is not in the list, so nothing is scrolled.
        if (index < 0 ) return

        vb.listView.scrollToPosition(index)
    }

    override fun onReset() {
        super.onReset()

        val lastIndex = listAdapter.getLastIndex()
        // A negative last index means the list is empty.
        if (lastIndex < 0) return

        vb.listView.scrollToPosition(lastIndex)
    }

    override fun onWindowClosed(adapter: TabAdapter, item: BrowserWindow) {
        super<TabAdapter.TabListener>.onWindowClosed(adapter, item)

        listAdapter.removeWindow(item)
        // Closing the last window is reported as close-all. Otherwise the listener is called with
        // the closed item.
        if (listAdapter.hasNoWindows()) {
            listener?.onCloseAll(this)
        } else {
            listener?.onWindowSelected(this, item)
        }
    }

    override fun onWindowSelected(adapter: TabAdapter, item: BrowserWindow) {
        super<TabAdapter.TabListener>.onWindowSelected(adapter, item)

        onWindowSelected(item)
        // Posting lets the scroll request run before the listener is told the window opened.
        vb.listView.post {
            listener?.onWindowOpened(this, item)
        }
    }

    fun getWindowBounds(window: BrowserWindow): Rect? {
        val index = listAdapter.indexOfWindow(window)
        if (index < 0) return null

        // This looks up the cell by a tag equal to its adapter position. A cell that is scrolled
        // off or recycled yields null.
        val childView = vb.listView.findViewWithTag<View>(index) ?: return null
        val itemView = childView.findViewById<View>(ResourceIds.image_view) ?: return null

        // The negative status bar height is passed as a vertical offset to the rect.
        val rect = itemView.getViewRect(dy = -statusBarHeight)
        return rect
    }

    fun selectLastWindow(): Boolean {
        // Without a selected window nothing is scrolled or posted, and false is returned.
        val window = listAdapter.getSelectedWindow() ?: return false

        onWindowSelected(window)

        vb.listView.post {
            listener?.onWindowOpened(this, window)
        }

        return true
    }
}
