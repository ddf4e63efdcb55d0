/*
 * Wraps the project form card as a composable lambda over AnimatedVisibilityScope, so it fits
 * where animated content is expected; the scope is ignored and the three constructor values pass
 * straight to ProjectFormCardBody.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.brimevo.ui.components.EnhancedElevatedCard

/**
 * Full-width card holding the project name and app icon form.
 */
internal class ProjectFormCardContent(
    private val projectNameState: MutableState<String>,
    private val appIconState: MutableState<Uri?>,
    private val iconPickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The body is rebuilt from the same three values each time this composes and is passed as
        // the card's content.
        EnhancedElevatedCard(
            modifier = Modifier.fillMaxWidth(),
            content = ProjectFormCardBody(projectNameState, appIconState, iconPickerLauncher)
        )
    }
}
