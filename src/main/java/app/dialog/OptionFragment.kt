/*
 * Sort-order picker: it reads the stored file sort mode, checks the matching radio button, and
 * writes the chosen mode back only when the confirm label is tapped. Modes are integers 0 to 4,
 * each tied to one radio id, and the same mapping appears in both directions. After saving, the
 * dialog dismisses and calls the optional onChanged callback so the caller can re-sort.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.ProAwareBase
import app.prefs.AppSettings
import app.resources.ResourceIds
import app.ui.binding.RadioSettingsBinding

class OptionFragment : ProAwareBase(), RadioGroup.OnCheckedChangeListener {
    private var binding: RadioSettingsBinding? = null

    private var onChanged: (() -> Unit)? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RadioSettingsBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            initClick()
            initChecked()
        }
    }

    private fun RadioSettingsBinding.initChecked() {
        // Any stored value outside 1 to 4 selects the default button. For example, a stored 7
        // checks defaultRadio, and saving then writes 0.
        when (AppSettings.getFileSortMode()) {
            1 -> {
                radioGroup.check(ResourceIds.nameAscRadio)
            }

            2 -> {
                radioGroup.check(ResourceIds.timeDescRadio)
            }

            3 -> {
                radioGroup.check(ResourceIds.sizeDescRadio)
            }

            4 -> {
                radioGroup.check(ResourceIds.sizeAscRadio)
            }
            else  -> {
                radioGroup.check(ResourceIds.defaultRadio)
            }
        }
    }

    private fun RadioSettingsBinding.initClick() {
        firstLabel.setOnClickListener {
            dismissSafely()
        }
        secondLabel.setOnClickListener {
            saveSelection()
        }
        // The listener does nothing, so checking a button alone changes no setting.
        radioGroup.setOnCheckedChangeListener(this@OptionFragment)
    }

    private fun saveSelection() {
        binding?.let {
            // If no button is checked (id -1), no branch matches and the stored mode is left as it
            // was. The dialog still dismisses and onChanged still fires.
            when (it.radioGroup.checkedRadioButtonId) {
                ResourceIds.nameAscRadio -> {
                    AppSettings.setFileSortMode(1)
                }

                ResourceIds.timeDescRadio -> {
                    AppSettings.setFileSortMode(2)
                }

                ResourceIds.sizeDescRadio -> {
                    AppSettings.setFileSortMode(3)
                }

                ResourceIds.sizeAscRadio -> {
                    AppSettings.setFileSortMode(4)
                }
                ResourceIds.defaultRadio -> {
                    AppSettings.setFileSortMode(0)
                }
            }
            dismissSafely()
            // Runs after the setting is written, so the callback sees the new mode.
            onChanged?.invoke()
        }
    }

    fun setOnChangedListener(func: (() -> Unit)?) {
        onChanged = func
    }

    /**
     * Intentionally a no-op; selection is only persisted by saveSelection.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
    }


    companion object {
        /**
         * Needs no arguments, since the current mode is read from AppSettings.
         */
        fun show(fm: FragmentManager): OptionFragment {
            val dialog = OptionFragment()
            dialog.show(fm, "")

            return dialog
        }
    }
}
