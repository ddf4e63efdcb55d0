package com.brimevo.data.model

/** scheduledTime is "HH:mm"; scheduledDays are 1 (Monday) to 7 (Sunday). */
data class AutoStartConfig(
    val bootStartEnabled: Boolean = false,
    val scheduledStartEnabled: Boolean = false,
    val scheduledTime: String? = null,
    val scheduledDays: List<Int> = emptyList()
)
