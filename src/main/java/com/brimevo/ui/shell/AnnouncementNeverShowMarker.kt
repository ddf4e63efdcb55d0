/*
 * Forwards a never-show mark to the announcement manager, always passing -1L as the first
 * argument.
 */
package com.brimevo.ui.shell

import com.brimevo.core.announcement.AnnouncementManager

/** 把公告標記為「永遠不再顯示」。 */
internal suspend fun markNeverShow(announcementManager: AnnouncementManager) {
    announcementManager.markNeverShow(-1L)
}
