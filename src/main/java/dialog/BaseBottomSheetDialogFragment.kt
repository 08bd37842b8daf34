/*
 * Supplies a bottom-sheet dialog base that applies a theme, keeps show and dismiss from throwing,
 * and gives subclasses hooks for first display and later resumes. onCreate styles the sheet, arms
 * pendingOpen and fires the create callback. onResume then calls onShown once after each creation
 * and onHidden on every other resume. Callbacks and the theme come from overridable getters, and
 * applyExpandedState opens the sheet fully and dismisses it when it is dragged down.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.resources.StyleRes as BitmapUtils

open class BaseBottomSheetDialogFragment: BottomSheetDialogFragment() {
    private var dismissCallback: ((BaseBottomSheetDialogFragment) -> Unit)? = null

    private var createCallback: ((BaseBottomSheetDialogFragment) -> Unit)? = null

    private var hostActivity: Activity? = null

    private var pendingOpen: Boolean = false

    fun dismissSafely() {
        try {
            dismissAllowingStateLoss()
        } catch (_: Throwable) {
            // EMPTY
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (_: Exception) {
            // EMPTY
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the context is not an Activity, so callers of getHostActivity must
        // handle null.
        hostActivity = context as? Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            getThemeResId()
        )
        setCancelable(true)
        pendingOpen = true
        getCreateCallback()?.invoke(
            this
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object: BottomSheetDialog(
            requireContext(),
            theme
        ) {
            /**
             * Because the sheet is cancelable, the super call already cancels it;
             * dismissOnBackPressed then lets subclasses add behaviour, and the default
             * dismissSafely tolerates a dialog that is already gone.
             */
            override fun onBackPressed() {
                super.onBackPressed()
                dismissOnBackPressed()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        getDismissCallback()?.invoke(
            this
        )
    }

    override fun onResume() {
        super.onResume()
        // For example, create then resume calls onShown; leaving and returning later calls
        // onHidden, because the flag is already false.
        if (pendingOpen) {
            pendingOpen = false
            onShown()
        } else {
            onHidden()
        }
    }

    /**
     * Exceptions from the show transaction are swallowed, so a failed show leaves nothing
     * displayed and gives the caller no signal.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(
                manager,
                tag
            )
        } catch (_: Exception) {
            // EMPTY
        }
    }

    protected open fun dismissOnBackPressed() {
        dismissSafely()
    }

    protected open fun getCreateCallback(): ((BaseBottomSheetDialogFragment) -> Unit)? {
        return createCallback
    }

    protected open fun getDismissCallback(): ((BaseBottomSheetDialogFragment) -> Unit)? {
        return dismissCallback
    }

    protected open fun getThemeResId(): Int {
        return BitmapUtils.bottomSheetTheme
    }

    fun getHostActivity(): Activity? = hostActivity

    protected open fun onHidden() {
        // EMPTY
    }

    protected open fun onShown() {
        // EMPTY
    }

    protected fun applyExpandedState() {
        // Returns without changes when the dialog is not yet created or the sheet container is
        // missing, so call it once the dialog exists.
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return
        val sheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
        val behavior = BottomSheetBehavior.from(sheet)

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // A zero peek height makes the collapsed position the fully lowered one, so any slide
        // offset at or below zero means the sheet was dragged all the way down, and it is
        // dismissed. Each call registers another callback.
        behavior.peekHeight = 0

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset <= 0f) {
                    dismissSafely()
                }
            }
        })
    }
}
