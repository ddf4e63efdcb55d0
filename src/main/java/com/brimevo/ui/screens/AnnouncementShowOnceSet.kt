/*
 * Returns a no-argument callback that copies the announcement with showOnce set to true and passes
 * it on.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.Announcement
import com.brimevo.ui.viewmodel.EditState

internal fun announcementShowOnceSet(
    editState: EditState,
    onAnnouncementChange: (Announcement) -> Unit
): () -> Unit = {
    onAnnouncementChange(editState.announcement.copy(showOnce = true))
}
