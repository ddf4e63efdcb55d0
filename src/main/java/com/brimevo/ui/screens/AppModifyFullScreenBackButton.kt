/*
 * Renders a back arrow button whose click calls onBack only while isProcessing is false.
 */
package com.brimevo.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brimevo.core.i18n.Strings

internal class AppModifyFullScreenBackButton(
    private val onBack: () -> Unit,
    private val isProcessing: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The click lambda is remembered per onBack but reads isProcessing.value when clicked, so
        // a later change of the flag still takes effect without recreating it.
        IconButton(
            // Back navigation is ignored while an install is in progress
            onClick = remember(onBack) { { if (!isProcessing.value) onBack() } }
        ) {
            Icon(Icons.Default.ArrowBack, Strings.back)
        }
    }
}
