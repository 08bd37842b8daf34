/*
 * Holds LiveData for downloads grouped by date and for web history grouped by host. The storage
 * work runs on Dispatchers.IO inside viewModelScope, and the results are assigned back on the
 * scope's main dispatcher, so LiveData.value can be set directly.
 */
package app.viewmodel8

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.download.DownloadInfo
import app.download.DownloadUtils
import app.download.HistoryGrouper
import app.download.WebHistoryDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DataViewModel : ViewModel() {
    /**
     * Created on first access; it receives the result of loadContextInfo.
     */
    val contextData: MutableLiveData<Any?> by lazy { createContextData() }
    private val spareData: MutableLiveData<Any?> by lazy { createSpareData() }
    val sourceData: MutableLiveData<Any?> by lazy { createSourceData() }

    private fun createContextData(): MutableLiveData<Any?> {
        return MutableLiveData()
    }

    private fun createSpareData(): MutableLiveData<Any?> {
        return MutableLiveData()
    }

    private fun createSourceData(): MutableLiveData<Any?> {
        return MutableLiveData()
    }

    /**
     * Deletes the given items through WebHistoryDao and calls onDone only after the deletion
     * finishes; if the scope is cancelled first, onDone is not called.
     */
    fun replaceItems(items: List<DownloadInfo>, onDone: (() -> Unit)?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                WebHistoryDao.deleteByUids(items)
            }
            onDone?.invoke()
        }
    }

    /**
     * The context is used only inside the IO block to load the downloads.
     */
    fun loadContextInfo(context: Context) {
        viewModelScope.launch {
            contextData.value =
                withContext(Dispatchers.IO) {
                    DownloadUtils.groupByDate(DownloadUtils.loadDownloads(context))
                }
        }
    }

    /**
     * Publishes all web history, grouped by host, to sourceData.
     */
    fun loadSourceInfo() {
        viewModelScope.launch {
            sourceData.value =
                withContext(Dispatchers.IO) {
                    HistoryGrouper.groupByHost(WebHistoryDao.queryAll())
                }
        }
    }
}
