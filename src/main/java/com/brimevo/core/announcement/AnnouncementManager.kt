package com.brimevo.core.announcement

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.brimevo.data.model.Announcement
import kotlinx.coroutines.flow.first

private val Context.announcementDataStore: DataStore<Preferences> by preferencesDataStore(name = "announcement")

/**
 * Decides when an app's announcement shows, keeps per app the version last shown and "never show again",
 * and watches the network for the no-network trigger.
 */
class AnnouncementManager(context: Context) {
    private val dataStore = context.applicationContext.announcementDataStore
    private val connectivityManager = context.applicationContext.getSystemService(ConnectivityManager::class.java)
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * For a launch: false without an announcement or any text, after "never show", or for a show-once announcement
     * whose version was shown. Otherwise it shows with the launch trigger, an interval trigger that includes the
     * launch, or the no-network trigger while there is no network.
     */
    suspend fun shouldShowAnnouncement(appId: Long, announcement: Announcement?): Boolean {
        if (announcement == null || (announcement.title.isBlank() && announcement.content.isBlank())) return false
        val prefs = dataStore.data.first()
        if (prefs[neverShowKey(appId)] == true) return false
        if (announcement.showOnce && (prefs[shownVersionKey(appId)] ?: 0) >= announcement.version) return false
        val intervalWithLaunch = announcement.triggerIntervalMinutes > 0 && announcement.triggerIntervalIncludeLaunch
        return announcement.triggerOnLaunch || intervalWithLaunch || (announcement.triggerOnNoNetwork && !isNetworkAvailable())
    }

    suspend fun markAnnouncementShown(appId: Long, announcementId: Int) {
        dataStore.edit { prefs ->
            prefs[shownVersionKey(appId)] = announcementId
        }
    }

    suspend fun markNeverShow(appId: Long) {
        dataStore.edit { it[neverShowKey(appId)] = true }
    }

    fun isNetworkAvailable(): Boolean {
        val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Calls [onNetworkLost] each time the device loses its network, until [stopNetworkMonitoring]. */
    fun startNetworkMonitoring(onNetworkLost: () -> Unit) {
        stopNetworkMonitoring()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) = onNetworkLost()
        }
        connectivityManager?.registerDefaultNetworkCallback(callback)
        networkCallback = callback
    }

    fun stopNetworkMonitoring() {
        networkCallback?.let { runCatching { connectivityManager?.unregisterNetworkCallback(it) } }
        networkCallback = null
    }

    private fun neverShowKey(appId: Long) = booleanPreferencesKey("never_show_$appId")
    private fun shownVersionKey(appId: Long) = intPreferencesKey("shown_version_$appId")
}
