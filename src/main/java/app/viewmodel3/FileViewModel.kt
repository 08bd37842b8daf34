/*
 * Reads a file's text through MediaManager.readMetaFile on the IO dispatcher, then publishes it to
 * a single LiveData created on first access. The work runs in viewModelScope, so it is cancelled
 * when the ViewModel is cleared. Observers see only the latest value.
 */
package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvato.vault.modules.kernel.MediaManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileViewModel: ViewModel() {
    private val pathLiveData by lazy { createLiveData() }

    private fun createLiveData(): MutableLiveData<String> = MutableLiveData()

    fun getLiveData(): MutableLiveData<String> = pathLiveData

    /**
     * Each call starts its own coroutine, so with overlapping calls the last one to finish sets
     * the value, which need not be the last path requested.
     */
    fun loadFile(path: String) {
        viewModelScope.launch {
            // Any failure while reading yields an empty text
            val text = withContext(Dispatchers.IO) {
                runCatching {
                    MediaManager.readMetaFile(path)
                }.getOrDefault("")
            }
            // Set on the main thread, because viewModelScope resumes here on its main dispatcher
            // after withContext returns.
            getLiveData().value = text
        }
    }
}
