/*
 * Shows the localized update-later label; the RowScope receiver means callers must be inside row
 * content, such as button content.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

@Composable
fun RowScope.UpdateLaterButtonText() {
    Text(Strings.updateLater)
}
