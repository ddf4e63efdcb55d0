package com.brimevo.core.webview

import android.webkit.WebView
import org.json.JSONObject

/**
 * The long-press hit test of a runtime WebView: what lies under the finger. The WebView's own hit test answers
 * for images and links at once; for anything else a page script looks at the element at the point (a video, an
 * image inside a link, or text).
 */
class LongPressHandler {
    sealed class LongPressResult {
        data class Image(val url: String) : LongPressResult()
        data class Video(val url: String) : LongPressResult()
        data class Link(val url: String) : LongPressResult()
        data class ImageLink(val imageUrl: String, val linkUrl: String) : LongPressResult()
        data class Text(val text: String) : LongPressResult()
        object None : LongPressResult()
    }

    /** Tests the point [x], [y] (view pixels) of [webView]; true when the press is taken (an image or a link). */
    fun handleLongPress(webView: WebView, x: Float, y: Float, onResult: (LongPressResult) -> Unit): Boolean {
        val hit = webView.hitTestResult
        val extra = hit.extra.orEmpty()
        when (hit.type) {
            WebView.HitTestResult.IMAGE_TYPE -> onResult(LongPressResult.Image(extra))
            WebView.HitTestResult.SRC_ANCHOR_TYPE -> onResult(LongPressResult.Link(extra))
            else -> {
                val density = webView.resources.displayMetrics.density
                webView.evaluateJavascript(probeScript(x / density, y / density)) { json -> onResult(parse(json)) }
                return false
            }
        }
        return true
    }

    private fun probeScript(x: Float, y: Float) = """
        (function() {
          var e = document.elementFromPoint($x, $y);
          if (!e) return {};
          var a = e.closest('a'), v = e.closest('video');
          if (v) return {video: v.currentSrc || v.src || (v.querySelector('source') || {}).src || ''};
          if (e.tagName === 'IMG') return {image: e.currentSrc || e.src, link: a ? a.href : ''};
          if (a) return {link: a.href};
          return {text: (e.innerText || '').substring(0, 500)};
        })()
    """.trimIndent()

    private fun parse(json: String?): LongPressResult {
        val result = runCatching { JSONObject(json ?: "{}") }.getOrNull() ?: return LongPressResult.None
        val image = result.optString("image")
        val link = result.optString("link")
        return when {
            result.optString("video").isNotEmpty() -> LongPressResult.Video(result.optString("video"))
            image.isNotEmpty() && link.isNotEmpty() -> LongPressResult.ImageLink(image, link)
            image.isNotEmpty() -> LongPressResult.Image(image)
            link.isNotEmpty() -> LongPressResult.Link(link)
            result.optString("text").isNotBlank() -> LongPressResult.Text(result.optString("text"))
            else -> LongPressResult.None
        }
    }
}
