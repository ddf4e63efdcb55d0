/*
 * Tests AdBlocker: parsing hosts-file text into blocked host names, importing lists over HTTP from
 * a LocalHttpServer, saving and reloading rules through the app context, and matching request URLs
 * while blocking is switched on or off. Each test builds a fresh AdBlocker, so only save and load
 * share state between instances.
 */
package com.brimevo.core.adblock

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.brimevo.LocalHttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdBlockerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun parsesRedirectedHostsAndSkipsCommentsAndLocalNames() {
        val text = """
            # a comment line
            127.0.0.1 localhost
            0.0.0.0 Ads.Example.com tracker.example.com # trailing comment
            127.0.0.1	pixel.example.net
            192.168.1.9 router.lan
            justaname.example
            #0.0.0.0 commented.example
        """.trimIndent()
        assertEquals(
            setOf("ads.example.com", "tracker.example.com", "pixel.example.net"),
            AdBlocker.parseHostsFile(text),
        )
    }

    @Test
    fun importsFromALocalUrlSavesAndLoadsAgain() = LocalHttpServer("/hosts" to "0.0.0.0 a.example\n0.0.0.0 b.example\n").use { server ->
        val adBlocker = AdBlocker()
        // The import returns the number of hosts read and records the URL as an enabled source.
        assertEquals(2, runBlocking { adBlocker.importHostsFromUrl(server.url("/hosts")) }.getOrThrow())
        assertEquals(setOf(server.url("/hosts")), adBlocker.getEnabledHostsSources())
        runBlocking { adBlocker.saveHostsRules(context) }

        // A new instance sees both the rule count and the sources that saveHostsRules wrote.
        val loaded = AdBlocker().apply { loadHostsRules(context) }
        assertEquals(2, loaded.getHostsFileRuleCount())
        assertEquals(setOf(server.url("/hosts")), loaded.getEnabledHostsSources())
    }

    @Test
    fun aMissingListFailsAndAddsNoSource() = LocalHttpServer().use { server ->
        val adBlocker = AdBlocker()
        val result = runBlocking { adBlocker.importHostsFromUrl(server.url("/missing")) }
        // The server has no context for /missing, so it answers 404. The import fails with the
        // message "HTTP 404" and no source is recorded.
        assertEquals("HTTP 404", result.exceptionOrNull()?.message)
        assertTrue(adBlocker.getEnabledHostsSources().isEmpty())
    }

    @Test
    fun blocksRequestsToListedHostsWhileEnabled() = LocalHttpServer("/hosts" to "0.0.0.0 ads.example.com").use { server ->
        val adBlocker = AdBlocker()
        runBlocking { adBlocker.importHostsFromUrl(server.url("/hosts")) }
        // Matching looks only at the host, so the path and query are ignored. The parent domain
        // and a longer host that merely contains the listed name are not blocked.
        assertTrue(adBlocker.shouldBlock("https://ads.example.com/banner.js?x=1"))
        assertFalse(adBlocker.shouldBlock("https://example.com/"))
        assertFalse(adBlocker.shouldBlock("https://cdn.ads.example.com.other/"))
        // Disabling stops all blocking without clearing rules. clearHostsRules then empties them,
        // so re-enabling blocks nothing.
        adBlocker.setEnabled(false)
        assertFalse(adBlocker.shouldBlock("https://ads.example.com/banner.js"))
        adBlocker.setEnabled(true)
        adBlocker.clearHostsRules()
        assertFalse(adBlocker.shouldBlock("https://ads.example.com/banner.js"))
    }
}
