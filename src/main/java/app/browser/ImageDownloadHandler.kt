/*
 * Turns an image action into a download item whose target file comes from
 * DownloadUtils.getUniqueFile. If the URL is already in the download table, the user must confirm
 * the file name before the download starts. Starting a download stores the item, shows a toast and
 * passes it to the download manager's onItemPaused.
 */
package app.browser

import app.base.BaseActivity
import app.download.DownloadItem
import app.download.DownloadUtils
import app.download.WebDownloadDao
import app.download.WebDownloadManager
import app.prefs.DialogFactory
import com.alvato.vault.R
import app.util.showToastResId

/**
 * Handles image download operations in web view
 */
class ImageDownloadHandler(activity: BaseActivity) : WebViewController(activity) {

    override fun onDownloadStarted(download: DownloadItem) {
        super.onDownloadStarted(download)
        WebDownloadDao.insert(download)
        activity.showToastResId(R.string.download_task_added)
        WebDownloadManager.instance.onItemPaused(download)
    }

    override fun onImageAction(imageUrl: String) {
        super.onImageAction(imageUrl)
        val filename = DownloadUtils.imageFileName(imageUrl)
        val download = DownloadUtils.createImageDownload(
            imageUrl, DownloadUtils.getUniqueFile(activity, filename)
        )

        // A known URL goes through the confirm dialog. The dialog's callback then calls
        // onDownloadStarted with the same item, so both paths end in the same start steps.
        if (WebDownloadDao.existsByUrl(imageUrl)) {
            onDownloadNamed(filename, download)
        } else {
            onDownloadStarted(download)
        }
    }

    override fun onDownloadNamed(filename: String, download: DownloadItem) {
        super.onDownloadNamed(filename, download)
        DialogFactory.showFilenameConfirm(activity, activity.supportFragmentManager, filename) {
            onDownloadStarted(download)
        }
    }
}
