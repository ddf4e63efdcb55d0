package com.brimevo.core.shell

import android.content.Context
import com.brimevo.core.blacktech.BlackTechConfig
import com.brimevo.core.disguise.DisguiseConfig
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.core.isolation.IsolationConfig
import com.brimevo.data.model.AutoStartConfig
import com.brimevo.data.model.BackgroundRunExportConfig
import com.brimevo.data.model.BgmConfig
import com.brimevo.data.model.GalleryConfig
import com.brimevo.data.model.MediaConfig
import com.brimevo.data.model.SplashConfig
import com.brimevo.data.model.WebViewConfig
import com.google.gson.Gson

/**
 * The settings of an exported app: ApkBuilder writes them as JSON to assets/[ASSET_PATH] of the APK, and the
 * exported app's shell reads them back. File paths in it (icon, HTML, media, BGM) name files under assets/.
 */
data class ShellConfig(
    val appName: String = "",
    val packageName: String = "",
    val versionName: String = "1.0",
    val versionCode: Int = 1,
    /** AppType's name: "WEB", "HTML", "IMAGE", "VIDEO", "GALLERY" or "FRONTEND". */
    val appType: String = "WEB",
    val targetUrl: String = "",
    val iconPath: String? = null,
    val htmlConfig: ShellHtmlConfig = ShellHtmlConfig(),
    val mediaConfig: MediaConfig? = null,
    val galleryConfig: GalleryConfig? = null,
    val activationEnabled: Boolean = false,
    val activationCodes: List<String> = emptyList(),
    val activationRequireEveryTime: Boolean = false,
    val announcementEnabled: Boolean = false,
    val announcementTitle: String = "",
    val announcementContent: String = "",
    val announcementLink: String = "",
    val announcementShowOnce: Boolean = true,
    val adBlockEnabled: Boolean = false,
    val adBlockRules: List<String> = emptyList(),
    val webViewConfig: WebViewConfig = WebViewConfig(),
    val splashEnabled: Boolean = false,
    val splashConfig: SplashConfig? = null,
    val bgmEnabled: Boolean = false,
    val bgmConfig: BgmConfig? = null,
    val themeType: String = "AURORA",
    val extensionModuleIds: List<String> = emptyList(),
    val embeddedExtensionModules: List<ExtensionModule> = emptyList(),
    val autoStartConfig: AutoStartConfig? = null,
    val forcedRunConfig: ForcedRunConfig? = null,
    val blackTechConfig: BlackTechConfig? = null,
    val disguiseConfig: DisguiseConfig? = null,
    val isolationConfig: IsolationConfig = IsolationConfig.DISABLED,
    val backgroundRunEnabled: Boolean = false,
    val backgroundRunConfig: BackgroundRunExportConfig = BackgroundRunExportConfig()
) {
    // The writer and the reader both take the file name from this constant, so changing it moves
    // the config for both sides at once.
    companion object {
        /**
         * runCatching turns a missing asset, unreadable JSON and any other failure alike into
         * null, so a caller can't tell them apart. Gson also yields null for an empty file. Every
         * parameter has a default, so Kotlin gives the class a no-argument constructor, and a key
         * absent from the JSON keeps its default. A JSON null still lands in a non-null field.
         */
        const val ASSET_PATH = "app_config.json"

        /** The config packed into this APK's assets, or null in an APK that holds none (this app itself). */
        fun load(context: Context): ShellConfig? =
            runCatching { context.assets.open(ASSET_PATH).reader().use { Gson().fromJson(it, ShellConfig::class.java) } }.getOrNull()
    }
}

/** An HTML or front-end app's entry page (under assets/html/) and its WebView switches. */
data class ShellHtmlConfig(
    val entryFile: String = "index.html",
    val enableJavaScript: Boolean = true,
    val enableLocalStorage: Boolean = true,
    val landscapeMode: Boolean = false
) {
    /** The entry page, or index.html when none is set. */
    val validEntryFile: String get() = entryFile.ifBlank { "index.html" }
}
