/*
 * Another no-argument callback that ignores its call and changes no state.
 */
package com.brimevo.ui.screens

object HomeScreenNoOp4 : () -> Unit {
    override fun invoke() {}
}
