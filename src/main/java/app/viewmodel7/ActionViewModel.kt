/*
 * Deletes break-in items through BreakinStorage on the IO dispatcher inside viewModelScope, then
 * calls the optional onComplete back on the scope's dispatcher.
 */
package app.viewmodel7

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.breakin.BreakinItem
import app.breakin.BreakinStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActionViewModel : ViewModel() {
    companion object

    fun processList(context: Context, items: List<BreakinItem>, onComplete: (() -> Unit)?) {
        viewModelScope.launch {
            // withContext suspends until the deletion returns, so onComplete runs only afterwards.
            // It is skipped if storage throws or the ViewModel is cleared first.
            withContext(Dispatchers.IO) {
                BreakinStorage.deleteAll(context, items)
            }
            onComplete?.invoke()
        }
    }
    fun processItem(context: Context, item: BreakinItem, onComplete: (() -> Unit)?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Same ordering as processList, but for a single item.
                BreakinStorage.deleteItem(context, item)
            }
            onComplete?.invoke()
        }
    }
}
