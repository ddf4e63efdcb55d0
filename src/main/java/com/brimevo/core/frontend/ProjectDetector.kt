/*
 * Inspects a folder for the framework, JS entry, page and earlier build output. Every candidate
 * path is checked with isFile, so files that are missing or unreadable as JSON leave fields null
 * instead of failing.
 */
package com.brimevo.core.frontend

import org.json.JSONObject
import java.io.File

/** Reads a folder: package.json's dependencies name the framework; index.html's local script is the entry. */
object ProjectDetector {
    /**
     * Captures a script tag's src in either quote style, with attributes in any order and any
     * case.
     */
    private val scriptSrc = Regex("""<script\b[^>]*\bsrc\s*=\s*["']([^"']+)["'][^>]*>""", RegexOption.IGNORE_CASE)
    /**
     * Gives 24 candidates ordered by name, then src/ before the root, then extension: src/main.js,
     * src/main.ts, …, main.tsx, then index, then app.
     */
    private val defaultEntries = listOf("main", "index", "app").flatMap { name ->
        listOf("src/", "").flatMap { dir -> listOf("js", "ts", "jsx", "tsx").map { "$dir$name.$it" } }
    }

    fun detectProject(path: String): ProjectDetectionResult {
        val dir = File(path)
        // A package.json that fails to parse counts as absent.
        val packageJson = File(dir, "package.json").takeIf { it.isFile }?.let { runCatching { JSONObject(it.readText()) }.getOrNull() }
        val html = listOf("index.html", "public/index.html", "src/index.html").map { File(dir, it) }.firstOrNull { it.isFile }
        val dependencies = listOf("dependencies", "devDependencies").flatMap { key ->
            packageJson?.optJSONObject(key)?.keys()?.asSequence()?.toList().orEmpty()
        }
        val framework = when {
            // UNKNOWN needs both files missing; otherwise the first enum entry in declaration
            // order whose dependency is listed wins, e.g. react and preact together give REACT.
            packageJson == null && html == null -> FrontendFramework.UNKNOWN
            else -> FrontendFramework.entries.firstOrNull { it.dependency != null && it.dependency in dependencies } ?: FrontendFramework.VANILLA
        }
        // Skips remote URLs; "/x.js" resolves against the project folder, other paths against the
        // page's own folder.
        val fromHtml = html?.let { page ->
            scriptSrc.findAll(page.readText()).map { it.groupValues[1] }.filterNot { it.contains("://") || it.startsWith("//") }
                .map { src -> if (src.startsWith("/")) File(dir, src.trimStart('/')) else File(page.parentFile, src) }
                .firstOrNull { it.isFile }
        }
        val fromPackage = packageJson?.let { json -> listOf("module", "main").map { json.optString(it) }.filter { it.isNotEmpty() } }
            .orEmpty().map { File(dir, it) }.firstOrNull { it.isFile }
        val entry = fromHtml ?: fromPackage ?: defaultEntries.map { File(dir, it) }.firstOrNull { it.isFile }
        val output = listOf("dist", "build", "out").map { File(dir, it) }.firstOrNull { File(it, "index.html").isFile }
        return ProjectDetectionResult(
            framework = framework,
            projectPath = dir.absolutePath,
            hasPackageJson = packageJson != null,
            entryFile = entry?.takeIf { framework != FrontendFramework.UNKNOWN }?.absolutePath,
            htmlFile = html?.absolutePath,
            outputDir = output?.absolutePath,
        )
    }
}
