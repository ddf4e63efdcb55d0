package com.brimevo.ui.webview

import android.webkit.ConsoleMessage

enum class ConsoleLevel { LOG, DEBUG, INFO, WARNING, ERROR }

/** One line of the runtime's console panel. */
data class ConsoleLogEntry(
    val level: ConsoleLevel,
    val message: String,
    val source: String,
    val line: Int,
    val timestamp: Long
)

/** The console panel's entry for a message that the page's console hook reported. */
internal fun ConsoleMessage.toLogEntry() = ConsoleLogEntry(
    level = when (messageLevel()) {
        /**
         * Only these levels keep a name; TIP shows as INFO, and LOG and any other level fall
         * through to LOG.
         */
        ConsoleMessage.MessageLevel.ERROR -> ConsoleLevel.ERROR
        ConsoleMessage.MessageLevel.WARNING -> ConsoleLevel.WARNING
        ConsoleMessage.MessageLevel.DEBUG -> ConsoleLevel.DEBUG
        /**
         * The timestamp below is taken when the message is converted, not when the page logged it.
         */
        ConsoleMessage.MessageLevel.TIP -> ConsoleLevel.INFO
        else -> ConsoleLevel.LOG
    },
    message = message().orEmpty(),
    source = sourceId().orEmpty(),
    line = lineNumber(),
    timestamp = System.currentTimeMillis()
)
