package com.brimevo.ui.screens

import com.brimevo.data.model.Announcement
import com.brimevo.ui.viewmodel.EditState

// A blank value clears the link URL.
internal fun announcementLinkUrlChange(
    editState: EditState,
    onAnnouncementChange: (Announcement) -> Unit
): (String) -> Unit = {
    onAnnouncementChange(editState.announcement.copy(linkUrl = it.ifBlank { null }))
}
