package com.brimevo.ui.shell

/**
 * Finish the capturing activity
 */
private class FinishActivityAction(
    private val activity: android.app.Activity
) : () -> Unit {
    override fun invoke() { activity.finish() }
}
