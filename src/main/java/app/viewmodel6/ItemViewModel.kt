/*
 * loadItems reads the document groups on the IO dispatcher and publishes them through infoData,
 * which callers reach only by getInfoData.
 */
package app.viewmodel6

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.MediaSelection
import app.media.MediaStoreFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Device documents for the file picker, one group per kind.
 */
class ItemViewModel : ViewModel() {
    /**
     * The lazy property gets its own JVM getter, whose default name would clash with the
     * getInfoData function below.
     */
    @get:JvmName("infoDataProperty") private val infoData by lazy { MutableLiveData<List<MediaSelection>>() }

    fun getInfoData(): MutableLiveData<List<MediaSelection>> = infoData

    fun loadItems(context: Context) {
        // Only the application context is captured, so the running load holds no reference to the
        // caller's context.
        val appContext = context.applicationContext
        viewModelScope.launch {
            infoData.value = withContext(Dispatchers.IO) { MediaStoreFiles.getDocumentGroups(appContext) }
        }
    }
}
