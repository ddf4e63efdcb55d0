/*
 * Click handler that copies the activation code's text to the clipboard, then marks
 * showCopiedToast true through setShowCopiedToast in that order.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.brimevo.core.activation.ActivationCode

internal class CopyCodeAction3(
    private val clipboardManager: ClipboardManager,
    private val code: ActivationCode,
    private val showCopiedToast: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        clipboardManager.setText(AnnotatedString(code.code))
        // The toast flag is only ever set to true here; nothing in this handler clears it.
        setShowCopiedToast(showCopiedToast,true)
    }
}
