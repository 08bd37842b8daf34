/*
 * Pauses the JobManager's job when invoked; BackupJobActivity uses it as its cancel action.
 */
package com.alvato.vault.ui.settings.controller

import r2.JobManager

object CancelJobAction: ()->Unit {
    override fun invoke() {
        JobManager.getInstance().pause()
    }
}
