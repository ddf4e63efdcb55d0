/*
 * Suspend helper that records the announcement as shown through the manager, always passing -1L
 * and announcement id 1.
 */
package com.brimevo.ui.shell

import com.brimevo.core.announcement.AnnouncementManager

/**
 * 把「公告本次已呈現」寫入 [AnnouncementManager] 的 helper。
 */
internal suspend fun markAnnouncementShown(announcementManager: AnnouncementManager) {
    announcementManager.markAnnouncementShown(-1L, announcementId = 1)
}
