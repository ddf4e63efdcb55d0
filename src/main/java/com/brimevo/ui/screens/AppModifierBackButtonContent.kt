package com.brimevo.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Back icon slot: an IconButton that runs onBack, drawn by appModifierBackIcon.
 */
internal class AppModifierBackButtonContent(
    private val onBack: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() = IconButton(
        onClick = onBack,
        content = appModifierBackIcon,
    )

}
