/*
 * Shows a color picker dialog seeded with a color passed through fragment arguments, and reports
 * the chosen color as a hex string. The companion launcher stores the color in arguments and shows
 * the fragment. onCreate reads the color back, onCreateView inflates the layout and keeps the
 * binding, and onViewCreated wires up the picker, flag bubble, brightness slider and click
 * targets. The binding exists only between onCreateView and onDestroyView, so click handling
 * checks it for null. Tapping the preview text dismisses the dialog and forwards the current color
 * to the callback set through setOnColorPicked, while tapping the value text only dismisses it.
 */
package colorpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ui.binding.ColorPickerBinding
import app.dialog2.GatedDialogBase
import app.util.getSafeContextForFragment
import app.util.toHexColorString
import com.skydoves.colorpickerview.flag.BubbleFlag
import com.skydoves.colorpickerview.flag.FlagMode
import com.skydoves.colorpickerview.flag.FlagView
import com.skydoves.colorpickerview.listeners.ColorListener

class ColorPickerDialogFragment: GatedDialogBase(), ColorListener, View.OnClickListener {

    companion object ColorPickerDialogLauncher {

        fun show(
            manager: FragmentManager,
            color: Int
        ): ColorPickerDialogFragment {
            // Arguments are attached before show so onCreate can read the color, and they survive
            // recreation of the fragment.
            val items = ColorPickerDialogFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_COLOR_INT", color)
            items.arguments = bundle
            items.show(
                manager,
                ""
            )
            return items
        }

    }

    /**
     * Holds -1 when no color argument exists; -1 is also opaque white as an ARGB int, so passing
     * white looks the same as passing nothing.
     */
    private var initialColor = -1
    private var binding: ColorPickerBinding ? = null

    private fun setupView(vb: ColorPickerBinding) {
        vb.valueText.setOnClickListener(this)
        vb.previewText.setOnClickListener(this)
        val flagView: FlagView =
            BubbleFlag(
                getSafeContextForFragment()
            )
        flagView.setFlagMode(
            FlagMode.ALWAYS
        )
        vb.colorPicker.setFlagView(
            flagView
        )
        vb.colorPicker.attachBrightnessSlider(
            vb.brightnessBar
        )
        // The picker reports changes to onColorSelected, but the chosen color is read directly
        // from the picker when the preview is tapped.
        vb.colorPicker.setColorListener(
            this
        )
        if (initialColor == -1) {
            vb.colorPicker.setInitialColor(
                -1
            )
        } else {
            vb.colorPicker.setInitialColor(
                initialColor
            )
        }
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun onColorSelected(color: Int, fromUser: Boolean) {
        // EMPTY
    }

    override fun onClick(v: View) {
        val currentBinding = this.binding
        if (currentBinding != null) {
            if (v == currentBinding.valueText) {
                dismissSafely()
                return
            } else if (v == currentBinding.previewText) {
                // The dialog is dismissed before the callback runs, but the binding captured above
                // can still read the picker's color.
                dismissSafely()
                if (onColorPicked != null) {
                    val pickerView = currentBinding.colorPicker
                    onColorPicked?.invoke(pickerView.color.toHexColorString())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle ?) {
        super.onCreate(
            savedInstanceState
        )
        val bundle = arguments ?: return
        initialColor = bundle.getInt(
            "EXTRA_COLOR_INT",
            -1
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup ?,
        savedInstanceState: Bundle ?
    ): View {
        return ColorPickerBinding.inflate(
            inflater,
            container,
            false
        ).apply {
            binding = this
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle ?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        val currentBinding = this.binding
        if (currentBinding != null) {
            setupView(
                currentBinding
            )
        }
    }

    /**
     * Kept only in this field and not in arguments, so an instance the system recreates has no
     * callback until setOnColorPicked is called again.
     */
    private var onColorPicked: ((String) -> Unit)? = null

    fun setOnColorPicked(block: ((String) -> Unit)?) {
        onColorPicked = block
    }
}
