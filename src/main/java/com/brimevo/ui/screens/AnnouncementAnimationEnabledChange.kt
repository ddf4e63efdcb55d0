/*
 * Returns a callback that copies the announcement with animationEnabled set to the given flag and
 * passes it on.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.Announcement
import com.brimevo.ui.viewmodel.EditState

internal fun announcementAnimationEnabledChange(
    editState: EditState,
    onAnnouncementChange: (Announcement) -> Unit
): (Boolean) -> Unit = { enabled ->
    onAnnouncementChange(editState.announcement.copy(animationEnabled = enabled))
}
