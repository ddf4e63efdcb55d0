/*
 * Collects activation status values. A true value marks the app activated and hides the activation
 * dialog. If the current web app has announcements enabled, it then asks the announcement manager
 * whether to show the announcement dialog. A false value changes nothing.
 */
package com.brimevo.ui.webview

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class WebViewScreenCollector(
    private val announcementManager: com.brimevo.core.announcement.AnnouncementManager,
    private val appId: Long,
    private val isActivated: MutableState<Boolean>,
    private val showActivationDialog: MutableState<Boolean>,
    private val webApp: MutableState<com.brimevo.data.model.WebApp?>,
    private val showAnnouncementDialog: MutableState<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            isActivated.value = true
            showActivationDialog.value = false
            // A null web app counts as not enabled.
            if (webApp.value?.announcementEnabled == true) {
                val shouldShow = announcementManager.shouldShowAnnouncement(
                    appId, webApp.value?.announcement
                )
                showAnnouncementDialog.value = shouldShow
            }
        }
    }
}
