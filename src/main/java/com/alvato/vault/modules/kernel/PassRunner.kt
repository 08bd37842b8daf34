package com.alvato.vault.modules.kernel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * Runs a task's pass on IO after 500 ms, then its end on main. A start that comes while a pass
 * runs makes that pass run again, so two passes never run side by side.
 */
class PassRunner {
    private val lock = Mutex()

    @Volatile
    private var requested = false

    fun start(pass: () -> Unit, end: () -> Unit) {
        requested = true
        GlobalScope.launch(Dispatchers.Main) {
            if (!lock.tryLock()) return@launch
            try {
                while (requested) {
                    withContext(Dispatchers.IO) {
                        delay(500)
                        requested = false
                        pass()
                    }
                }
                end()
            } finally {
                lock.unlock()
            }
        }
    }
}
