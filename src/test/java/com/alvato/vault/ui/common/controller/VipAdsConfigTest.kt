/*
 * Covers VIP purchase, ads and remote config, starting from the main screen that setUpVault opens.
 * The first test reads the offered prices on the profile screen, starts the chosen plan's
 * purchase, and checks from the BillingBridge log that it ends cancelled with VIP still off. The
 * second checks that the banner fails to load while screens still open, and that a purchase
 * recorded in BillingPrefs stops ads after a relaunch through the lock. The third checks the
 * config values in effect while the fetch fails, and the About screen.
 */
package com.alvato.vault.ui.common.controller

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import app.ads.AdManager
import app.billing2.BillingPrefs
import app.billing2.VipSubscriptions
import app.config.AdConfig
import app.config.AdTimePrefs
import app.config.RemoteConfigManager
import app.storage.paths.DefaultConfig
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.follow
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.open
import com.alvato.vault.VaultTestSupport.openSideMenu
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.typePin
import com.alvato.vault.ui.lock.controller.VerifyActivity
import com.alvato.vault.ui.main.controller.MainActivity
import com.alvato.vault.ui.settings.controller.AboutActivity
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Jobs 31-33: VIP on the billing stand-in, ads gated by VIP, config, analytics, review and update. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class VipAdsConfigTest {

    /**
     * The text of the TextView with that id under root.
     */
    private fun text(root: android.view.View, id: Int) = (find(root, id) as TextView).text.toString()

    @Test
    fun vipOffersShownSubscribeEndsUnpaidAndVipStaysOff() {
        val main = setUpVault()
        shadowOf(main).clickMenuItem(R.id.menu_profile)
        val vip = next(main) as UserCenterActivity
        val root = vip.window.decorView
        // the store's offers, not the fallback prices
        assertEquals("$2.99", text(root, R.id.info_value))
        assertEquals("$19.99", text(root, R.id.info_footer))
        // Choosing the right column's plan shows its yearly price in messageText.
        tap(find(root, R.id.right_column))
        assertEquals("$19.99 per year", text(root, R.id.messageText))

        // Cleared so that the log check below sees only lines from this purchase attempt.
        ShadowLog.clear()
        tap(find(root, R.id.actionButton))
        idle()
        assertTrue(ShadowLog.getLogsForTag("BillingBridge").any { it.msg == "onPurchasesUpdated: User canceled the purchase" })
        assertFalse(VipSubscriptions.isVip(vip))
        assertEquals(vip.getString(R.string.vip_inactive_title), text(root, R.id.info_title))
        assertEquals(vip.getString(R.string.subscribe), text(root, R.id.actionButton))
        // action_button is a different id from actionButton, and it must stay hidden while VIP is
        // off.
        assertFalse(root.findViewById<android.view.View>(R.id.action_button).isShown)
    }

    @Test
    fun adsFindNoFillScreensGoOnAndVipTurnsThemOff() {
        // Cleared before setUpVault, so the banner failure logged while the main screen starts is
        // kept and older lines are not.
        ShadowLog.clear()
        val main = setUpVault()
        val slot = main.findViewById<ViewGroup>(R.id.adContainer)
        val banner = slot.getChildAt(0) as AdView
        idle()
        assertTrue(ShadowLog.getLogsForTag("BannerAd").any { it.msg.startsWith("Banner onAdFailedToLoad") })
        // The failed load leaves the AdView with no children.
        assertEquals(0, banner.childCount)
        shadowOf(main).clickMenuItem(R.id.menu_profile)
        assertTrue(next(main) is UserCenterActivity)

        // the test's own record of a paid plan: no ad is asked for any more
        BillingPrefs.markPurchased(main, "vip_yearly")
        assertFalse(AdManager.isAdsAllowed(main))
        // Relaunches through LauncherActivity. The PIN 1234 must unlock and lead to a new
        // MainActivity whose ad slot stays empty.
        val lock = follow<VerifyActivity>(open(Intent(main, LauncherActivity::class.java)))
        typePin(lock.window.decorView, "1234")
        val again = follow<MainActivity>(lock)
        assertEquals(0, again.findViewById<ViewGroup>(R.id.adContainer).childCount)
    }

    @Test
    fun configDefaultsServedWhileTheFetchFails() {
        val main = setUpVault()
        // With the fetch failing, the served ads config must equal the ads_config entry of
        // DefaultConfig.
        assertEquals(DefaultConfig["ads_config"], RemoteConfigManager.getAdsConfig())
        assertEquals("ABC", AdConfig.INSTANCE.bannerSlots)
        assertEquals(15, AdConfig.INSTANCE.interstitialGap)
        // the main screen asked for a fetch; it failed, so nothing is marked and the next start asks again
        assertEquals(0L, AdTimePrefs.getConfigUpdateTime(main))
        assertEquals(0, app.config.AppUpdateConfig.INSTANCE.updateMode)
        // About shows the version and, with the default newest version, offers no update
        openSideMenu(main)
        tap(find(main.window.decorView, R.id.sideItemOne))
        val about = follow<AboutActivity>(main)
        assertTrue(text(about.window.decorView, R.id.settingsFooterText).startsWith("V"))
        // The version footer must start with V, and secondItem must not be shown.
        assertFalse(about.findViewById<android.view.View>(R.id.secondItem).isShown)
    }
}
