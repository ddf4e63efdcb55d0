/*
 * Drops the code at index and passes the shorter copy to onCodesChange; an out-of-range index
 * changes nothing.
 */
package com.brimevo.ui.screens

internal class ActivationCardRemoveCodeAction(
    private val onCodesChange: (List<String>) -> Unit,
    private val codes: List<String>,
    private val index: Int,
) : () -> Unit {

    override fun invoke() = onCodesChange(codes.filterIndexed { i, _ -> i != index })

}
