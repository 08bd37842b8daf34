/*
 * Shows a message dialog built from the arguments that MessageDialogBase parses. The title and
 * message views collapse when their text is empty. Both labels stay visible even with empty text
 * and forward clicks to the base class's negative and positive handlers. The binding is created in
 * onCreateView, filled in onViewCreated and dropped in onDestroyView.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ui.binding.InfoPanelBinding

/**
 * Dialog with an optional title and message and two clickable labels.
 */
open class InfoDialog : MessageDialogBase() {

    private var binding: InfoPanelBinding? = null

    private fun bindContent(vb: InfoPanelBinding) {

        // Apply title: hide if empty.

        if (title.isEmpty()) {
            vb.txvTitle.visibility = View.GONE
        } else {
            vb.txvTitle.visibility = View.VISIBLE
            vb.txvTitle.text = title
        }

        // Apply message: hide if empty.

        if (message.isEmpty()) {
            vb.txvMessage.visibility = View.GONE
        } else {
            vb.txvMessage.visibility = View.VISIBLE
            vb.txvMessage.text = message
        }

        // Apply labels and click callbacks.

        vb.labelText.text = negativeText
        // labelText carries the negative text and handler, and valueText carries the positive
        // ones.
        vb.labelText.setOnClickListener {
            onNegativeClicked()
        }
        vb.valueText.text = positiveText
        vb.valueText.setOnClickListener {
            onPositiveClicked()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val vb = InfoPanelBinding
            .inflate(inflater, container, false)
        binding = vb
        return vb.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            bindContent(this)
        }
    }

    companion object Factory {

        fun create(
            manager: FragmentManager, title: String, message: CharSequence,
            cancel: String, confirm: String
        ): InfoDialog {
            // Arguments use the keys read in MessageDialogBase.onCreate; no icon key is set, so
            // the icon id read there stays 0. The dialog is shown immediately with an empty tag
            // and returned so the caller can attach listeners.
            val result = InfoDialog()
            val args = Bundle().apply {
                putString("EXTRA_TITLE", title)
                putCharSequence("EXTRA_MESSAGE", message)
                putString("EXTRA_NEGATIVE", cancel)
                putString("EXTRA_POSITIVE", confirm)
            }
            result.arguments = args
            result.show(manager, "")
            return result
        }
    }
}
