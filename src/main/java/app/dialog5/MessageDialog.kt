/*
 * A dialog fragment that shows a title and four tappable views: one only closes the dialog, and
 * each of the other three requests dismissal and then runs its own optional callback. The title
 * goes through the fragment arguments from showDialog to onCreate and is written into textFour in
 * onViewCreated. Callbacks live only in fields set through the setters, so they are not restored
 * if the framework recreates the fragment.
 */
package app.dialog5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.ProAwareBase
import app.ui.binding.TextRowsBinding

class MessageDialog : ProAwareBase() {

    companion object {
        fun showDialog(
            manager: FragmentManager,
            title: String
        ) = MessageDialog().apply {
            arguments = Bundle().also {
                it.putString("EXTRA_TITLE", title)
            }
            show(manager, "")
        }
    }

    private var binding: TextRowsBinding? = null

    private var title = ""

    private var onFirstAction: (() -> Unit)? = null
    private var onSecondAction: (() -> Unit)? = null
    private var onThirdAction: (() -> Unit)? = null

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
        binding = TextRowsBinding.inflate(inflater, container, false)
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

    private fun bindTitle(binding: TextRowsBinding) {
        binding.textFour.setText(title)
    }

    /**
     * The mapping does not follow view names: textFive runs the first action, textThree the
     * second, textTwo the third, and textOne only closes.
     */
    private fun bindClickListeners(binding: TextRowsBinding) {
        binding.textOne.setOnClickListener {
            onCloseClick(it)
        }
        binding.textFive.setOnClickListener {
            onFirstClick(it)
        }
        binding.textThree.setOnClickListener {
            onSecondClick(it)
        }
        binding.textTwo.setOnClickListener {
            onThirdClick(it)
        }
    }

    private fun onCloseClick(view: View) {
        dismissSafely()
    }

    private fun onFirstClick(view: View) {
        // An unset callback makes this tap behave like the close view.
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
