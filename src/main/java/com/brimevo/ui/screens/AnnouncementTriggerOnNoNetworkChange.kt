/*
 * Returns a callback that copies the announcement with triggerOnNoNetwork set to the given flag
 * and passes it on.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.Announcement
import com.brimevo.ui.viewmodel.EditState

internal fun announcementTriggerOnNoNetworkChange(
    editState: EditState,
    onAnnouncementChange: (Announcement) -> Unit
): (Boolean) -> Unit = { enabled ->
    onAnnouncementChange(editState.announcement.copy(triggerOnNoNetwork = enabled))
}
