/*
 * Invisible trampoline that opens the lock verification screen and then closes itself. It does
 * nothing if verification is already in front. It picks the fromEntry launch when this is the only
 * tracked activity, and the plain start otherwise.
 */
package com.alvato.vault.ui.common.controller

import android.os.Bundle
import app.base.BaseActivity
import app.base.GuideFlowListener
import app.base.PageType
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.ui.lock.controller.VerifyActivity

class HideInletActivity : BaseActivity(), GuideFlowListener {
    override fun getScreenMode(): PageType = PageType.IMMERSIVE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currActivity = GlobalApp.instance.currentActivity
        if (currActivity is VerifyActivity) {
            // Prevents stacking a second verification screen over an existing one.
            finish()
            return
        }
        val count = GlobalApp.instance.activityCount
        // Zero or one tracked activity means this trampoline is alone, so verification is launched
        // as an entry point.
        if (count <= 1) {
            VerifyActivity.launch(this, fromEntry = true)
        } else {
            VerifyActivity.start(this)
        }
        finish()
    }
}
