/*
 * Dialog with three tappable views: one only closes it, and the other two close it and then run an
 * action the caller supplied. The caller opens it with show, which attaches an empty argument
 * bundle and shows it under an empty tag. The caller then registers the actions through the two
 * setters.
 */
package app.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.ProAwareBase
import app.ui.binding.InfoBinding

class ActionDialog : ProAwareBase() {

    companion object {
        fun show(
            manager: FragmentManager,
        ): ActionDialog {
            return ActionDialog().apply {
                arguments = Bundle()
                show(manager, "")
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists. onViewCreated returns early without it.
     */
    private var binding: InfoBinding? = null

    /**
     * Stays null until a setter is called. With a null action, the matching click only dismisses
     * the dialog.
     */
    private var onFirstAction: (() -> Unit)? = null
    private var onSecondAction: (() -> Unit)? = null

    fun setOnFirstAction(block: () -> Unit) {
        onFirstAction = block
    }

    fun setOnSecondAction(block: () -> Unit) {
        onSecondAction = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vb = binding ?: return
        bindClicks(vb)
        setupContent()
    }

    private fun bindClicks(vb: InfoBinding) {
        vb.titleView.setOnClickListener { view -> onCloseClick(view) }
        vb.dateView.setOnClickListener { view -> onFirstButtonClick(view) }
        vb.pathView.setOnClickListener { view -> onSecondButtonClick(view) }
    }

    private fun onCloseClick(view: View) {
        dismissSafely()
    }

    /**
     * Dismissal is requested before the action runs, so the action executes after the dismiss call
     * has already been made.
     */
    private fun onFirstButtonClick(view: View) {
        dismissSafely()
        onFirstAction?.invoke()
    }

    private fun onSecondButtonClick(view: View) {
        dismissSafely()
        onSecondAction?.invoke()
    }

    private fun setupContent() {

    }
}
