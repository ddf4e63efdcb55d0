/*
 * Exercises auto-start end to end through the app database and the AlarmManager and activity
 * shadows. A boot broadcast must open only the apps with boot start on. Saving a scheduled start
 * through MainViewModel must set an alarm at the chosen time, and firing it must open
 * WebViewActivity for that app and schedule the next alarm. AutoStartScheduler.nextStart is
 * checked directly for choosing the first chosen day and time after now. Stored apps are named
 * with the AutoStart prefix so that the cleanup after each test deletes only those.
 */
package com.brimevo.core.autostart

import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.AutoStartConfig
import com.brimevo.data.model.WebApp
import com.brimevo.data.repository.WebAppRepository
import com.brimevo.ui.viewmodel.MainViewModel
import com.brimevo.ui.webview.WebViewActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AutoStartReceiverTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val repository = WebAppRepository(AppDatabase.getInstance(application).webAppDao())
    private val alarms = shadowOf(application.getSystemService(Application.ALARM_SERVICE) as AlarmManager)
    /**
     * Every day of the week in the scheduler's numbering. The nextStart test reads 1 as Monday, 3
     * as Wednesday and 7 as Sunday.
     */
    private val everyDay = (1..7).toList()

    @After
    fun deleteStoredApps() = runBlocking {
        // Deletes by name prefix, which every app stored in this class uses, so rows from other
        // tests stay.
        repository.allWebApps.first().filter { it.name.startsWith("AutoStart ") }.forEach { repository.deleteWebApp(it) }
    }

    @Test
    fun bootOpensTheBootStartAppsOnly() {
        val onBoot = store("AutoStart Boot", AutoStartConfig(bootStartEnabled = true))
        val plain = store("AutoStart Plain", AutoStartConfig())
        application.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The broadcast reaches the receiver only when the main looper runs, so it is idled before
        // started activities are read.
        shadowOf(Looper.getMainLooper()).idle()
        val opened = startedAppIds()
        assertTrue(onBoot in opened)
        assertFalse(plain in opened)
    }

    @Test
    fun savingAScheduledStartSetsItsAlarmWhichOpensTheAppAndSetsTheNext() {
        val viewModel = MainViewModel(application)
        // Editing with null and then saving creates a new stored app, which is looked up by name
        // below.
        viewModel.startEditing(null)
        viewModel.updateEditState {
            it.copy(name = "AutoStart Timed", url = "https://timed.example",
                autoStartConfig = AutoStartConfig(scheduledStartEnabled = true, scheduledTime = "07:30", scheduledDays = everyDay))
        }
        viewModel.saveEditedApp {}
        // The save may finish later, so waitFor polls first for the row and then for the alarm
        // whose PendingIntent carries this app's id.
        val app = waitFor { runBlocking { repository.allWebApps.first() }.firstOrNull { it.name == "AutoStart Timed" } }
        val alarm = waitFor { alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.getLongExtra(WebViewActivity.EXTRA_APP_ID, -1) == app.id } }
        // Read in the default time zone, the trigger must fall at 07:30. The day is not checked,
        // because every day is chosen.
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, at.get(Calendar.MINUTE))

        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(app.id), startedAppIds())
        // single() asserts that exactly one alarm for this app is pending after the fire, which is
        // the next start.
        val next = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.getLongExtra(WebViewActivity.EXTRA_APP_ID, -1) == app.id }

        // Once its scheduled start is turned off, a pending alarm opens nothing.
        runBlocking { repository.updateWebApp(app.copy(autoStartConfig = AutoStartConfig())) }
        // The update was awaited before this fire, so the receiver reads the app with the cleared
        // config.
        alarms.fireAlarm(next)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Long>(), startedAppIds())
    }

    @Test
    fun theNextStartIsTheFirstChosenDayAtTheTime() {
        // Wednesday, 16 December 2026, 10:00.
        val now = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 16, 10, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        // Builds times in the same month as now, so each expected value is a day of that month at
        // an hour and minute.
        fun at(day: Int, hour: Int, minute: Int) =
            Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, day, hour, minute, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        val monWed = AutoStartConfig(scheduledStartEnabled = true, scheduledTime = "11:15", scheduledDays = listOf(1, 3))
        // Wednesday is a chosen day and 11:15 is still ahead of 10:00, so the start is later the
        // same day.
        assertEquals(at(16, 11, 15), AutoStartScheduler.nextStart(monWed, now))
        // 09:00 has already passed on Wednesday, so the next chosen day is Monday, five days on.
        assertEquals(at(21, 9, 0), AutoStartScheduler.nextStart(monWed.copy(scheduledTime = "09:00"), now))
        // With only day 7 chosen, the start falls on the Sunday four days on, at 09:00.
        assertEquals(at(20, 9, 0), AutoStartScheduler.nextStart(monWed.copy(scheduledTime = "09:00", scheduledDays = listOf(7)), now))
        // Scheduled start turned off, no time, or no days each give null, so no alarm can be set.
        assertNull(AutoStartScheduler.nextStart(monWed.copy(scheduledStartEnabled = false), now))
        assertNull(AutoStartScheduler.nextStart(monWed.copy(scheduledTime = null), now))
        assertNull(AutoStartScheduler.nextStart(monWed.copy(scheduledDays = emptyList()), now))
    }

    private fun store(name: String, config: AutoStartConfig) =
        runBlocking { repository.createWebApp(WebApp(name = name, url = "https://$name.example", autoStartConfig = config)) }

    /** The apps that the WebViewActivity starts since the last call opened. */
    private fun startedAppIds() = generateSequence { shadowOf(application).nextStartedActivity }
        .onEach { assertEquals(WebViewActivity::class.java.name, it.component!!.className) }
        .map { it.getLongExtra(WebViewActivity.EXTRA_APP_ID, -1) }
        .toList()

    /**
     * Tries up to 250 times, idling the main looper and sleeping 20 ms between tries. A value thus
     * gets about 250 × 20 = 5000 ms before the test fails.
     */
    private fun <T : Any> waitFor(value: () -> T?): T {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            // A non-null value leaves waitFor at once, through a non-local return out of repeat.
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("not there in time")
    }
}
