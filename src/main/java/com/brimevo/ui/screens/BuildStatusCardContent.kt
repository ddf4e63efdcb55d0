/*
 * Adapts the build status card into a composable lambda over AnimatedVisibilityScope, ignoring the
 * scope and rendering the state and logs fixed at construction.
 */
package com.brimevo.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brimevo.core.frontend.BuildLogEntry
import com.brimevo.core.frontend.BuildState

/**
 * Shows the current build state and log count; tapping the logs opens the logs dialog.
 */
internal class BuildStatusCardContent(
    private val currentBuildState: BuildState,
    private val currentLogs: List<BuildLogEntry>,
    private val showLogsDialog: MutableState<Boolean>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // An empty log list shows a count of zero; remember keeps one click callback across
        // recompositions, and that callback only ever sets the flag to true.
        BuildStatusCard(
            buildState = currentBuildState,
            logCount = currentLogs.size,
            onViewLogs = remember { { showLogsDialog.value = true } }
        )
    }
}
