/*
 * Non-cancelable dialog that runs a list of media through ProgressMediaProcessor and shows count
 * and percent while it works. The list does not travel in the arguments Bundle. newInstance parks
 * it in GlobalApp under EXTRA_MEDIAS, and onCreate fetches it with removeValue. Processing starts
 * in onViewCreated, once the binding exists. When the processor reports onFinished, the dialog
 * dismisses itself and runs the optional onDone block.
 */
package app.ui.progressdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.ProAwareBase
import app.transfer.ProcessListener
import app.transfer.ProgressMediaProcessor
import app.ui.binding.ProgressBinding
import app.util.getSafeContextForHolder
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.SMedia

class ProgressDialogFragment : ProAwareBase(), ProcessListener {
    private val presenter: ProgressMediaProcessor by lazy { createPresenter() }
    private var binding: ProgressBinding? = null
    /**
     * Empty until onCreate fills it. If nothing is stored under the key, processing runs on an
     * empty list.
     */
    private var medias: List<SMedia> = arrayListOf()
    private var onDone: (() -> Unit)? = null

    private fun createPresenter(): ProgressMediaProcessor {
        return ProgressMediaProcessor(getSafeContextForHolder())
    }

    private fun onViewReady() {

    }

    /**
     * Call right after newInstance. The block lives only on this instance and is not kept in the
     * arguments.
     */
    fun setOnDone(block: () -> Unit) {
        onDone = block
    }

    private fun bindPresenter(vb: ProgressBinding) {
        // The listener is attached before processAsync, so progress events from processing find it
        // set.
        presenter.listener = this
        presenter.processAsync(medias)
    }

    private fun updateProgress(totalCount: Int, flowCount: Int) {
        // Safe calls skip the update once the view is destroyed and binding is null.
        binding?.textTwo?.text = "$flowCount/$totalCount"

        // Integer percent: 3 of 8 gives 3*100/8 = 37. totalCount must be above 0 here.
        binding?.progressBar?.progress = flowCount * 100 / totalCount
    }

    override fun onProgress(totalCount: Int, flowCount: Int) {
        super.onProgress(totalCount, flowCount)

        updateProgress(totalCount, flowCount)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isCancelable = false

        // Falls back to an empty list when the lookup gives null.
        medias = GlobalApp.getInstance().removeValue("EXTRA_MEDIAS") as List<SMedia>? ?: arrayListOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProgressBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            bindPresenter(it)
            onViewReady()
        }
    }

    override fun onFinished() {
        super.onFinished()

        // The dialog is dismissed before onDone runs, so the block runs with the dialog already
        // closing.
        dismissSafely()
        onDone?.invoke()

    }

    companion object {

        fun newInstance(manager: FragmentManager, medias: List<SMedia>): ProgressDialogFragment {
            // Stored before show, so the list is in place when the new fragment's onCreate reads
            // it.
            GlobalApp.getInstance().putValue("EXTRA_MEDIAS", medias)
            val fragment = ProgressDialogFragment()
            fragment.arguments = Bundle()
            fragment.show(manager, "")
            return fragment
        }

    }
}
