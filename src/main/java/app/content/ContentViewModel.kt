/*
 * Reads a file's text off the main thread and publishes it through a lazily created LiveData that
 * observers get from getContent.
 */
package app.content

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media3.AppFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContentViewModel : ViewModel() {

    private val contentLd by lazy { createContent() }
    fun getContent() = contentLd

    fun loadContent(path: String) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                // A null read is published as an empty string, so observers never receive null.
                AppFileUtils.readTextFromPath(path) ?: ""
            }
            getContent().value = result
        }
    }

    private fun createContent() = MutableLiveData<String>()
}
