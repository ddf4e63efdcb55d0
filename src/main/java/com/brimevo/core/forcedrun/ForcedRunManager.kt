package com.brimevo.core.forcedrun

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Forced-run (kiosk) mode of a runtime screen: while it runs, the system bars are hidden, the app is pinned
 * (lock task) and, with the overlay permission (full protection), brought back to the front when it is left.
 * It ends at the time its [ForcedRunConfig] gives, or through [stopForcedRunMode].
 */
class ForcedRunManager(private val context: Context) {
    /**
     * True only between startForcedRunMode and stopForcedRunMode; only those two methods set it.
     */
    private val _isActive = MutableStateFlow(false)
    val isActive: StateFlow<Boolean> = _isActive.asStateFlow()
    /**
     * Milliseconds left, refreshed about once a second while the timer runs, and 0 once stopped.
     */
    private val _remainingMs = MutableStateFlow(0L)
    val remainingMs: StateFlow<Long> = _remainingMs.asStateFlow()

    private var activity: Activity? = null
    private var timer: Job? = null
    /**
     * Registered only for full protection. When the host activity stops, this starts the host's
     * own class again with its extras, and REORDER_TO_FRONT brings that activity to the front. A
     * failed start is swallowed, so onStop never throws.
     */
    private val returnToFront = object : DefaultLifecycleObserver {
        override fun onStop(owner: LifecycleOwner) {
            val host = activity ?: return
            runCatching { host.startActivity(Intent(host, host.javaClass).putExtras(host.intent).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)) }
        }
    }

    /** Full protection brings the app back when it is left; that needs the permission to draw over other apps. */
    fun hasOverlayPermission(): Boolean = Settings.canDrawOverlays(context)

    fun overlayPermissionIntent(): Intent =
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * The rule: when forced run that starts at [now] ends (millis), or null when it does not apply now.
     * FIXED_TIME runs inside startTime..endTime on activeDays, DURATION inside accessStartTime..accessEndTime on
     * accessDays (a window whose end is not after its start runs past midnight), COUNTDOWN for countdownMinutes.
     */
    fun forcedRunEnd(config: ForcedRunConfig?, now: Long = System.currentTimeMillis()): Long? {
        // A missing or disabled config never forces a run.
        if (config == null || !config.enabled) return null
        return when (config.mode) {
            ForcedRunMode.FIXED_TIME -> windowEnd(config.startTime, config.endTime, config.activeDays, now)
            ForcedRunMode.DURATION -> windowEnd(config.accessStartTime, config.accessEndTime, config.accessDays, now)
            // Applies at any time of day. For example, countdownMinutes = 30 gives now + 1_800_000
            // ms.
            ForcedRunMode.COUNTDOWN -> now + config.countdownMinutes * 60_000L
        }
    }

    private fun windowEnd(start: String, end: String, days: List<Int>, now: Long): Long? {
        val calendar = Calendar.getInstance().apply { timeInMillis = now }
        // Minutes since local midnight, 0..1439. For example, 14:05 is 845.
        val minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        val startMinute = minutesOf(start) ?: return null
        val endMinute = minutesOf(end) ?: return null
        // Equal start and end also count as overnight, so "08:00".."08:00" covers the whole day
        // and ends at the next 08:00.
        val overnight = endMinute <= startMinute
        // The start is inclusive and the end exclusive: 09:00..17:00 holds 09:00 through 16:59.
        val inWindow = if (overnight) minute >= startMinute || minute < endMinute else minute in startMinute until endMinute
        if (!inWindow) return null
        // A window past midnight belongs to the day it started on.
        val startedYesterday = overnight && minute < endMinute
        // Calendar gives 1 = Sunday .. 7 = Saturday; this maps it to 1 = Monday .. 7 = Sunday, the
        // numbering the day lists use. For example, Sunday is (1 + 5) % 7 + 1 = 7.
        val today = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
        // (today + 5) % 7 + 1 is the day before in the same numbering. For example, Monday 1 gives
        // 7, Sunday.
        if ((if (startedYesterday) (today + 5) % 7 + 1 else today) !in days) return null
        val endDay = Calendar.getInstance().apply {
            timeInMillis = now
            // An overnight window entered before midnight ends tomorrow. For example, 22:00..06:00
            // checked at 23:00 ends at 06:00 the next day.
            if (overnight && !startedYesterday) add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, endMinute / 60)
            set(Calendar.MINUTE, endMinute % 60)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return endDay.timeInMillis
    }

    private fun minutesOf(time: String): Int? {
        // Expects "H:MM". Any part that is not an integer, or a count other than two parts,
        // returns null from minutesOf, so the window does not apply.
        val (hours, minutes) = time.split(":").map { it.trim().toIntOrNull() ?: return null }.takeIf { it.size == 2 } ?: return null
        return hours * 60 + minutes
    }

    /** Starts forced run on [activity] until [endAt]; [fullProtection] also brings the app back when it is left. */
    fun startForcedRunMode(activity: Activity, config: ForcedRunConfig, endAt: Long, fullProtection: Boolean) {
        // Replaces any earlier host; stop and the return-to-front observer act on this one.
        this.activity = activity
        if (config.blockSystemUI) {
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
                // A swipe from the edge shows the bars briefly, and they hide again afterwards.
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.systemBars())
            }
        }
        // A failure here is ignored, so forced run continues without pinning.
        if (config.blockHomeButton) runCatching { activity.startLockTask() }
        if (fullProtection) (activity as? LifecycleOwner)?.lifecycle?.addObserver(returnToFront)
        _isActive.value = true
        // Starting again cancels the earlier countdown, so only one timer ends the run.
        timer?.cancel()
        // Runs on Main because stopForcedRunMode touches the window. Only this job is kept and
        // cancelled; the scope itself is not.
        timer = CoroutineScope(Dispatchers.Main).launch {
            // An endAt already in the past skips straight to stopping.
            while (System.currentTimeMillis() < endAt) {
                _remainingMs.value = endAt - System.currentTimeMillis()
                delay(1_000)
            }
            stopForcedRunMode()
        }
    }

    /**
     * Can be called when inactive; each step does nothing without a timer or host.
     */
    fun stopForcedRunMode() {
        timer?.cancel()
        timer = null
        activity?.let { host ->
            (host as? LifecycleOwner)?.lifecycle?.removeObserver(returnToFront)
            // A failure here is ignored, as it is at start.
            runCatching { host.stopLockTask() }
            WindowCompat.getInsetsController(host.window, host.window.decorView).show(WindowInsetsCompat.Type.systemBars())
        }
        activity = null
        _remainingMs.value = 0
        _isActive.value = false
    }
}
