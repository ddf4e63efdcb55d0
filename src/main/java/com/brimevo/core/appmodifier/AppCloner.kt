/*
 * Makes a changed copy of an installed app in one of two independent ways, each reporting progress
 * as a percentage and a Strings message. createModifiedShortcut leaves the app untouched and only
 * pins a launcher entry to its launch intent. cloneAndInstall first gathers the picked files into
 * a map from asset path to source file. shellConfig then turns the AppModifyConfig into a
 * ShellConfig, and ApkBuilder packs the map and that ShellConfig into a new package file. The
 * icon's asset path is the one ICON_ASSET names in both steps.
 */
package com.brimevo.core.appmodifier

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import com.brimevo.core.apkbuilder.ApkBuilder
import com.brimevo.core.i18n.Strings
import com.brimevo.core.shell.ShellConfig
import com.brimevo.data.model.BgmConfig
import com.brimevo.data.model.SplashConfig
import com.brimevo.data.model.SplashOrientation
import com.brimevo.data.model.SplashType
import com.brimevo.util.IconStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** What the app modifier changes in an installed app: its name and icon, and the splash, activation, announcement and BGM it adds. */
data class AppModifyConfig(
    val originalApp: InstalledAppInfo,
    val newAppName: String,
    val newIconPath: String?,
    val newIconUri: Uri?,
    val splashEnabled: Boolean,
    val splashPath: String?,
    val splashType: String,
    val splashDurationSeconds: Int,
    val splashClickToSkip: Boolean,
    val splashVideoStartMs: Long,
    val splashVideoEndMs: Long,
    val splashLandscape: Boolean,
    val splashFillScreen: Boolean,
    val splashEnableAudio: Boolean,
    val activationEnabled: Boolean,
    val activationCodes: List<String>,
    val activationRequireEveryTime: Boolean,
    val announcementEnabled: Boolean,
    val announcementTitle: String,
    val announcementContent: String,
    val announcementLink: String,
    val bgmEnabled: Boolean,
    val bgmConfig: BgmConfig?,
)

/** The outcome of a modification. */
sealed class AppModifyResult {
    /**
     * Returned only by createModifiedShortcut, once the launcher has accepted the pin request.
     */
    object ShortcutSuccess : AppModifyResult()
    /**
     * apkPath is the packed file in the builder's output folder; this is returned after installApk
     * has been called.
     */
    data class CloneSuccess(val apkPath: String) : AppModifyResult()
    /**
     * A user-facing Strings text; a missing-file message has its %s replaced by the missing path.
     */
    data class Error(val message: String) : AppModifyResult()
}

/**
 * Makes a modified installed app: a launcher shortcut with the new name and icon that starts the app, or a clone of
 * its package file. The clone is packed and signed by ApkBuilder: the manifest gets the package `<package>.clone` and
 * the new name as its label, the changes go in as the ShellConfig (assets/app_config.json) with the icon, splash and
 * BGM files under assets/; then the system installer is asked to install it.
 */
class AppCloner(private val context: Context) {

