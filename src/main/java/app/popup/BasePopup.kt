/*
 * Inflates a layout without a parent, hands it with the anchor to the subclass hook, then returns
 * it; subclasses decide how to display it.
 */
package app.popup

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes

abstract class BasePopup(private val context: Context) {
    
    fun getContext(): Context {
        return context
    }
    
    open fun createView(anchor: View, @LayoutRes resId: Int): View {
        val view = View.inflate(context, resId, null)
        this.onViewInflated(anchor, view)
        
        return view
    }

    abstract fun onViewInflated(anchor: View, view: View)
}
