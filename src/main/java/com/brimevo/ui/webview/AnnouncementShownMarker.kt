/*
 * Records with the announcement manager that this announcement's version was shown for this app
 * id.
 */
package com.brimevo.ui.webview

internal class AnnouncementShownMarker(
    private val announcementManager: com.brimevo.core.announcement.AnnouncementManager,
    private val appId: Long,
    private val announcement: com.brimevo.data.model.Announcement
) {
    suspend fun markShown() {
        announcementManager.markAnnouncementShown(appId, announcement.version)
    }
}
