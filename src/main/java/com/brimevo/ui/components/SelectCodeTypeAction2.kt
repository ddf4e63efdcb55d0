/*
 * Behaves like SelectCodeTypeAction: each instance holds one type and stores it into the shared
 * codeType through setCodeType.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

import com.brimevo.core.activation.ActivationCodeType

internal class SelectCodeTypeAction2(
    private val type: ActivationCodeType,
    private val codeType: MutableState<ActivationCodeType>
) : () -> Unit {
    override fun invoke() {
        setCodeType(codeType,type)
    }
}
