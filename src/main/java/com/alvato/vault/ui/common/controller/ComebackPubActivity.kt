package com.alvato.vault.ui.common.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity

/**
 * Brings the app back from the foreground notification while a public page is on top: it only
 * brings the task forward and closes.
 */
class ComebackPubActivity : BaseActivity() {
    companion object {
        fun start(context: Context, newTask: Boolean) {
            val intent = Intent(context, ComebackPubActivity::class.java)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
