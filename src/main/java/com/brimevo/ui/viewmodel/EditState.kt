package com.brimevo.ui.viewmodel

import com.brimevo.core.activation.ActivationCode
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.data.model.Announcement
import com.brimevo.data.model.ApkExportConfig
import com.brimevo.data.model.AutoStartConfig
import com.brimevo.data.model.BgmConfig
import com.brimevo.data.model.SplashConfig
import com.brimevo.data.model.WebApp
import com.brimevo.data.model.WebViewConfig

/** What the edit screens show and change for the app being edited. */
data class EditState(
    val name: String = "",
    val url: String = "",
    val iconPath: String? = null,
    val splashMediaPath: String? = null,
    val splashConfig: SplashConfig = SplashConfig(),
    val webViewConfig: WebViewConfig = WebViewConfig(),
    val announcement: Announcement = Announcement(),
    val bgmEnabled: Boolean = false,
    val bgmConfig: BgmConfig = BgmConfig(),
    val showActivationDialog: Boolean = false,
    val activationEnabled: Boolean = false,
    val activationCodes: List<ActivationCode> = emptyList(),
    val announcementEnabled: Boolean = false,
    val forcedRunConfig: ForcedRunConfig = ForcedRunConfig(),
    val apkExportConfig: ApkExportConfig = ApkExportConfig(),
    val autoStartConfig: AutoStartConfig = AutoStartConfig(),
    val extensionModuleIds: List<String> = emptyList(),
)

/** The edit screen's state for a stored app. */
internal fun WebApp.toEditState() = EditState(
    name = name,
    url = url,
    iconPath = iconPath,
    splashMediaPath = splashConfig?.mediaPath,
    splashConfig = splashConfig ?: SplashConfig(),
    webViewConfig = webViewConfig,
    announcement = announcement ?: Announcement(),
    bgmEnabled = bgmEnabled,
    bgmConfig = bgmConfig ?: BgmConfig(),
    activationEnabled = activationEnabled,
    activationCodes = activationCodeList,
    announcementEnabled = announcementEnabled,
    forcedRunConfig = forcedRunConfig ?: ForcedRunConfig(),
    apkExportConfig = apkExportConfig ?: ApkExportConfig(),
    autoStartConfig = autoStartConfig ?: AutoStartConfig(),
    extensionModuleIds = extensionModuleIds,
)

/** [app] with what the edit screen changed (the splash shows while it has media); a new WEB app when [app] is null. */
internal fun EditState.toWebApp(app: WebApp?) = (app ?: WebApp(name = name, url = url)).copy(
    name = name.trim(),
    url = url.trim(),
    iconPath = iconPath,
    splashEnabled = splashMediaPath != null,
    splashConfig = splashConfig.copy(mediaPath = splashMediaPath),
    webViewConfig = webViewConfig,
    announcement = announcement,
    bgmEnabled = bgmEnabled,
    bgmConfig = bgmConfig,
    activationEnabled = activationEnabled,
    activationCodeList = activationCodes,
    announcementEnabled = announcementEnabled,
    forcedRunConfig = forcedRunConfig,
    apkExportConfig = apkExportConfig,
    autoStartConfig = autoStartConfig,
    extensionModuleIds = extensionModuleIds,
)
