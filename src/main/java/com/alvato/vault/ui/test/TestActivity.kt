/*
 * Debug screen with a single button. Clicking it runs a native test call, then walks every media
 * record in ascending size order. For each record it logs the id and name, the stored size beside
 * the real file length, and the header text read from the encrypted file.
 */
package com.alvato.vault.ui.test

import android.os.Bundle
import android.view.View
import app.album.MediaDao
import app.base.BaseActivity2
import com.alvato.support.safe.SafeKey
import com.alvato.vault.R
import app.crypto2.EncryptedFileCodec
import app.log.Logger2
import java.io.File

class TestActivity : BaseActivity2() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_test)

        findViewById<View>(R.id.btn_inject).setOnClickListener {
            SafeKey().testJNI()
            val allMedia = MediaDao.listBySize(asc = true)

            allMedia.forEach {
                val mediaFile = File(it.getMediaPath(this))
                Logger2.debug(TAG, "ID:${it.uid} Name:${it.name}")
                // F1 is the size stored in the media record and F2 is the length of the file on
                // disk, so a mismatch shows up on one log line.
                Logger2.debug(TAG, "F1:${it.fileSize} F2:${mediaFile.length()}")
                val text = EncryptedFileCodec.readHeaderText(mediaFile.absolutePath)
                Logger2.debug(TAG, "textData:${text}")

            }
        }

    }

    companion object {
        private const val TAG = "TestActivity"
    }
}
