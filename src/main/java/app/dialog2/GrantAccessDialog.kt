/*
 * Shows a dialog whose message names a permission in bold, theme-colored text. Clicks on two views
 * go through one OnClickListener, which dismisses the dialog and then runs the cancel or positive
 * callback inherited from CallbackDialogBase. The view binding exists only between onCreateView
 * and onDestroyView. onViewCreated wires the clicks before filling in the message, and the factory
 * shows the dialog at once with an empty argument bundle.
 */
package app.dialog2

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui.binding.ButtonTextBinding
import app.util.getThemeColor
import app.util.getSafeContextForFragment
import com.google.android.material.R

class GrantAccessDialog : CallbackDialogBase(),
    View.OnClickListener {

    private var binding: ButtonTextBinding? = null

    protected fun bindMessage() {
        val context = getSafeContextForFragment()
        val permissionText = context.getString(StringIds.accessName)
        val messageText = context.getString(StringIds.accessMessage, permissionText)
        val spannable = SpannableString(messageText)
        // Highlight the permission name inside the message.
        val startIndex = messageText.indexOf(permissionText)
        val endIndex = startIndex + permissionText.length
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), startIndex, endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(context.getThemeColor(R.attr.colorOnPrimary)),
            startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Goes through the nullable binding, so a call after onDestroyView sets nothing.
        binding?.second?.text = spannable
    }

    private fun bindClicks(vb: ButtonTextBinding) {
        vb.first.setOnClickListener(this)
        vb.action.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Routing is by view id, so a view whose id matches neither constant is ignored; in both
        // branches the dialog is dismissed before the callback runs.
        when (v.id) {
            ResourceIds.cancelButton -> {
                dismissSafely()
                cancelCallback?.invoke()
            }

            ResourceIds.positiveButton -> {
                dismissSafely()
                positiveCallback?.invoke()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val vb = ButtonTextBinding.inflate(inflater, container, false)
        binding = vb
        return vb.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { vb ->
            bindClicks(vb)
            bindMessage()
        }
    }

    companion object Factory {

        fun create(manager: FragmentManager): GrantAccessDialog {
            val result = GrantAccessDialog()
            val args = Bundle()
            result.arguments = args
            result.show(manager, "")
            return result
        }
    }
}
