/*
 * Draws the progress part of the environment status card: a rounded, full-width bar with the
 * current step text under it. The class takes the environment state and the install progress once,
 * and the composable invoke renders from them. It reads a fill fraction only from the Downloading
 * and Installing states, and the step text only from the progress.
 */
package com.brimevo.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.brimevo.core.linux.EnvironmentState
import com.brimevo.core.linux.InstallProgress

/**
 * Composable - 状态卡片
 */
class StatusCardProgressContent(
    val state: EnvironmentState,
    val progress: InstallProgress
) {
    /**
     * Lays out a 16 dp top-padded column. The bar always shows, and the step line shows only when
     * there is text for it.
     */
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope
    ) {
                                                                    Column(
                                    modifier = Modifier.padding(top = 16.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // Only Downloading and Installing carry a progress, so every
                                    // other state shows an empty bar. The indicator reads 0.0 to
                                    // 1.0; for example, Downloading with progress 0.4 fills 40 %
                                    // of the width.
                                    val progressValue: Float = when (state) {
                                        is EnvironmentState.Downloading -> state.progress
                                        is EnvironmentState.Installing -> state.progress
                                        else -> 0.0f
                                    }
                                    // The bar is 8 dp high and clipped with 4 dp corners, half its
                                    // height, so both ends are fully round.
                                    LinearProgressIndicator(
                                        progress = progressValue,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(8.dp)
                                            .clip(RoundedCornerShape(4.dp))
                                    )
                                    // Both the 8 dp spacer and the text are skipped for an empty
                                    // step, so no empty gap is left under the bar.
                                    if (progress.currentStep.isNotEmpty()) {
                                        Spacer(modifier = Modifier.height(8.dp))
                                        Text(
                                            text = progress.currentStep,
                                            style = MaterialTheme.typography.bodySmall,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant
                                        )
                                    }
                                }
    }
}
