/*
 * Opens one file in a single activity by choosing a fragment from an integer open type. The launch
 * helpers put the type, path and name into intent extras. onCreate has OpenerBaseActivity read
 * them, inflates a frame layout and calls dispatchOpenType, whose hook override replaces
 * R.id.container with a fragment built from the stored path and name.
 */
package com.alvato.vault.ui.opener.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.ActivityHelper
import app.base.AlbumEventListener
import com.alvato.vault.R
import app.ui.binding.FrameContainerBinding
import app.util.ResourceUtils

class FileOpenerActivity : OpenerBaseActivity(), AlbumEventListener {
    companion object {
        fun launchOpener(context: Context, type: Int, filepath: String, filename: String) {
            val intent = Intent(context, FileOpenerActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_PATH, filepath)
            intent.putExtra(EXTRA_NAME, filename)

            context.startActivity(intent)
        }

        /**
         * filename defaults to empty, so the fragment then receives an empty name.
         */
        fun launchOpenerType18(context: Context, filepath: String, filename: String = "") {
            launchOpener(context, OPEN_TYPE_18, filepath, filename)
        }

        fun launchOpenerType16(context: Context, filepath: String, filename: String = "") {
            launchOpener(context, OPEN_TYPE_16, filepath, filename)
        }

        fun launchOpenerType19(context: Context, filepath: String, filename: String = "") {
            launchOpener(context, OPEN_TYPE_19, filepath, filename)
        }

        fun launchOpenerType17(context: Context, filepath: String, filename: String = "") {
            launchOpener(context, OPEN_TYPE_17, filepath, filename)
        }
    }

    private lateinit var binding: FrameContainerBinding

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so anything the base setup reads, such as getScreenMode, sees
        // the intent values instead of the field defaults.
        readIntentExtras()
        super.onCreate(savedInstanceState)

        binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ResourceUtils.setupWindow(this)

        // Runs on every onCreate, including after recreation, so replace puts a fresh fragment
        // over any one the fragment manager restored.
        dispatchOpenType()
    }

    /**
     * Type 16 maps to ImagePreviewFragment; types 17, 18 and 19 follow the same pattern with
     * VideoOpenerFragment, MusicOpenerFragment and TextPreviewFragment.
     */
    override fun onOpenType16() {
        super.onOpenType16()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.container,
            ImagePreviewFragment.newInstance(getFilePath(), getFileName())
        )
        // Commits even if the activity state was already saved, in which case the change is not
        // kept in the saved state.
        transaction.commitAllowingStateLoss()
    }

    override fun onOpenType17() {
        super.onOpenType17()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.container,
            VideoOpenerFragment.newInstance(getFilePath(), getFileName())
        )
        transaction.commitAllowingStateLoss()
    }

    override fun onOpenType18() {
        super.onOpenType18()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.container,
            MusicOpenerFragment.newInstance(getFilePath(), getFileName())
        )
        transaction.commitAllowingStateLoss()
    }

    override fun onOpenType19() {
        super.onOpenType19()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.container,
            TextPreviewFragment.newInstance(getFilePath(), getFileName())
        )
        transaction.commitAllowingStateLoss()
    }
}
