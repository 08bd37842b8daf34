/*
 * Adds camera and sound-recorder capture on top of BaseActivity's launchIntent result flow.
 * captureImage and captureVideo share capture, which points the camera at a FileProvider uri for
 * the target file and reports the path only on RESULT_OK; recordSound reports the recorder's uri
 * instead. launchIntent keeps one pending callback, so a second capture started before the first
 * returns replaces the first one's report.
 */
package app.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * BaseActivity with capture from the camera and the sound recorder; the results come back through
 * onImagePicked, onVideoPicked and onSoundRecorded.
 */
abstract class BaseActivity2 : BaseActivity() {

    protected open fun openCamera() {}

    protected fun captureImage(dirPath: String, fileName: String, authority: String) {
        capture(MediaStore.ACTION_IMAGE_CAPTURE, File(dirPath, fileName), authority) { onImagePicked(it) }
    }

    protected fun captureVideo(dirPath: String, fileName: String, authority: String) {
        capture(MediaStore.ACTION_VIDEO_CAPTURE, File(dirPath, fileName), authority) { onVideoPicked(it) }
    }

    protected fun recordSound() {
        launchIntent(Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The recorder's uri comes back in the result data and may be null, which is
                // passed on as is.
                onSoundRecorded(result.data?.data)
            }
        }
    }

    protected open fun onImagePicked(filePath: String) {}

    protected open fun onVideoPicked(filePath: String) {}

    protected open fun onSoundRecorded(audioUri: Uri?) {}

    /**
     * The camera writes into file through the FileProvider; only a successful capture is reported.
     */
    private fun capture(action: String, file: File, authority: String, onCaptured: (String) -> Unit) {
        file.parentFile?.mkdirs()
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for authority.
        val uri = FileProvider.getUriForFile(this, authority, file)
        val intent = Intent(action).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // The grant flags let the camera app write to the content uri it receives.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        launchIntent(intent) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The path reported is the one fixed before launch; the result intent's data is
                // not read here.
                onCaptured(file.absolutePath)
            }
        }
    }
}
