package com.brimevo.core.autostart

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.brimevo.data.model.AutoStartConfig
import com.brimevo.data.model.WebApp
import com.brimevo.ui.webview.WebViewActivity
import java.util.Calendar

/** The scheduled start of an app: an AlarmManager alarm at its AutoStartConfig's scheduledTime on its scheduledDays. */
object AutoStartScheduler {
    /** Sets [app]'s next scheduled start, or cancels the one it had while it has none. */
    fun schedule(context: Context, app: WebApp) {
        val intent = Intent(context, AutoStartReceiver::class.java)
            .setAction(AutoStartReceiver.ACTION_SCHEDULED_START)
            .putExtra(WebViewActivity.EXTRA_APP_ID, app.id)
        // The app id is the request code, so each app has one alarm intent. Setting it again
        // replaces it, and cancel finds it.
        val pending = PendingIntent.getBroadcast(
            context, app.id.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val next = nextStart(app.autoStartConfig, System.currentTimeMillis())
        // set() is inexact, so the system may deliver the start later than the set time.
        if (next == null) alarmManager.cancel(pending) else alarmManager.set(AlarmManager.RTC_WAKEUP, next, pending)
    }

    /** The first moment after [now] at the config's "HH:mm" on one of its days (1 Monday to 7 Sunday); null while off or unset. */
    fun nextStart(config: AutoStartConfig?, now: Long): Long? {
        if (config == null || !config.scheduledStartEnabled || config.scheduledDays.isEmpty()) return null
        // Parts that are not numbers are dropped, so "7:x" leaves one part and gives null.
        // Out-of-range values roll over in a lenient Calendar.
        val parts = config.scheduledTime?.split(":")?.mapNotNull { it.toIntOrNull() }
        if (parts == null || parts.size != 2) return null
        val calendar = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, parts[0])
            set(Calendar.MINUTE, parts[1])
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Eight tries cover today and the next seven days, so every weekday is reached even after
        // today's time has passed.
        repeat(8) {
            // Calendar counts Sunday 1 to Saturday 7.
            val day = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
            if (calendar.timeInMillis > now && day in config.scheduledDays) return calendar.timeInMillis
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        // This is reached only when scheduledDays holds none of 1 to 7.
        return null
    }
}
