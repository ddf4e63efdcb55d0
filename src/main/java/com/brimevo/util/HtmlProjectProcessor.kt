/*
 * Checks the references inside a picked HTML project. Each HTML file is scanned for href and src
 * values and each CSS file for url() values. Every reference is sorted into remote (a suggestion),
 * in-page or inline (ignored), absolute (a warning) or local (an error when no picked file has
 * that name). Afterwards, CSS and JS files that nothing referenced are suggested as unused.
 */
package com.brimevo.util

import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.HtmlFile
import com.brimevo.data.model.HtmlFileType
import java.io.File

/** Reads the files of an HTML project and reports what would keep it from running as picked. */
object HtmlProjectProcessor {
    enum class IssueType { ERROR, WARNING }

    data class ProjectIssue(val type: IssueType, val message: String)

    data class ProjectAnalysis(val issues: List<ProjectIssue>, val suggestions: List<String>)

    /**
     * Only quoted attribute values match, so an unquoted src=logo.png is not seen.
     */
    private val attributeRef = Regex("""(?:href|src)\s*=\s*["']([^"']+)["']""", RegexOption.IGNORE_CASE)
    private val cssUrlRef = Regex("""url\(\s*["']?([^"')]+)["']?\s*\)""", RegexOption.IGNORE_CASE)

    /** Reads the HTML files (and the CSS they may pull images from) and checks every local reference against the picked files. */
    fun analyzeProject(files: List<HtmlFile>): ProjectAnalysis {
        val issues = mutableListOf<ProjectIssue>()
        val suggestions = mutableListOf<String>()
        /**
         * Files are matched by base name only, so "img/logo.png" counts as present when any picked
         * file is named logo.png, whatever its folder.
         */
        val names = files.map { it.name.substringAfterLast('/') }.toSet()
        val referenced = linkedSetOf<String>()
        for (file in files.filter { it.type == HtmlFileType.HTML || it.type == HtmlFileType.CSS }) {
            // A file that cannot be read is reported as an error and skipped, so its references
            // are neither checked nor counted as used.
            val text = runCatching { File(file.path).readText() }.getOrNull()
            if (text == null) {
                issues += ProjectIssue(IssueType.ERROR, Strings.analysisUnreadable.format(file.name))
                continue
            }
            val refs = (if (file.type == HtmlFileType.HTML) attributeRef else cssUrlRef).findAll(text).map { it.groupValues[1].trim() }
            for (ref in refs) {
                val lower = ref.lowercase()
                when {
                    lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("//") ->
                        suggestions += Strings.analysisRemoteResource.format(ref)
                    lower.startsWith("#") || lower.startsWith("data:") || lower.startsWith("javascript:") ||
                        lower.startsWith("mailto:") || lower.startsWith("tel:") -> Unit
                    // The regex catches Windows drive paths such as "c:\site\a.png", after
                    // lowercasing.
                    lower.startsWith("/") || lower.startsWith("file:") || Regex("^[a-z]:\\\\").containsMatchIn(lower) ->
                        issues += ProjectIssue(IssueType.WARNING, Strings.analysisAbsolutePath.format(ref, file.name))
                    else -> {
                        // The query and fragment are stripped before taking the last segment, so
                        // "img/logo.png?v=2#top" is checked as "logo.png".
                        val name = ref.substringBefore('?').substringBefore('#').substringAfterLast('/')
                        // A reference ending in "/" leaves no name, and continue moves on to the
                        // next reference.
                        if (name.isEmpty()) continue
                        referenced += name
                        if (name !in names) issues += ProjectIssue(IssueType.ERROR, Strings.analysisMissingFile.format(name, file.name))
                    }
                }
            }
            // Only the exact text name="viewport" counts, so single quotes or other spacing also
            // produce the suggestion.
            if (file.type == HtmlFileType.HTML && !text.contains("name=\"viewport\"", ignoreCase = true)) {
                suggestions += Strings.analysisAddViewport.format(file.name)
            }
        }
        /**
         * JS files are only ever referenced from HTML src attributes, and CSS files from HTML
         * href, so a file linked only from unreadable pages is reported as unreferenced.
         */
        for (file in files.filter { it.type == HtmlFileType.CSS || it.type == HtmlFileType.JS }) {
            val name = file.name.substringAfterLast('/')
            if (name !in referenced) suggestions += Strings.analysisUnreferencedFile.format(name)
        }
        /**
         * Suggestions are deduplicated, keeping first order. Issues are kept as they are, so one
         * missing file referenced twice is reported twice.
         */
        return ProjectAnalysis(issues, suggestions.distinct())
    }
}
