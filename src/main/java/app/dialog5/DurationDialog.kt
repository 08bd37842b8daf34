/*
 * A dialog fragment that lets the user pick one of four radio options and reports the matching
 * length of time, in milliseconds, to a callback. Callers show it through showDialog and register
 * the callback with setOnDurationSelected. The view binding exists only between onCreateView and
 * onDestroyView, and the click handlers receive it as a parameter. Tapping the title view closes
 * the dialog without reporting anything, while tapping the description view converts the checked
 * option and reports it after dismissing.
 */
package app.dialog5

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.ProAwareBase
import com.alvato.vault.R
import app.ui.binding.RadioOptionsBinding

class DurationDialog : ProAwareBase(), RadioGroup.OnCheckedChangeListener {

    companion object {
        fun showDialog(
            manager: FragmentManager
        ) = DurationDialog().apply {
            show(manager, "")
        }
    }

    private var binding: RadioOptionsBinding? = null

    private var onDurationSelected: ((Long) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RadioOptionsBinding.inflate(inflater, container, false)
        // The binding was assigned on the previous line, so the non-null assertion holds here.
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            bindListeners(this)
        }
    }

    private fun bindListeners(binding: RadioOptionsBinding) {
        binding.titleText.setOnClickListener {
            onCloseClick(it)
        }
        binding.descriptionText.setOnClickListener {
            onConfirmClick(binding, it)
        }
        binding.optionGroup.setOnCheckedChangeListener(this)
    }

    /**
     * Checking an option does nothing by itself; the choice is read only when the description view
     * is tapped.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {}

    private fun onCloseClick(view: View) {
        dismissSafely()
    }

    private fun onConfirmClick(binding: RadioOptionsBinding, view: View) {
        notifyDurationSelected(binding)
    }

    private fun notifyDurationSelected(binding: RadioOptionsBinding) {
        // -1 when no known option is checked
        val durationMillis: Long = when (binding.optionGroup.checkedRadioButtonId) {
            R.id.duration_one_hour -> 1 * DateUtils.HOUR_IN_MILLIS
            R.id.duration_one_day -> 1 * DateUtils.DAY_IN_MILLIS
            R.id.duration_one_week -> 7 * DateUtils.DAY_IN_MILLIS
            R.id.duration_four_week -> 28 * DateUtils.DAY_IN_MILLIS
            else -> -1L
        }
        // The callback runs after the dismiss request, and it also runs when no option is checked.
        dismissSafely()
        onDurationSelected?.invoke(durationMillis)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun setOnDurationSelected(
        block: (Long) -> Unit
    ) {
        onDurationSelected = block
    }

}
