/*
 * Shows a plain message dialog. The launcher puts the text in arguments, onCreate reads it, and
 * onViewCreated writes it into the message view of the inflated layout. Back presses close it
 * through the base class while it is dismissible.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.resources.LayoutIds as KernelModule
import app.resources.ViewIds

open class MessageDialogFragment: BaseDialogFragment() {

    companion object MessageDialogLauncher {
        fun show(
            manager: FragmentManager,
            message: String
        ): MessageDialogFragment {
            // Arguments carry the text so a recreated instance still shows it.
            val items = MessageDialogFragment()
            val bundle = Bundle()
            bundle.putString(
                "EXTRA_MESSAGE",
                message
            )
            items.arguments = bundle
            items.show(
                manager,
                ""
            )
            return items
        }
    }

    private var message = ""

    private fun setupView(
        view: View,
        str: String
    ) {
        view.findViewById<TextView>(ViewIds.messageText).text = str
    }

    override fun onCreate(savedInstanceState: Bundle ?) {
        super.onCreate(
            savedInstanceState
        )
        val bundle = arguments ?: return
        // Bundle.getString with a default returns that default for a missing or null entry, so the
        // non-null assertion cannot fail; without arguments the message stays empty.
        message = bundle.getString(
            "EXTRA_MESSAGE",
            ""
        )!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup ?,
        savedInstanceState: Bundle ?
    ): View {
        return inflater.inflate(
            KernelModule.FileUtils2,
            container,
            false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle ?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        setupView(
            view,
            message
        )
    }
}
