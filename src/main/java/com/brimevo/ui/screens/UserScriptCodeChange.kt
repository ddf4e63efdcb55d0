/*
 * Stores newly typed user-script code and resets the code error flag, so any earlier error clears
 * on every edit.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class UserScriptCodeChange(
    private val code: MutableState<String>,
    private val codeError: MutableState<Boolean>
) : (String) -> Unit {

    override fun invoke(newCode: String) {
        setUserScriptCode(code, newCode)
        setUserScriptCodeError(codeError, false)
    }
}
