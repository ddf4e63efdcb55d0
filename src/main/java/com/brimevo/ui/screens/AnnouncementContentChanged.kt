/*
 * Callback object that writes each received string into the held announcement-content state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AnnouncementContentChanged(
    private val announcementContent: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(newValue: String) {
        announcementContent.value = newValue
    }
}
