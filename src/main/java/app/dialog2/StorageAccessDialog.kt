/*
 * Shows a storage-access dialog whose permission name depends on the granted flag passed by the
 * factory and on the API level. It repeats that name, highlighted, inside a formatted message. On
 * a click it dismisses itself before running a positive or negative listener that receives the
 * dialog. The granted flag is read from the arguments in onCreate, before onViewCreated binds
 * clicks and text, and the binding is cleared in onDestroyView.
 */
package app.dialog2

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.resources.StringIds
import app.ui.binding.InfoPanelBinding2
import app.util.getThemeColor
import app.util.getSafeContextForFragment
import com.google.android.material.R

class StorageAccessDialog : GatedDialogBase() {

    private var binding: InfoPanelBinding2? = null

    /**
     * False unless the EXTRA_VALUE argument is true; also false when there are no arguments.
     */
    private var granted: Boolean = false

    private var positiveListener: ((StorageAccessDialog) -> Unit)? = null

    private var negativeListener: ((StorageAccessDialog) -> Unit)? = null

    private fun bindText(vb: InfoPanelBinding2) {
        var permissionText: String
        val context = getSafeContextForFragment()
        // The newer name is used only on Android 11 (API 30, VERSION_CODES.R) or later and only
        // when granted. For example, granted on API 29 and not granted on API 33 both show the
        // legacy name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && granted) {
            permissionText = context.getString(StringIds.accessName)
        } else {
            permissionText = context.getString(StringIds.legacyAccessName)
        }
        vb.nameTextView3.text = permissionText
        val messageText = context.getString(StringIds.accessMessage, permissionText)
        val spannable = SpannableString(messageText)
        // Highlight the permission name inside the message.
        val startIndex = messageText.indexOf(permissionText)
        val endIndex = startIndex + permissionText.length
        spannable.setSpan(
            ForegroundColorSpan(context.getThemeColor(R.attr.colorOnPrimary)),
            startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), startIndex, endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        vb.nameTextView4.text = spannable
    }

    private fun bindClicks(vb: InfoPanelBinding2) {

        // nameTextView5 is the positive action and nameTextView6 the negative one. Each dismisses
        // before its listener runs, and an unset listener just leaves the dialog dismissed.
        vb.nameTextView5.setOnClickListener {
            dismissSafely()
            positiveListener?.invoke(this@StorageAccessDialog)
        }

        vb.nameTextView6.setOnClickListener {
            dismissSafely()
            negativeListener?.invoke(this@StorageAccessDialog)
        }
    }

    /**
     * Empty override, so the base implementation does nothing for this dialog.
     */
    override fun dismissOnBackPressed() {
        // Intentionally empty.
    }

    fun setOnPositiveListener(block: (StorageAccessDialog) -> Unit) {
        this.positiveListener = block
    }

    fun setOnNegativeListener(block: (StorageAccessDialog) -> Unit) {
        this.negativeListener = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments ?: return
        granted = arguments.getBoolean("EXTRA_VALUE", false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val vb = InfoPanelBinding2.inflate(inflater, container, false)
        this.binding = vb
        return vb.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            bindClicks(this)
            bindText(this)
        }
    }

    companion object Factory {

        fun create(manager: FragmentManager, granted: Boolean): StorageAccessDialog {
            val result = StorageAccessDialog()
            val args = Bundle().apply {
                putBoolean("EXTRA_VALUE", granted)
            }
            result.arguments = args
            result.show(manager, "")
            return result
        }
    }
}
