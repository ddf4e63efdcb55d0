/*
 * Settings read by ForcedRunManager: forcedRunEnd picks from mode which time fields apply, and the
 * block flags choose what startForcedRunMode hides or pins.
 */
package com.brimevo.core.forcedrun

/** Kiosk-style forced-run settings; times are "HH:mm", days 1 (Monday) to 7 (Sunday). */
data class ForcedRunConfig(
    val enabled: Boolean = false,
    val mode: ForcedRunMode = ForcedRunMode.FIXED_TIME,
    val startTime: String = "08:00",
    val endTime: String = "18:00",
    val activeDays: List<Int> = listOf(1, 2, 3, 4, 5, 6, 7),
    val countdownMinutes: Int = 30,
    val accessStartTime: String = "08:00",
    val accessEndTime: String = "18:00",
    val accessDays: List<Int> = listOf(1, 2, 3, 4, 5, 6, 7),
    val blockSystemUI: Boolean = true,
    val blockBackButton: Boolean = true,
    val blockHomeButton: Boolean = true,
    val showCountdown: Boolean = true,
    val allowEmergencyExit: Boolean = false,
    val emergencyPassword: String = ""
)

/**
 * FIXED_TIME uses startTime, endTime and activeDays; DURATION uses the access fields; COUNTDOWN
 * runs countdownMinutes from the start.
 */
enum class ForcedRunMode { FIXED_TIME, COUNTDOWN, DURATION }
