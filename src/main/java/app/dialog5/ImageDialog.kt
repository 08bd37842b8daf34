/*
 * A cancelable dialog fragment that shows an image loaded from a URL, writes the URL as text
 * beside it, and offers three tappable views, each tied to its own optional callback. showDialog
 * puts the URL into the fragment arguments, onCreate reads it back, and onViewCreated uses it once
 * the views exist. Each tap requests dismissal first and then runs its callback. Callbacks are
 * held only in fields, not in the arguments, so they are not restored if the framework recreates
 * the fragment.
 */
package app.dialog5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.GatedDialogBase
import com.alvato.vault.R
import app.ui.binding.InfoItemBinding
import app.util.getSafeFragmentContextOrApp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ImageDialog : GatedDialogBase() {

    companion object {
        fun showDialog(
            manager: FragmentManager,
            imageUrl: String
        ) = ImageDialog().apply {
            // Keeping the URL in the arguments bundle lets the framework restore it if it
            // recreates the fragment.
            arguments = Bundle().also {
                it.putString("EXTRA_URL", imageUrl)
            }
            show(manager, "")
        }
    }

    private var binding: InfoItemBinding? = null

    private var imageUrl = ""

    private var onFirstAction: (() -> Unit)? = null
    private var onSecondAction: (() -> Unit)? = null
    private var onThirdAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        // When arguments is null the elvis returns early, and imageUrl keeps its initial value.
        imageUrl = arguments?.getString("EXTRA_URL", "") ?: return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InfoItemBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            bindListeners(this)
            loadImage(this)
        }
    }

    /**
     * Glide shows the placeholder while loading and also on failure. DiskCacheStrategy.ALL caches
     * both the source data and the decoded result on disk, so reopening the same URL can skip the
     * network.
     */
    private fun loadImage(binding: InfoItemBinding) {
        binding.valueText.setText(imageUrl)
        Glide.with(getSafeFragmentContextOrApp())
            .load(imageUrl)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.iconImage)
    }

    /**
     * Listeners are wired before the image load starts, so taps work even while the image is still
     * loading.
     */
    private fun bindListeners(binding: InfoItemBinding) {
        binding.subtitleText.setOnClickListener {
            onFirstClick(it)
        }
        binding.titleText.setOnClickListener {
            onSecondClick(it)
        }
        binding.warningText.setOnClickListener {
            onThirdClick(it)
        }
    }

    private fun onFirstClick(view: View) {
        // The dismiss is requested before the callback, so a callback that opens another dialog
        // does so after this one has asked to close.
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
