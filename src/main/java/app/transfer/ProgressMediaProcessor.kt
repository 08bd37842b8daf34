/*
 * Runs MediaProcessor's restore on the IO dispatcher and forwards progress to an optional listener
 * by posting callbacks through the inherited handler.
 */
package app.transfer

import android.content.Context
import com.alvato.vault.modules.kernel.SMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProgressMediaProcessor(context: Context) : MediaProcessor(context) {

    /**
     * Volatile because the IO thread writes total and done while posted blocks read them later.
     */
    @Volatile
    private var total = 0
    @Volatile
    private var done = 0

    var listener: ProcessListener? = null

    fun processAsync(medias: List<SMedia>) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                restoreMedias(medias)
            }
        }
    }

    override fun onBatchStart(count: Int) {
        super.onBatchStart(count)
        this.total = count
        this.done = 0

        handler.post {
            listener?.onProgress(count, this.done)
        }
    }

    override fun onItemDone(count: Int) {
        super.onItemDone(count)

        // For a batch of 3 the listener typically sees (3,0), then (3,1), (3,2), (3,3), since each
        // posted block reads done when it runs.
        this.done += count
        handler.post {
            listener?.onProgress(this.total, this.done)
        }
    }

    override fun onBatchEnd() {
        super.onBatchEnd()

        handler.post {
            listener?.onFinished()
        }
    }
}
