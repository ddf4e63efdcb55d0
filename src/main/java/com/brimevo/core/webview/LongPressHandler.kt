package com.brimevo.core.webview

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import org.json.JSONTokener

/** Tells what a long press at a point of a WebView hit: an image, a video, a link, an image inside a link or text. */
class LongPressHandler(private val webView: WebView) {
    /**
     * Only Image, Video, Link and ImageLink mean the press was taken; Text and None leave it to
     * the WebView.
     */
    sealed class LongPressResult {
        data class Image(val url: String) : LongPressResult()
        data class Video(val url: String) : LongPressResult()
        data class Link(val url: String) : LongPressResult()
        data class ImageLink(val imageUrl: String, val linkUrl: String) : LongPressResult()
        data object Text : LongPressResult()
        data object None : LongPressResult()
    }

    /**
     * Reports the hit of a press at ([x], [y]) (view pixels) to [onResult]. A video, which the hit test doesn't
     * know, is looked up in the page at that point. Returns whether the press is taken (not for text or nothing).
     */
    fun handleLongPress(x: Float, y: Float, onResult: (LongPressResult) -> Unit): Boolean {
        // The hit test describes the element last touched, not ([x], [y]); the coordinates feed
        // only the video lookup below.
        val hit = webView.hitTestResult
        val extra = hit.extra
        when (hit.type) {
            WebView.HitTestResult.IMAGE_TYPE -> if (extra != null) return true.also { onResult(LongPressResult.Image(extra)) }
            WebView.HitTestResult.SRC_ANCHOR_TYPE -> if (extra != null) return true.also { onResult(LongPressResult.Link(extra)) }
            WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> if (extra != null) {
                // requestFocusNodeHref puts the anchor's href into the message data under "url".
                // When it is absent, the image URL stands in for the link. The handler runs on the
                // main looper, so [onResult] comes after this method has already returned true.
                val message = Handler(Looper.getMainLooper()) { onResult(LongPressResult.ImageLink(extra, it.data.getString("url") ?: extra)); true }.obtainMessage()
                webView.requestFocusNodeHref(message)
                return true
            }
            // Returning false lets the WebView's own long press act on an input field.
            WebView.HitTestResult.EDIT_TEXT_TYPE -> return false.also { onResult(LongPressResult.Text) }
        }
        // The hit point is in view pixels and elementFromPoint wants CSS pixels. With density
        // 2.75, x = 550 becomes 200.
        val density = webView.resources.displayMetrics.density
        val script = "(function(){var e=document.elementFromPoint(${x / density},${y / density});" +
            "var v=e&&e.closest?e.closest('video'):null;return v?(v.currentSrc||v.src||''):'';})()"
        // The answer arrives later, after this method has returned false, so the caller always
        // gets false for the video case even if a video is then found.
        webView.evaluateJavascript(script) { value ->
            val url = runCatching { JSONTokener(value).nextValue() as? String }.getOrNull()
            onResult(if (url.isNullOrBlank()) LongPressResult.None else LongPressResult.Video(url))
        }
        return false
    }
}
