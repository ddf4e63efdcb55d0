/*
 * Draws the extended floating button for manual creation, shaped as content for an
 * animated-visibility block. Clicking it collapses the caller's shared fab-expanded state before
 * calling the editor callback with a null argument. It uses the tertiary container colour,
 * matching the 12dp bottom padding used by the AI button.
 */
package com.brimevo.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brimevo.R

internal class EditorFabContent(
    private val onNavigateToEditor: (String?) -> Unit,
    private val fabExpanded: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        ExtendedFloatingActionButton(
            onClick = {
                fabExpanded.value = false
                onNavigateToEditor(null)
            },
            modifier = Modifier.padding(bottom = 12.dp),
            containerColor = MaterialTheme.colorScheme.tertiaryContainer,
        ) {
            Text(stringResource(R.string.module_fab_create_manual))
        }
    }
}
