/*
 * A dialog fragment that shows a title and five tappable views: one only closes the dialog, and
 * each of the other four requests dismissal and then runs its own optional callback. The title
 * travels through the fragment arguments from showDialog to onCreate and is written into the view
 * in onViewCreated. Callbacks are set through the setters and kept only in fields, so they are not
 * restored if the framework recreates the fragment.
 */
package app.dialog5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.ProAwareBase
import app.ui.binding.SixTextBinding

class MenuDialog : ProAwareBase() {

    companion object {
        fun showDialog(
            manager: FragmentManager,
            title: String
        ) = MenuDialog().apply {
            arguments = Bundle().also {
                it.putString("EXTRA_TITLE", title)
            }
            show(manager, "")
        }
    }

    private var binding: SixTextBinding? = null

    private var title = ""

    private var onFirstAction: (() -> Unit)? = null
    private var onSecondAction: (() -> Unit)? = null
    private var onThirdAction: (() -> Unit)? = null
    private var onFourthAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null, this returns early and title keeps its initial value.
        title = arguments?.getString("EXTRA_TITLE", "") ?: return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SixTextBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            bindClickListeners(this)
            bindTitle(this)
        }
    }

    private fun bindTitle(binding: SixTextBinding) {
        // The title is shown in the view named third, which has no click listener of its own.
        binding.third.setText(title)
    }

    /**
     * The view-to-action mapping is not in name order: four runs the first action, five the
     * second, six the third, and second the fourth, while first only closes. Keep this mapping in
     * step with the layout when views are reordered.
     */
    private fun bindClickListeners(binding: SixTextBinding) {
        binding.first.setOnClickListener {
            onCloseClick(it)
        }
        binding.four.setOnClickListener {
            onFirstClick(it)
        }
        binding.five.setOnClickListener {
            onSecondClick(it)
        }
        binding.six.setOnClickListener {
            onThirdClick(it)
        }
        binding.second.setOnClickListener {
            onFourthClick(it)
        }
    }

    private fun onCloseClick(view: View) {
        dismissSafely()
    }

    private fun onFirstClick(view: View) {
        // Each action handler requests dismissal before running its callback; an unset callback
        // leaves the tap as a plain close.
        dismissSafely()
        onFirstAction?.invoke()
    }

    private fun onSecondClick(view: View) {
        dismissSafely()
        onSecondAction?.invoke()
    }

    private fun onThirdClick(view: View) {
        dismissSafely()
        onThirdAction?.invoke()
    }

    private fun onFourthClick(view: View) {
        dismissSafely()
        onFourthAction?.invoke()
    }

    fun setOnFourthAction(
        block: () -> Unit
    ) {
        onFourthAction = block
    }

    fun setOnFirstAction(
        block: () -> Unit
    ) {
        onFirstAction = block
    }

    fun setOnSecondAction(
        block: () -> Unit
    ) {
        onSecondAction = block
    }

    fun setOnThirdAction(
        block: () -> Unit
    ) {
        onThirdAction = block
    }

}
