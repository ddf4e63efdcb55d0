package com.brimevo.ui.screens

/**
 * Does nothing. Use it wherever a () -> Unit callback is required.
 */
object HomeScreenNoOp : () -> Unit {
    override fun invoke() {}
}
