/*
 * A small dialog with three tappable texts: close, confirm, and a third whose label is formatted
 * from two string resources. show() attaches an empty Bundle and shows the dialog with an empty
 * tag. Callers register the confirm and cancel callbacks on the returned instance. Every tap
 * dismisses the dialog first, and the confirm and third texts then run their callbacks if set.
 */
package app.ui.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.ProAwareBase
import app.resources.StringIds
import app.ui.binding.FourTextBinding
import app.util.getSafeContextForFragment

class OptionsDialogFragment : ProAwareBase() {
    private var binding: FourTextBinding? = null
    private var onConfirmAction: (() -> Unit)? = null
    private var onCancelAction: (() -> Unit)? = null

    /**
     * Fills optionLabelValue into the optionLabelFormat template. The result becomes the text of
     * thirdText, which is also a clickable action.
     */
    private fun bindMessage(vb: FourTextBinding) {
        val context = getSafeContextForFragment()
        vb.thirdText.text = context.getString(StringIds.optionLabelFormat, context.getString(StringIds.optionLabelValue))
    }

    /**
     * firstText only closes, secondText confirms, and thirdText runs the cancel callback.
     */
    private fun bindClicks(vb: FourTextBinding) {
        vb.firstText.setOnClickListener { onCloseClicked(this, it) }
        vb.secondText.setOnClickListener { onConfirmClicked(this, it) }
        vb.thirdText.setOnClickListener { onExtraClicked(this, it) }
    }

    fun setOnConfirmAction(block: () -> Unit) {
        this.onConfirmAction = block
    }

    fun setOnCancelAction(block: () -> Unit) {
        this.onCancelAction = block
    }

    companion object {
        /**
         * The empty Bundle is the only argument. onCreate reads nothing from it.
         */
        fun show(fm: FragmentManager): OptionsDialogFragment {
            val instance = OptionsDialogFragment()
            instance.arguments = Bundle()
            instance.show(fm, "")

            return instance
        }

        private fun onCloseClicked(fragment: OptionsDialogFragment, view: View) {
            fragment.dismissSafely()
        }

        private fun onConfirmClicked(fragment: OptionsDialogFragment, view: View) {
            fragment.dismissSafely()
            fragment.onConfirmAction?.invoke()
        }

        /**
         * The third text is the path that reaches onCancelAction. It dismisses before invoking the
         * callback.
         */
        private fun onExtraClicked(fragment: OptionsDialogFragment, view: View) {
            fragment.dismissSafely()
            fragment.onCancelAction?.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are checked but nothing is read from them.
        arguments?.let {
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = FourTextBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The binding exists here because onCreateView assigned it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            bindClicks(this)
            bindMessage(this)
        }
    }
}
