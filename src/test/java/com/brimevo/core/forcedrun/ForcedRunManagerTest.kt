/*
 * Checks ForcedRunManager.forcedRunEnd, which takes a config and a current time and returns the
 * epoch milliseconds at which the active forced run ends, or null when no run is active. Every
 * instant comes from at(), so the given times and the expected ends fall on the same base day and
 * time zone, and they differ only by the hours, minutes and day offsets shown.
 */
package com.brimevo.core.forcedrun

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ForcedRunManagerTest {
    private val manager = ForcedRunManager(ApplicationProvider.getApplicationContext())

    /** Wednesday 2026-12-09 (day 3) at [hour]:[minute], plus [days]. */
    private fun at(hour: Int, minute: Int = 0, days: Int = 0) = Calendar.getInstance().apply {
        set(2026, Calendar.DECEMBER, 9 + days, hour, minute, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun fixedTimeRunsInsideItsWindowOnItsDaysUntilItsEnd() {
        // activeDays holds day 3, the weekday that at() starts from. The window's end is
        // exclusive: 18:00 itself gives null. The next day, day 4, also gives null, as does the
        // same config with enabled set to false.
        val config = ForcedRunConfig(enabled = true, startTime = "08:00", endTime = "18:00", activeDays = listOf(3))
        assertEquals(at(18), manager.forcedRunEnd(config, at(9, 30)))
        assertNull(manager.forcedRunEnd(config, at(18)))
        assertNull(manager.forcedRunEnd(config, at(9, 30, days = 1)))
        assertNull(manager.forcedRunEnd(config.copy(enabled = false), at(9, 30)))
    }

    @Test
    fun aWindowPastMidnightBelongsToTheDayItStarted() {
        // The DURATION access window runs from 22:00 to 06:00 and so crosses midnight. At 23:00,
        // and at 02:00 on the next day, the run ends at 06:00 on the next day. 02:00 on the base
        // day gives null, because that window began on day 2, which is not in accessDays.
        val config = ForcedRunConfig(enabled = true, mode = ForcedRunMode.DURATION, accessStartTime = "22:00", accessEndTime = "06:00", accessDays = listOf(3))
        assertEquals(at(6, days = 1), manager.forcedRunEnd(config, at(23)))
        assertEquals(at(6, days = 1), manager.forcedRunEnd(config, at(2, days = 1)))
        assertNull(manager.forcedRunEnd(config, at(2)))
    }

    @Test
    fun countdownRunsForItsMinutesFromTheStart() {
        // The given time is taken as the start of the countdown: 10:00 plus 45 minutes gives
        // 10:45.
        val config = ForcedRunConfig(enabled = true, mode = ForcedRunMode.COUNTDOWN, countdownMinutes = 45)
        assertEquals(at(10, 45), manager.forcedRunEnd(config, at(10)))
    }
}
