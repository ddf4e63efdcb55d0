/*
 * Returns a callback that copies the announcement with the new title text and passes it on.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.Announcement
import com.brimevo.ui.viewmodel.EditState

internal fun announcementTitleChange(
    editState: EditState,
    onAnnouncementChange: (Announcement) -> Unit
): (String) -> Unit = {
    onAnnouncementChange(editState.announcement.copy(title = it))
}
