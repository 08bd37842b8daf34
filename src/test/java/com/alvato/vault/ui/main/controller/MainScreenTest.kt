/*
 * Checks that the main screen's tiles, toolbar menu and side menu, the advanced hub and the
 * settings rows each start the expected screen. tapWord finds a visible label and taps its
 * clickable container; opened reads the intent the tap started from the activity's shadow. The
 * settings test then checks stored values and system state: security question, device admin, short
 * exit, screenshot protection, theme, theme colour and language.
 */
package com.alvato.vault.ui.main.controller

import android.app.Activity
import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.StringIds
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import app.prefs.AppSettings
import app.prefs.LocaleConfig
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.byText
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.follow
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.open
import com.alvato.vault.VaultTestSupport.openSideMenu
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.shownTexts
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.views
import com.alvato.vault.receiver.AppDeviceAdminReceiver
import com.alvato.vault.ui.backup.controller.BackupActivity
import com.alvato.vault.ui.breakin.controller.BreakinActivity
import com.alvato.vault.ui.browser.controller.BrowserActivity
import com.alvato.vault.ui.clean.controller.CleanMainActivity
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.alvato.vault.ui.common.controller.UserCenterActivity
import com.alvato.vault.ui.file.controller.FileBucketActivity
import com.alvato.vault.ui.ghost.controller.GhostPatternActivity
import com.alvato.vault.ui.music.controller.MusicAlbumActivity
import com.alvato.vault.ui.secdoor.controller.SecdoorActivity
import com.alvato.vault.ui.settings.controller.AboutActivity
import com.alvato.vault.ui.settings.controller.LanguagesActivity
import com.alvato.vault.ui.settings.controller.SecuritySettingsActivity
import com.alvato.vault.ui.settings.controller.SettingsActivity
import com.alvato.vault.ui.trash.controller.TrashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 9, 34 and 30: the main screen with its tiles, menu and side menu; the advanced hub; the settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MainScreenTest {

    /** Taps the row or tile showing [word] in [from]'s window. */
    private fun tapWord(from: Activity, word: String) {
        // Labels usually carry no click listener, so the search climbs to the first ancestor that
        // has one.
        var v: View = byText(from.window.decorView, word)
        while (!v.hasOnClickListeners()) v = v.parent as View
        tap(v)
    }

    /** Taps the row or tile showing [word] and returns the screen it starts. */
    private fun opened(from: Activity, word: String): String? {
        tapWord(from, word)
        // Returns the started component's class name, or the action for an implicit intent such as
        // the rating link; null if nothing started. Each call consumes one intent, so tap and
        // result stay paired.
        return shadowOf(from).nextStartedActivity?.let { it.component?.className ?: it.action }
    }

    @Test
    fun tilesMenuAndSideMenuOpenTheirScreens() {
        val main = setUpVault()
        mapOf("Photos" to PhotoAlbumActivity::class.java, "Videos" to VideoAlbumActivity::class.java,
            "Files" to FileBucketActivity::class.java, "Music" to MusicAlbumActivity::class.java,
            "Browser" to BrowserActivity::class.java, "Cleaner" to CleanMainActivity::class.java)
            .forEach { (word, screen) -> assertEquals(word, screen.name, opened(main, word)) }

        shadowOf(main).clickMenuItem(R.id.menu_profile)
        // The profile menu item opens UserCenterActivity.
        assertEquals(UserCenterActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        openSideMenu(main)
        mapOf("Settings" to SettingsActivity::class.java.name, "Backup" to BackupActivity::class.java.name,
            "Cloud sync" to CloudSyncActivity::class.java.name, "Trash" to TrashActivity::class.java.name,
            "Rate us" to Intent.ACTION_VIEW, "About" to AboutActivity::class.java.name)
            .forEach { (word, screen) -> assertEquals(word, screen, opened(main, word)) }
        // The side menu's header also opens the user centre.
        tap(find(find(main.window.decorView, R.id.sideView), R.id.headerLayout))
        assertEquals(UserCenterActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun advancedHubItemsOpenTheirScreens() {
        val main = setUpVault()
        shadowOf(main).clickMenuItem(R.id.menu_advance)
        val hub = follow<AdvanceActivity>(main)
        mapOf("Break-in alerts" to BreakinActivity::class.java, "Disguise" to SecdoorActivity::class.java,
            "Fake password" to GhostPatternActivity::class.java, "Cloud sync" to CloudSyncActivity::class.java,
            "Backup and restore" to BackupActivity::class.java, "Trash" to TrashActivity::class.java)
            .forEach { (word, screen) -> assertEquals(word, screen.name, opened(hub, word)) }
    }

    @Test
    fun settingsAreKeptAndTheDeviceAdminSwitchFollowsTheSystem() {
        val main = setUpVault()
        openSideMenu(main)
        tapWord(main, "About")
        val about = follow<AboutActivity>(main)
        assertEquals("V1.0", (find(about.window.decorView, R.id.settingsFooterText) as TextView).text.toString())
        // Robolectric keeps main's views in place after About starts, so its open side menu can be
        // tapped again.
        tapWord(main, "Settings")
        val settings = follow<SettingsActivity>(main)
        val root = settings.window.decorView
        // Each settings row holds one switch; this takes the first SwitchCompat inside the given
        // row.
        fun switchOf(row: Int) = views<SwitchCompat>(find(root, row)).first()

        tap(find(root, R.id.settingsItem2))
        val security = follow<SecuritySettingsActivity>(settings)
        // The first two EditTexts, in layout order, are taken as question and answer.
        val (question, answer) = views<EditText>(security.window.decorView)
        question.setText("First pet")
        answer.setText("Rex")
        tap(find(security.window.decorView, R.id.label_second))
        // Saving stores both values in AppSettings.
        assertEquals("First pet" to "Rex", AppSettings.getSecurityQuestion() to AppSettings.getSecurityAnswer())

        tap(find(root, R.id.settingsItem3))
        // Confirms the explanation dialog, which leads to the system's add-device-admin request.
        tap(byText(shownDialog(settings).dialog!!.window!!.decorView, settings.getString(StringIds.alternateConfirmButton)))
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(settings).nextStartedActivity.action)
        // The system screen's answer: admin rights granted, the receiver told.
        val admin = ComponentName(settings, AppDeviceAdminReceiver::class.java)
        // Makes the policy manager report the receiver as an active admin.
        shadowOf(settings.getSystemService(DevicePolicyManager::class.java)).setActiveAdmin(admin)
        settings.sendBroadcast(Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin))
        // Lets the broadcast reach the receiver before the switch is read.
        idle()
        // The switch reflects that admin rights were granted.
        assertTrue(switchOf(R.id.settingsItem3).isChecked)

        tap(find(root, R.id.settingsItem4))
        // One tap turns short exit on, both in AppSettings and on the switch.
        assertTrue(AppSettings.isShortExit() && switchOf(R.id.settingsItem4).isChecked)
        // Screenshot protection starts on.
        fun secure() = settings.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0
        // The window starts with FLAG_SECURE set and its switch checked.
        assertTrue(secure() && switchOf(R.id.settingsItem5).isChecked)
        tap(find(root, R.id.settingsItem5))
        // Turning it off clears the flag and the stored setting.
        assertFalse(secure() || AppSettings.isScreenshotProtection())

        // Luminance of a screen's background and text: the first colour is light with dark text, dark mode dark with light text.
        fun looks(screen: Activity) = screen.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground,
            android.R.attr.textColorPrimary)).run { (0..1).map { Color.luminance(getColor(it, 0)) }.also { recycle() } }
        // Luminance runs from 0 to 1; light means a background above 0.8 with text below 0.2, and
        // dark mode is the reverse with 0.1 and 0.8.
        fun isLight(screen: Activity) = looks(screen).let { (back, text) -> back > 0.8f && text < 0.2f }
        fun isDark(screen: Activity) = looks(screen).let { (back, text) -> back < 0.1f && text > 0.8f }
        // By default the theme is light, colour index 0, and the dark mode row says it is off.
        assertTrue(isLight(main) && isLight(settings) && AppSettings.getThemeSelectIndex() == 0 && "Dark mode is off" in shownTexts(root))
        // Each theme change recreates the open screens.
        tap(find(root, R.id.settingsItem6))
        assertTrue(AppSettings.isThemeDarkMode())
        // In dark mode the theme colour row is hidden.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.settingsItem7).visibility)
        // A new SettingsActivity is opened, so the check sees the theme it is created with.
        val dark = open(Intent(main, SettingsActivity::class.java))
        assertTrue(isDark(dark))
        tap(find(dark.window.decorView, R.id.settingsItem6))
        val light = open(Intent(main, SettingsActivity::class.java)) as FragmentActivity
        assertTrue(isLight(light))
        tap(find(light.window.decorView, R.id.settingsItem7))
        val picker = shownDialog(light).dialog!!.window!!.decorView
        // Picks the third entry (index 2) in the colour picker; the tap on resId2131362897
        // confirms it, and the stored index becomes 2.
        tap(views<RecyclerView>(picker).first().getChildAt(2))
        tap(find(picker, R.id.resId2131362897))
        assertEquals(2, AppSettings.getThemeSelectIndex())

        // The language row is hidden by the settings screen; its own screen keeps a choice.
        val languages = open(Intent(main, LanguagesActivity::class.java))
        // Picks the second language in the list; some language must then be stored.
        tap(views<RecyclerView>(languages.window.decorView).first().getChildAt(1))
        assertTrue(LocaleConfig.getLanguage().isNotEmpty())
    }
}
