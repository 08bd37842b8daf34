/*
 * A panel of six buttons, each of which sends a click to one matching callback on an optional
 * listener. The constructor calls onInitContext, which inflates the layout, wires the handlers and
 * then calls refresh.
 */
package com.alvato.vault.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.binding.SettingsGroupBinding
import com.alvato.support.core.widget.common.HandlerFrameLayout

class MainFuncView : HandlerFrameLayout {
    private lateinit var binding: SettingsGroupBinding

    /**
     * The listener is checked on every click, and while it is null, taps do nothing.
     */
    var listener: MainFuncListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        binding = SettingsGroupBinding.inflate(LayoutInflater.from(context), this, true)

        // The binding items do not map to callbacks in number order. For example, itemView5
        // triggers onAddClick and itemView triggers onHelpClick.
        binding.itemView5.setOnClickListener {
            listener?.onAddClick(this)
        }
        binding.itemView6.setOnClickListener {
            listener?.onSearchClick(this)
        }
        binding.itemView4.setOnClickListener {
            listener?.onSettingsClick(this)
        }
        binding.itemView3.setOnClickListener {
            listener?.onSyncClick(this)
        }
        binding.itemView.setOnClickListener {
            listener?.onHelpClick(this)
        }
        binding.itemView2.setOnClickListener {
            listener?.onShareClick(this)
        }

        refresh()
    }

    fun refresh() {

    }

    /**
     * Every method here is abstract, so an implementer must handle all six actions.
     */
    interface MainFuncListener {
        fun onAddClick(view: MainFuncView)
        fun onSearchClick(view: MainFuncView)
        fun onSettingsClick(view: MainFuncView)
        fun onSyncClick(view: MainFuncView)
        fun onHelpClick(view: MainFuncView)
        fun onShareClick(view: MainFuncView)
    }

}
