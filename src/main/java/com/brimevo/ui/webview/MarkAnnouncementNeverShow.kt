/*
 * Suspending helper that forwards the app id to the announcement manager's never-show marking.
 */
package com.brimevo.ui.webview

import com.brimevo.core.announcement.AnnouncementManager

/**
 * Mark announcement never show.
 */
internal suspend fun markAnnouncementNeverShow(
        manager: AnnouncementManager,
        appId: Long
) {
    manager.markNeverShow(appId)
}
