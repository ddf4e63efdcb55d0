/*
 * A shared function object whose invocation does nothing and returns Unit.
 */
package com.brimevo.ui.theme.enhanced

internal object MidnightNoOpLambda : () -> Unit {
    override fun invoke() {}
}
