/*
 * Checks that the bundled default sites load, each with a name and an https link.
 */
package app.download

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebsiteLoaderTest {

    @Test
    fun browserHomeListsTheBundledSites() {
        val sites = WebsiteLoader.loadDefaultSites(RuntimeEnvironment.getApplication())
        assertTrue(sites.isNotEmpty())
        sites.forEach { assertTrue(it.name.isNotEmpty() && it.link.startsWith("https://")) }
        // The expected favicon keeps only the host and drops the path and query, and an http page
        // still gives an https URL.
        assertEquals("https://www.google.com/favicon.ico", WebsiteLoader.getFaviconUrl("http://www.google.com/search?q=a"))
    }
}
