package com.brimevo.data.model

/** An app's announcement; triggerIntervalMinutes 0 means no periodic trigger. */
data class Announcement(
    val title: String = "",
    val content: String = "",
    val linkUrl: String? = null,
    val linkText: String? = null,
    val showOnce: Boolean = true,
    val template: AnnouncementTemplateType = AnnouncementTemplateType.MINIMAL,
    val showEmoji: Boolean = true,
    val animationEnabled: Boolean = true,
    val requireConfirmation: Boolean = false,
    val allowNeverShow: Boolean = true,
    val triggerOnLaunch: Boolean = true,
    val triggerOnNoNetwork: Boolean = false,
    val triggerIntervalMinutes: Int = 0,
    val triggerIntervalIncludeLaunch: Boolean = false,
    val version: Int = 1
)
