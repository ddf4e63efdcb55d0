/*
 * Click handler bound to one ActivationCodeType when it is constructed; invoking it writes that
 * fixed type into codeType via setCodeType.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

import com.brimevo.core.activation.ActivationCodeType

internal class SelectCodeTypeAction(
    private val type: ActivationCodeType,
    private val codeType: MutableState<ActivationCodeType>
) : () -> Unit {
    override fun invoke() {
        setCodeType(codeType,type)
    }
}
