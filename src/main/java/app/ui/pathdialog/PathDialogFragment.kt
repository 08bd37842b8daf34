/*
 * Dialog that shows a file path and closes when its first text view is tapped. newInstance puts
 * the path in the arguments under EXTRA_PATH and shows the dialog at once. onCreate reads the path
 * back. onViewCreated binds the path and the click once the view binding exists.
 */
package app.ui.pathdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.ProAwareBase
import app.ui.binding.ThreeTextBinding

class PathDialogFragment : ProAwareBase() {
    /**
     * Valid only between onCreateView and onDestroyView. Every use outside that span must go
     * through the null check.
     */
    private var binding: ThreeTextBinding? = null
    private var path: String = ""

    companion object {

        fun newInstance(manager: FragmentManager, filepath: String): PathDialogFragment {
            val fragment = PathDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("EXTRA_PATH", filepath)
            }
            // show is requested before the fragment is returned, so callers cannot set anything on
            // it before it is shown.
            fragment.show(manager, "")
            return fragment
        }

    }

    private fun bindPath(vb: ThreeTextBinding) {
        vb.text2.text = path
    }

    private fun bindClick(vb: ThreeTextBinding) {
        vb.text1.setOnClickListener { onButtonClicked(it) }
    }

    private fun onButtonClicked(view: View) {
        // Any tap on text1 just dismisses. The clicked view is unused.
        dismissSafely()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Missing arguments, or a missing key, leave path empty. The return only ends onCreate
            // early.
            path = it.getString("EXTRA_PATH", "") ?: ""
        } ?: run {
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ThreeTextBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skipped if the binding is null, so nothing is bound in that case.
        binding?.let {
            bindClick(it)
            bindPath(it)
        }
    }
}
