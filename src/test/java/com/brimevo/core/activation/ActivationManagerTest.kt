/*
 * Tests how ActivationManager checks entered codes against a list of stored codes and reports
 * per-app activation status. The manager reads time through a lambda over the mutable now field,
 * so a test moves the clock by adding to now instead of waiting. Usage counts and first-use times
 * are tracked per app id, so a code that one app has used up or let expire still works for a fresh
 * app id. Codes can be passed as ActivationCode objects or as strings, either plain or JSON.
 */
package com.brimevo.core.activation

import androidx.test.core.app.ApplicationProvider
import com.brimevo.BrimeVoApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

// The DataStore is one per process, so each test uses app ids of its own.
@RunWith(RobolectricTestRunner::class)
class ActivationManagerTest {
    /**
     * The clock starts at 1,000,000 ms. Only the manager's lambda reads it, so any `now +=` in a
     * test is seen by the next verify or status call.
     */
    private var now = 1_000_000L
    private val manager = ActivationManager(ApplicationProvider.getApplicationContext()) { now }

    @Test
    fun storedCodeActivatesAndOthersAreRefused() = runBlocking {
        // The code is generated by the application-wide manager but verified by this test's own
        // manager, so verification depends only on the list passed in, not on which instance made
        // the code.
        val stored = BrimeVoApplication.instance.activationManager.generateActivationCode(ActivationCodeType.PERMANENT)
        // The format is four groups of four characters from A–Z and 2–9, joined by hyphens, for 19
        // characters in all.
        assertTrue(stored.code.matches(Regex("[A-Z2-9]{4}(-[A-Z2-9]{4}){3}")))
        assertEquals(ActivationResult.Invalid, manager.verifyActivationCode(101L, "WRONG", listOf(stored)))
        // An empty input is refused even when a stored code is also empty, so an empty code never
        // matches.
        assertEquals(ActivationResult.Invalid, manager.verifyActivationCode(101L, "", listOf(ActivationCode(code = ""))))
        // No stored code: nothing passes.
        assertEquals(ActivationResult.Invalid, manager.verifyActivationCode(101L, stored.code, emptyList<ActivationCode>()))
        assertFalse(manager.getActivationStatus(101L).first())
        // The padded input still succeeds, so the input is trimmed before it is compared. Status
        // turns true only after this success.
        assertEquals(ActivationResult.Success, manager.verifyActivationCode(101L, " ${stored.code} ", listOf(stored)))
        assertTrue(manager.getActivationStatus(101L).first())
        // Activation is per app.
        assertFalse(manager.getActivationStatus(102L).first())
    }

    @Test
    fun stringCodesArePlainOrJson() = runBlocking {
        // The JSON form carries the code, its type and its usage limit. The plain string PLAIN in
        // the same list has no limit.
        val limited = "{\"code\":\"ONCE\",\"type\":\"USAGE_LIMITED\",\"maxUsages\":1}"
        assertEquals(ActivationResult.Success, manager.verifyActivationCode(111L, "PLAIN", listOf("PLAIN", limited)))
        assertEquals(ActivationResult.Success, manager.verifyActivationCode(111L, "ONCE", listOf("PLAIN", limited)))
        // With maxUsages 1, the second use of ONCE by app 111 is refused.
        assertEquals(ActivationResult.UsageLimitReached, manager.verifyActivationCode(111L, "ONCE", listOf("PLAIN", limited)))
        assertEquals(ActivationResult.Invalid, manager.verifyActivationCode(111L, "OTHER", listOf("PLAIN", limited)))
    }

    @Test
    fun usageLimitedCodeIsUsedUpPerApp() = runBlocking {
        val code = ActivationCode("USE2", ActivationCodeType.USAGE_LIMITED, maxUsages = 2)
        // Two successes use up maxUsages 2, so the third call for app 121 is refused. App 122 then
        // succeeds because its count starts at zero.
        repeat(2) { assertEquals(ActivationResult.Success, manager.verifyActivationCode(121L, "USE2", listOf(code))) }
        assertEquals(ActivationResult.UsageLimitReached, manager.verifyActivationCode(121L, "USE2", listOf(code)))
        assertEquals(ActivationResult.Success, manager.verifyActivationCode(122L, "USE2", listOf(code)))
    }

    @Test
    fun timeLimitedCodeExpiresAfterItsPeriodFromFirstUse() = runBlocking {
        // Here expiresAt is a period counted from the first use, not a clock time. First use is at
        // 1,000,000 ms, so the code expires at 1,000,000 + 172,800,000 = 173,800,000 ms.
        val code = ActivationCode("DAYS", ActivationCodeType.TIME_LIMITED, expiresAt = TimeUnit.DAYS.toMillis(2))
        assertEquals(ActivationResult.Success, manager.verifyActivationCode(131L, "DAYS", listOf(code)))
        now += TimeUnit.DAYS.toMillis(1)
        assertEquals(ActivationResult.Success, manager.verifyActivationCode(131L, "DAYS", listOf(code)))
        assertTrue(manager.getActivationStatus(131L).first())
        // At exactly first use plus two days, status is already false and the next verify returns
        // Expired, so the end of the period counts as expired.
        now += TimeUnit.DAYS.toMillis(1)
        assertFalse(manager.getActivationStatus(131L).first())
        assertEquals(ActivationResult.Expired, manager.verifyActivationCode(131L, "DAYS", listOf(code)))
    }

    @Test
    fun combinedCodeKeepsBothLimits() = runBlocking {
        val code = ActivationCode("BOTH", ActivationCodeType.COMBINED, expiresAt = 1000L, maxUsages = 1)
        // The first use at 1,000,000 ms consumes the single allowed use, so the second call is
        // refused even though the code has not expired.
        assertEquals(ActivationResult.Success, manager.verifyActivationCode(141L, "BOTH", listOf(code)))
        assertEquals(ActivationResult.UsageLimitReached, manager.verifyActivationCode(141L, "BOTH", listOf(code)))
        now += 1000L
        // At 1,001,000 ms app 142 still succeeds, because its period begins at its own first use.
        assertEquals(ActivationResult.Success, manager.verifyActivationCode(142L, "BOTH", listOf(code)))
        assertEquals(ActivationResult.Success, manager.verifyActivationCode(143L, "BOTH", listOf(code.copy(maxUsages = 5))))
        now += 1000L
        // App 143 first used the code at 1,001,000 ms. At 1,002,000 ms its 1000 ms period is over,
        // so the code is Expired even with four uses left.
        assertEquals(ActivationResult.Expired, manager.verifyActivationCode(143L, "BOTH", listOf(code.copy(maxUsages = 5))))
        assertNotEquals(code.code, manager.generateActivationCode(ActivationCodeType.COMBINED, 1000L, 1, null).code)
    }
}
