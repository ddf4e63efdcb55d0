/*
 * Click handler that removes one activation code by position and reports the shortened list
 * through onCodesChange.
 */
package com.brimevo.ui.components

import com.brimevo.core.activation.ActivationCode

internal class RemoveActivationCodeAction(
    private val onCodesChange: (List<ActivationCode>) -> Unit,
    private val activationCodes: List<ActivationCode>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // filterIndexed builds a new list. Index 1 of [A,B,C] gives [A,C], and an out-of-range
        // index gives an equal copy.
        onCodesChange(activationCodes.filterIndexed { i, _ -> i != index })
    }
}
