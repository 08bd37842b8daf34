/*
 * Runs skin repository work off the main thread and hands the results back on it. Each method
 * launches a coroutine in viewModelScope, makes its SkinRepository call inside
 * withContext(Dispatchers.IO), then resumes on the main dispatcher to update LiveData and invoke
 * the optional callback. Loads write to either searchResults or topicResults depending on the
 * method, so observers of each holder see whichever call finished last.
 */
package app.skin2

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.skin.SkinPrefab
import app.skin.SkinRepository
import app.skin.StorageLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SkinViewModel : ViewModel() {
    /**
     * Created on first access; each search or topic load that targets it replaces the whole list.
     */
    val searchResults by lazy { MutableLiveData<MutableList<StorageLocation>>() }
    val topicResults by lazy { MutableLiveData<MutableList<StorageLocation>>() }
    private val pendingResults by lazy { MutableLiveData<Any?>() }

    /**
     * Deletes the files for each given prefab in turn on IO, then calls back once on the main
     * thread after all deletions return; an empty list calls back at once. If the ViewModel is
     * cleared first, the coroutine is cancelled and the callback may never run.
     */
    fun loadSkinPrefabs(context: Context, skinPrefabs: List<SkinPrefab>, callback: (() -> Unit)?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                skinPrefabs.forEach { skin -> SkinRepository.deleteSkinFiles(context, skin) }
            }
            callback?.invoke()
        }
    }

    fun searchByKeyword(context: Context, keyword: String, page: Int = 1, callback: ((Int) -> Unit)?) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                SkinRepository.searchPhotos(context, keyword, page)
            }
            // Setting value directly works here because withContext has already returned to the
            // main dispatcher.
            searchResults.value = result.first
            callback?.invoke(result.second)
        }
    }

    fun loadByTopic(context: Context, topic: String, page: Int = 1, callback: ((Int) -> Unit)?) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                SkinRepository.fetchTopicPhotos(context, topic, page)
            }
            // Publishes into searchResults, the same holder searchByKeyword uses.
            searchResults.value = result.first
            callback?.invoke(result.second)
        }
    }

    fun searchByKeywordIntoTopics(context: Context, keyword: String, page: Int, callback: ((Int) -> Unit)?) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                SkinRepository.searchPhotos(context, keyword, page)
            }
            topicResults.value = result.first
            callback?.invoke(result.second)
        }
    }

    fun loadByTopicIntoTopics(context: Context, topic: String, page: Int, callback: ((Int) -> Unit)?) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                SkinRepository.fetchTopicPhotos(context, topic, page)
            }
            topicResults.value = result.first
            callback?.invoke(result.second)
        }
    }

    /**
     * The callback gets the Boolean that saveImage returns, delivered on the main thread.
     */
    fun uploadFile(context: Context, uri: Uri, filename: String, callback: ((Boolean) -> Unit)?) {
        viewModelScope.launch {
            val success = withContext(Dispatchers.IO) {
                SkinRepository.saveImage(context, uri, filename)
            }
            callback?.invoke(success)
        }
    }
}
