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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

// Shared composable lambdas used by QrCodeShareDialog.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$QrCodeShareDialogKt` {
    // Close icon.
    internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1353689471,
        false,
        (@Composable fun() {
            // This icon has no text beside it, so Strings.close is its only accessible label.
            Icon(Icons.Default.Close, Strings.close)
        })
    ) as Function2<Composer, Int, Unit>

    // "Save poster" button content.
    internal var lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -599913777,
        false,
        (@Composable fun RowScope.() {
            // The content description is null because the label next to the icon already names the
            // action. Icons in this dialog are 20.dp.
            Icon(Icons.Default.Download, null, Modifier.size(20.dp))
            Spacer(Modifier.width(8.dp))
            Text(Strings.savePoster)
        })
    ) as Function3<RowScope, Composer, Int, Unit>

    // "Share poster" button content.
    internal var lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        92828177,
        false,
        (@Composable fun RowScope.() {
            // lambda_3 and lambda_4 show the same Share icon, so only the label tells the two
            // buttons apart.
            Icon(Icons.Default.Share, null, Modifier.size(20.dp))
            Spacer(Modifier.width(8.dp))
            Text(Strings.sharePosterBtn)
        })
    ) as Function3<RowScope, Composer, Int, Unit>

    // "Share module file" button content.
    internal var lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1221601430,
        false,
        (@Composable fun RowScope.() {
            Icon(Icons.Default.Share, null, Modifier.size(20.dp))
            Spacer(Modifier.width(8.dp))
            Text(Strings.shareModuleFile)
        })
    ) as Function3<RowScope, Composer, Int, Unit>
}
