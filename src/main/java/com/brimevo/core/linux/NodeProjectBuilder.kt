package com.brimevo.core.linux

import android.content.Context
import com.brimevo.core.frontend.BuildState
import com.brimevo.core.frontend.FrontendFramework
import com.brimevo.core.frontend.ProjectBuildStatus
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Builds a project with esbuild (found by [LinuxEnvironmentManager.esbuildPath]): the detected JS entry and all it
 * imports become dist/bundle.js (and bundle.css when styles are imported), and the project's page is copied into
 * dist/ loading the bundle in place of the entry; public/ is copied beside it.
 */
class NodeProjectBuilder(context: Context) : ProjectBuildStatus() {
    data class BuildResult(val outputPath: String, val framework: FrontendFramework?)

    private val appContext = context.applicationContext

    suspend fun buildProject(path: String): Result<BuildResult> = withContext(Dispatchers.IO) {
        // Clears the previous run's state and log.
        reset()
        tracked {
            val detection = detect(path, Strings.detectingProject)
            val entry = detection.entryFile ?: throw IOException(Strings.noEntryFile)
            val esbuild = LinuxEnvironmentManager.esbuildPath(appContext) ?: throw IOException(Strings.esbuildNotFound)
            val projectDir = File(detection.projectPath)
            // Any existing dist folder is emptied first.
            val outDir = File(projectDir, "dist").apply { deleteRecursively(); mkdirs() }
            setState(BuildState.Building("esbuild ${File(entry).relativeTo(projectDir).path}"))
            // IIFE output is a single self-running script, loaded by a plain script tag. esbuild
            // writes bundle.css beside bundle.js when CSS is imported.
            val process = ProcessBuilder(esbuild, entry, "--bundle", "--format=iife", "--outfile=${File(outDir, "bundle.js").path}")
                .directory(projectDir).redirectErrorStream(true).start()
            // Blocks until esbuild closes its output; each non-blank line goes to the log.
            process.inputStream.bufferedReader().forEachLine { if (it.isNotBlank()) log(it.trim()) }
            // The 120-second limit starts only after the output has ended.
            if (!process.waitFor(120, TimeUnit.SECONDS)) process.destroy()
            if (process.exitValue() != 0) throw IOException(Strings.buildFailed + " (esbuild ${process.exitValue()})")
            // Copied after bundling, so a public file named bundle.js or index.html replaces the
            // build's output.
            File(projectDir, "public").takeIf { it.isDirectory }?.copyRecursively(outDir, overwrite = true)
            writePage(detection.htmlFile?.let { File(it) }, File(entry), File(outDir, "index.html"), File(outDir, "bundle.css").isFile)
            setState(BuildState.Success(outDir.absolutePath))
            BuildResult(outDir.absolutePath, detection.framework)
        }
    }

    /** The project's page with the entry's script tag loading bundle.js (a plain page when there is none). */
    private fun writePage(html: File?, entry: File, target: File, hasCss: Boolean) {
        val css = if (hasCss) "<link rel=\"stylesheet\" href=\"bundle.css\">" else ""
        val script = "<script src=\"bundle.js\"></script>"
        // The fallback page offers both #app and #root as mount points.
        val page = html?.readText() ?: "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"></head><body><div id=\"app\"></div><div id=\"root\"></div></body></html>"
        // Matches the script tag whose src ends with the entry's name, for example
        // src="/src/main.js" for main.js, together with its closing tag.
        val entryTag = Regex("""<script\b[^>]*\bsrc\s*=\s*["'][^"']*${Regex.escape(entry.name)}["'][^>]*>\s*</script>""", RegexOption.IGNORE_CASE)
        val withScript = if (entryTag.containsMatchIn(page)) entryTag.replace(page, Regex.escapeReplacement(script))
            else page.replace("</body>", "$script\n</body>")
        // The CSS link goes before the first </head> only.
        target.writeText(withScript.replaceFirst("</head>", "$css</head>"))
    }
}
