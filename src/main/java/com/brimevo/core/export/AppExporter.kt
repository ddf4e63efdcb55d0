package com.brimevo.core.export

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.brimevo.core.apkbuilder.ApkBuilder
import com.brimevo.core.apkbuilder.BuildResult
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AppType
import com.brimevo.data.model.WebApp
import com.brimevo.ui.webview.WebViewActivity
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The outcome of exporting an app as a template. */
sealed class ExportResult {
    data class Success(val path: String) : ExportResult()
    data class Error(val message: String) : ExportResult()
}

/** The outcome of asking the launcher for a home-screen shortcut. */
sealed class ShortcutResult {
    object Success : ShortcutResult()
    data class Pending(val message: String) : ShortcutResult()
    data class PermissionRequired(val message: String) : ShortcutResult()
    data class Error(val message: String) : ShortcutResult()
}

/**
 * Exports an app: its APK (built by ApkBuilder) or a template (its settings and files in a zip) into the
 * app's exports folder, or a pinned home-screen shortcut that opens the app in WebViewActivity.
 */
class AppExporter(private val context: Context) {
    private val apkBuilder = ApkBuilder(context)
    /**
     * Falls back to internal storage when external files are unavailable.
     */
    private val exportDir: File get() = File(context.getExternalFilesDir(null) ?: context.filesDir, "exports")

    /** Builds the app's APK and copies it into the exports folder; the result holds its path. */
    suspend fun exportApk(app: WebApp): Result<String?> =
        when (val result = apkBuilder.buildApk(app) { _, _ -> }) {
            is BuildResult.Success -> runCatching {
                // An earlier export with the same file name is overwritten; copyTo also creates
                // the folder.
                withContext(Dispatchers.IO) { result.apkFile.copyTo(File(exportDir, result.apkFile.name), overwrite = true).path }
            }
            is BuildResult.Error -> Result.failure(IllegalStateException(result.message))
        }

    /** exportApk for an app made of local HTML (an HTML or front-end project app). */
    suspend fun exportHtmlAsApk(app: WebApp): Result<String?> =
        if (app.appType == AppType.HTML || app.appType == AppType.FRONTEND) exportApk(app)
        else Result.failure(IllegalArgumentException(Strings.exportNotHtmlApp))

    /** Writes a zip of the app's settings (app.json) and its files, under the paths the APK's assets use. */
    suspend fun exportAsTemplate(app: WebApp): ExportResult = withContext(Dispatchers.IO) {
        try {
            val files = apkBuilder.assetFiles(app)
            // A missing file fails before the zip is created, so no partial template is left
            // behind.
            files.values.firstOrNull { !it.isFile }?.let { return@withContext ExportResult.Error(Strings.apkBuildFileMissing.replace("%s", it.path)) }
            val zip = File(exportDir, ApkBuilder.safeName(app.name) + "_template.zip")
            zip.parentFile?.mkdirs()
            ZipOutputStream(zip.outputStream().buffered()).use { out ->
                out.putNextEntry(ZipEntry(TEMPLATE_CONFIG))
                // The template carries no database id or category from this device.
                out.write(Gson().toJson(app.copy(id = 0, categoryId = null)).toByteArray())
                // The entries keep the same paths the APK's assets use.
                files.forEach { (path, file) ->
                    out.putNextEntry(ZipEntry(path))
                    file.inputStream().use { it.copyTo(out) }
                }
            }
            ExportResult.Success(zip.path)
        } catch (e: Exception) {
            // Falls back to the exception's class name when it has no message, so the message is
            // never null.
            ExportResult.Error(e.message ?: e.javaClass.simpleName)
        }
    }

    /** Asks the launcher to pin a shortcut (the app's icon and name) that opens the app in WebViewActivity. */
    fun createShortcut(app: WebApp): ShortcutResult {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return ShortcutResult.PermissionRequired(Strings.shortcutPermissionRequired)
        }
        val intent = Intent(context, WebViewActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .putExtra(WebViewActivity.EXTRA_APP_ID, app.id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // A missing or unreadable icon file decodes to null, and the default icon is used instead.
        val bitmap = app.iconPath?.let { BitmapFactory.decodeFile(it) }
        val icon = if (bitmap != null) IconCompat.createWithBitmap(bitmap)
        else IconCompat.createWithResource(context, android.R.drawable.sym_def_app_icon)
        // The id "app_<id>" ties each shortcut to one stored app.
        val shortcut = ShortcutInfoCompat.Builder(context, "app_${app.id}")
            .setShortLabel(app.name)
            .setIcon(icon)
            .setIntent(intent)
            .build()
        // true only means the request reached the launcher; the user confirms the pin there.
        return if (ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)) ShortcutResult.Success
        else ShortcutResult.Error(Strings.shortcutCreateFailed)
    }

    companion object {
        const val TEMPLATE_CONFIG = "app.json"
    }
}
