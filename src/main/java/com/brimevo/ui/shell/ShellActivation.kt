/*
 * Runs the activation flow. The entered code is checked against the codes in the shell config; on
 * success, activation is recorded, the activation dialog closes, and the configured announcement
 * may be shown. showShellAnnouncement can also be called on its own with the same checks.
 */
package com.brimevo.ui.shell

import androidx.compose.runtime.MutableState

import com.brimevo.core.activation.ActivationManager
import com.brimevo.core.activation.ActivationResult
import com.brimevo.core.announcement.AnnouncementManager
import com.brimevo.core.shell.ShellConfig
import com.brimevo.data.model.Announcement

/**
 * Shell 激活驗證與公告顯示的核心流程。
 *
 * 驗證成功後標記已激活、關閉激活對話框，並按需顯示公告。
 */
suspend fun activateShell(
    activationManager: ActivationManager,
    code: String,
    config: ShellConfig,
    announcementManager: AnnouncementManager,
    isActivated: MutableState<Boolean>,
    showActivationDialog: MutableState<Boolean>,
    showAnnouncementDialog: MutableState<Boolean>
) {
    // Any result other than Success leaves every passed state unchanged, so nothing in the UI
    // moves on a failed code.
    val result = activationManager.verifyActivationCode(-1L, code, config.activationCodes)
    if (result is ActivationResult.Success) {
        isActivated.value = true
        showActivationDialog.value = false

        // This runs only after activation is recorded. If the announcement is disabled or
        // untitled, the announcement flag keeps whatever value it had.
        showShellAnnouncement(config, announcementManager, showAnnouncementDialog)
    }
}

/** The announcement that [config] packs. */
internal fun shellAnnouncement(config: ShellConfig) = Announcement(
    title = config.announcementTitle,
    content = config.announcementContent,
    linkUrl = config.announcementLink.ifEmpty { null },
    showOnce = config.announcementShowOnce
)

/** Shows the packed announcement when it is on, has a title and is due (the same -1L as the activation). */
internal suspend fun showShellAnnouncement(config: ShellConfig, announcementManager: AnnouncementManager, showAnnouncementDialog: MutableState<Boolean>) {
    // Both checks must pass before the manager is asked; otherwise showAnnouncementDialog keeps
    // its previous value instead of being set to false.
    if (config.announcementEnabled && config.announcementTitle.isNotEmpty()) {
        // The flag mirrors the manager's verdict, so a false answer also hides a dialog that was
        // already open.
        showAnnouncementDialog.value = announcementManager.shouldShowAnnouncement(-1L, shellAnnouncement(config))
    }
}
