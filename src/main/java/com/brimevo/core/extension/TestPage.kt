/*
 * Supplies sample HTML pages for trying modules out. toDataUrl encodes the page's UTF-8 bytes as
 * Base64 without line breaks, so the whole page fits in one data: URL that a WebView can load
 * without a server.
 */
package com.brimevo.core.extension

import android.util.Base64
import com.brimevo.core.i18n.Strings

/** A sample page that the module test opens with the chosen modules. */
data class TestPage(val id: String, val name: String, val html: String) {
    /** The page as a data: URL, which the test's WebView loads. */
    fun toDataUrl(): String = "data:text/html;charset=utf-8;base64," + Base64.encodeToString(html.toByteArray(), Base64.NO_WRAP)

    companion object {
        // Builds new pages on each call, with names from Strings. The article page has a div of
        // class ad, twelve numbered paragraphs and an inline image. The form page has an input, a
        // textarea, a select, a button and a link.
        fun builtInPages(): List<TestPage> = listOf(
            TestPage(
                "article", Strings.testPageArticle,
                "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Article</title></head><body>" +
                    "<h1>Lorem ipsum</h1><div class=\"ad\">AD</div>" +
                    (1..12).joinToString("") { "<p>Paragraph $it: lorem ipsum dolor sit amet, consectetur adipiscing elit.</p>" } +
                    "<img src=\"data:image/gif;base64,R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==\" width=\"200\" height=\"100\"></body></html>",
            ),
            TestPage(
                "form", Strings.testPageForm,
                "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Form</title></head><body>" +
                    "<h1>Form</h1><form><input name=\"user\" placeholder=\"Name\"><br><textarea name=\"note\"></textarea><br>" +
                    "<select name=\"pick\"><option>A</option><option>B</option></select><br><button type=\"button\">OK</button></form>" +
                    "<a href=\"#top\">Link</a></body></html>",
            ),
        )
    }
}
