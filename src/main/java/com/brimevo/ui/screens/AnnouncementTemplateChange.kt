package com.brimevo.ui.screens

import com.brimevo.data.model.Announcement
import com.brimevo.data.model.AnnouncementTemplateType
import com.brimevo.ui.components.announcement.AnnouncementTemplate
import com.brimevo.ui.viewmodel.EditState

/**
 * Maps the selected UI template onto the stored template type by enum name.
 */
internal fun announcementTemplateChange(
    editState: EditState,
    onAnnouncementChange: (Announcement) -> Unit
): (AnnouncementTemplate) -> Unit = { template ->
    onAnnouncementChange(
        editState.announcement.copy(template = AnnouncementTemplateType.valueOf(template.name))
    )
}
