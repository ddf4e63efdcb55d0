/*
 * Callback object that writes each received string into the held announcement-title state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AnnouncementTitleChanged(
    private val announcementTitle: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(newValue: String) {
        announcementTitle.value = newValue
    }
}
