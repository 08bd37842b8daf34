package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.prefs.PermissionHelper
import app.resources.ResourceIds
import app.ui.binding.DualButtonBinding

/**
 * Offers either a grant-access button or a go-to-settings button, depending on whether
 * PermissionHelper reports the permission as permanently denied. Clicks go through one
 * OnClickListener keyed by view id to the action, neutral or positive callback of
 * CallbackDialogBase, dismissing the dialog first. onViewCreated wires the text view's click and
 * then picks which button is visible.
 */
class LocationAccessDialog : CallbackDialogBase(),
    View.OnClickListener {

    private var binding: DualButtonBinding? = null

    private fun bindClicks(vb: DualButtonBinding) {
        vb.text.setOnClickListener(this)
    }

    protected fun updateButtons() {
        // Returns silently when there is no host activity or no live binding, so calling it before
        // onCreateView or after onDestroyView changes nothing.
        val activity = getHostActivity() ?: return
        val vb = binding ?: return
        if (PermissionHelper.isPermissionPermanentlyDenied(activity)) {
            vb.btnGrantAccess.visibility = View.GONE
            vb.btnGotoSettings.visibility = View.VISIBLE
            // Only the button made visible gets this dialog as its listener.
            vb.btnGotoSettings.setOnClickListener(this@LocationAccessDialog)
        } else {
            vb.btnGrantAccess.visibility = View.VISIBLE
            vb.btnGotoSettings.visibility = View.GONE
            vb.btnGrantAccess.setOnClickListener(this@LocationAccessDialog)
        }
    }

    override fun onClick(v: View) {
        // Ids other than the three constants are ignored.
        when (v.id) {
            ResourceIds.actionButton -> {
                dismissSafely()
                actionCallback?.invoke()
            }

            ResourceIds.neutralButton -> {
                dismissSafely()
                neutralCallback?.invoke()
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
        val vb = DualButtonBinding.inflate(inflater, container, false)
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
            updateButtons()
        }
    }

    companion object Factory {

        fun create(manager: FragmentManager): LocationAccessDialog {
            // The dialog is shown at once with an empty bundle and an empty tag; callers set
            // callbacks on the returned instance.
            val result = LocationAccessDialog()
            val args = Bundle()
            result.arguments = args
            result.show(manager, "")
            return result
        }
    }
}
