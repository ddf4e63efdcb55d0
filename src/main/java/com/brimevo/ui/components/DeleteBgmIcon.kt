package com.brimevo.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

@Composable
internal fun DeleteBgmIcon() {
    // Error tint flags deletion as destructive; without a size modifier, Icon keeps its default
    // size.
    Icon(Icons.Outlined.Delete, Strings.btnDelete, tint = MaterialTheme.colorScheme.error)
}
