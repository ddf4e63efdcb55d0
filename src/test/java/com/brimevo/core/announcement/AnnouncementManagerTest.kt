/*
 * Tests how AnnouncementManager decides whether an announcement is shown for an app id. It covers
 * show-once marks tied to a version, a never-show mark per app, and the launch, interval and
 * no-network triggers read from the announcement. The manager's suspending calls run under
 * runBlocking, and each test checks that marks written for one app id do not reach the next id.
 */
package com.brimevo.core.announcement

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.brimevo.data.model.Announcement
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

// The DataStore is one per process, so each test uses app ids of its own.
@RunWith(RobolectricTestRunner::class)
class AnnouncementManagerTest {
    private val manager = AnnouncementManager(ApplicationProvider.getApplicationContext())

    @Test
    fun showOnceAnnouncementShowsUntilItsVersionWasShown() = runBlocking {
        val once = Announcement(title = "News", content = "Hello", showOnce = true, version = 1)
        assertTrue(manager.shouldShowAnnouncement(201L, once))
        // The version is passed as announcementId, so after this only version 1 counts as shown
        // for app 201.
        manager.markAnnouncementShown(201L, announcementId = once.version)
        assertFalse(manager.shouldShowAnnouncement(201L, once))
        // A new version shows again; an announcement that is not show-once shows every launch.
        assertTrue(manager.shouldShowAnnouncement(201L, once.copy(version = 2)))
        assertTrue(manager.shouldShowAnnouncement(201L, once.copy(showOnce = false)))
        // App 202 has no mark, so version 1 still shows there: marks belong to one app id.
        assertTrue(manager.shouldShowAnnouncement(202L, once))
    }

    @Test
    fun neverShowHidesEveryVersion() = runBlocking {
        val announcement = Announcement(title = "News", showOnce = false)
        // showOnce is false here, so the hide comes from the never-show mark alone and not from a
        // show-once record.
        manager.markNeverShow(211L)
        assertFalse(manager.shouldShowAnnouncement(211L, announcement))
        assertFalse(manager.shouldShowAnnouncement(211L, announcement.copy(version = 9)))
        assertTrue(manager.shouldShowAnnouncement(212L, announcement))
    }

    @Test
    fun triggersDecideTheLaunch() = runBlocking {
        // A null announcement and a default-built one both stay hidden.
        assertFalse(manager.shouldShowAnnouncement(221L, null))
        assertFalse(manager.shouldShowAnnouncement(221L, Announcement()))
        val noLaunch = Announcement(title = "News", showOnce = false, triggerOnLaunch = false)
        // The launch trigger is off and no other trigger is set, so nothing makes it show.
        assertFalse(manager.shouldShowAnnouncement(221L, noLaunch))
        // A 30-minute interval shows at launch only with triggerIntervalIncludeLaunch set. The
        // same interval without that flag stays hidden.
        assertTrue(manager.shouldShowAnnouncement(221L, noLaunch.copy(triggerIntervalMinutes = 30, triggerIntervalIncludeLaunch = true)))
        assertFalse(manager.shouldShowAnnouncement(221L, noLaunch.copy(triggerIntervalMinutes = 30)))
        // The no-network trigger fires only while the active network has no internet.
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        assertFalse(manager.shouldShowAnnouncement(221L, noLaunch.copy(triggerOnNoNetwork = true)))
        // Empty capabilities on the same active network mean no internet, so the same announcement
        // now shows.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        assertTrue(manager.shouldShowAnnouncement(221L, noLaunch.copy(triggerOnNoNetwork = true)))
    }
}
