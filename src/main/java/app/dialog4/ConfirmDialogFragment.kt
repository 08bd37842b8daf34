package app.dialog4

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.dialog2.ConfirmDialog
import com.alvato.vault.R
import com.alvato.vault.app.GlobalApp

/**
 * The break-in prompt the main screen shows while unhandled break-in records remain: a title,
 * a message and one confirm label that opens the records.
 */
class ConfirmDialogFragment : ConfirmDialog() {

    fun setOnConfirmListener(block: () -> Unit) {
        setPositiveListener { block() }
    }

    companion object {
        fun show(manager: FragmentManager): ConfirmDialogFragment {
            val context = GlobalApp.instance
            val dialog = ConfirmDialogFragment()
            dialog.arguments = Bundle().apply {
                putString("EXTRA_TITLE", context.getString(R.string.breakin_prompt_title))
                putCharSequence("EXTRA_MESSAGE", context.getString(R.string.breakin_prompt_message))
                putString("EXTRA_POSITIVE", context.getString(R.string.breakin_prompt_view))
            }
            dialog.show(manager, "")
            return dialog
        }
    }
}
