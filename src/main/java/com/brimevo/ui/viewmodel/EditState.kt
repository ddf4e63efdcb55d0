package com.brimevo.ui.viewmodel

import com.brimevo.data.model.Announcement
import com.brimevo.data.model.BgmConfig
import com.brimevo.data.model.SplashConfig

/** What the edit screens show and change for the app being edited. */
data class EditState(
    val iconPath: String? = null,
    val splashMediaPath: String? = null,
    val splashConfig: SplashConfig = SplashConfig(),
    val announcement: Announcement = Announcement(),
    val bgmEnabled: Boolean = false,
    val bgmConfig: BgmConfig = BgmConfig(),
    val showActivationDialog: Boolean = false,
)
