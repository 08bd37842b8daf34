/*
 * Shows one image item inside the pager. GIFs are loaded through Glide into photoView, and other
 * images go to imageView from either a cloud id or a local path. The media arrives through
 * newInstance arguments and is read back in onCreate, and view setup runs in onViewCreated.
 * Rotation, resuming after a recycle, and a finished download all call loadImage again, which sets
 * both views' visibility on every call.
 */
package app.ui.photo

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.alvato.support.media.image.ImageSource
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia
import app.ui.binding.ImagePreviewBinding2
import app.util.getSafeContextForFragment
import app.util.invalidateFragmentMenu
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ImagePreviewFragment : BasePreviewFragment() {

    private var _binding: ImagePreviewBinding2? = null
    /**
     * Throws if read while no view exists. It is valid only between onCreateView and
     * onDestroyView.
     */
    private val binding: ImagePreviewBinding2 get() = _binding!!

    /**
     * Rotation in degrees. onRotate keeps it within 0..359.
     */
    private var orientation: Int = 0

    /**
     * Set when onPause recycles imageView, so that onResume knows a reload is needed.
     */
    private var imageRecycled = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (_binding == null) return
        setupUI()
        // This is re-seeded on every view creation, so any rotation made by onRotate is replaced
        // by the media's own orientation value.
        readOrientation()
        loadImage()
    }

    private fun setupUI() {
        binding.photoView.setOnClickListener {
            resetPanel()
        }

        binding.imageView.setOnClickListener {
            resetPanel()
        }
    }

    private fun loadImage() {
        val safeContext = getSafeContextForFragment()
        if (media.isGif) {
            binding.photoView.visibility = View.VISIBLE
            binding.imageView.visibility = View.GONE

            Glide.with(safeContext)
                .load(media.getAESModel(safeContext))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                // load at the original size
                .override(Int.MIN_VALUE, Int.MIN_VALUE)
                .placeholder(loader)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.photoView)
        } else {
            binding.photoView.visibility = View.GONE
            binding.imageView.visibility = View.VISIBLE

            // Media that still needs downloading is read by its cloud id; otherwise it is read
            // from its local file path.
            val source = if (media.isNeedDownload(safeContext)) {
                ImageSource.fromCloud(media.cloudId)
            } else {
                ImageSource.fromPath(media.getMediaPath(safeContext))
            }
            binding.imageView.setImage(source)
            // The current orientation is applied after every setImage, so a reload keeps the
            // rotation.
            binding.imageView.setOrientation(orientation)
        }
    }

    private fun readOrientation() {
        orientation = media.orientation
    }
    override fun onRotate(degrees: Int) {
        super.onRotate(degrees)
        // For example, 90 + (-180) gives -90, and the next step turns that into 270. Likewise, 270
        // + 180 gives 450, which % 360 reduces to 90.
        orientation = (orientation + degrees) % 360
        if (orientation < 0) {
            orientation += 360
        }

        // This can be called while no view exists; the new orientation is then used at the next
        // load.
        if (_binding != null) {
            loadImage()
        }
    }

    override fun onPause() {
        super.onPause()
        // The image is recycled only when this page is not the one the pager shows. GIFs live in
        // photoView and are not touched here.
        if (_binding != null && !isCurrentMediaShown()) {
            if (binding.imageView.isVisible) {
                binding.imageView.recycle()
                imageRecycled = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (imageRecycled && _binding != null) {
            // The flag is cleared before reloading, so a later resume does not reload again unless
            // another recycle happens.
            imageRecycled = false
            loadImage()
        }
    }

    override fun onMediaDownloaded(media: SMedia) {
        if (!isCurrentMedia(media)) return

        // The menu is refreshed so that any items depending on download state update.
        invalidateFragmentMenu()
        if (_binding != null) {
            loadImage()
        }

    }

    companion object {
        fun newInstance(media: SMedia): ImagePreviewFragment {
            return ImagePreviewFragment().apply {
                arguments = Bundle().apply {
                    // This is the key that onCreate reads back.
                    putParcelable("EXTRA_DATA", SMediaWrap(media))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and above the class-typed getParcelable is used. Without arguments or a wrap,
        // media keeps its empty default.
        arguments?.apply {
            val wrap =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.getParcelable("EXTRA_DATA", SMediaWrap::class.java)
                } else {
                    this.getParcelable<SMediaWrap>("EXTRA_DATA")
                }
            wrap?.also {
                media = it.external
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ImagePreviewBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view tree be freed. Later callbacks check _binding before
        // touching views.
        _binding = null
    }
}
