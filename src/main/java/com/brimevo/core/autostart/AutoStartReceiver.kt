package com.brimevo.core.autostart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.WebApp
import com.brimevo.ui.webview.WebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Auto start as the apps' AutoStartConfig says. After the device boots, each app with bootStartEnabled opens in its
 * WebViewActivity and every scheduled start is set again; a scheduled start opens its app and sets the next one.
 */
class AutoStartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val dao = AppDatabase.getInstance(context).webAppDao()
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                // onReceive is synchronous, so this blocks until the read ends. first() takes the
                // current list and stops collecting.
                val apps = runBlocking(Dispatchers.IO) { dao.getAllWebApps().first() }
                // Alarms do not survive a reboot, so every app is set again. Apps with no schedule
                // get theirs cancelled.
                apps.forEach { AutoStartScheduler.schedule(context, it) }
                apps.filter { it.autoStartConfig?.bootStartEnabled == true }.forEach { open(context, it) }
            }
            ACTION_SCHEDULED_START -> {
                // The id is -1 when the extra is missing.
                val id = intent.getLongExtra(WebViewActivity.EXTRA_APP_ID, -1L)
                val app = runBlocking(Dispatchers.IO) { dao.getWebAppById(id) } ?: return
                // A schedule turned off after the alarm was set opens nothing and sets no further
                // alarm.
                if (app.autoStartConfig?.scheduledStartEnabled != true) return
                // The alarm fires once, so the next one is set before the app opens.
                AutoStartScheduler.schedule(context, app)
                open(context, app)
            }
        }
    }

    private fun open(context: Context, app: WebApp) = context.startActivity(
        Intent(context, WebViewActivity::class.java)
            .putExtra(WebViewActivity.EXTRA_APP_ID, app.id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )

    companion object {
        const val ACTION_SCHEDULED_START = "com.brimevo.action.SCHEDULED_START"
    }
}
