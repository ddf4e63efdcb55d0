package com.brimevo.ui.viewmodel

import android.app.Application
import android.net.Uri
import com.brimevo.data.model.AppType
import com.brimevo.data.model.HtmlConfig
import com.brimevo.data.model.WebApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Stores a new HTML app: the record first (for its id), then the picked files copied into the app's
 * own folder (named by the id), then the record again with the stored files and the entry file's URL.
 */
internal class CreateHtmlAppTask(
    private val model: MainViewModel,
    private val name: String,
    private val config: HtmlConfig,
    private val iconUri: Uri?,
    private val themeType: String
) {
    suspend fun run(): Long = withContext(Dispatchers.IO) {
        val application = model.getApplication<Application>()
        // The icon is saved first so that the first record already carries its path.
        val iconPath = iconUri?.let { saveHtmlIcon(application, it) }
        val id = model.createApp(
            WebApp(name = name, url = "", iconPath = iconPath, appType = AppType.HTML, htmlConfig = config, themeType = themeType)
        )
        // Cleared first so that files left under the same id do not mix into this import.
        val staging = File(application.cacheDir, "html_import/$id").apply { deleteRecursively(); mkdirs() }
        // A missing source file throws here, after the first record has already been stored.
        config.htmlFiles.forEach { File(it.path).copyTo(File(staging, it.name), overwrite = true) }
        val files = collectHtmlFiles(staging.absolutePath, application, id.toString())
        // Removed only after collectHtmlFiles has read it.
        staging.deleteRecursively()
        val entry = files.firstOrNull { it.name == config.entryFile }
        // If the record is gone by now, the id is returned with the files stored but no URL set.
        val stored = loadExistingHtmlApp(model, id) ?: return@withContext id
        persistHtmlApp(
            model,
            stored.copy(url = entry?.let { "file://${it.path}" } ?: "", htmlConfig = config.copy(htmlFiles = files))
        )
        id
    }
}
