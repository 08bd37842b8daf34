/*
 * Hosts one clean-list fragment under a toolbar, chosen by the integer passed in EXTRA_TYPE. Every
 * public launcher starts the activity for a result with a fixed type. onCreate reads requestType,
 * then setupToolbar takes the title from presenter, then setupFragment places that same presenter
 * in the content container. createPresenter maps 17, 18 and 19 to their own fragments and sends
 * any other value to CleanListFragment.
 */
package com.alvato.vault.ui.clean.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.ActivityHelper
import app.base.AlbumEventListener
import ui.browser.BaseMediaFragment
import app.ui.binding.ToolbarContainerBinding
import app.resources.ResourceIds
import app.util.applyBottomInsetPadding

class CleanKindActivity : BaseCleanFlowActivity(), AlbumEventListener {
    private lateinit var vb: ToolbarContainerBinding

    companion object {
        /**
         * Private, so callers go through the launchType functions, and only 16 through 19 are sent
         * from here.
         */
        private fun launchWithType(activity: Activity, requestCode: Int, type: Int) {
            val intent = Intent(activity, CleanKindActivity::class.java)
            // createPresenter picks the fragment from requestType, using 17, 18 and 19
            // explicitly; 16 falls to the default list fragment.
            intent.putExtra("EXTRA_TYPE", type)
            activity.startActivityForResult(intent, requestCode)
        }

        fun launchType18(activity: Activity, requestCode: Int) =
            launchWithType(activity, requestCode, 18)

        fun launchType16(activity: Activity, requestCode: Int) =
            launchWithType(activity, requestCode, 16)

        fun launchType19(activity: Activity, requestCode: Int) =
            launchWithType(activity, requestCode, 19)

        fun launchType17(activity: Activity, requestCode: Int) =
            launchWithType(activity, requestCode, 17)

    }

    private fun setupFragment() {
        vb.contentLayout.applyBottomInsetPadding()
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // can then be lost on restore.
        supportFragmentManager.beginTransaction().apply {
            replace(ResourceIds.contentView, presenter)
            commitAllowingStateLoss()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // The title comes from the fragment's getTitle, for example cleanListTitle for type 18.
        vb.toolbar.title = presenter.getTitle(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ToolbarContainerBinding.inflate(layoutInflater)
        setContentView(vb.root)
        // createPresenter reads requestType, so it is read before the toolbar and fragment setup
        // use presenter.
        readRequestType()
        setupToolbar()
        setupFragment()
    }

    override fun createPresenter(): BaseMediaFragment {
        // For example, type 18 gives CleanItemsFragment, while 16 or any unknown value gives
        // CleanListFragment.
        return when (requestType) {
            17 -> CleanGroupFragment.newInstance()
            18 -> CleanItemsFragment.newInstance()
            19 -> CleanItemsFragment2.newInstance()
            else -> CleanListFragment.newInstance()
        }
    }

    override fun isLockScreen(): Boolean =
        ActivityHelper.isLockScreen(this)
}
