/*
 * Shows one GMedia as a preview page. newInstance wraps the media in a GMediaWrap under the
 * "EXTRA_DATA" argument, onCreate reads it back into media, and onViewCreated wires the clicks and
 * binds the view. GIFs go through Glide into photoView, while other media is loaded as an
 * ImageSource from its path into imageView; only one of the two views is visible at a time.
 * Tapping either view asks the host to close through requestClose.
 */
package app.photo

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.ui.binding.ImagePreviewBinding2
import app.util.getSafeContext
import com.bumptech.glide.Glide
import com.alvato.support.media.image.ImageSource
import com.alvato.vault.common.GMediaWrap
import com.alvato.vault.modules.ghost.GMedia
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class PhotoFragment : BaseMediaFragment() {
    private var binding: ImagePreviewBinding2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = arguments
        val wrap = extras?.let {
            // The class-typed getParcelable exists from API 33, so older versions need the
            // deprecated untyped call. Without the argument, media stays the empty GMedia.
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("EXTRA_DATA", GMediaWrap::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<GMediaWrap>("EXTRA_DATA")
            }
        }
        if (wrap != null) {
            media = wrap.external
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = ImagePreviewBinding2.inflate(inflater, container, false)
        binding = inflated
        val root: FrameLayout = inflated.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here. Later callbacks such
        // as onPause then return early on null.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        val binding = binding ?: return
        // Reset the big image once this page is no longer the current one
        if (!isHostMedia() && binding.imageView.isVisible) {
            // imageView is visible only for non-GIF media, so GIF pages skip this reset.
            binding.imageView.reset()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            setClickListeners(this)
            bindMedia(this)
        }
    }

    private fun setClickListeners(binding: ImagePreviewBinding2) {
        binding.photoView.setOnClickListener { requestClose() }
        binding.imageView.setOnClickListener { requestClose() }
    }

    private fun bindMedia(binding: ImagePreviewBinding2) {
        val context = getSafeContext()
        if (media.isGif()) {
            binding.photoView.isVisible = true
            binding.imageView.isVisible = false
            // Int.MIN_VALUE is Glide's SIZE_ORIGINAL, so the GIF is decoded at full size.
            // DiskCacheStrategy.NONE keeps it out of the disk cache, so every bind loads it again
            // from media.aesModel.
            Glide.with(context)
                .load(media.aesModel)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(Int.MIN_VALUE, Int.MIN_VALUE)
                .placeholder(imageLoader)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.photoView)
        } else {
            binding.photoView.isVisible = false
            binding.imageView.isVisible = true
            val bigImage = ImageSource.fromPath(media.getSDMediaPath())
            binding.imageView.setImage(bigImage)
            // The orientation stored on the media is applied after the image source is set.
            binding.imageView.setOrientation(media.orientation)
        }
    }

    companion object {
        fun newInstance(media: GMedia): PhotoFragment {
            val fragment = PhotoFragment()
            val wrap = GMediaWrap(media)
            val bundle = Bundle()
            bundle.putParcelable("EXTRA_DATA", wrap)
            fragment.arguments = bundle
            return fragment
        }
    }

}
