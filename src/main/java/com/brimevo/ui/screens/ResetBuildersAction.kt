/*
 * Resets both the import builder and the Node builder when invoked, the import builder first.
 */
package com.brimevo.ui.screens

// 重置状态
internal class ResetBuildersAction(
    private val importBuilder: com.brimevo.core.frontend.FrontendProjectBuilder,
    private val nodeBuilder: com.brimevo.core.linux.NodeProjectBuilder
) : () -> Unit {
    override fun invoke() {
        importBuilder.reset()
        nodeBuilder.reset()
    }
}
