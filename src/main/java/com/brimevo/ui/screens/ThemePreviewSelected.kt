/*
 * Callable that records the chosen theme type as the one to preview by writing observable Compose
 * state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.ui.theme.AppThemeType

internal class ThemePreviewSelected(private val showThemePreview: MutableState<AppThemeType?>) : (AppThemeType) -> Unit {
    override operator fun invoke(type: AppThemeType) {
        showThemePreview.value = type
    }
}
