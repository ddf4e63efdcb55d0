/*
 * Switch callback that writes the new checked state into useCustomCode via setUseCustomCode.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class UseCustomCodeToggle(
    private val useCustomCode: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        setUseCustomCode(useCustomCode,it)
    }
}
