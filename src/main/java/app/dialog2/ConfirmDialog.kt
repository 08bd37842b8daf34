package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager
import app.resources.DrawableRes2
import app.resources.ResourceIds
import app.ui.binding.InfoPanelBinding4

/**
 * Dialog with an optional title and message, a cancel label and a confirm label.
 * The cancel label is hidden when its text is empty; the confirm label is then
 * anchored to the parent's left edge.
 */
open class ConfirmDialog : MessageDialogBase() {

    private var binding: InfoPanelBinding4? = null

    /**
     * An empty title or message hides its view instead of showing a blank line.
     */
    private fun bindContent(vb: InfoPanelBinding4) {

        // Apply title: hide if empty.

        if (title.isEmpty()) {
            vb.txvTitle.visibility = View.GONE
        } else {
            vb.txvTitle.visibility = View.VISIBLE
            vb.txvTitle.text = title
        }
        if (message.isEmpty()) {
            vb.txvMessage.visibility = View.GONE
        } else {
            vb.txvMessage.visibility = View.VISIBLE
            vb.txvMessage.text = message
        }
        vb.txvCancel.text = negativeText
        vb.txvCancel.setOnClickListener {
            onNegativeClicked()
        }
        // The cancel label is visible only when negativeText is non-empty.
        vb.txvCancel.visibility =
            (if (negativeText.isNotEmpty()) View.VISIBLE else View.GONE)
        vb.secondLabel.text = positiveText
        vb.secondLabel.setOnClickListener {
            onPositiveClicked()
        }
        // With no negative text, the confirm button gets the single-button background and its left
        // edge is anchored to the parent.
        if (negativeText.isEmpty()) {
            vb.secondLabel.setBackgroundResource(DrawableRes2.singleButtonBackground)
            val set = ConstraintSet()
            // clone copies the container's current constraints, so applyTo changes only the left
            // edge.
            set.clone(vb.container)
            set.clear(ResourceIds.confirmButton, ConstraintSet.LEFT)
            set.connect(
                ResourceIds.confirmButton, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT
            )
            set.applyTo(vb.container)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val vb = InfoPanelBinding4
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

        /**
         * Every text defaults to empty, so a bare create shows no title, no message and no cancel
         * label. cancel is stored as EXTRA_NEGATIVE and positiveText as EXTRA_POSITIVE.
         */
        fun create(
            manager: FragmentManager,
            title: String = "",
            message: CharSequence = "",
            cancel: String = "",
            positiveText: String = ""
        ): ConfirmDialog {
            val result = ConfirmDialog()
            val args = Bundle().apply {
                putString("EXTRA_TITLE", title)
                putCharSequence("EXTRA_MESSAGE", message)
                putString("EXTRA_NEGATIVE", cancel)
                putString("EXTRA_POSITIVE", positiveText)
            }
            result.arguments = args
            result.show(manager, "")
            return result
        }
    }
}
