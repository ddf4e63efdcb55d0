/*
 * Resets importBuilder and then nodeBuilder when invoked, the same steps as ResetBuildersAction.
 */
package com.brimevo.ui.screens

internal class ResetBuildersHandler(
    private val importBuilder: com.brimevo.core.frontend.FrontendProjectBuilder,
    private val nodeBuilder: com.brimevo.core.linux.NodeProjectBuilder
) : () -> Unit {
    override fun invoke() {
        importBuilder.reset()
        nodeBuilder.reset()
    }
}
