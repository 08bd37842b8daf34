/*
 * Follows the files vault from the main screen's tile. It creates a folder, imports a text note
 * and a PDF from the Documents folder through the picker and the move-in screen, and checks the
 * result screen, the folder list and that the original note is gone. It then opens the note row's
 * sheet to check the question asked by Unhide and by Move to trash, dismissing each, and finally
 * opens the note to read its text. DeviceMedia registers the two files with their MIME types.
 */
package com.alvato.vault.ui.file.controller

import android.os.Environment
import android.widget.EditText
import com.alvato.vault.DeviceMedia
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.all
import com.alvato.vault.VaultTestSupport.byText
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.follow
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.views
import com.alvato.vault.VaultTestSupport.row
import com.alvato.vault.VaultTestSupport.shownTexts
import com.alvato.vault.ui.display.controller.FileDisplayActivity
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import com.alvato.vault.ui.move.controller.FileMoveInActivity
import com.alvato.vault.ui.source.controller.FilePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Job 17: the files vault, from the main screen's files tile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FilesVaultTest {

    @Test
    fun folderImportListOpen() {
        val device = DeviceMedia.install()
        val main = setUpVault()
        val docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).apply { mkdirs() }
        val note = File(docs, "note.txt").apply { writeText("meeting at noon") }
        val pdf = File(docs, "report.pdf").apply { writeBytes("%PDF-1.4 report".toByteArray()) }
        device.add(note, "text/plain"); device.add(pdf, "application/pdf")

        tap(find(main.window.decorView, R.id.resIdSettingsItem4))
        val bucket = follow<FileBucketActivity>(main)
        // a new folder: an empty name can't be submitted, a typed one shows in the list
        shadowOf(bucket).clickMenuItem(R.id.addAlbum)
        val nameDialog = shownDialog(bucket).dialog!!.window!!.decorView
        // The confirm button stays disabled while the name is empty.
        assertFalse(find(nameDialog, R.id.subtitle).isEnabled)
        views<EditText>(nameDialog).first().setText("Work")
        tap(find(nameDialog, R.id.subtitle))
        idle()

        // open it, import both documents through the picker
        tap(row(bucket.window.decorView, "Work"))
        val details = follow<FileDetailsActivity>(bucket)
        tap(find(details.window.decorView, R.id.actionFab))
        val picker = follow<FilePickerActivity>(details)
        idle(500)
        // Expands every shown group so the documents' rows are laid out; resIdDetailText2 is then
        // tapped and the consent dialog confirmed.
        all(picker.window.decorView).filter { it.id == R.id.groupToggle && it.isShown }.forEach { tap(it) }
        tap(find(picker.window.decorView, R.id.resIdDetailText2))
        val consent = shownDialog(picker).dialog!!.window!!.decorView
        tap(find(consent, R.id.subtitleText))
        val result = shadowOf(picker)
        // The picker's result is handed to the details screen by hand, with the intent that the
        // details screen started for a result.
        shadowOf(details).receiveResult(shadowOf(details).nextStartedActivityForResult.intent, result.resultCode, result.resultIntent)
        val moving = follow<FileMoveInActivity>(details)
        // Fixed idles give the move-in work and the result screen time to finish. On failure, the
        // assertion message prints every shown text.
        idle(3000)
        val done = follow<HiboardFlowerActivity>(moving)
        idle(2000)
        assertTrue(shownTexts(done.window.decorView).toString(), shownTexts(done.window.decorView).contains(done.getString(R.string.move_in_message)))

        // listed in the folder, originals gone; the note opens with its text
        tap(find(done.window.decorView, R.id.fifthLabel))
        assertTrue(done.isFinishing)
        val listed = shownTexts(details.window.decorView)
        // Rows show names without their extensions.
        assertTrue(listed.toString(), listed.containsAll(listOf("note", "report")))
        // The import moved the note rather than copying it.
        assertFalse(note.exists())
        // the row's sheet: Unhide asks to move the note out of the vault, Move to trash asks before the trash
        val outOfVault = details.getString(R.string.count_message_format, "1", details.getString(R.string.items_label))
        for ((action, asks) in listOf(R.string.viewer_unhide to outOfVault, R.string.viewer_move_trash to details.getString(R.string.negative_dialog_title))) {
            // Each pass opens the row's sheet through ib_sel, picks the action, checks the
            // question and dismisses it, so the note is neither moved out nor trashed before it is
            // opened below.
            tap(find(row(details.window.decorView, "note"), R.id.ib_sel))
            tap(byText(shownDialog(details).requireView(), details.getString(action)))
            val asked = shownDialog(details)
            assertTrue(shownTexts(asked.requireView()).toString(), shownTexts(asked.requireView()).contains(asks))
            asked.dismiss()
        }
        tap(row(details.window.decorView, "note"))
        val display = follow<FileDisplayActivity>(details)
        idle(500)
        // The display screen shows the note's text as it was written.
        assertTrue(shownTexts(display.window.decorView).contains("meeting at noon"))
    }
}
