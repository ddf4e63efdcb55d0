/*
 * Copy button handler: writes code.code to the clipboard as an AnnotatedString, then sets the
 * showCopiedToast flag to true via setShowCopiedToast.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.brimevo.core.activation.ActivationCode

/* 复制按钮 */

internal class CopyCodeAction2(
    private val clipboardManager: ClipboardManager,
    private val code: ActivationCode,
    private val showCopiedToast: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        clipboardManager.setText(AnnotatedString(code.code))
        // Runs after the clipboard write, so the flag never precedes the copy.
        setShowCopiedToast(showCopiedToast,true)
    }
}
