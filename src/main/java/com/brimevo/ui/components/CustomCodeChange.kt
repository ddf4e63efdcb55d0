/*
 * Text-field callback that stores every custom code edit through setCustomCode, without filtering.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class CustomCodeChange(
    private val customCode: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        setCustomCode(customCode,it)
    }
}
