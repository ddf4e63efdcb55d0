/*
 * Dismisses the dialog, then opens the AI generator, always in that order.
 */
package com.brimevo.ui.components

internal class IconLibraryDialogDismissAndOpenAi(
    private val onDismiss: () -> Unit,
    private val onOpenAiGenerator: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onOpenAiGenerator()
    }
}
