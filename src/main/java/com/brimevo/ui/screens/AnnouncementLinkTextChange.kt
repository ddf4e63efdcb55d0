package com.brimevo.ui.screens

import com.brimevo.data.model.Announcement
import com.brimevo.ui.viewmodel.EditState

// A blank value clears the link text.
internal fun announcementLinkTextChange(
    editState: EditState,
    onAnnouncementChange: (Announcement) -> Unit
): (String) -> Unit = {
    onAnnouncementChange(editState.announcement.copy(linkText = it.ifBlank { null }))
}
