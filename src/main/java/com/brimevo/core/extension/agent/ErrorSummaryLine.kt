/*
 * Formats one CodeError as an indented list line showing its line number and message.
 */
package com.brimevo.core.extension.agent

internal object ErrorSummaryLine : Function1<CodeError, CharSequence> {
    override fun invoke(error: CodeError): CharSequence =
        "  - 第 ${error.line} 行: ${error.message}"
}
