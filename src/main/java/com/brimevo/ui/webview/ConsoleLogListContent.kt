/*
 * Supplies the body of a lazy list as an object of type (LazyListScope) -> Unit, so it can stand
 * in for a content lambda. Invoking it adds one item per console entry. Each item is drawn by
 * ConsoleLogItem and given a copy callback that puts that entry's message on the clipboard and
 * shows a short toast.
 */
package com.brimevo.ui.webview

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.brimevo.core.i18n.Strings

import java.text.SimpleDateFormat

/**
 * Scrollable list of console log entries.
 *
 * Each message item can be copied to the clipboard with a toast confirmation.
 */
internal class ConsoleLogListContent(
    private val consoleMessages: List<ConsoleLogEntry>,
    private val timeFormat: SimpleDateFormat,
    private val clipboardManager: ClipboardManager,
    private val context: Context
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Items are addressed by position with no key, and the count comes from the stored list at
        // the time invoke runs.
        lazyListScope.items(consoleMessages.size) { index ->
            val entry = consoleMessages[index]
            // Copying takes only the message text, not the entry's timestamp or level.
            ConsoleLogItem(
                entry = entry,
                timeFormat = timeFormat,
                onCopy = {
                    clipboardManager.setText(AnnotatedString(entry.message))
                    Toast.makeText(context, Strings.msgCopied, Toast.LENGTH_SHORT).show()
                }
            )
        }
    }
}
