package com.alvato.vault.ui.music.controller

import android.media.MediaMetadataRetriever
import android.os.Environment
import android.widget.EditText
import com.alvato.vault.DeviceMedia
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.all
import com.alvato.vault.VaultTestSupport.byText
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.follow
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.idleUntil
import com.alvato.vault.VaultTestSupport.open
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.views
import com.alvato.vault.VaultTestSupport.row
import com.alvato.vault.VaultTestSupport.shownTexts
import com.alvato.vault.frames
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import com.alvato.vault.ui.move.controller.FileMoveInActivity
import com.alvato.vault.ui.source.controller.AudioPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Job 18: the music vault, from the main screen's music tile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MusicVaultTest {

    /** A real WAV file: [seconds] of a 440 Hz tone, 8 kHz mono 16-bit PCM. */
    private fun wav(file: File, seconds: Int): File {
        val samples = 8000 * seconds
        val b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1)
            .putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(samples * 2)
        repeat(samples) { b.putShort((8000 * Math.sin(2 * Math.PI * 440 * it / 8000)).toInt().toShort()) }
        file.parentFile!!.mkdirs(); file.writeBytes(b.array())
        return file
    }

    @Test
    fun albumImportListPlay() {
        val device = DeviceMedia.install()
        val main = setUpVault()
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
        val songs = listOf(wav(File(music, "morning.wav"), 20), wav(File(music, "evening.wav"), 2))
        // evening is a minute older, so the picker (newest first) lists morning first in any run
        songs[1].setLastModified(songs[0].lastModified() - 60_000)
        for (song in songs) {
            val ms = (song.length() - 44) / 16
            device.add(song, "audio/x-wav", ms, "Night Owls", "Live")
            ShadowMediaMetadataRetriever.addMetadata(song.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
            ShadowMediaMetadataRetriever.addMetadata(song.path, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Night Owls")
            ShadowMediaMetadataRetriever.addMetadata(song.path, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Live")
        }

        tap(find(main.window.decorView, R.id.resIdSettingsItem2))
        val albums = follow<MusicAlbumActivity>(main)
        val root = albums.window.decorView
        // a new album from the floating menu; the sheet refuses an empty name
        tap(find(root, R.id.fab)); frames(albums)
        tap(find(root, R.id.leftPanel)); frames(albums)
        val sheet = shownDialog(albums)
        tap(find(sheet.requireView(), R.id.subtitleText))
        assertTrue(sheet.dialog!!.isShowing)
        views<EditText>(sheet.requireView()).first().setText("Road trip")
        tap(find(sheet.requireView(), R.id.subtitleText))
        idle()

        // import both songs from the floating menu, into the new album
        tap(find(root, R.id.fab)); frames(albums)
        tap(find(root, R.id.centerPanel)); frames(albums)
        val request = shadowOf(albums).nextStartedActivityForResult
        val picker = open(request.intent) as AudioPickerActivity
        idle(500)
        assertEquals(listOf("morning", "Night Owls · Live", "0:20", "evening", "Night Owls · Live", "0:02"),
            shownTexts(find(picker.window.decorView, R.id.resIdRecyclerView)))
        tap(find(picker.window.decorView, R.id.fourthImageButton))
        tap(find(picker.window.decorView, R.id.secondImageButton))
        tap(find(shownDialog(picker).requireView(), R.id.subtitleText))
        shadowOf(albums).receiveResult(request.intent, shadowOf(picker).resultCode, null)
        val chooser = shownDialog(albums).requireView()
        tap(row(chooser, "Road trip"))
        tap(find(chooser, R.id.subtitleText))
        val moving = follow<FileMoveInActivity>(albums)
        idle(3000)
        val done = follow<HiboardFlowerActivity>(moving)
        idle(2000)
        tap(find(done.window.decorView, R.id.fifthLabel))
        assertTrue(songs.none { it.exists() })

        // listed in the album with artist and album; a tap plays it
        tap(row(root, "Road trip"))
        val details = follow<MusicDetailsActivity>(albums)
        idle(500)
        assertEquals(listOf("morning", "Night Owls · Live", "evening", "Night Owls · Live"),
            shownTexts(find(details.window.decorView, R.id.recyclerView)))
        // the song's sheet: Unhide asks to move it out of the vault
        tap(find(row(details.window.decorView, "evening"), R.id.etMedia))
        tap(byText(shownDialog(details).requireView(), details.getString(R.string.viewer_unhide)))
        val asked = shownDialog(details)
        assertTrue(shownTexts(asked.requireView()).contains(details.getString(R.string.count_message_format, "1", details.getString(R.string.items_label))))
        asked.dismiss()
        tap(row(details.window.decorView, "morning"))
        // checked as soon as the bar shows: under load the player can get through the song in a few idle seconds
        idleUntil { all(details.window.decorView)
            .any { it.id == R.id.playerView && it.isShown && shownTexts(it).any(String::isNotEmpty) } }
        val bar = find(details.window.decorView, R.id.playerView)
        assertEquals(listOf("morning", "Night Owls · Live"), shownTexts(bar))
        tap(bar)
        val player = follow<MusicPlayerActivity>(details)
        idle(500)
        // the now-playing page shows the song the shared player holds, as the bar does
        assertEquals(shownTexts(bar), shownTexts(player.window.decorView))
    }
}
