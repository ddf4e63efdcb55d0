/*
 * Walks a build output directory and passes each file to HtmlStorage under the given project id.
 * It returns an HtmlFile record for each file that storage accepts, tagged by its extension. Files
 * for which the save returns null are left out of the result.
 */
package com.brimevo.ui.viewmodel

import android.app.Application

import com.brimevo.data.model.HtmlFile
import com.brimevo.data.model.HtmlFileType
import com.brimevo.util.HtmlStorage

import java.io.File

class SaveFrontendAppFilesTask(
    private val outputPath: String,
    private val context: Application,
    private val projectId: String
) {

    suspend fun run(): List<HtmlFile> {
        val projectDir = File(outputPath)
        // If the path is missing or is a plain file, this throws before anything is saved.
        if (!projectDir.exists() || !projectDir.isDirectory) {
            throw Exception("Build output directory not found: $outputPath")
        }

        val htmlFiles = mutableListOf<HtmlFile>()

        projectDir.walkTopDown().forEach { file ->
            if (file.isFile) {
                val relativePath = file.relativeTo(projectDir).path
                val safePath = HtmlStorage.saveFromTempFile(context, file.absolutePath, relativePath, projectId)
                if (safePath != null) {
                    val fileName = file.name
                    // The extension check ignores case, and anything that is not HTML, CSS or JS
                    // becomes OTHER.
                    val type = when {
                        fileName.endsWith(".html", ignoreCase = true) ||
                                fileName.endsWith(".htm", ignoreCase = true) -> HtmlFileType.HTML
                        fileName.endsWith(".css", ignoreCase = true) -> HtmlFileType.CSS
                        fileName.endsWith(".js", ignoreCase = true) -> HtmlFileType.JS
                        else -> HtmlFileType.OTHER
                    }
                    htmlFiles.add(HtmlFile(relativePath, safePath, type))
                }
            }
        }

        return htmlFiles
    }
}
