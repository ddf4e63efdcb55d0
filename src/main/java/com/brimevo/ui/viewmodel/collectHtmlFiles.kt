/*
 * Walks a build output directory, copies each regular file into per-project storage through
 * HtmlStorage, and returns HtmlFile entries typed by extension. A file is left out of the list
 * when its save returns null.
 */
package com.brimevo.ui.viewmodel

import android.app.Application

import com.brimevo.data.model.HtmlFile
import com.brimevo.data.model.HtmlFileType
import com.brimevo.util.HtmlStorage

import java.io.File

internal fun collectHtmlFiles(
    outputPath: String,
    application: Application,
    projectId: String,
): MutableList<HtmlFile> {
    val outputDir = File(outputPath)
    // Throws a plain Exception if the path is missing or is a file, so callers must catch it.
    if (!outputDir.exists() || !outputDir.isDirectory) {
        throw Exception("Build output directory not found: $outputPath")
    }

    val htmlFiles = mutableListOf<HtmlFile>()
    outputDir.walkTopDown().forEach { file ->
        if (!file.isFile) {
            return@forEach
        }
        // A path relative to the output root, such as css/site.css, keeps the subfolder layout and
        // also becomes the entry's name.
        val relativePath = file.relativeTo(outputDir).path
        val extractedPath = HtmlStorage.saveFromTempFile(
            context = application,
            tempPath = file.absolutePath,
            relativePath = relativePath,
            projectId = projectId,
        )
        if (extractedPath != null) {
            // Extensions are matched without regard to case, so INDEX.HTM counts as HTML. Anything
            // unmatched is OTHER.
            val fileType = when {
                file.name.endsWith(".html", ignoreCase = true) -> HtmlFileType.HTML
                file.name.endsWith(".htm", ignoreCase = true) -> HtmlFileType.HTML
                file.name.endsWith(".css", ignoreCase = true) -> HtmlFileType.CSS
                file.name.endsWith(".js", ignoreCase = true) -> HtmlFileType.JS
                else -> HtmlFileType.OTHER
            }
            htmlFiles.add(
                HtmlFile(
                    name = relativePath,
                    path = extractedPath,
                    type = fileType,
                )
            )
        }
    }
    return htmlFiles
}
