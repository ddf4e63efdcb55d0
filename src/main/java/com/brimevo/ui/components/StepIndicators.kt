/*
 * Draws three dots in a row that show progress through a three-step flow, as read from the shared
 * current step.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.StepIndicators(currentStep: MutableIntState) {
    Row(
        modifier = Modifier.padding(end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Steps are numbered from 1. Each dot at or before the current step uses the primary
        // colour, and only the current step's dot is drawn larger.
        repeat(3) { index ->
            val stepNum = index + 1
            // With currentStep 2, dot 1 is 8dp primary, dot 2 is 10dp primary and dot 3 is 8dp
            // outlineVariant. A step of 0, or one above 3, enlarges no dot.
            Box(
                modifier = Modifier
                    .size(if (stepNum == currentStep.intValue) 10.dp else 8.dp)
                    .clip(CircleShape)
                    .background(
                        if (stepNum <= currentStep.intValue)
                            MaterialTheme.colorScheme.primary
                        else
                            MaterialTheme.colorScheme.outlineVariant
                    )
            )
        }
    }
}
