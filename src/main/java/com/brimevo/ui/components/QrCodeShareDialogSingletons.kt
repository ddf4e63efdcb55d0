package com.brimevo.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

// Shared composable lambdas used by QrCodeShareDialog.
object QrCodeShareDialogSingletons {
    // Close icon.
    internal val closeIcon: @Composable () -> Unit = {
        // This icon has no text beside it, so Strings.close is its only accessible label.
        Icon(Icons.Default.Close, Strings.close)
    }

    // "Save poster" button content.
    internal val savePosterButtonContent: @Composable RowScope.() -> Unit = {
        // The content description is null because the label next to the icon already names the
        // action. Icons in this dialog are 20.dp.
        Icon(Icons.Default.Download, null, Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(Strings.savePoster)
    }

    // "Share poster" button content.
    internal val sharePosterButtonContent: @Composable RowScope.() -> Unit = {
        // This and shareModuleFileButtonContent show the same Share icon, so only the label tells
        // the two buttons apart.
        Icon(Icons.Default.Share, null, Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(Strings.sharePosterBtn)
    }

    // "Share module file" button content.
    internal val shareModuleFileButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Share, null, Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(Strings.shareModuleFile)
    }
}
