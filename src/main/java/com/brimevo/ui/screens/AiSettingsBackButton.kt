/*
 * Back-arrow icon button for the AI settings screen that calls onBack when tapped.
 */
package com.brimevo.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

class AiSettingsBackButton(val onBack: () -> Unit) {
  @Composable
  operator fun invoke() {
        IconButton(onClick = onBack) {
            // Strings.back serves as the icon's accessibility content description.
            Icon(Icons.Default.ArrowBack, Strings.back)
        }
  }
}
