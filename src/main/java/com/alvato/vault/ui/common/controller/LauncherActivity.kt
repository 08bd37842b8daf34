/*
 * Entry activity that routes and then finishes. A non-empty "alias" extra takes priority and
 * launches the matching tool through ToolAliasController. Otherwise, when AppHelper reports the
 * unlocked state, the lock verification screen opens as an entry. In every other case the guide
 * flow starts.
 */
package com.alvato.vault.ui.common.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.base.GuideFlowListener
import app.base.PageType
import com.alvato.vault.ui.lock.controller.VerifyActivity
import com.alvato.vault.ui.settings.controller.GuideFlowActivity
import app.billing.AppHelper
import app.launcher.ToolAliasController

class LauncherActivity : BaseActivity(), GuideFlowListener {
    override fun getScreenMode(): PageType = PageType.IMMERSIVE

    override fun setupWindow() {
    }

    private fun getAliasFromIntent(): String {
        val bundle = intent.extras
        // Both a missing extras bundle and a missing key give "", which handleAlias treats as no
        // alias.
        return bundle?.getString("alias", "") ?: ""
    }

    private fun handleAlias(): Boolean {
        val alias = getAliasFromIntent()
        if (alias.isEmpty()) {
            return false
        }
        ToolAliasController.launchTool(this, alias)
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The state is read before alias handling but only used when no alias is present.
        val isUnlocked = AppHelper.isUnlockedState()
        if (handleAlias()) {
            return
        }
        if (isUnlocked) {
            VerifyActivity.launch(this, fromEntry = true)
            finish()
        } else {
            GuideFlowActivity.start(this)
            finish()
        }
    }

    companion object {
        fun start(context: Context, newTask: Boolean) {
            val intent = Intent(context, LauncherActivity::class.java)
            // Pass true when calling from a context outside an activity task, so the launcher gets
            // a new task.
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
