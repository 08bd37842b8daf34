/*
 * Reacts to row events from FileListAdapter for media lists: opening a row launches a viewer
 * chosen by media type, and toggling one shows a path dialog. The view model and the adapter are
 * created lazily on first use, the adapter from the subclass's buildDataSource.
 */
package ui.browser

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.adapters.FileListAdapter
import app.base.BaseFragment
import app.media.MediaItem2
import app.ui.pathdialog.PathDialogFragment
import app.util.getSafeContext
import app.viewmodel.MediaViewModel
import com.alvato.vault.ui.clean.controller.BaseCleanFlowActivity
import com.alvato.vault.ui.opener.controller.FileOpenerActivity

abstract class BaseMediaFragment : BaseFragment(), FileListAdapter.FileListListener {
    protected val viewModel: MediaViewModel by lazy { createViewModel() }
    protected val dataSource: FileListAdapter by lazy { makeDataSource() }

    private fun createViewModel(): MediaViewModel {
        // Scoped to this fragment, so the same MediaViewModel comes back for as long as the
        // fragment's store lives.
        return ViewModelProvider(this).get(MediaViewModel::class.java)
    }

    protected abstract fun buildDataSource(): FileListAdapter

    private fun makeDataSource(): FileListAdapter {
        val adapter = buildDataSource()
        return adapter
    }

    open fun onInit() {

    }

    protected open fun onPrepare() {

    }

    protected open fun onItemsLoaded(items: List<MediaItem2>) {
    }


    override fun onItemOpened(position: Int) {
        // A null item for the position ends the call; otherwise the first matching check wins,
        // image and heif both open type 16, and any other kind does nothing.
        val item = dataSource.getItem(position) ?: return
        if (item.isImage()) {
            FileOpenerActivity.launchOpenerType16(getSafeContext(), item.path, item.name)
        } else if (item.isVideo()) {
            FileOpenerActivity.launchOpenerType17(getSafeContext(), item.path, item.name)
        } else if (item.isAudio()) {
            FileOpenerActivity.launchOpenerType18(getSafeContext(), item.path, item.name)
        } else if (item.isHeif()) {
            FileOpenerActivity.launchOpenerType16(getSafeContext(), item.path, item.name)
        }
    }

    override fun onItemToggled(position: Int) {
        val item = dataSource.getItem(position) ?: return
        PathDialogFragment.newInstance(childFragmentManager, item.path)
    }

    abstract fun getTitle(context: Context): String

    protected open fun updateHostTitle() {
        val hostActivity = hostActivity2
        // Passes the adapter's selected files to startCleanFlow; nothing happens when the host is
        // not a BaseCleanFlowActivity, since the as? cast yields null.
        hostActivity?.startCleanFlow(dataSource.getSelectedFiles())
    }

    protected open val hostActivity2: BaseCleanFlowActivity?
        get() {
            return hostActivity as? BaseCleanFlowActivity
        }
}
