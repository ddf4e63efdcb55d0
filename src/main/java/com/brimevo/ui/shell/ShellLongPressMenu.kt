package com.brimevo.ui.shell

import android.content.ClipData
import android.content.ClipboardManager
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import com.brimevo.core.i18n.Strings
import com.brimevo.core.webview.LongPressHandler.LongPressResult
import com.brimevo.util.MediaSaver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The menu that a long press on an image, a video or a link opens at the touch point ([x], [y] in pixels); each
 * action reports its outcome as (success, message) to a toast.
 */
@Composable
internal fun ShellLongPressMenu(result: LongPressResult, x: Float, y: Float, showLongPressMenu: MutableState<Boolean>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val close = { showLongPressMenu.value = false }
    val entries = mutableListOf<Pair<String, () -> Unit>>()
    val image = (result as? LongPressResult.Image)?.url ?: (result as? LongPressResult.ImageLink)?.imageUrl
    val link = (result as? LongPressResult.Link)?.url ?: (result as? LongPressResult.ImageLink)?.linkUrl
    val video = (result as? LongPressResult.Video)?.url
    if (image != null) {
        entries += Strings.longPressSaveImage to { save(context, scope, image, Environment.DIRECTORY_PICTURES, ShellToastHandler22(context)) }
        entries += Strings.longPressCopyImageUrl to { copy(context, image, ShellToastHandler27(context)) }
    }
    if (video != null) {
        entries += Strings.longPressDownloadVideo to { save(context, scope, video, Environment.DIRECTORY_DOWNLOADS, ShellToastHandler23(context)) }
        entries += Strings.longPressCopyVideoUrl to { copy(context, video, ShellToastHandler33(context)) }
    }
    if (link != null) {
        entries += Strings.openInBrowser to { open(context, link, ShellToastHandler32(context)) }
        entries += Strings.longPressCopyLink to { copy(context, link, ShellToastHandler28(context)) }
    }
    val offset = remember(x, y) { IntOffset(x.toInt(), y.toInt()) }
    Box(Modifier.offset { offset }) {
        DropdownMenu(expanded = showLongPressMenu.value, onDismissRequest = close) {
            entries.forEach { (label, action) ->
                DropdownMenuItem(text = { Text(label) }, onClick = { close(); action() })
            }
        }
    }
}

private fun save(context: Context, scope: CoroutineScope, url: String, directory: String, onResult: (Boolean, String) -> Unit) {
    val filename = url.substringAfterLast('/').substringBefore('?').ifBlank { "download_${System.currentTimeMillis()}" }
    scope.launch {
        when (val saved = MediaSaver.saveFromUrlWithHeaders(context, url, filename, directory = directory)) {
            is MediaSaver.SaveResult.Success -> onResult(true, Strings.downloadComplete.replace("%s", filename))
            is MediaSaver.SaveResult.Error -> onResult(false, Strings.downloadFailedWithReason.replace("%s", saved.message))
        }
    }
}

private fun copy(context: Context, text: String, onResult: (Boolean, String) -> Unit) {
    context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("url", text))
    onResult(true, Strings.msgCopied)
}

private fun open(context: Context, url: String, onResult: (Boolean, String) -> Unit) {
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        .onFailure { onResult(false, Strings.unableOpenBrowser) }
}
