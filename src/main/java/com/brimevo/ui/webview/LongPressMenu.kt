/*
 * Turns a LongPressResult into a dropdown of actions placed at the touch point and runs them
 * through LongPressActions. Each menu item first closes the menu through the shared expanded
 * state, then calls its action with a toast handler chosen for that result kind. Saving goes
 * through MediaSaver inside the caller's scope, while copying and opening run at once in the click
 * handler.
 */
package com.brimevo.ui.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.IntOffset
import com.brimevo.core.i18n.Strings
import com.brimevo.core.webview.LongPressHandler.LongPressResult
import com.brimevo.util.MediaSaver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The menu a long press on an image, video or link opens at the touch point; each action reports in a toast.
 * A save runs in the screen's [scope], as the menu leaves the composition when it closes.
 */
@Composable
internal fun LongPressMenu(result: LongPressResult, x: Float, y: Float, expanded: MutableState<Boolean>, scope: CoroutineScope) {
    val context = LocalContext.current
    val actions = LongPressActions(context, scope, LocalClipboardManager.current)
    // Clears expanded before the action runs, so a slow save never keeps the menu open.
    @Composable
    fun item(label: String, action: () -> Unit) = DropdownMenuItem(text = { Text(label) }, onClick = {
        expanded.value = false
        action()
    })
    // x and y are pixel offsets truncated to whole pixels, e.g. 120.9 becomes 120.
    Box(Modifier.offset { IntOffset(x.toInt(), y.toInt()) }) {
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            when (result) {
                is LongPressResult.Image -> {
                    item(Strings.saveImage) { actions.save(result.url, Environment.DIRECTORY_PICTURES, SaveImageResultToast(context)) }
                    item(Strings.copyLink) { actions.copy(result.url, CopyImageUrlResultToast(context)) }
                }
                is LongPressResult.Video -> {
                    item(Strings.downloadVideo) { actions.save(result.url, Environment.DIRECTORY_DOWNLOADS, DownloadVideoResultToast(context)) }
                    item(Strings.copyLink) { actions.copy(result.url, CopyVideoUrlResultToast(context)) }
                }
                is LongPressResult.Link -> {
                    item(Strings.copyLink) { actions.copy(result.url, CopyLinkResultToast(context)) }
                    item(Strings.openInBrowser) { actions.open(result.url, OpenLinkResultToast(context)) }
                }
                is LongPressResult.ImageLink -> {
                    // For an image inside a link, saving uses the image's URL, while copy and open
                    // use the link's URL.
                    item(Strings.saveImage) { actions.save(result.imageUrl, Environment.DIRECTORY_PICTURES, SaveLinkedImageResultToast(context)) }
                    item(Strings.copyLink) { actions.copy(result.linkUrl, CopyImageLinkResultToast(context)) }
                    item(Strings.openInBrowser) { actions.open(result.linkUrl, OpenImageLinkResultToast(context)) }
                }
                // Text and None add no items, so the menu has nothing to show.
                LongPressResult.Text, LongPressResult.None -> {}
            }
        }
    }
}

/** What the menu's items do; each reports (success, message) to its toast handler. */
internal class LongPressActions(private val context: Context, private val scope: CoroutineScope, private val clipboard: ClipboardManager) {
    fun save(url: String, directory: String, onResult: (Boolean, String) -> Unit) {
        // The name is the last path segment without its query: .../photo.jpg?w=200 gives
        // photo.jpg, and a URL ending in / gives a blank name that falls back to media_ plus the
        // current millis.
        val filename = url.substringAfterLast('/').substringBefore('?').ifBlank { "media_${System.currentTimeMillis()}" }
        scope.launch {
            // The handler gets true with the saved path or false with the error's message, once
            // the save has finished.
            when (val saved = MediaSaver.saveFromUrlWithHeaders(context, url, filename, directory = directory)) {
                is MediaSaver.SaveResult.Success -> onResult(true, Strings.downloadComplete.format(saved.path))
                is MediaSaver.SaveResult.Error -> onResult(false, Strings.downloadFailedWithReason.format(saved.message))
            }
        }
    }

    /**
     * Reports success right after setting the clipboard; no check is made.
     */
    fun copy(text: String, onResult: (Boolean, String) -> Unit) {
        clipboard.setText(AnnotatedString(text))
        onResult(true, Strings.msgCopied)
    }

    fun open(url: String, onResult: (Boolean, String) -> Unit) {
        // NEW_TASK lets the start work from a context that is not an Activity; a failure, such as
        // no app for the URL, reports false, while success reports nothing.
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            .onFailure { onResult(false, Strings.failed) }
    }
}
