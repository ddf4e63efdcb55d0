/*
 * Compose effect cleanup that, when disposed, releases the background-music player first and then
 * stops the announcement manager's network monitoring.
 */
package com.brimevo.ui.webview

import androidx.compose.runtime.DisposableEffectResult
import com.brimevo.core.announcement.AnnouncementManager
import com.brimevo.core.bgm.BgmPlayer

/**
 * BGM & Announcement 清理效果
 */
class BgmAnnouncementDisposable(
    private val bgmPlayer: BgmPlayer,
    private val announcementManager: AnnouncementManager
) : DisposableEffectResult {
    override fun dispose() {
        bgmPlayer.release()
        announcementManager.stopNetworkMonitoring()
    }
}
