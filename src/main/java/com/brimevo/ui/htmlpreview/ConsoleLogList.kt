/*
 * Supplies lazy-list content that shows each console log entry as a ConsoleLogItem. All rows share
 * one selection state, so at most one entry is selected at a time, and any row can copy its
 * message to the clipboard.
 */
package com.brimevo.ui.htmlpreview

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import java.text.SimpleDateFormat

class ConsoleLogList(private val consoleMessages: List<ConsoleLogEntry>, private val timeFormat: SimpleDateFormat, private val selectedMessage: MutableState<ConsoleLogEntry?>, private val clipboardManager: ClipboardManager, private val context: Context) : (LazyListScope) -> Unit {
    
    /**
     * Because the class is a (LazyListScope) -> Unit, an instance can be passed directly as list
     * content. Tapping the selected row clears the shared state to null, and tapping any other row
     * selects it instead.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        // Console log entries
        lazyListScope.items(consoleMessages) { entry ->
            ConsoleLogItem(
                entry,
                timeFormat,
                selectedMessage.value == entry,
                remember(entry) {
                    { selectedMessage.value = if (selectedMessage.value == entry) null else entry }
                },
                {
                    // Only the message text goes to the clipboard, not the timestamp; a short
                    // toast then confirms the copy.
                    clipboardManager.setText(AnnotatedString(entry.message))
                    Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
                }
            )
        }
    }
}
