/*
 * Draws the extended floating button that opens the AI creation flow, shaped as content for an
 * animated-visibility block. Clicking it first writes false into the caller's shared fab-expanded
 * state and only then calls the navigation callback, so the expansion flag is cleared whatever the
 * callback does next. It uses the secondary container colour.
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

internal class AiDeveloperFabContent(
    private val onNavigateToAiDeveloper: () -> Unit,
    private val fabExpanded: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // The button's bottom padding of 12dp spaces it from whatever is stacked beneath it.
        ExtendedFloatingActionButton(
            onClick = {
                fabExpanded.value = false
                onNavigateToAiDeveloper()
            },
            modifier = Modifier.padding(bottom = 12.dp),
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
        ) {
            Text(stringResource(R.string.module_fab_create_ai))
        }
    }
}
