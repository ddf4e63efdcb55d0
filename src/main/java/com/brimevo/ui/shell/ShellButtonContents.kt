/*
 * Holds fixed composable lambdas for icon slots and text-button content, kept as values so every
 * caller reuses the same instance. The two labels take a RowScope receiver, which matches the
 * content slot of a Material3 Button. The icons take no receiver, for no-argument icon slots.
 */
package com.brimevo.ui.shell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Shared composable lambdas used by the shell screen (toolbar icons, buttons, media controls).
object ShellButtonContents {
    /**
     * No tint is given, so the icon takes the surrounding content color. whiteBackIcon draws the
     * same arrow in fixed white.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
    }

    internal val forwardIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowForward, contentDescription = "Forward")
    }

    internal val refreshIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Refresh, contentDescription = "Refresh")
    }

    /**
     * The label text is an inline escaped literal rather than a string resource.
     */
    internal val enterActivationCodeLabel: @Composable RowScope.() -> Unit = {
        Text("\u8f93\u5165\u6fc0\u6d3b\u7801")
    }

    internal val closeLabel: @Composable RowScope.() -> Unit = {
        Text("Close")
    }

    /**
     * Each white variant passes Color.White as tint, overriding the inherited content color.
     */
    internal val whiteBackIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
    }

    internal val whitePreviousIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ChevronLeft, contentDescription = "Previous", tint = Color.White)
    }

    internal val whiteNextIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ChevronRight, contentDescription = "Next", tint = Color.White)
    }

    /**
     * Only the 10-second icon is drawn here; the caller's click handler does the actual seek.
     */
    internal val whiteSeekBackIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Replay10, contentDescription = "Seek Back", tint = Color.White)
    }

    internal val whiteSeekForwardIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Forward10, contentDescription = "Seek Forward", tint = Color.White)
    }
}
