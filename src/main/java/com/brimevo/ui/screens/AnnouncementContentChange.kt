/*
 * Returns a callback that copies the announcement with the new content text and passes it on.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.Announcement
import com.brimevo.ui.viewmodel.EditState

internal fun announcementContentChange(
    editState: EditState,
    onAnnouncementChange: (Announcement) -> Unit
): (String) -> Unit = {
    onAnnouncementChange(editState.announcement.copy(content = it))
}
