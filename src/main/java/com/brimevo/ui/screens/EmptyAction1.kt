/*
 * A singleton no-op callback; invoking it does nothing and returns Unit.
 */
package com.brimevo.ui.screens

/**
 * HomeScreen 中的空回调。
 */
private object EmptyAction1 : () -> Unit {
    override fun invoke() { }
}
