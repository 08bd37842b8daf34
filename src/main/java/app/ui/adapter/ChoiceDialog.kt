/*
 * Lets the user pick a stored media sort mode from radio buttons. The current mode is checked when
 * the dialog opens. Clicking the subtitle saves the checked mode to AppSettings and passes it to
 * the listener, while clicking the title closes the dialog without saving. The binding is held
 * only between onCreateView and onDestroyView.
 */
package app.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.ProAwareBase
import app.prefs.AppSettings
import app.resources.ResourceIds
import app.ui.binding.RadioGroupBinding

class ChoiceDialog : ProAwareBase(), RadioGroup.OnCheckedChangeListener {
    private var binding: RadioGroupBinding? = null
    /**
     * Receives the saved mode code, 0 to 4; when it is null, saving still updates AppSettings.
     */
    private var onChoiceSelected: ((Int) -> Unit)? = null
    fun setChoiceListener(block: ((Int) -> Unit)?) {
        onChoiceSelected = block
    }

    /**
     * Left empty: checking a button does nothing until saveSelection reads checkedRadioButtonId.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) = Unit
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = RadioGroupBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { bind ->
            bindListeners(bind)
            bindSelection(bind)
        }
    }

    private fun bindSelection(binding: RadioGroupBinding) {
        val mode = AppSettings.getMediaSortMode()
        // Mode codes are 1 date descending, 2 date ascending, 3 name descending and 4 name
        // ascending; any other stored value, including 0, checks sortNone.
        when (mode) {
            2 -> binding.radioGroup.check(ResourceIds.sortDateAsc)
            1 -> binding.radioGroup.check(ResourceIds.sortDateDesc)
            4 -> binding.radioGroup.check(ResourceIds.sortNameAsc)
            3 -> binding.radioGroup.check(ResourceIds.sortNameDesc)
            else -> binding.radioGroup.check(ResourceIds.sortNone)
        }
    }

    private fun saveSelection(binding: RadioGroupBinding) {
        // Inverse of bindSelection: for example, sortNameAsc checked gives 4, and sortNone or no
        // checked button gives 0.
        val selectedMode = when (binding.radioGroup.checkedRadioButtonId) {
            ResourceIds.sortDateDesc -> 1
            ResourceIds.sortDateAsc -> 2
            ResourceIds.sortNameAsc -> 4
            ResourceIds.sortNameDesc -> 3
            else -> 0
        }
        AppSettings.setMediaSortMode(selectedMode)
        dismissSafely()
        onChoiceSelected?.invoke(selectedMode)
    }

    private fun bindListeners(binding: RadioGroupBinding) {
        binding.titleText.setOnClickListener { dismissSafely() }
        binding.subtitleText.setOnClickListener { saveSelection(binding) }
        binding.radioGroup.setOnCheckedChangeListener(this)
    }

    companion object Factory {
        fun showDialog(manager: FragmentManager) = ChoiceDialog().apply { show(manager, "") }
    }
}
