/*
 * Shared logic for skin list screens that keep a LockListAdapter and drive the bottom options
 * view. A picked image is uploaded through the view model under a newly generated id; on success a
 * local prefab is built, stored, added to the adapter and forwarded to the host. Broadcasts either
 * reload the list when a skin is installed or update the adapter's current skin id when the theme
 * changes. The options view toggles the adapter's selection, and its delete request, after a
 * notice dialog, hands the selected prefabs to the view model.
 */
package app.secret

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import app.media3.IdGenerator
import app.prefs.AppBroadcasts
import app.prefs.DialogFactory
import app.resources.StringIds
import app.skin.SkinPrefab
import app.skin.SkinPrefabDao
import app.skin.SkinRepository
import app.skin.picker.LockListAdapter
import app.util.getSafeContext
import app.util.getStringOrEmpty
import app.util.setParentVisibility
import app.util.showToastResId
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import com.alvato.vault.ui.theme.view.ThemeBottomOptionsView

abstract class ThemeSkinFragment : SkinBaseFragment(), ThemeBottomOptionsView.OptionsListener {

    protected val presenter: LockListAdapter by lazy {
        LockListAdapter(getSafeContext())
    }

    override fun registerSkinReceiver() {
        super.registerSkinReceiver()
        // Listens for the skin-installed and theme-changed actions that onBroadcastReceived
        // handles; SkinBaseFragment unregisters this receiver in onDestroy.
        AppBroadcasts.registerReceiver2(skinReceiver,IntentFilter().apply {
            addAction("com.alvato.vault.ACTION_SKIN_INSTALLED")
            addAction("com.alvato.vault.ACTION_THEME_CHANGED")
        })
    }

    protected open fun loadContent() {}

    override fun onBackPressed(): Boolean {
        // A back press first leaves selection mode, and returning true marks that press as handled
        // here.
        if (presenter.isInSelectionMode()) {
            presenter.exitSelection(true)
            return true
        }
        return false
    }

    override fun onPickResult(uri: Uri) {
        super.onPickResult(uri)
        val context = getSafeContext()
        val loadingText = context.getString(StringIds.loading)
        this.showLoading(loadingText, false)
        val skinId = IdGenerator.generateId()
        viewModel.uploadFile(context, uri, skinId) { success ->
            dismissLoading()
            if (success) {
                val prefab = SkinRepository.createLocalSkin(skinId)
                applySkinPrefab(prefab)
            }
        }
    }

    protected open fun applySkinPrefab(skinPrefab: SkinPrefab) {
        SkinPrefabDao.insert(skinPrefab)
        presenter.addSkin(skinPrefab)
        forwardSkinPrefab(skinPrefab)
    }

    override fun onBroadcastReceived(context: Context, intent: Intent) {
        super.onBroadcastReceived(context, intent)
        when (intent.action) {
            "com.alvato.vault.ACTION_SKIN_INSTALLED" -> this.loadContent()
            "com.alvato.vault.ACTION_THEME_CHANGED" -> {
                // A missing extra becomes an empty id rather than null.
                val current = intent.getStringExtra("EXTRA_VALUE") ?: ""
                presenter.setCurrentSkinId(current)
            }
        }
    }

    protected fun detachOptionsListener() {
        val view = optionsView
        if (view != null) {
            view.setParentVisibility(false)
            view.listener = null
        }
    }

    protected fun showSkinOptions() {
        val view = optionsView
        if (view != null) {
            view.setChecked(false)
            view.setParentVisibility(true)
            view.listener = this
        }
    }

    protected open fun openFlowerDialog() {
        // Without a ThemeBrowserBaseActivity host there is nothing to start the activity from, so
        // nothing happens.
        val host = skinHost ?: return
        val path = getString(StringIds.flowerTitle)
        val description = getString(StringIds.flowerMessage, path)
        HiboardFlowerActivity.start(host, path, description)
    }

    fun refreshSkinState() {
        presenter.exitSelection(true)
    }

    override fun onCheckedChanged(
        view: ThemeBottomOptionsView,
        isSelectState: Boolean
    ) {
        if (isSelectState) {
            presenter.refreshSelection()
        } else {
            presenter.clearSelection()
        }
    }

    override fun onDeleteRequested(view: ThemeBottomOptionsView) {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (presenter.getSelectedCount() == 0) {
            showToastResId(StringIds.noneSelected)
            return
        }

        val context = getSafeContext()
        val fragmentManager = childFragmentManager

        DialogFactory.showCancelableNotice(context, fragmentManager) {
            startSkinDownload()
        }
    }

    protected open fun startSkinDownload() {
        showLoading(getStringOrEmpty(StringIds.loading), false)
        // The selection is read before exitSelection runs.
        val prefabs = presenter.getSelectedList()
        presenter.exitSelection(true)
        viewModel.loadSkinPrefabs(getSafeContext(), prefabs) {
            // When loading finishes, the indicator is dismissed, the flower activity is started if
            // a host exists, and loadContent runs to refresh the list.
            dismissLoading()
            openFlowerDialog()
            loadContent()
        }
    }
}
