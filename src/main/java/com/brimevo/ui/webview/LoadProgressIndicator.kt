/*
 * Shows page-load progress as a full-width linear bar.
 */
package com.brimevo.ui.webview

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier

/**
 * 加载进度条
 */
@Composable
internal fun AnimatedVisibilityScope.LoadProgressIndicator(loadProgress: MutableIntState) {
    // The indicator takes a fraction, so 45 becomes 0.45; the float divisor keeps integer division
    // from rounding to zero.
    LinearProgressIndicator(loadProgress.intValue / 100f, Modifier.fillMaxWidth())
}