    suspend fun createModifiedShortcut(config: AppModifyConfig, onProgress: (Int, String) -> Unit): AppModifyResult {
        onProgress(10, Strings.apkBuildPreparing)
        // Checked first, so no icon is decoded when the launcher cannot pin shortcuts.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) return AppModifyResult.Error(Strings.shortcutPermissionRequired)
        val app = config.originalApp
        // An app with no launcher activity has no launch intent, so it cannot get a shortcut.
        val launch = context.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: return AppModifyResult.Error(Strings.appModifierNoLaunchEntry)
        // The icon comes from the picked icon, decoded off the main thread, then the app's own
        // icon, then the system default icon. The app's own icon is used only with a positive
        // size, because converting a 0×0 drawable to a bitmap fails.
        val bitmap = withContext(Dispatchers.IO) { newIcon(config) }
            ?: app.icon?.takeIf { it.intrinsicWidth > 0 && it.intrinsicHeight > 0 }?.toBitmap()
        val icon = if (bitmap != null) IconCompat.createWithBitmap(bitmap)
        else IconCompat.createWithResource(context, android.R.drawable.sym_def_app_icon)
        // The id comes from the package name, so modifying the same app again reuses the same
        // shortcut id.
        val shortcut = ShortcutInfoCompat.Builder(context, "modified_${app.packageName}")
            .setShortLabel(config.newAppName.ifBlank { app.appName })
            .setIcon(icon)
            .setIntent(launch)
            .build()
        onProgress(100, Strings.apkBuildDone)
        // True means the launcher took the request; the user may still accept or decline the
        // shortcut.
        return if (ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)) AppModifyResult.ShortcutSuccess
        else AppModifyResult.Error(Strings.shortcutCreateFailed)
    }

    suspend fun cloneAndInstall(config: AppModifyConfig, onProgress: (Int, String) -> Unit): AppModifyResult {
        onProgress(5, Strings.apkBuildPreparing)
        val app = config.originalApp
        val source = File(app.sourceDir)
        // An app listed without a package file has an empty sourceDir, which is no file, so it
        // stops here.
        if (!source.isFile) return AppModifyResult.Error(Strings.apkBuildFileMissing.replace("%s", app.sourceDir))
        val builder = ApkBuilder(context)
        val apk = File(builder.outputDir, ApkBuilder.safeName(config.newAppName.ifBlank { app.appName }) + "_clone.apk")
        // The IO block yields an Error, or null once packing has run.
        val error = withContext(Dispatchers.IO) {
            // Keys are paths inside the clone's assets and values are source files; the key set
            // also tells shellConfig which assets exist.
            val files = linkedMapOf<String, File>()
            (config.newIconPath ?: config.newIconUri?.let { IconStorage.saveIconFromUri(context, it) })?.let { files[ICON_ASSET] = File(it) }
            // Used only when the splash is enabled and has a path, e.g. /sdcard/a/intro.mp4
            // becomes splash/intro.mp4.
            val splash = config.splashPath?.takeIf { config.splashEnabled }?.let { "splash/" + File(it).name.also { name -> files["splash/$name"] = File(it) } }
            val bgm = config.bgmConfig?.takeIf { config.bgmEnabled }?.let { bgm ->
                bgm.copy(playlist = bgm.playlist.map { item ->
                    if (item.isAsset || item.path.isBlank()) item
                    else item.copy(path = "bgm/" + File(item.path).name, isAsset = true).also { files[it.path] = File(item.path) }
                })
            }
            // Every collected file is checked before packing, so a missing one stops the build
            // before anything is written.
            val missing = files.values.firstOrNull { !it.isFile }
            if (missing != null) return@withContext AppModifyResult.Error(Strings.apkBuildFileMissing.replace("%s", missing.path))
            onProgress(30, Strings.apkBuildPacking)
            builder.pack(source, shellConfig(config, files.keys, splash, bgm), files, apk, label = config.newAppName.ifBlank { app.appName })
            null
        }
        // On error nothing is installed.
        if (error != null) return error
        onProgress(90, Strings.apkBuildDone)
        builder.installApk(apk)
        onProgress(100, Strings.apkBuildDone)
        return AppModifyResult.CloneSuccess(apk.path)
    }

    /**
     * The package name gains ".clone", e.g. com.example.notes becomes com.example.notes.clone. A
     * blank versionName becomes "1.0". iconPath is set only if the icon was collected, and the
     * splash only if an asset path was made for it.
     */
    private fun shellConfig(config: AppModifyConfig, assets: Set<String>, splashAsset: String?, bgm: BgmConfig?) = ShellConfig(
        appName = config.newAppName.ifBlank { config.originalApp.appName },
        packageName = config.originalApp.packageName + ".clone",
        versionName = config.originalApp.versionName.ifBlank { "1.0" },
        iconPath = ICON_ASSET.takeIf { it in assets },
        activationEnabled = config.activationEnabled,
        activationCodes = config.activationCodes,
        activationRequireEveryTime = config.activationRequireEveryTime,
        announcementEnabled = config.announcementEnabled,
        announcementTitle = config.announcementTitle,
        announcementContent = config.announcementContent,
        announcementLink = config.announcementLink,
        splashEnabled = splashAsset != null,
        splashConfig = splashAsset?.let {
            // Duration in seconds becomes milliseconds, e.g. 5 gives 5000. The type is VIDEO only
            // for the exact text "VIDEO"; any other text gives IMAGE.
            SplashConfig(
                durationMs = config.splashDurationSeconds * 1000,
                orientation = if (config.splashLandscape) SplashOrientation.LANDSCAPE else SplashOrientation.PORTRAIT,
                videoStartMs = config.splashVideoStartMs,
                videoEndMs = config.splashVideoEndMs,
                enableAudio = config.splashEnableAudio,
                mediaPath = it,
                type = if (config.splashType == SplashType.VIDEO.name) SplashType.VIDEO else SplashType.IMAGE,
            )
        },
        bgmEnabled = bgm != null,
        bgmConfig = bgm,
    )

    /** The picked icon (a file or a content Uri), or null. */
    private fun newIcon(config: AppModifyConfig): Bitmap? = config.newIconPath?.let { BitmapFactory.decodeFile(it) }
        ?: config.newIconUri?.let { uri -> context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }

    /**
     * ICON_ASSET links the icon's key in cloneAndInstall to iconPath in shellConfig.
     */
    private companion object {
        const val ICON_ASSET = "icon.png"
    }
}
