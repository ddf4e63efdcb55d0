package com.brimevo.ui.shell

/**
 * Finish the capturing activity
 */
internal class FinishActivityAction(
    private val activity: android.app.Activity
) : () -> Unit {
    /**
     * Ends the held activity. This action keeps a reference to it.
     */
    override fun invoke() { activity.finish() }
}
