package com.brimevo.util

import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.HtmlFile
import com.brimevo.data.model.HtmlFileType
import com.brimevo.util.HtmlProjectProcessor.IssueType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class HtmlProjectProcessorTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun file(name: String, type: HtmlFileType, text: String) =
        HtmlFile(name, folder.newFile(name).apply { writeText(text) }.absolutePath, type)

    @Test
    fun readsTheHtmlAndNamesMissingFilesAbsolutePathsAndUnlinkedFiles() {
        val html = file(
            "index.html", HtmlFileType.HTML,
            """<html><head><link rel="stylesheet" href="css/style.css?v=2">
              <link href='/static/theme.css' rel=stylesheet><script src="https://cdn.example/lib.js"></script>
              </head><body><a href="#top">top</a><script src="app.js"></script></body></html>"""
        )
        val css = file("style.css", HtmlFileType.CSS, "body { background: url('bg.png') }")
        val js = file("extra.js", HtmlFileType.JS, "console.log(1)")

        val analysis = HtmlProjectProcessor.analyzeProject(listOf(html, css, js))

        assertEquals(
            listOf(
                IssueType.WARNING to Strings.analysisAbsolutePath.format("/static/theme.css", "index.html"),
                IssueType.ERROR to Strings.analysisMissingFile.format("app.js", "index.html"),
                IssueType.ERROR to Strings.analysisMissingFile.format("bg.png", "style.css"),
            ),
            analysis.issues.map { it.type to it.message }
        )
        assertEquals(
            listOf(
                Strings.analysisRemoteResource.format("https://cdn.example/lib.js"),
                Strings.analysisAddViewport.format("index.html"),
                Strings.analysisUnreferencedFile.format("extra.js"),
            ),
            analysis.suggestions
        )
    }

    @Test
    fun anUnreadableFileIsAnIssueAndAViewportSilencesTheHint() {
        val gone = HtmlFile("gone.html", folder.root.resolve("gone.html").path, HtmlFileType.HTML)
        val page = file("page.html", HtmlFileType.HTML, """<meta name="viewport" content="width=device-width"><img src="data:image/png;base64,AA">""")

        val analysis = HtmlProjectProcessor.analyzeProject(listOf(gone, page))

        assertEquals(listOf(Strings.analysisUnreadable.format("gone.html")), analysis.issues.map { it.message })
        assertTrue(analysis.suggestions.isEmpty())
    }
}
