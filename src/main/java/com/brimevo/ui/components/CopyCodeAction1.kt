/*
 * Click handler that puts the activation code's text on the clipboard as an AnnotatedString, then
 * sets showCopiedToast to true through setShowCopiedToast.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.brimevo.core.activation.ActivationCode

internal class CopyCodeAction1(
    private val clipboardManager: ClipboardManager,
    private val code: ActivationCode,
    private val showCopiedToast: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        clipboardManager.setText(AnnotatedString(code.code))
        // The flag is raised only after setText returns, so it always follows the copy.
        setShowCopiedToast(showCopiedToast,true)
    }
}
